/*
 * Receives the raw reply to a group timeline request. On success it parses the body, stores the
 * group profile on the fragment of the currently selected tab, and routes the reply's "status"
 * field to a GroupTimelineResultCallback through HttpStatusDispatcher. On failure it shows the
 * error view of the loading helper. onFinish refreshes the adapter and stops load-more and loading
 * indicators.
 */
package com.fenvifen.fenvifen.home;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Group initial load response handler
 */
final class GroupTimelineResponseHandler extends ApiCallback<String> {

    /**
     * Outer instance.
     */
    final GroupTimelineRequestListener outer;

    /**
     * Constructor
     *
     * @param outer instance.
     */
    GroupTimelineResponseHandler(GroupTimelineRequestListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onFinish() {
        outer.fragment.adapter.notifyDataSetChanged();
        outer.fragment.listView.onLoadMoreComplete();
        outer.fragment.listView.disableLoadmore();
        outer.fragment.loadingHelper.hideLoading();
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        super.failure(retrofitError);
        outer.fragment.loadingHelper.showError();
    }

    @Override
    public final void success(String data, Response response) {
        JSONObject json = null;

        try {
            json = new JSONObject(data);
            // The profile is written to the fragment at HomeTimelineActivity.currentPosition,
            // which may differ from outer.fragment. A missing or empty group_profile becomes an
            // empty object, so later toString() and put() calls have an object to work on.
            HomeTimelineActivity.getInstance().timelineFragments.get(HomeTimelineActivity.currentPosition).jsonObject =
                    (json.optJSONObject("group_profile") != null && json.optJSONObject("group_profile").length() > 0) ?
                            json.optJSONObject("group_profile") :
                            new JSONObject();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // If parsing failed, status 0 is dispatched, and the callback still receives the raw body.
        final int status = (json != null) ? json.optInt("status") : 0;
        new HttpStatusDispatcher(
                status,
                new GroupTimelineResultCallback(this, data)
        );

        super.success(data, response);
    }
}
