package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.mvp.network.KomunitasRequest;

/**
 * Confirm button of the cancel-request dialog. It sends the request for this post's group.
 */
class PostDetailViewLite$50 implements DialogInterface.OnClickListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$50(final PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        final KomunitasRequest request = new KomunitasRequest();
        // A missing group id is sent as "0", because optInt returns 0 when the key is absent.
        request.loadAnnouncements("" + this.this$0.itemJson.optJSONObject("group").optInt("id"));
        request.loadKomunitas("group");
        request.setCallback(new PostDetailViewLite$50$1(this));
        dialog.dismiss();
    }
}
