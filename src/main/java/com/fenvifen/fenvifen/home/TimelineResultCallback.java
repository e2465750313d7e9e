/*
 * Acts on the dispatched status of a timeline reply. For OK it saves the results, reloads them
 * from the database in load-more or refresh form, updates load-more availability, and after a pull
 * refresh moves to the first row. For no content it may empty the list and show an empty view.
 * Other statuses are ignored.
 */
package com.fenvifen.fenvifen.home;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.Statuses;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Actual Http response callback
 */
final class TimelineResultCallback implements HttpResponseListener {

    /**
     * Json object
     * contains http response result.
     */
    private JSONObject json;

    /**
     * Outer response handler instance.
     */
    private TimelineResponseHandler outer;


    /**
     * Constructor
     *
     * @param response json.
     */
    TimelineResultCallback(TimelineResponseHandler outer, JSONObject response) {
        this.outer = outer;
        this.json = response;
    }

    @Override
    public final void onOk() {
        final JSONArray data = json.optJSONArray("results");

        // When lastStatusId is 0, Statuses is cleared before this page is saved.
        if (outer.outer.fragment.lastStatusId == 0) {
            Statuses.clear();
        }

        // Ten or more results count as a full page and enable load-more. Fewer disable it, so for
        // example 7 results end paging.
        if (data.length() >= 10) {
            outer.outer.fragment.listView.enableLoadmore();
        } else {
            outer.outer.fragment.listView.disableLoadmore();
        }

        // In effect only the $CustomHashtag tag takes id_stream from the reply.
        if (!outer.outer.fragment.tag.equals("$CustomGroup") && outer.outer.fragment.tag.equals("$CustomHashtag")) {
            outer.outer.fragment.streamId = json.optInt("id_stream");
        }

        outer.outer.fragment.saveStatuses(data);
        // The first argument is the request listener's loadMore, so a load-more page is read back
        // in load-more form.
        outer.outer.fragment.loadStatusesFromDb(outer.outer.loadMore, true);

        outer.outer.fragment.loadingHelper.hideLoading();
        outer.outer.fragment.listView.onLoadMoreComplete();

        if (outer.outer.fragment.rootView != null && HomeTimelineActivity.getInstance() != null) {
            AppUtils.showKeyboard(
                    outer.outer.fragment.getActivity(),
                    outer.outer.fragment.rootView
            );
        }

        // After a pull refresh the list moves to the first row. The flag is then cleared so later
        // pages keep their position.
        if (outer.outer.fragment.pullRefresh) {
            outer.outer.fragment.listView.requestFocusFromTouch();
            outer.outer.fragment.listView.setSelection(0);
            outer.outer.fragment.listView.requestFocus();
            outer.outer.fragment.pullRefresh = false;
        }
    }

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
    public final void onNoContent(int statusCode) {
        // A 204 during a refresh deletes the shown statuses and empties the list. A 204 without
        // refreshing keeps the current items.
        if (statusCode == 204 && outer.outer.fragment.refreshing) {
            Statuses.deleteStatuses(outer.outer.fragment.statusItems);
            outer.outer.fragment.statusItems = new JSONArray();
        }

        if (outer.outer.fragment.loadingHelper != null) {
            outer.outer.fragment.loadingHelper.hideLoading();
        }

        // Because && binds tighter than ||, the empty view shows when the list is empty or in the
        // 204-refresh case above.
        if (outer.outer.fragment.statusItems.length() == 0 || statusCode == 204 && outer.outer.fragment.refreshing) {
            if (!outer.outer.fragment.tag.equals("$CustomGroup") && !outer.outer.fragment.tag.equals("$Group")) {
                AppUtils.showEmptyResultView(
                        outer.outer.fragment.getActivity(),
                        outer.outer.fragment.rootView,
                        HomeTimelineActivity.getInstance().mode,
                        outer.outer.fragment.tag
                );
            } else {
                AppUtils.showEmptyViewWithExtra(
                        outer.outer.fragment.getActivity(),
                        outer.outer.fragment.rootView,
                        HomeTimelineActivity.getInstance().mode,
                        outer.outer.fragment.tag,
                        HomeTimelineActivity.getInstance().timelineFragments.get(HomeTimelineActivity.currentPosition).jsonObject.toString()
                );
            }
        }

        // outer.loadMore is the handler's flag, which is true only for a refresh with lastStatusId
        // above 0 (see TimelineRequestListener). When it is false, paging is turned off.
        if (!outer.loadMore) {
            outer.outer.fragment.listView.disableLoadmore();
            outer.outer.fragment.listView.shutDownLoadMore();
        }

        // Clearing requesting allows HomeScrollListener to request again.
        outer.outer.fragment.requesting = false;
    }

    /**
     * Other error statuses change nothing.
     */
    @Override
    public final void onServerError() {

    }
}
