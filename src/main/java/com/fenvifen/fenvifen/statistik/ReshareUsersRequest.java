/*
 * Receives the signed timestamp and signature, requests one page of users for a fixed status and
 * writes the outcome back into the VoteUpFragment2 it was built with. The fragment holds all the
 * shared state: results, page, shareCount, adapter, list, refresh layout and loader. This class
 * only changes that state, so those views must exist before a callback arrives. A 200 reply
 * appends users and advances the page, a 204 reply means either nothing at all or no more pages,
 * and a signing failure falls back to the app's empty view.
 */
package com.fenvifen.fenvifen.statistik;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Runs after the request is signed. It fetches one page of resharing users through showWhoReshare
 * and appends them to fragment.results.
 */
final class ReshareUsersRequest implements RequestCallback {
    final VoteUpFragment2 fragment;
    /**
     * Fixed for this request object; the page number is instead read from fragment.page when the
     * call is made.
     */
    private int statusId;

    ReshareUsersRequest(VoteUpFragment2 fragment, int statusId) {
        this.fragment = fragment;
        this.statusId = statusId;
    }

    @Override
    public void onRequestPrepared(String timestamp, String signature) {
        UserAPI api = (new ApiClient().restAdapter).create(UserAPI.class);

        api.showWhoReshare(timestamp, signature, UserProfile.user_key, String.valueOf(statusId),
                fragment.page, new ApiCallback<String>() {

                    // Clears the loader, the refresh spinner and the list's load-more state,
                    // whatever the outcome.
                    @Override
                    public void onFinish() {
                        fragment.loader.hideLoading();
                        fragment.swipeRefresh.setRefreshing(false);
                        fragment.listView.onLoadMoreComplete();
                        fragment.listView.disableLoadmore();
                        fragment.loader.hideLoading();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                    }

                    @Override
                    public void success(String body, Response response) {
                        super.success(body, response);
                        try {
                            JSONObject jo = new JSONObject(body);
                            int status = jo.optInt("status", 0);
                            if (status == 200) {
                                fragment.swipeRefresh.setVisibility(View.VISIBLE);
                                fragment.shareCount = jo.optInt("count");
                                int len = jo.optJSONArray("results").length();
                                // A full page is taken as at least 10 results. Example: 10 results
                                // keep load-more on and move page from 1 to 2; a later reply with
                                // 4 results shuts load-more down.
                                if (len >= 10) {
                                    fragment.listView.enableLoadmore();
                                } else {
                                    fragment.listView.disableLoadmore();
                                    fragment.listView.shutDownLoadMore();
                                }
                                try {
                                    for (int i = 0; i < len; i++) {
                                        JSONObject userObject = jo.optJSONArray("results").getJSONObject(i);
                                        fragment.results.put(userObject);
                                    }
                                    // Reached only after every result is appended, so a parse
                                    // error partway through the loop leaves page unchanged, while
                                    // notifyDataSetChanged in finally still shows the users added
                                    // before the error.
                                    fragment.page = fragment.page + 1;
                                } finally {
                                    fragment.adapter.notifyDataSetChanged();
                                }
                            } else if (status == 204) {
                                // With no users shown yet, a 204 means an empty list and the
                                // loader shows the empty-data message; otherwise it marks the end
                                // of paging.
                                if (fragment.results.length() == 0) {
                                    fragment.loader.showMessage("", fragment.getString(R.string.empty_data), true, null);
                                    fragment.loader.showMessage(fragment.getString(R.string.empty_data), "", false, new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                } else {
                                    fragment.listView.disableLoadmore();
                                    fragment.listView.shutDownLoadMore();
                                }
                            }
                        } catch (Exception e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                        // Runs after any status and after a caught exception, so the spinner and
                        // load-more state are reset in each of those cases.
                        fragment.swipeRefresh.setRefreshing(false);
                        fragment.listView.onLoadMoreComplete();
                    }
                });
    }

    @Override
    public void onRequestFailed(Throwable t, String message) {
        fragment.swipeRefresh.setRefreshing(false);
        // The empty view replaces the content only when the adapter has no rows; users already
        // loaded stay visible.
        if (fragment.adapter.getCount() == 0) {
            AppUtils.showEmptyView(fragment.getActivity(), fragment.rootView,
                    HomeTimelineActivity.getInstance().mode);
        }
    }
}
