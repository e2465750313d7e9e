/*
 * Opens a preview card's link through UrlRouter when the card is tapped.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.net.Uri;
import android.view.View;

import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;

final class UrlPreviewClickListener implements View.OnClickListener {
    private StatusUrlView owner;
    private PojoSenggolanDetail.Url url;

    UrlPreviewClickListener(StatusUrlView owner, PojoSenggolanDetail.Url url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        String _url = this.url.mUrl;
        if (_url.startsWith("www")) {
            _url = "http://" + _url;
        } else if (!_url.startsWith("http://") && !_url.startsWith("https://")) {
            _url = "http://" + _url;
        }

        new UrlRouter(owner.context, Uri.parse(_url)).open();
    }
}
