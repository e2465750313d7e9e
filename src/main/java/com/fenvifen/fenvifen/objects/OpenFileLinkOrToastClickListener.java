/*
 * Opens the link given at construction through UrlRouter, or shows a short toast with
 * link_url_not_found when no link was given.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

class OpenFileLinkOrToastClickListener implements View.OnClickListener {
    final ConversationItemView owner;
    final String fileLink;

    OpenFileLinkOrToastClickListener(ConversationItemView conversationItemView, String fileLink) {
        owner = conversationItemView;
        this.fileLink = fileLink;
    }

    @Override
    public void onClick(View view) {
        // Only null leads to the toast. An empty string is not null, so it still goes on to
        // Uri.parse and UrlRouter.
        if (fileLink == null) {
            Toast.makeText(owner.context, R.string.link_url_not_found, Toast.LENGTH_SHORT).show();
        } else {
            Context context = owner.context;
            Uri uri = Uri.parse(this.fileLink);
            new UrlRouter(context, uri).open();
        }
    }
}
