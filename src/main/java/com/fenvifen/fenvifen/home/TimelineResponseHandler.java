/*
 * Receives the raw reply to a timeline request. success parses the body, stores the custom group
 * profile on the current tab, and dispatches the status to a TimelineResultCallback. A null body
 * is retried only while the fragment's emptyResponseRetries is 0. failure shows an error view or a
 * toast. onFinish turns off load-more and the spinners and clears the fragment's requesting and
 * refreshing flags.
 */
package com.fenvifen.fenvifen.home;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Main request handler.
 */
final class TimelineResponseHandler extends ApiCallback<String> {

    /**
     * Requests listener.
     */
    final TimelineRequestListener outer;

    /**
     * Indiicates request in args.
     */
    final boolean loadMore;

    /**
     * Constructor
     *
     * @param outer     for {@link TimelineResponseHandler#outer}
     * @param loadMore  for {@link TimelineResponseHandler#loadMore}
     */
    TimelineResponseHandler(TimelineRequestListener outer, boolean loadMore) {
        this.outer = outer;
        this.loadMore = loadMore;
    }

    @Override
    public final void onFinish() {

        // Without an activity or a HomeTimelineActivity instance, nothing is reset, not even
        // requesting and refreshing.
        if (outer.fragment.getActivity() == null ||
                HomeTimelineActivity.getInstance() == null)
            return;

        if (!outer.loadMore) {
            // Only a refresh of the $Group tab clears the group badge. The cast expects the host
            // to be a HomeTimelineActivity.
            if (outer.fragment.tag.equals("$Group")) {
                ((HomeTimelineActivity) outer.fragment.getActivity()).clearGroupBadge(false);
            }
        }

        outer.fragment.listView.disableLoadmore();
        outer.fragment.swipeLayout.setRefreshing(false);

        outer.fragment.adapter.notifyDataSetChanged();

        HomeTimelineActivity.getInstance().loadingProgress.setVisibility(View.GONE);

        // Clearing requesting lets HomeScrollListener start another request when the top is
        // reached again.
        outer.fragment.requesting = false;
        outer.fragment.refreshing = false;
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        if (outer.fragment.swipeLayout != null) {
            outer.fragment.swipeLayout.setRefreshing(false);
        }

        // With nothing loaded the error view is shown. Otherwise only a refresh warns with a
        // toast.
        if (outer.fragment.statusItems.length() == 0) {
            outer.fragment.loadingHelper.showError();
        } else {
            if (!outer.loadMore) {
                if (outer.fragment.getContext() != null) {
                    Toaster.showToast(outer.fragment.getContext(), outer.fragment.getString(R.string.network_connection_problem));
                }
            }
        }

        super.failure(retrofitError);
    }

    @Override
    public final void success(String data, Response response) {

        // Replies for a fragment hosted by another activity are dropped entirely, including
        // super.success. A detached fragment with a null activity still continues.
        if (outer.fragment.getActivity() != null && !outer.fragment.getActivity().getClass().getSimpleName().equals(HomeTimelineActivity.class.getSimpleName())) {
            return;
        }

        // The first null body while the counter is 0 is retried, and the counter rises to 1. Any
        // later null body goes to the parse branch, where the JSONObject constructor throws and
        // the exception is only logged.
        if (data == null && outer.fragment.emptyResponseRetries == 0) {
            outer.fragment.requestTimeline(outer.loadMore);
            AppUtils.noopAlt();
            outer.fragment.emptyResponseRetries++;
        } else {
            JSONObject json;
            int status;

            try {
                json = new JSONObject(data);
                status = json.optInt("status");
                // Only $CustomGroup stores group_profile here. A missing or empty profile becomes
                // an empty object.
                if (outer.fragment.tag.equals("$CustomGroup")) {
                    HomeTimelineActivity.getInstance().timelineFragments.get(HomeTimelineActivity.currentPosition).jsonObject =
                            (json.optJSONObject("group_profile") != null) && (json.optJSONObject("group_profile").length() > 0) ?
                                    json.optJSONObject("group_profile") :
                                    new JSONObject();
                }

                new HttpStatusDispatcher(
                        status,
                        new TimelineResultCallback(this, json)
                );
            } catch (JSONException je) {
                ThrowableExtension.printStackTrace(je);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            // hasResponse is set even when parsing failed.
            outer.fragment.hasResponse = true;
            outer.fragment.swipeLayout.setRefreshing(false);
        }

        super.success(data, response);
    }
}
