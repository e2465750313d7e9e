/*
 * Passes a click to SBActionCardTimeline using the reshared JSON captured when the listener was
 * made. Later changes to the post view's own resharedJson field do not affect this listener.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import org.json.JSONObject;

class PostDetailViewLite$54 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;
    final JSONObject resharedJson;

    PostDetailViewLite$54(final PostDetailViewLite postDetailView, final JSONObject resharedJson) {
        this.postDetailView = postDetailView;
        this.resharedJson = resharedJson;
    }

    public void onClick(final View v) {
        new SBActionCardTimeline(this.postDetailView.getContext(), "", this.resharedJson).sendDataOnClick();
    }
}
