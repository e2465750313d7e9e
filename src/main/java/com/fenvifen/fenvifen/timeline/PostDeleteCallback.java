package com.fenvifen.fenvifen.timeline;

import android.app.Activity;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.c.ActionCallback;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.objects.Statuses;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Result of deleting the post a detail screen shows (PostActionManager.deletePost). On status 200
 * the local caches and the home timeline drop the post and the screen closes with RESULT_OK;
 * otherwise the server's message is shown.
 */
final class PostDeleteCallback implements ActionCallback {
    private final BaseActivity activity;
    private final int postId;

    PostDeleteCallback(BaseActivity activity, int postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public void onActionSuccess(String body, Response response) {
        try {
            JSONObject result = new JSONObject(body);
            if (result.optInt("status") != 200) {
                Toast.makeText(activity, result.optString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            return;
        }
        Statuses.deleteStatus(postId);
        if (HomeTimelineActivity.getInstance() != null) {
            HomeTimelineActivity.getInstance().removeStatusById(postId);
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onActionFailed(RetrofitError error) {
        Toast.makeText(activity, R.string.failed_general, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserNotLoggedIn(String action) {
        activity.showLoginDialog(99);
    }
}
