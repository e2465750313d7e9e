/*
 * Receives the first-page notification response for NotificationListRequest and hands its parsed
 * status to HttpStatusDispatcher with a NotificationListResultCallback. When finished, it clears
 * the spinner, the pull-to-refresh state and the load-more footer.
 */
package com.fenvifen.fenvifen;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.home.HttpStatusDispatcher;

final class NotificationListCallback extends ApiCallback<String> {
    final NotificationListRequest parent;

    NotificationListCallback(NotificationListRequest notificationListRequest) {
        parent = notificationListRequest;
    }

    public final void onFinish() {
        parent.fragment.progressHelper.hideLoading();
        parent.fragment.refreshLayout.setRefreshing(false);
        parent.fragment.listView.onLoadMoreComplete();
    }

    /**
     * Shows the error state before the base class handles the failure.
     */
    public final void failure(RetrofitError retrofitError) {
        parent.fragment.progressHelper.showError();
        super.failure(retrofitError);
    }

    public final void success(String body, Response response) {
        try {
            // Unparseable JSON is swallowed by the catch, so no status callback runs, but the base
            // success still does.
            JSONObject json = new JSONObject(body);
            new HttpStatusDispatcher(json.optInt("status"), new NotificationListResultCallback(this, json));
        } catch (Exception ignored) {
        }
        super.success(body, response);
    }
}
