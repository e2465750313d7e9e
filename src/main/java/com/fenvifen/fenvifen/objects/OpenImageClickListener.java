/*
 * Opens DisplayImageActivity at one image of the post. It passes the whole item JSON plus derived
 * fields: relative time, username, id, text, avatar, privacy and the view's tag. The activity is
 * started for a result with AppConstants.levelY, so the hosting Activity receives the outcome.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.AppConstants;

class OpenImageClickListener implements View.OnClickListener {
    final PostDetailView detailView;
    final int imageIndex;

    OpenImageClickListener(PostDetailView view, int idx) {
        detailView = view;
        imageIndex = idx;
    }

    @Override
    public void onClick(View v) {
        // getContext() has to be an Activity, because the last call casts it in order to start for
        // a result.
        Intent intent = new Intent();
        intent.setClass(
                detailView.getContext(),
                DisplayImageActivity.class);
        intent.putExtra("json", detailView.itemJson.toString());
        intent.putExtra("time",
                AppUtils.timeAgo(detailView.itemJson
                        .optLong("timestamp")));
        intent.putExtra("TAG", detailView.tag);
        intent.putExtra("fromDetail", true);
        intent.putExtra("imageIndex",
                imageIndex);
        // When the shown name contains an @, the first character is dropped, so "@user" is sent as
        // "user"; the test uses contains, not startsWith.
        intent.putExtra(
                "username",
                detailView.txtUsername.getText().toString()
                        .contains("@") ? detailView.txtUsername.getText()
                        .toString().substring(1) : detailView.txtUsername
                        .getText().toString());
        intent.putExtra(
                "statusId",
                detailView.itemJson.optInt("id"));
        intent.putExtra("status",
                detailView.itemJson.optString("text_url"));
        intent.putExtra(
                "avatar",
                detailView.itemJson.optJSONObject(
                        "author").optString("avatar"));
        intent.putExtra("is_from_private_post",
                detailView.itemJson.optBoolean("is_private"));
        ((Activity) detailView.getContext()).startActivityForResult(intent,
                AppConstants.levelY);
    }
}
