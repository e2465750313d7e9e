/*
 * Receives the pull-to-refresh notification response for NotificationRefreshRequest. An empty body
 * reloads the first page up to the retry limit. Otherwise the status goes to HttpStatusDispatcher
 * with a NotificationRefreshResultCallback, and paging is re-enabled. Finishing only clears the
 * loading and refresh indicators and leaves the footer alone.
 */
package com.fenvifen.fenvifen;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.home.HttpStatusDispatcher;

final class NotificationRefreshCallback extends ApiCallback<String> {
    final NotificationRefreshRequest parent;

    NotificationRefreshCallback(NotificationRefreshRequest notificationRefreshRequest) {
        parent = notificationRefreshRequest;
    }

    public final void onFinish() {
        parent.fragment.progressHelper.hideLoading();
        parent.fragment.refreshLayout.setRefreshing(false);
    }

    public final void failure(RetrofitError retrofitError) {
        // The error state appears only when the adapter count is exactly 1; otherwise the failure
        // just reaches the base class.
        if (parent.fragment.adapter.getCount() == 1)
            parent.fragment.progressHelper.showError();
        super.failure(retrofitError);
    }

    public final void success(String body, Response response) {
        if (parent.fragment != null || getClass().getSimpleName().equals(ActivitiesFragment.class.getSimpleName())) {
            // Retry when the response body is empty
            if (body == null && parent.fragment.retryCount < 2) {
                // The reload happens only while retryCount is below 2, and each retry adds one to
                // it.
                parent.fragment.loadFirstPage();
                parent.fragment.retryCount = parent.fragment.retryCount + 1;
                return;
            }
            try {
                JSONObject json = new JSONObject(body);
                new HttpStatusDispatcher(json.optInt("status"), new NotificationRefreshResultCallback(this, json));
                // These two calls run only when the body parsed as JSON; a parse error skips them,
                // but the base success still runs.
                parent.fragment.refreshLayout.setRefreshing(false);
                parent.fragment.listView.setCanLoadMore(true);
            } catch (Exception ignored) {
            }
            super.success(body, response);
        }
    }
}
