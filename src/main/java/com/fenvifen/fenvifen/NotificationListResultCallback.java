/*
 * Applies a first-page notification response to the fragment once the status is dispatched. On OK
 * it rebuilds the activities array from the result, dropping repeated ids, and shows the empty
 * message when nothing is left. It enables paging only for 20 or more items, refreshes the adapter
 * and scrolls to the top when asked. A 204 ends paging, and the other statuses do nothing.
 */
package com.fenvifen.fenvifen;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fenvifen.fenvifen.home.HttpResponseListener;

final class NotificationListResultCallback implements HttpResponseListener {
    private NotificationListCallback parent;
    private JSONObject response;

    NotificationListResultCallback(NotificationListCallback notificationListCallback, JSONObject json) {
        parent = notificationListCallback;
        response = json;
    }

    public final void onOk() {
        parent.parent.fragment.activities = response.optJSONArray("result");
        if (parent.parent.fragment.activities == null) {
            // A missing result array leaves an empty list rather than null, so the length checks
            // below have an array to read.
            parent.parent.fragment.activities = new JSONArray();
        } else {
            JSONArray results = response.optJSONArray("result");
            // The page replaces the list; an item whose id came earlier in it is kept once
            parent.parent.fragment.activities = new JSONArray();
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.optJSONObject(i);
                boolean has = false;
                for (int j = 0; j < parent.parent.fragment.activities.length(); j++) {
                    // Ids compare through optInt with default 0, so items lacking an id all match
                    // each other: results [5, 7, 5] give [5, 7], and of two id-less items only the
                    // first is kept.
                    if (item.optInt("id", 0) == parent.parent.fragment.activities.optJSONObject(j).optInt("id", 0)) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    parent.parent.fragment.activities.put(item);
                }
            }
        }
        if (parent.parent.fragment.activities.length() == 0)
            parent.parent.fragment.progressHelper.showMessage(parent.parent.fragment.getString(R.string.empty_data), "", false, null);
        // Paging stays on only when the de-duplicated list holds more than 19 items: 20 items
        // enable load-more, 19 disable it.
        parent.parent.fragment.listView.setCanLoadMore(parent.parent.fragment.activities.length() > 19);
        parent.parent.fragment.adapter.notifyDataSetChanged();
        if (parent.parent.scrollToTop) {
            parent.parent.fragment.listView.setSelection(0);
        }
    }

    public final void onUnauthorized() {}

    /**
     * A 204 (nothing more) stops paging and completes the load-more footer so it is not left
     * spinning.
     */
    public final void onNoContent(int i) {
        parent.parent.fragment.listView.setCanLoadMore(false);
        parent.parent.fragment.listView.onLoadMoreComplete();
    }

    public final void onBadRequest() {}

    public final void onNotFound() {}

    public final void onServerError() {}
}
