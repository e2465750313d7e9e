/*
 * Inflates the description layout as this frame's child and builds a DescriptionViewHolder over
 * the frame, which is passed as both arguments. Callers then reach the inflated views through the
 * public deskripsiHolder field.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;

public final class DeskripsiView extends FrameLayout {

    public DescriptionViewHolder deskripsiHolder;

    public DeskripsiView(Context baseContext) {
        super(baseContext);

        LayoutInflater linf = (LayoutInflater) baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linf.inflate(R.layout.layout_deskripsi, this);
        deskripsiHolder = new DescriptionViewHolder(this, this);
    }

}
