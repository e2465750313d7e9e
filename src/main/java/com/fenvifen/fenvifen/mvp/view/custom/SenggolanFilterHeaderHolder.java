/*
 * View holder for the filter screen header. Of the views it looks up, only the sort container is
 * kept, and SenggolanFilterHeaderView adds its sort rows to it.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;

public final class SenggolanFilterHeaderHolder extends RecyclerView.ViewHolder {

    LinearLayout sortLayout;

    public SenggolanFilterHeaderHolder(SenggolanFilterHeaderView senggolanFilterHeaderView, View view) {
        super(view);

        view.findViewById(R.id.linear_senggolan);
        sortLayout = (LinearLayout) view.findViewById(R.id.linearSort);
        view.findViewById(R.id.txtSorted);
        view.findViewById(R.id.txtCategorySenggolan);


    }
}
