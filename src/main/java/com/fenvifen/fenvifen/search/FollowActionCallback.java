/*
 * Sends a signed follow or unfollow request for one user once the request signer supplies a
 * timestamp and signature. It then repaints that row's ProgressButton and updates the activity's
 * per-row state arrays from the JSON "status" in the reply. The activity, action word, target user
 * id, button and row position are all fixed when the callback is built.
 */
package com.fenvifen.fenvifen.search;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.Following;
import com.fenvifen.fenvifen.objects.ProgressButton;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class FollowActionCallback implements RequestCallback {
  final SearchFollowingFollowerActivity activity;
  final String action;
  final int userId;
  final ProgressButton button;
  /**
   * Index into the activity's parallel arrays such as isFollow and isPending, so it must be the
   * row that the button belongs to.
   */
  final int position;

  FollowActionCallback(SearchFollowingFollowerActivity activity, String action, int userId, ProgressButton button, int position) {
    this.activity = activity;
    this.action = action;
    this.userId = userId;
    this.button = button;
    this.position = position;
  }

  public void onRequestPrepared(String timestamp, String signature) {
    UserAPI api = new ApiClient().restAdapter.create(UserAPI.class);
    // The key sent is the activity's userKey, which is "0" when nobody is signed in, and the
    // action string is passed to the server unchanged.
    api.followAction(timestamp, signature, this.activity.userKey, this.action, String.valueOf(this.userId), new ApiCallback<String>() {
        public void failure(RetrofitError error) {
          super.failure(error);
        }

        public void success(String s, Response response) {
          super.success(s, response);
          try {
            JSONObject json = new JSONObject(s);
            // A missing status reads as 0, which matches no branch below, so the button keeps its
            // current look.
            int status = json.optInt("status", 0);

            if (action.equalsIgnoreCase("unfollow")) {
              if (status == 200) {
                button.setBackgroundResource(R.drawable.button_secondary);
                button.setDefaultTextColor(activity.getResources().getColor(R.color.black));
                button.setLabel(activity.getString(R.string.follow));
                activity.isFollow[position] = 0;
                try {
                  // Removes the locally stored following record. Any exception is ignored so the
                  // button update above still stands.
                  Following.deleteFollowing(userId);
                } catch (Exception e) {
                }
              }
            } else if (action.equalsIgnoreCase("follow")) {
              if (status == 200) {
                button.setBackgroundResource(R.drawable.button_green);
                button.setDefaultTextColor(activity.getResources().getColor(R.color.white));
                button.setLabel(activity.getString(R.string.following));
              } else if (status == 202) {
                activity.isFollow[position] = 0;
                activity.isPending[position] = 1;
                button.setDefaultBackgroud(R.drawable.button_black);
                button.setDefaultTextColor(activity.getResources().getColor(R.color.white));
                button.setLabel(activity.getString(R.string.waiting));
              }
            }

            // Runs for every status once the body parses, ending the progress state that
            // followUser turned on.
            button.setIsOnProgress(false);
          } catch (JSONException e) {
          }
        }

        public void onFinish() {
        }
      });
  }

  public void onRequestFailed(Throwable error, String error_message) {
  }
}
