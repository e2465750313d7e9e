/*
 * Merges a later page of notifications into the fragment's activities list after status dispatch.
 * On OK it appends each result whose id is not already present and refreshes the adapter. A 204
 * shuts paging down completely, and the remaining statuses do nothing.
 */
package com.fenvifen.fenvifen;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fenvifen.fenvifen.home.HttpResponseListener;

final class NotificationPagingResultCallback implements HttpResponseListener {
    private NotificationPagingCallback parent;
    private JSONObject response;

    /**
     * A 204 (no older rows) ends paging: the flag, the footer and the load-more machinery are all
     * switched off.
     */
    public final void onNoContent(int i) {
        parent.parent.fragment.listView.setCanLoadMore(false);
        parent.parent.fragment.listView.disableLoadmore();
        parent.parent.fragment.listView.shutDownLoadMore();
    }

    public final void onUnauthorized() {
    }

    public final void onBadRequest() {
    }

    public final void onNotFound() {
    }

    public final void onServerError() {
    }

    NotificationPagingResultCallback(NotificationPagingCallback notificationPagingCallback, JSONObject json) {
        parent = notificationPagingCallback;
        response = json;
    }

    public final void onOk() {
        // This empty check looks at the list as it stood before this page is merged in.
        if (parent.parent.fragment.activities != null && parent.parent.fragment.activities.length() == 0) {
            parent.parent.fragment.progressHelper.showMessage(parent.parent.fragment.getString(R.string.empty_data), "", false, null);
        }
        if (parent.parent.fragment.activities == null) {
            // With no list yet, the page's result array becomes the list as it is, without
            // de-duplication.
            parent.parent.fragment.activities = response.optJSONArray("result");
        } else {
            JSONArray results = response.optJSONArray("result");
            // Append only items whose id is not in the list yet
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.optJSONObject(i);
                boolean has = false;
                for (int j = 0; j < parent.parent.fragment.activities.length(); j++) {
                    // Each incoming item is scanned against the whole list, including items
                    // appended earlier in this loop, with missing ids read as 0: a list [3, 4]
                    // plus a page [4, 6, 6] becomes [3, 4, 6].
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
        parent.parent.fragment.adapter.notifyDataSetChanged();
    }
}
