/*
 * Applies the voters reply to the fragment. A 200 status updates the vote totals, appends each
 * result to the shared votes array, advances the page, decides whether load-more stays on and
 * refreshes the adapter. A 204 status shows an empty-data message when nothing is listed yet and
 * otherwise turns load-more off. Parse errors are swallowed, and the spinner and load-more state
 * are ended in every case.
 */
package com.fenvifen.fenvifen.statistik;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class VotersResponseCallback extends ApiCallback<String> {

    private VotersRequestCallback owner;

    VotersResponseCallback(VotersRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // Resets the loading view, spinner and load-more state, and disables further load-more.
        owner.fragment.loadingIndicator.hideLoading();
        owner.fragment.swipeRefresh.setRefreshing(false);
        owner.fragment.listView.onLoadMoreComplete();
        owner.fragment.listView.disableLoadmore();
        owner.fragment.loadingIndicator.hideLoading();
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        super.failure(retrofitError);
    }

    @Override
    public void success(String reply, Response response) {
        super.success(reply, response);


        try {
            JSONObject jsonObject = new JSONObject(reply);
            // A missing status reads as 0, which matches neither branch, so only the closing
            // cleanup runs.
            int _status = jsonObject.optInt("status", 0);


            if (_status == 200) {

                owner.fragment.swipeRefresh.setVisibility(View.VISIBLE);

                //update vote
                owner.fragment.voteUpCount = jsonObject.optInt("vote_up_count");
                owner.fragment.voteDownCount = jsonObject.optInt("vote_down_count");

                // Asks the activity to refresh its pages after the totals change, but only when an
                // instance exists.
                if (StatistikActivity.getInstance() != null) {
                    StatistikActivity.getInstance().refreshPages();
                }


                JSONArray results = jsonObject.optJSONArray("results");
                // A missing results array throws here; the outer catch swallows it and the list is
                // not updated.
                int sizeOfResult = results.length();

                // Ten or more results count as a full page and keep load-more on; e.g. 7 results
                // turn it off and shut it down.
                if (sizeOfResult >= 10) {
                    owner.fragment.listView.enableLoadmore();
                } else {
                    owner.fragment.listView.disableLoadmore();
                    owner.fragment.listView.shutDownLoadMore();
                }

                // The finally refreshes the adapter even if an entry fails partway, keeping the
                // entries appended so far; page advances only when the whole loop succeeds.
                try {
                    for (int i = 0; i < sizeOfResult; i++) {

                        JSONObject userObject = jsonObject.optJSONArray("results").getJSONObject(i);

                        owner.fragment.votes.put(userObject);
                    }
                    owner.fragment.page += 1;
                } finally {
                    owner.fragment.adapter.notifyDataSetChanged();
                }

            } else if (_status == 204) {
                // Shows the empty-data message only when nothing is listed; otherwise a 204 marks
                // the end of paging.
                if (owner.fragment.votes.length() == 0) {

                    owner.fragment.loadingIndicator.showMessage("", owner.fragment.getString(R.string.empty_data), true, null);

                    owner.fragment.loadingIndicator.showMessage(owner.fragment.getString(R.string.empty_data), "", false, new NoDataDismissTask(this));

                } else {

                    owner.fragment.listView.disableLoadmore();
                    owner.fragment.listView.shutDownLoadMore();

                }
            }
        } catch (Exception ignored) {
        }

        // Runs after either status branch and after a caught exception.
        owner.fragment.swipeRefresh.setRefreshing(false);
        owner.fragment.listView.onLoadMoreComplete();
    }
}
