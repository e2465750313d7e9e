/*
 * Click listener that asks in a confirm dialog whether to join the post's group and, once the
 * dialog runs this same object as its Runnable, calls goActionGroup("follow").
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Tap on a post of a group the user has not joined: offers to join the group first.
 */
final class PostDetailViewLite$37 implements View.OnClickListener, Runnable {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$37(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onClick(View v) {
        // The group name is shown with a + prefix, as in Join +Cooking?, and 0 is passed where
        // other dialogs pass an alert drawable.
        AppUtils.showConfirmDialog(postDetailView.context, "", postDetailView.context.getString(R.string.join) + " +"
                + postDetailView.itemJson.optJSONObject("group").optString("group_name") + "?", this, 0);
    }

    @Override
    public void run() {
        postDetailView.goActionGroup("follow");
    }
}
