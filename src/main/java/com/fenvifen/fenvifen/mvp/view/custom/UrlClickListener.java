/*
 * Opens the link behind a URL span in status text through UrlRouter, using the http-prefixed URL
 * that StatusTextView built.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.net.Uri;
import android.view.View;

import com.textspan.click.DebouncedClickListener;

final class UrlClickListener extends DebouncedClickListener {
    private StatusTextView owner;
    private String url;

    UrlClickListener(StatusTextView owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        new UrlRouter(owner.context, Uri.parse(this.url)).open();
    }
}
