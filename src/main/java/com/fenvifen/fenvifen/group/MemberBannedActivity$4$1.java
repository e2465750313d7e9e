/*
 * Handles one page of banned members. Status 200 stores the JSON in GroupMember, merged on
 * load-more or replacing allData on a first load, then appends the page's users and ends the
 * load-more state. Status 204 with an empty list shows the empty-data message. onFinish stops the
 * loading views and disables load-more.
 */
package com.fenvifen.fenvifen.group;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.objects.GroupMember;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class MemberBannedActivity$4$1 extends ApiCallback<String> {
   private MemberBannedActivity$4 owner;

   MemberBannedActivity$4$1(MemberBannedActivity$4 owner) {
      this.owner = owner;
   }

   @Override
   public final void onFinish() {
      this.owner.activity.loadingHelper.hideLoading();
      this.owner.activity.swipeRefresh.setRefreshing(false);
      this.owner.activity.listView.disableLoadmore();
   }

   @Override
   public final void failure(RetrofitError error) {
      // The base failure handling runs first, then the error view replaces the loading state.
      super.failure(error);
      this.owner.activity.loadingHelper.showError();
   }

   @Override
   public final void success(String body, Response response) {
      try {
         JSONObject data = new JSONObject(body);
         if(data.optInt("status") == 200) {
            if(this.owner.refresh) {
               GroupMember.putMember(data);
            } else {
               GroupMember.allData = data;
            }

            // Lists the page just received (putMember merges "members", which this list has not).
            MemberBannedActivity.addBannedUsers(this.owner.activity, data);
            this.owner.activity.listView.onLoadMoreComplete();
         } else if(data.optInt("status") == 204 && this.owner.activity.adapter.getCount() == 0) {
            this.owner.activity.loadingHelper.showMessage(this.owner.activity.getString(R.string.empty_data), "", false, null);
         }
      } catch (JSONException e) {
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }

      // Called after the handling above, even when parsing the body failed.
      super.success(body, response);
   }
}
