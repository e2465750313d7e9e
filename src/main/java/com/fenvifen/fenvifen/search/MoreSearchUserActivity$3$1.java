/*
 * Handles the server's reply to a follow, unfollow or cancel request. When the JSON status shows
 * the request went through, it updates both the row's button and the Follower at the captured
 * position in the activity's followers list. The action, user id, button and position all come
 * from the MoreSearchUserActivity$3 that started the request.
 */
package com.fenvifen.fenvifen.search;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.objects.Following;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class MoreSearchUserActivity$3$1 extends ApiCallback<String> {

  MoreSearchUserActivity$3$1(MoreSearchUserActivity$3 requestCallback){
      super();
      this.requestCallback = requestCallback;
  }

  @Override
  public void failure(RetrofitError error) {
      super.failure(error);
    }

  @Override
  public void success(String body, Response response) {
      super.success(body, response);
      try {
          JSONObject json = new JSONObject(body);
          // A missing status reads as 0, which no branch accepts, so nothing on screen changes.
          // The same holds for a body that is not valid JSON, which is caught at the end and
          // ignored.
          int metaCode = json.optInt("status", 0);
          if(this.requestCallback.action.equalsIgnoreCase("unfollow")) {
              if(metaCode == 200) {
                  this.requestCallback.button.setBackgroundResource(R.drawable.button_secondary);
                  this.requestCallback.button.follow();
                  this.requestCallback.activity.followers.get(this.requestCallback.position).setIsFollow(0);

                  try {
                      // Dropping the locally stored following is best-effort: its exceptions are
                      // swallowed so the unfollow already shown on the button and in the list
                      // stays.
                      Following.deleteFollowing(this.requestCallback.followerId);
                  } catch (Exception e) {
                  }
                  return;
                }
            }else if(this.requestCallback.action.equalsIgnoreCase("follow")) {
              if(metaCode == 200) {
                  this.requestCallback.button.setBackgroundResource(R.drawable.button_green);
                  this.requestCallback.button.followed();
                  this.requestCallback.activity.followers.get(this.requestCallback.position).setIsFollow(1);
              } else if(metaCode == 202) {
                  this.requestCallback.activity.followers.get(this.requestCallback.position).setIsFollow(1);
                  this.requestCallback.activity.followers.get(this.requestCallback.position).setPending(1);
                  this.requestCallback.button.pending();
              }
            } else if(this.requestCallback.action.equalsIgnoreCase("cancel") && metaCode == 200) {
              this.requestCallback.button.follow();
              this.requestCallback.activity.followers.get(this.requestCallback.position).setIsFollow(0);
              this.requestCallback.activity.followers.get(this.requestCallback.position).setPending(0);
          }
      } catch (JSONException e) {
        }
    }

  @Override
  public void onFinish() {

  }

  private MoreSearchUserActivity$3 requestCallback;
}
