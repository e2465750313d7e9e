/*
 * Handles the sticky-header response and rebuilds the group timeline header from it. On a refresh
 * it only swaps the header view's results array and resets that view. Otherwise it clears the
 * timeline and, for status 200 or 204, adds one header item built from the whole JSON before
 * continuing with loadMoreTimeline. Any other status shows the no-internet state. A body that is
 * not valid JSON, or has no integer status, is only logged.
 */
package com.fenvifen.fenvifen.group;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.ShowHeaderTimelineKomunitasku;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

final class GroupProfileActivity$8$1 extends ApiCallback<String> {
   private GroupProfileActivity$8 owner;

   GroupProfileActivity$8$1(GroupProfileActivity$8 owner) {
      this.owner = owner;
   }

   @Override
   public final void onFinish() {
   }

   @Override
   public final void success(String body, Response response) {
      try {
         JSONObject data = new JSONObject(body);
         // getInt throws JSONException when status is missing or not numeric, which skips all
         // handling below.
         int status = data.getInt("status");
         if(this.owner.refresh) {
            try {
               // Catching Exception also catches a NullPointerException from a missing header
               // view, so a failed refresh is only logged.
               this.owner.activity.timelineAdapter.headerView.results = data.optJSONArray("results");
               this.owner.activity.timelineAdapter.headerView.reset();
            } catch (Exception e) {
               com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
         } else {
            this.owner.activity.timelineAdapter.clearItems();
            // With loadMore but no header view yet, the results are dropped and only the new
            // header item below carries the data.
            if(this.owner.loadMore && this.owner.activity.timelineAdapter.headerView != null) {
               this.owner.activity.timelineAdapter.headerView.results = data.optJSONArray("results");
               this.owner.activity.timelineAdapter.headerView.reset();
            }

            // The 200 and 204 paths both add the header item. 200 calls loadMoreTimeline before
            // showing content and removing the footer. 204 removes the footer first and never
            // calls showContent here.
            if(status == 200) {
               this.owner.activity.timelineAdapter.addItem(new ShowHeaderTimelineKomunitasku());
               this.owner.activity.timelineAdapter.setHeaderJson(data);
               this.owner.activity.timelineAdapter.notifyDataSetChanged();
               this.owner.activity.loadMoreTimeline();
               AppUtils.noopAlt();
               this.owner.activity.mainLayout.showContent();
               this.owner.activity.timelineAdapter.removeLoadingFooter();
               this.owner.activity.timelineAdapter.notifyDataSetChanged();
            } else {
               if(status != 204) {
                  this.owner.activity.mainLayout.showStatus(MainLayout.NO_INTERNET);
                  this.owner.activity.swipeRefresh.setRefreshing(false);
                  return;
               }

               this.owner.activity.timelineAdapter.addItem(new ShowHeaderTimelineKomunitasku());
               this.owner.activity.timelineAdapter.setHeaderJson(data);
               this.owner.activity.timelineAdapter.removeLoadingFooter();
               this.owner.activity.timelineAdapter.notifyDataSetChanged();
               this.owner.activity.loadMoreTimeline();
               AppUtils.noopAlt();
            }
         }
      } catch (JSONException e) {
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }

   }
}
