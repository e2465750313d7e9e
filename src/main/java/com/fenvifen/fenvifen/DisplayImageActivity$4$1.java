/*
 * Handles the server reply to a post deletion. When the reply's status field equals 200, it drops
 * the cached status, updates other open screens and closes DisplayImageActivity with RESULT_OK
 * plus the MESSAGE and hasChange extras. The progress indicator is hidden on both the success and
 * failure paths.
 */
package com.fenvifen.fenvifen;

import android.app.Activity;
import android.content.Intent;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.objects.Statuses;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class DisplayImageActivity$4$1 extends ApiCallback<String> {
    private int postId;
    private DisplayImageActivity$4 outer;

    DisplayImageActivity$4$1(DisplayImageActivity$4 outer, int postId) {
        this.outer = outer;
        this.postId = postId;
    }

    @Override
    public final void success(String body, Response response) {
        try {
            JSONObject json = new JSONObject(body);
            // optInt yields 0 when status is missing, so such a reply is handled like a failure
            // and the screen stays open.
            if (json.optInt("status") == 200) {
                DisplayImageActivity.markProfileChanged(this.outer.activity, true);
                Statuses.delete((long)this.postId);
                FenvifenApplication.getInstance().runCallback("ListJapri");
                FenvifenApplication.getInstance().runCallback("DetailJapri");
                // Other screens are reached through their static instances and are skipped when
                // not open.
                if (HomeTimelineActivity.getInstance() != null) {
                    HomeTimelineActivity.getInstance().removeStatusById(this.postId);
                }

                if (PostDetailActivityLite.getInstance() != null) {
                    PostDetailActivityLite.getInstance().finish();
                }

                Intent intent = new Intent();
                intent.putExtra("MESSAGE", true);
                intent.putExtra("hasChange", true);
                this.outer.activity.setResult(Activity.RESULT_OK, intent);
                this.outer.activity.finish();
            }
        } catch (JSONException e) {
        }

        // Runs whether or not JSON parsing threw, so a reply never leaves the progress visible.
        DisplayImageActivity.hideProgress(this.outer.activity, false);
        super.success(body, response);
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void failure(RetrofitError error) {
        DisplayImageActivity.hideProgress(this.outer.activity, false);
        super.failure(error);
    }
}
