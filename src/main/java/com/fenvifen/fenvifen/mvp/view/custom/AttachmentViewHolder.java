/*
 * Finds the label, icon and button views inside an AttachmentView and, when the button is tapped,
 * asks the current DetailSenggolanActivity to show a download dialog with that view's title, URL
 * and locked flag.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;

public final class AttachmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView labelText;
    ImageView iconImage;
    private RelativeLayout buttonLayout;

    public AttachmentViewHolder(AttachmentView attachmentView, View view) {
        super(view);
        this.attachmentView = attachmentView;
        this.labelText = (TextView) this.attachmentView.findViewById(R.id.tv_label_lampiran);
        this.iconImage = (ImageView) this.attachmentView.findViewById(R.id.iv_lampiran);
        this.buttonLayout = (RelativeLayout) this.attachmentView.findViewById(R.id.rel_tombol);
        this.buttonLayout.setOnClickListener(AttachmentViewHolder.this);
    }

    private AttachmentView attachmentView;

    @Override
    public final void onClick(View v) {
        // The fields are read at tap time, so the latest values from setAttachment and setLocked
        // are the ones used, not those present when the holder was built.
        DetailSenggolanActivity.instance.showDownloadDialog(this.attachmentView.title, this.attachmentView.url, this.attachmentView.locked);
    }
}
