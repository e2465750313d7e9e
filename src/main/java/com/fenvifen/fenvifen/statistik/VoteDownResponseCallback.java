/*
 * Parses the vote-down API reply and updates the fragment. On status 200 it adds one-time footers
 * for anonymous voters, stores the vote counts, asks the host activity to refresh its pages,
 * toggles load-more by page size, appends the results and advances page. On 204 it shows an
 * empty-data message when nothing is loaded yet, otherwise it stops further loading. After either
 * branch the spinner is stopped and the load-more state is ended.
 */
package com.fenvifen.fenvifen.statistik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class VoteDownResponseCallback extends ApiCallback<String> {

    private VoteDownRequestListener owner;

    VoteDownResponseCallback(VoteDownRequestListener voteDownRequestListener) {
        owner = voteDownRequestListener;

    }

    @Override
    public void onFinish() {
        // Finish hook of the base callback: it clears the loader, spinner and load-more state, and
        // disables load-more.
        owner.fragment.loader.hideLoading();
        owner.fragment.swipeRefresh.setRefreshing(false);
        owner.fragment.listView.onLoadMoreComplete();
        owner.fragment.listView.disableLoadmore();
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
    }

    @Override
    public void success(String s, Response response) {
        super.success(s, response);
        // Processing is skipped when the fragment is detached, since getActivity is null then.
        if (owner.fragment.getActivity() != null) {
            try {
                JSONObject json = new JSONObject(s);

                // A missing status field reads as 0 and matches no case.
                switch (json.optInt("status", 0)) {
                    case 200:
                        owner.fragment.swipeRefresh.setVisibility(View.VISIBLE);
                        owner.fragment.loader.hideLoading();

                        int anonymousCount = json.optInt("anonymous_count");

                        // showAnonymous makes the footers get added once per fragment instance, on
                        // the first reply that reports anonymous voters.
                        if (anonymousCount > 0 && owner.fragment.showAnonymous) {
                            owner.fragment.showAnonymous = false;
                            LayoutInflater inflater = (LayoutInflater) owner.fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            // only anonymous voters: show the vote down total
                            if (json.optJSONArray("results").length() == 0) {
                                final View headerView = inflater.inflate(R.layout.linear_statistik_count, null);

                                // Both the count view and the anonymous row are added as list
                                // footers, after the preloader and user rows.
                                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                                headerView.setLayoutParams(layoutParams);

                                TextView statusCountText = (TextView) headerView.findViewById(R.id.text_status_count);
                                TextView descCountText = (TextView) headerView.findViewById(R.id.text_desc_count);

                                String countText = owner.fragment.context.getString(R.string.akun);

                                // Only English adds a plural suffix; e.g. vote_down_count 3 gives
                                // "3 " plus the akun string plus "s", while 1 keeps the bare word.
                                if (UserProfile.lang.equals("en")) {
                                    countText = json.optInt("vote_down_count") > 1 ? owner.fragment.context.getString(R.string.akun) + "s" : owner.fragment.context.getString(R.string.akun);
                                }

                                descCountText.setText(json.optInt("vote_down_count") + " " + countText);
                                statusCountText.setText(owner.fragment.context.getString(R.string.vote_down));

                                owner.fragment.listView.addFooterView(headerView);
                            }

                            final View viewAnonim = inflater.inflate(R.layout.item_anonym, null);

                            TextView txtAnonim = (TextView) viewAnonim.findViewById(R.id.txtAnonim);
                            txtAnonim.setText(anonymousCount + " " + owner.fragment.getActivity().getString(R.string.pengguna_anonim));

                            owner.fragment.listView.addFooterView(viewAnonim);

                        }

                        // Counts are stored before refreshPages so the host and newly built rows
                        // see the fresh totals.
                        owner.fragment.voteUpCount = json.optInt("vote_up_count");
                        owner.fragment.voteDownCount = json.optInt("vote_down_count");
                        if (StatistikActivity.getInstance() != null) {
                            StatistikActivity.getInstance().refreshPages();
                        }

                        // A page of 10 or more rows counts as full; e.g. 7 rows disables and shuts
                        // down load-more.
                        if (json.optJSONArray("results").length() >= 10) {
                            owner.fragment.listView.enableLoadmore();
                        } else {
                            owner.fragment.listView.disableLoadmore();
                            owner.fragment.listView.shutDownLoadMore();
                        }

                        // finally refreshes the adapter even if a row fails to parse midway; page
                        // then stays unchanged while the rows already appended remain.
                        try {
                            for (int i = 0; i < json.optJSONArray("results").length(); i++) {
                                JSONObject data = json.optJSONArray("results").getJSONObject(i);
                                owner.fragment.results.put(data);
                            }

                            // Advances only after all rows are appended, so the next request asks
                            // for the following page.
                            owner.fragment.page++;

                        } finally {
                            owner.fragment.adapter.notifyDataSetChanged();
                        }

                        break;
                    case 204:
                        // The empty-data message appears only when no rows are loaded; with rows
                        // already shown, 204 just stops load-more.
                        if (owner.fragment.results.length() == 0) {
                            if (owner.fragment.loader != null) {
                                if (owner.fragment.getActivity() != null) {
                                    owner.fragment.loader.showMessage(owner.fragment.getString(R.string.empty_data), "", false, new VoteDownEmptyAction(this));
                                }
                            }
                        } else {
                            owner.fragment.listView.disableLoadmore();
                            owner.fragment.listView.shutDownLoadMore();
                        }

                }
            } catch (Exception e) {
                // Parse errors are printed and not rethrown, so the cleanup below still runs.
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            AppUtils.noopAlt();
        }

        // Runs even when the fragment has no activity, releasing the spinner and load-more state.
        owner.fragment.swipeRefresh.setRefreshing(false);
        owner.fragment.listView.onLoadMoreComplete();
    }
}
