/*
 * Toggles following of the post author from the detail view's follow button. When the button
 * already shows FOLLOWED, a confirm dialog asks first and UnfollowConfirmRunnable carries out the
 * unfollow. Otherwise the button switches to FOLLOWED and goFollowUser is called with the author's
 * id.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

class FollowClickListener implements View.OnClickListener {
    final PostDetailView detailView;

    FollowClickListener(PostDetailView view) {
        detailView = view;
    }

    @Override
    public void onClick(View v) {
        if (detailView.btnJoinFromResharedOriginalPostDetail.getButtonType() == SbButton.SBButtonType.FOLLOWED) {
            AppUtils.showConfirmDialog(
                    detailView.context,
                    detailView.context.getString(R.string.unfollow) + " @"
                            + detailView.itemJson.optJSONObject("author").optString("username") + "?",
                    String.format(
                            detailView.context.getString(R.string.notif_message_unfollow),
                            "@"
                                    + detailView.itemJson.optJSONObject("author")
                                    .optString("username")),
                    new UnfollowConfirmRunnable(this), R.drawable.alert);
        } else {
            // The button changes before goFollowUser is called, so it shows FOLLOWED whatever that
            // call later does.
            detailView.btnJoinFromResharedOriginalPostDetail.setButtonType(SbButton.SBButtonType.FOLLOWED);
            detailView.goFollowUser(detailView.itemJson.optJSONObject("author").optInt("id"), null);
        }
    }
}
