package com.fenvifen.fenvifen.objects;

import android.view.View;

import org.json.JSONObject;

/**
 * Runs the card action for the reshared post captured when this listener was created.
 */
class PostDetailViewLite$54 implements View.OnClickListener {
    final PostDetailViewLite this$0;
    final JSONObject val$resharedJson;

    PostDetailViewLite$54(final PostDetailViewLite this$0, final JSONObject val$resharedJson) {
        this.this$0 = this$0;
        this.val$resharedJson = val$resharedJson;
    }

    public void onClick(final View v) {
        new SBActionCardTimeline(this.this$0.getContext(), "", this.val$resharedJson).sendDataOnClick();
    }
}
