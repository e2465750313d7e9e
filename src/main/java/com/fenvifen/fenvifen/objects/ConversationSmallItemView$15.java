/*
 * Opens a link from the item when tapped: a null link shows the "link not found" toast, and any
 * other string is parsed into a Uri and given to UrlRouter to open.
 */
package com.fenvifen.fenvifen.objects;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

class ConversationSmallItemView$15 implements View.OnClickListener {
    final ConversationSmallItemView outer;
    final String fileLink;

    ConversationSmallItemView$15(ConversationSmallItemView view, String fileLink) {
        this.outer = view;
        this.fileLink = fileLink;
    }

    @Override
    public void onClick(View view) {
        // Returning here keeps Uri.parse from being called with null.
        if (fileLink == null) {
            Toast.makeText(outer.context, R.string.link_url_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        UrlRouter actionHandler = new UrlRouter(outer.context, Uri.parse(fileLink));
        actionHandler.open();
    }
}
