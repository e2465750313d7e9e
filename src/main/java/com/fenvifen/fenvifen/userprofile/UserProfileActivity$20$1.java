/*
 * Handles the reply to a next-page timeline request. On status 200 it appends the returned posts
 * below those already shown, advances scrollOffset to the last item's id, and keeps paging enabled
 * only after a full page of 10. Any other status clears isLayoutReady and so stops further paging.
 * onFinish and failure stop the indicators and clear pendingLoad; after a successful page, a
 * runnable resizes the rope view 100 ms later.
 */
package com.fenvifen.fenvifen.userprofile;

import android.os.Handler;
import android.view.View;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class UserProfileActivity$20$1 extends ApiCallback<String> {
   final UserProfileActivity$20 request;

   UserProfileActivity$20$1(UserProfileActivity$20 request) {
      this.request = request;
   }

   @Override
   public final void onFinish() {
      this.request.activity.swipeRefresh.setRefreshing(false);
      this.request.activity.loadMoreProgressBar.setVisibility(View.GONE);
      this.request.activity.pendingLoad = false;
   }

   @Override
   public final void failure(RetrofitError error) {
      this.request.activity.swipeRefresh.setRefreshing(false);
      this.request.activity.loadMoreProgressBar.setVisibility(View.GONE);
      this.request.activity.pendingLoad = false;
      super.failure(error);
   }

   @Override
   public final void success(String response, Response retrofitResponse) {
      if (this.request.activity != null || this.getClass().getSimpleName().equals(UserProfileActivity.class.getSimpleName())) {
         JSONArray results;
         int status;
         try {
            JSONObject result = new JSONObject(response);
            results = result.optJSONArray("results");
            status = result.optInt("status");
            // Unlike the first-page handler, the container is not cleared here, so pages
            // accumulate in display order.
            if (status == 200) {
               boolean isReady = true;

               for (int i = 0; i < results.length(); ++i) {
                  JSONObject item = results.getJSONObject(i);
                  int id = item.optInt("id");
                  StatusItemViewNew itemView = new StatusItemViewNew(this.request.activity);
                  // cachedJson is overwritten per item and ends holding the last item's mapped
                  // data.
                  this.request.activity.cachedJson = (new PostJsonMapper()).mapPost(item, true);
                  itemView.setId(id);
                  if (!this.request.activity.isDestroyed()) {
                     itemView.setJson(this.request.activity.cachedJson, "profile:@" + this.request.username);
                  }

                  this.request.activity.itemViewLayout.addView(itemView);
                  this.request.activity.itemViewLayout.setClickable(true);
                  this.request.activity.statusItems.add(itemView);
               }

               // With empty results, index -1 throws JSONException, caught below, so scrollOffset
               // and isLayoutReady keep their old values.
               JSONObject lastItem = results.getJSONObject(results.length() - 1);
               this.request.activity.scrollOffset = lastItem.optInt("id");
               // Example: 10 items leave isReady true; 4 items set it false, and the scroll
               // listener then only hides the load-more bar.
               if (results.length() != 10) {
                  isReady = false;
               }

               this.request.activity.isLayoutReady = isReady;
               (new Handler()).postDelayed(new UserProfileActivity$20$1$1(this), 100L);
            } else {
               this.request.activity.isLayoutReady = false;
            }
         } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
         } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
         }

         // Cleared after parsing on every path, including a caught exception, so the next
         // bottom-of-scroll event can load again.
         this.request.activity.pendingLoad = false;
         super.success(response, retrofitResponse);
      }
   }
}
