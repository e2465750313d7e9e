/*
 * Acts on the dispatched status of a group timeline reply. For an OK reply it parses the results,
 * sets load-more and empty views by how many came back, records the first result's group on the
 * current tab's fragment, saves and reloads the statuses, and marks the group as not empty. For no
 * content it reloads cached statuses, shows the group empty view and turns paging off. Every other
 * status is ignored. The fragment is reached through the response handler and its request
 * listener.
 */
package com.fenvifen.fenvifen.home;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback http request result
 */
final class GroupTimelineResultCallback implements HttpResponseListener {

    /**
     * Http response.
     */
    private String body;

    /**
     * Outer instance
     */
    private GroupTimelineResponseHandler outer;


    /**
     * Constructor
     *
     * @param response json.
     */
    GroupTimelineResultCallback(GroupTimelineResponseHandler outer, String response) {
        this.outer = outer;
        this.body = response;
    }

    /**
     * Adding status items to db
     */
    @Override
    public final void onOk() {
        try {
            // With a null body nothing is changed.
            if (body != null) {
                JSONObject getResponse = new JSONObject(body);
                // Without a "results" array, data is null, and the next length() call ends in the
                // catch below, so the rest of onOk is skipped.
                final JSONArray data = getResponse.optJSONArray("results");

                // Ten or more results count as a full page. For example, 10 enables load-more, 9
                // disables it, and 0 disables it and also shows an empty view.
                if (data.length() >= 10) {
                    outer.outer.fragment.listView.enableLoadmore();
                } else if (data.length() == 0) {
                    outer.outer.fragment.listView.disableLoadmore();
                    // Group tabs get the empty view with the stored group profile JSON as an
                    // extra. Every other tag gets the plain empty-result view.
                    if (outer.outer.fragment.tag.equals("$CustomGroup") || outer.outer.fragment.tag.equals("$Group")) {
                        AppUtils.showEmptyViewWithExtra(
                                outer.outer.fragment.getActivity(),
                                outer.outer.fragment.rootView,
                                HomeTimelineActivity.getInstance().mode,
                                outer.outer.fragment.tag,
                                outer.outer.fragment.jsonObject.toString()
                        );
                    } else {
                        AppUtils.showEmptyResultView(
                                outer.outer.fragment.getActivity(),
                                outer.outer.fragment.rootView,
                                HomeTimelineActivity.getInstance().mode,
                                outer.outer.fragment.tag
                        );
                    }
                } else {
                    outer.outer.fragment.listView.disableLoadmore();
                }

                if (data.length() > 0) {
                    // The first status's "group" replaces the profile stored by
                    // GroupTimelineResponseHandler. It is null if that status has no group.
                    HomeTimelineActivity.getInstance().timelineFragments.get(HomeTimelineActivity.currentPosition).jsonObject = data.optJSONObject(0).optJSONObject("group");
                }

                if (HomeTimelineActivity.getInstance().timelineFragments.get(HomeTimelineActivity.currentPosition).getTimelineTag().equalsIgnoreCase("$Group")) {
                    if (HomeTimelineActivity.getInstance().timelineFragments.get(HomeTimelineActivity.currentPosition).jsonObject != null && HomeTimelineActivity.getInstance().timelineFragments.get(HomeTimelineActivity.currentPosition).jsonObject.length() > 0) {
                        int id_group = HomeTimelineActivity.getInstance().timelineFragments.get(HomeTimelineActivity.currentPosition).jsonObject.optInt("id");
                        String nama_group = HomeTimelineActivity.getInstance().timelineFragments.get(HomeTimelineActivity.currentPosition).jsonObject.optString("name");
                    }
                } else if (TimelineFragment.headerTitle.equals(HomeTimelineActivity.getInstance().getString(R.string.posting_ke_komunitas))) {
                }

                // Statuses are saved before they are reloaded, so the list read back from the
                // database includes this page. The false argument marks this as a refresh rather
                // than a load-more.
                outer.outer.fragment.saveStatuses(data);
                outer.outer.fragment.loadStatusesFromDb(false, true);
                outer.outer.fragment.swipeLayout.setRefreshing(false);

                if (outer.outer.fragment.rootView != null) {
                    AppUtils.showKeyboard(outer.outer.fragment.getActivity(), outer.outer.fragment.rootView);
                }

                // Marks the current tab's group as having content; onNoContent writes "ya"
                // instead. If jsonObject is null at this point, the exception is caught below.
                HomeTimelineActivity.getInstance().timelineFragments.get(HomeTimelineActivity.currentPosition).jsonObject.put("is_empty", "no");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * On no content
     */
    @Override
    public final void onNoContent(int status) {
        // The null check covers a fragment whose loading helper has not been set yet.
        if (outer.outer.fragment.loadingHelper != null) {
            outer.outer.fragment.loadingHelper.hideLoading();
        }

        // Cached statuses are still shown even though the server returned none.
        outer.outer.fragment.loadStatusesFromDb(false, true);
        if (outer.outer.fragment.rootView != null) {
            // Unlike onOk, the extra comes from the current tab's fragment, and the view is shown
            // only while rootView exists.
            AppUtils.showEmptyViewWithExtra(
                    outer.outer.fragment.getActivity(),
                    outer.outer.fragment.rootView,
                    HomeTimelineActivity.getInstance().mode,
                    outer.outer.fragment.tag,
                    HomeTimelineActivity.getInstance().timelineFragments.get(HomeTimelineActivity.currentPosition).jsonObject.toString()
            );
        }

        try {
            // put() can throw a JSONException. It is only logged, and the load-more and spinner
            // steps below still run.
            HomeTimelineActivity.getInstance().timelineFragments.get(HomeTimelineActivity.currentPosition).jsonObject.put("is_empty", "ya");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Paging is turned off for a group with no content, and the refresh spinner is stopped.
        outer.outer.fragment.listView.disableLoadmore();
        outer.outer.fragment.listView.shutDownLoadMore();
        outer.outer.fragment.swipeLayout.setRefreshing(false);
    }

    /**
     * Error statuses other than no content leave the screen as it is.
     */
    @Override
    public final void onBadRequest() {

    }

    @Override
    public final void onUnauthorized() {

    }

    @Override
    public final void onNotFound() {

    }

    @Override
    public final void onServerError() {

    }

}
