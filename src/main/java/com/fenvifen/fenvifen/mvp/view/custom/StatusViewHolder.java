/*
 * Holds the text view of the inflated status layout, so StatusTextView can set its movement method
 * and spannable text.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class StatusViewHolder extends RecyclerView.ViewHolder {
    TextView statusText;

    public StatusViewHolder(StatusTextView owner, View view) {
        super(view);
        statusText = (TextView) view.findViewById(R.id.txtStatus);
    }
}
