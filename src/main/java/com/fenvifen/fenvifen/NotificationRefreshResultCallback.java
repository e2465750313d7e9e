/*
 * Applies a refreshed notification list after status dispatch. On OK the result replaces the whole
 * list, with no de-duplication, and the adapter is invalidated. A 204 stops paging, and other
 * statuses do nothing.
 */
package com.fenvifen.fenvifen;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.home.HttpResponseListener;

final class NotificationRefreshResultCallback implements HttpResponseListener {
    private NotificationRefreshCallback parent;
    private JSONObject response;

    NotificationRefreshResultCallback(NotificationRefreshCallback notificationRefreshCallback, JSONObject json) {
        parent = notificationRefreshCallback;
        response = json;
    }

    public final void onOk() {
        JSONArray result = response.optJSONArray("result");
        // A missing result array becomes an empty list, which then brings up the empty message.
        parent.parent.fragment.activities = result != null ? result : new JSONArray();
        if (parent.parent.fragment.activities.length() == 0)
            parent.parent.fragment.progressHelper.showMessage(parent.parent.fragment.getString(R.string.empty_data), "", false, null);
        parent.parent.fragment.adapter.notifyDataSetInvalidated();
        // The shared refresh-needed flag is cleared only on an OK response.
        AppConstants.activitiesNeedRefresh = false;
    }

    /**
     * A 204 stops paging and completes the footer; the refresh-needed flag stays set.
     */
    public final void onNoContent(int i) {
        parent.parent.fragment.listView.setCanLoadMore(false);
        parent.parent.fragment.listView.onLoadMoreComplete();
    }

    public final void onUnauthorized() {
    }

    public final void onBadRequest() {
    }

    public final void onNotFound() {
    }

    public final void onServerError() {
    }
}
