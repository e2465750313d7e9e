/*
 * Holds the icon, title, size and view-link views of a file attachment row.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class FileAttachmentViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView sizeText;
    TextView titleText;
    TextView viewText;

    public FileAttachmentViewHolder(FileAttachmentView attachmentView, View itemView) {
        super(itemView);
        // Lookups go through attachmentView rather than itemView. FileAttachmentView passes itself
        // as both, so they find the same views.
        this.icon = attachmentView.findViewById(R.id.imgTypeFile);
        titleText = attachmentView.findViewById(R.id.txtTitleFile);
        sizeText = attachmentView.findViewById(R.id.txtSizeFile);
        this.viewText = attachmentView.findViewById(R.id.view);
        // The view link is made visible regardless of what the layout sets.
        this.viewText.setVisibility(View.VISIBLE);
    }
}
