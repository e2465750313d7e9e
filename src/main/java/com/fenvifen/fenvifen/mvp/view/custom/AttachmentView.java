/*
 * Inflates an attachment row into itself and keeps its title, URL and locked flag, which the
 * holder reads when the row's button is tapped.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;

public final class AttachmentView extends FrameLayout {

    boolean locked;


    public AttachmentView(Context context) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_lampiran_senggolan, this);

        // The holder finds its child views by id, so it must be built after inflation; this view
        // is passed both as owner and as item view.
        this.holder = new AttachmentViewHolder(this, this);
    }

    String title, url;
    private AttachmentViewHolder holder;

    public final void setAttachment(String attachmentTitle, int iconId, String attachmentUrl) {
        this.title = attachmentTitle;
        this.holder.labelText.setText(title);
        this.holder.iconImage.setImageResource(iconId);
        this.url = attachmentUrl;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }
}
