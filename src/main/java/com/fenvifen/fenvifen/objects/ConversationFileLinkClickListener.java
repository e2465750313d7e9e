/*
 * Click handler for a file link in a conversation item. It opens the link through UrlRouter with
 * the item's context, or shows a not-found toast when there is no link.
 */
package com.fenvifen.fenvifen.objects;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

class ConversationFileLinkClickListener implements View.OnClickListener {
    final StatusConversationItem item;
    final String fileLink;

    /**
     * The link is fixed when the listener is made; later changes on the item do not reach it.
     */
    ConversationFileLinkClickListener(StatusConversationItem statusConversationItem, String fileLink) {
        this.item = statusConversationItem;
        this.fileLink = fileLink;
    }

    @Override
    public void onClick(View v) {
        // Only a null link is rejected with a toast; an empty string still goes to Uri.parse and
        // the router.
        if (this.fileLink == null) {
            Toast.makeText(this.item.context, R.string.link_url_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        new UrlRouter(this.item.context, Uri.parse(this.fileLink)).open();
    }
}
