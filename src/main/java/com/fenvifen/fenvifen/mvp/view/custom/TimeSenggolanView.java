/*
 * Inflates the date-and-time layout into this frame and builds a DateTimeViewHolder, passing
 * itself as both arguments. Callers fill tv_date and tv_time through the public viewHolder field.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;

public final class TimeSenggolanView extends FrameLayout {

    public DateTimeViewHolder viewHolder;

    public TimeSenggolanView(Context baseContext) {
        super(baseContext);

        LayoutInflater linf = (LayoutInflater) baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linf.inflate(R.layout.layout_waktu_senggolan, this);
        viewHolder = new DateTimeViewHolder(this, this);
    }

}
