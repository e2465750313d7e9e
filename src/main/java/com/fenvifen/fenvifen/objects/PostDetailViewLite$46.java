/*
 * Passes a click to SBActionCardTimeline, built with the view's context and the post view's
 * resharedJson field, which then runs sendDataOnClick. The field is read at click time, so it
 * reflects its value when tapped.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class PostDetailViewLite$46 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$46(final PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    public void onClick(final View v) {
        new SBActionCardTimeline(this.postDetailView.getContext(), "", this.postDetailView.resharedJson).sendDataOnClick();
    }
}
