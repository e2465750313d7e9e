/*
 * Hands a click on a reshared post card to SBActionCardTimeline, built from the detail view's
 * context, an empty string and the reshared post JSON, and calls its sendDataOnClick.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import org.json.JSONObject;

class ReshareCardClickListener implements View.OnClickListener {
    final PostDetailView postDetailView;

    final JSONObject resharedJson;

    ReshareCardClickListener(PostDetailView detailView, JSONObject json) {
        super();
        postDetailView = detailView;
        resharedJson = json;
    }

    public void onClick(View view) {
        SBActionCardTimeline actionCard = new SBActionCardTimeline(postDetailView.getContext(), "", resharedJson);
        actionCard.sendDataOnClick();
    }
}
