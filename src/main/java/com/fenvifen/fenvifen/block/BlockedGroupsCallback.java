/*
 * Handles the response to one blocked-groups page request, turning each group in the JSON into a
 * row map on the activity and updating the list, refresh spinner and load-more state. Status 200
 * adds rows (replacing them on page 1), 204 shuts load-more down, and any other status shows a
 * message. Every status branch and the failure path clear the spinner and complete the pending
 * load-more.
 */
package com.fenvifen.fenvifen.block;

import android.widget.EditText;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class BlockedGroupsCallback extends ApiCallback<String> {

    private BlockedGroupsRequest request;

    BlockedGroupsCallback(BlockedGroupsRequest request) {
        this.request = request;
    }

    @Override
    public void onFinish() {
        // Hides the full-screen loader that fetchGroups shows for an empty list.
        request.activity.alertHelper.hideLoading();
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        // Clears the spinner and the pending load-more so neither stays active after a network
        // error.
        request.activity.refreshLayout.setRefreshing(false);
        request.activity.listView.onLoadMoreComplete();
        Toast.makeText(request.activity.getApplicationContext(), request.activity.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void success(String s, Response response) {
        try {
            JSONObject json = new JSONObject(s);
            request.activity.groups = json.optJSONArray("groups");
            int status = json.optInt("status");
            if (status == 200) {
                // Page 1 is a first load or refresh, so old rows are dropped; rows from page 2
                // onward are appended after those already held.
                if (request.activity.listView.getPagingNumber() == 1) {
                    request.activity.blockedGroups.clear();
                }
                for (int a = 0; a < request.activity.groups.length(); a++) {
                    JSONObject json1 = request.activity.groups.getJSONObject(a);
                    request.activity.presetId = json1.optInt("id");
                    request.activity.description = json1.optString("description");
                    request.activity.name = json1.optString("name");
                    // is_block is stored as 1 or 0 rather than a boolean.
                    request.activity.isBlocked = json1.optJSONObject("action").optBoolean("is_block") ? 1 : 0;
                    request.activity.avatar = json1.optJSONObject("avatar").optString("small");
                    request.activity.usersCount = json1.optJSONObject("statistic").optInt("user");
                    // Unlike the opt calls, a missing verified object throws, and the
                    // JSONException catch skips the remaining groups.
                    request.activity.verified = json1.getJSONObject("verified");

                    // Each group gets a new map filled from the scratch fields, so rows share no
                    // map.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("preset_id", request.activity.presetId);
                    map.put("description", request.activity.description);
                    map.put("name", request.activity.name);
                    map.put("is_blocked", request.activity.isBlocked);
                    map.put("avatar", request.activity.avatar);
                    map.put("users_count", request.activity.usersCount);
                    map.put("verified", request.activity.verified);
                    request.activity.blockedGroups.add(map);

                }

                request.activity.adapter.notifyDataSetChanged();
                // During a search the new rows are filtered again into the shown list.
                if (request.activity.filterMode == 1) {
                    // Re-running the watcher with the current search text rebuilds searchResults
                    // from the grown blockedGroups and rebinds the adapter.
                    new SearchTextWatcher(request.activity).onTextChanged(((EditText) request.activity.findViewById(R.id.txtSearch)).getText(), 0, 0, 0);
                }
                request.activity.refreshLayout.setRefreshing(false);
                request.activity.listView.onLoadMoreComplete();
            } else if (status == 204) {
                request.activity.refreshLayout.setRefreshing(false);
                // On a later page, 204 just ends paging quietly; on a first load it also shows a
                // message through alertHelper.
                if (request.activity.isLoadingMore) {
                    request.activity.listView.onLoadMoreComplete();
                    request.activity.listView.disableLoadmore();
                    request.activity.listView.shutDownLoadMore();
                } else {
                    request.activity.alertHelper.showMessage(request.activity.getString(R.string.data_belum_tersedia), "", false, null);
                    request.activity.listView.onLoadMoreComplete();
                    request.activity.listView.disableLoadmore();
                    request.activity.listView.shutDownLoadMore();
                }
            } else {
                request.activity.refreshLayout.setRefreshing(false);
                request.activity.listView.onLoadMoreComplete();
                // isSearching is set by SearchTextWatcher once the search text changes.
                if (request.activity.isSearching) {
                    request.activity.alertHelper.showMessage(request.activity.getString(R.string.pencarian_tidak_ditemukan), "", false, null);
                } else {
                    request.activity.alertHelper.showMessage(request.activity.getString(R.string.data_belum_tersedia), "", false, null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // super.success runs after the handling above, including when parsing threw.
        super.success(s, response);
    }
}
