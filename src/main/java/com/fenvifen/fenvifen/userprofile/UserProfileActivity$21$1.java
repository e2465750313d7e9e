/*
 * Handles the reply to an unblock request. On status 200 it shows a toast naming the user, clears
 * isBlocked, sets isFollowing to 0, and turns the center button into a follow button that calls
 * followUser. Any other status shows a failure toast, and a network failure shows a
 * connection-error toast. Parse errors are caught and ignored, and the base success handler still
 * runs.
 */
package com.fenvifen.fenvifen.userprofile;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.objects.SbButton;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class UserProfileActivity$21$1 extends ApiCallback<String> {
   final UserProfileActivity$21 request;

   UserProfileActivity$21$1(UserProfileActivity$21 request) {
      this.request = request;
   }

   /**
    * Left empty, so finishing the call changes no activity state.
    */
   @Override
   public final void onFinish() {
   }

   @Override
   public final void failure(RetrofitError error) {
      if (this.request.activity.getApplicationContext() != null) {
         Toast.makeText(this.request.activity.getApplicationContext(), this.request.activity.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
      }

      super.failure(error);
   }

   @Override
   public final void success(String s, Response response) {
      if (this.request.activity != null || this.getClass().getSimpleName().equals(UserProfileActivity.class.getSimpleName())) {
         try {
            JSONObject json = new JSONObject(s);
            // A missing status reads as 0 and is treated as a failed unblock.
            if (json.optInt("status") == 200) {
               if (this.request.activity.getApplicationContext() != null) {
                  Toast.makeText(this.request.activity.getApplicationContext(), this.request.activity.getString(R.string.successfully_unblocked_community) + " " + this.request.activity.username, Toast.LENGTH_SHORT).show();
               }

               this.request.activity.isBlocked = false;
               this.request.activity.isFollowing = 0;
               this.request.activity.centerButton.setButtonType(SbButton.SBButtonType.FOLLOW);
               // Replaces the center button's click listener, so later taps follow the user
               // instead of unblocking.
               this.request.activity.centerButton.setOnClickListener(new UserProfileActivity$21$1$1(this));
            } else if (this.request.activity.getApplicationContext() != null) {
               Toast.makeText(this.request.activity.getApplicationContext(), this.request.activity.getString(R.string.failed_to_unblock), Toast.LENGTH_SHORT).show();
            }
         } catch (Exception e) {
         }

         super.success(s, response);
      }

   }
}
