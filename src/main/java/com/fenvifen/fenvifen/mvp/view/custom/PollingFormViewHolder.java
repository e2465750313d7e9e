/*
 * Finds the rel_tombol layout in the poll form and makes each tap on it call addQuestion on the
 * form's activity.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;

public final class PollingFormViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private PollingFormView formView;
    private RelativeLayout actionButton;

    public PollingFormViewHolder(PollingFormView formView, View itemView) {
        super(itemView);
        this.formView = formView;
        this.actionButton = (RelativeLayout)itemView.findViewById(R.id.rel_tombol);
        this.actionButton.setOnClickListener((View.OnClickListener)this);
    }

    @Override
    public final void onClick( View view) {
        // activity is read at click time, so it must be set on the form by then or this throws
        // NullPointerException.
        this.formView.activity.addQuestion();
    }
}
