/*
 * Inflates the poll form layout into itself and, through PollingFormViewHolder, wires its
 * add-question button to the given activity.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.activity.TambahPollingActivity;

public final class PollingFormView extends FrameLayout {
    TambahPollingActivity activity;

    public PollingFormView(Context context, TambahPollingActivity activity) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_tambah_pooling, this);
        // The holder is not kept in a field. activity may be assigned after it because the holder
        // reads activity only at click time.
        new PollingFormViewHolder(this, this);
        this.activity = activity;
    }
}
