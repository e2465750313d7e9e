/*
 * Receives a later-page notification response for NotificationPagingRequest. An empty body
 * triggers a refetch up to the retry limit. Otherwise the status goes to HttpStatusDispatcher with
 * a NotificationPagingResultCallback. On finish it clears the loading indicators and switches off
 * the load-more footer.
 */
package com.fenvifen.fenvifen;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.home.HttpStatusDispatcher;

final class NotificationPagingCallback extends ApiCallback<String> {
    final NotificationPagingRequest parent;

    NotificationPagingCallback(NotificationPagingRequest notificationPagingRequest) {
        parent = notificationPagingRequest;
    }

    public final void onFinish() {
        parent.fragment.progressHelper.hideLoading();
        parent.fragment.refreshLayout.setRefreshing(false);
        parent.fragment.listView.disableLoadmore();
        parent.fragment.listView.onLoadMoreComplete();
    }

    public final void failure(RetrofitError retrofitError) {
        // An adapter count of exactly 1 shows the full error state; any other count just completes
        // and disables the footer.
        if (parent.fragment.adapter.getCount() == 1) {
            parent.fragment.progressHelper.showError();
        } else {
            parent.fragment.listView.onLoadMoreComplete();
            parent.fragment.listView.disableLoadmore();
        }
        super.failure(retrofitError);
    }

    public final void success(String body, Response response) {
        if (parent.fragment != null || getClass().getSimpleName().equals(ActivitiesFragment.class.getSimpleName())) {
            // Retry when the response body is empty
            if (body == null && parent.fragment.retryCount < 2) {
                ActivitiesFragment.fetchPage(parent.fragment, parent.fragment.filterParam);
                parent.fragment.retryCount = parent.fragment.retryCount + 1;
                return;
            }
            try {
                JSONObject json = new JSONObject(body);
                new HttpStatusDispatcher(json.optInt("status"), new NotificationPagingResultCallback(this, json));
            } catch (Exception ignored) {
            }
            super.success(body, response);
        }
    }
}
