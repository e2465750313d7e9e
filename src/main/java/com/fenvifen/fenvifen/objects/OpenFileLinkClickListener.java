/*
 * Opens a link fixed at construction: the string is parsed into a Uri and handed, with the owner's
 * context field, to UrlRouter.open.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

class OpenFileLinkClickListener implements View.OnClickListener {

    final ConversationItemView owner;
    final String fileLink;

    OpenFileLinkClickListener(ConversationItemView conversationItemView, String fileLink) {
        owner = conversationItemView;
        this.fileLink = fileLink;
    }

    @Override
    public void onClick(View view) {
        Context context = owner.context;
        // The link is parsed on each click, not when the listener is built, so the stored string
        // is used as it stands.
        Uri uri = Uri.parse(this.fileLink);
        new UrlRouter(context, uri).open();
    }
}
