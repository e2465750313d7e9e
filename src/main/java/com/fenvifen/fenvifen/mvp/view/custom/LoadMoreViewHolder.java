/*
 * Holds the footer's progress bar and error text, looked up by id once, which LoadMoreAdapter
 * shows or hides around a pending load.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public TextView errorText;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        progressBar = (ProgressBar) itemView.findViewById(R.id.load_more_progressBar);
        errorText = (TextView) itemView.findViewById(R.id.text_error);

    }
}
