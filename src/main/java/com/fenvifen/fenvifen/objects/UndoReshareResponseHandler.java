/*
 * Applies a successful undo-reshare reply to the detail view. On a 200 status it deletes the local
 * Statuses entries for the post's id and reshared_id and points both the activity and the view at
 * the remaining post. It asks a live home timeline to reload that post, then updates the reshare
 * icon, counter, label, separator and the post JSON before refreshing the action buttons. Other
 * statuses change nothing, and a JSON error stops the updates at the failing step with the earlier
 * steps already applied.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class UndoReshareResponseHandler extends ApiCallback<String> {
    final PostDetailViewLite$70 requestCallback;

    UndoReshareResponseHandler(PostDetailViewLite$70 parent) {
        this.requestCallback = parent;
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public void failure(RetrofitError error) {
        super.failure(error);
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public void success(String body, Response response) {
        super.success(body, response);
        try {
            JSONObject j = new JSONObject(body);
            if (j.optInt("status") == 200) {
                // Both ids are deleted even when reshared_id is absent; in that case optInt gives
                // 0 and delete receives 0.
                Statuses.delete((long) this.requestCallback.postDetailViewLite.itemJson.optInt("id"));
                Statuses.delete((long) this.requestCallback.postDetailViewLite.itemJson.optInt("reshared_id"));
                // When reshared_id is positive, that id becomes the current status, and otherwise
                // id does; for example, id 50 with reshared_id 40 sets statusId to 40 in both the
                // activity and the view.
                if (this.requestCallback.postDetailViewLite.itemJson.optInt("reshared_id") > 0) {
                    this.requestCallback.postDetailViewLite.postDetailActivityLite.statusId = this.requestCallback.postDetailViewLite.itemJson.optInt("reshared_id");
                    this.requestCallback.postDetailViewLite.statusId = this.requestCallback.postDetailViewLite.itemJson.optInt("reshared_id");
                } else {
                    this.requestCallback.postDetailViewLite.postDetailActivityLite.statusId = this.requestCallback.postDetailViewLite.itemJson.optInt("id");
                    this.requestCallback.postDetailViewLite.statusId = this.requestCallback.postDetailViewLite.itemJson.optInt("id");
                }
                // The home timeline is reloaded only when its static instance exists, using the
                // same id chosen just above.
                if (HomeTimelineActivity.getInstance() != null) {
                    HomeTimelineActivity activity = HomeTimelineActivity.getInstance();
                    int i;
                    if (this.requestCallback.postDetailViewLite.itemJson.optInt("reshared_id") > 0) {
                        i = this.requestCallback.postDetailViewLite.itemJson.optInt("reshared_id");
                    } else {
                        i = this.requestCallback.postDetailViewLite.itemJson.optInt("id");
                    }
                    activity.forceReloadFragments(i);
                }
                this.requestCallback.postDetailViewLite.imgSubMenuReshare.setImageResource(R.drawable.reshare_abu_new);
                // The local counter is lowered, and the label below shows the share statistic in
                // itemJson lowered by one as well.
                this.requestCallback.postDetailViewLite.reshare_count--;
                // At zero the count is hidden, and the separator too when there are no
                // replies and the vote text is also gone.
                if (this.requestCallback.postDetailViewLite.reshare_count == 0) {
                    this.requestCallback.postDetailViewLite.txtReshares.setVisibility(View.GONE);
                    // Visibility 8 is View.GONE; a view without a separator is left alone.
                    if (this.requestCallback.postDetailViewLite.replies == 0 && this.requestCallback.postDetailViewLite.reshare_count == 0 && this.requestCallback.postDetailViewLite.txtVotes.getVisibility() == 8 && this.requestCallback.postDetailViewLite.lineSeparator != null) {
                        this.requestCallback.postDetailViewLite.lineSeparator.setVisibility(View.GONE);
                    }
                } else {
                    int share = this.requestCallback.postDetailViewLite.itemJson.optJSONObject("statistic").optInt("share") - 1;
                    // The singular string is used unless the language is en and the count is above
                    // one; for example, statistic share 3 becomes 2 and picks _reshares in
                    // English, while share 2 becomes 1 and picks _reshare.
                    this.requestCallback.postDetailViewLite.txtReshares.setText(String.format((share <= 1 || !UserProfile.lang.equalsIgnoreCase("en")) ? this.requestCallback.postDetailViewLite.getContext().getString(R.string._reshare) : this.requestCallback.postDetailViewLite.getContext().getString(R.string._reshares), share));
                    this.requestCallback.postDetailViewLite.txtReshares.setVisibility(View.VISIBLE);
                    if (this.requestCallback.postDetailViewLite.lineSeparator != null) {
                        this.requestCallback.postDetailViewLite.lineSeparator.setVisibility(View.VISIBLE);
                    }
                }
                // is_shared is written only when it is currently true, so afterwards the flag is
                // either false or absent.
                if (this.requestCallback.postDetailViewLite.itemJson.optJSONObject("action").optBoolean("is_shared")) {
                    this.requestCallback.postDetailViewLite.itemJson.optJSONObject("action").put("is_shared", false);
                }
                // Writes back the share value it reads, lowered by one.
                this.requestCallback.postDetailViewLite.itemJson.optJSONObject("statistic").put("share", this.requestCallback.postDetailViewLite.itemJson.optJSONObject("statistic").optInt("share") - 1);
                // Runs last so the action buttons are drawn from the updated is_shared and share
                // values.
                this.requestCallback.postDetailViewLite.setTextActionButtonSB5x();
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public void onFinish() {
    }
}
