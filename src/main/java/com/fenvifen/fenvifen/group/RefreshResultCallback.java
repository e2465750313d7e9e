package com.fenvifen.fenvifen.group;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitaskuDetail;
import com.fenvifen.fenvifen.mvp.network.ResultCallback;

import org.json.JSONObject;

/**
 * Puts one freshly fetched post at the top of the timeline and drops an older copy with the same
 * id.
 */
final class RefreshResultCallback implements ResultCallback {
    private GroupProfileActivity activity;

    RefreshResultCallback(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        String resultString = (String) result;
        if (resultString != null) {
            try {
                // Bodies of two characters or fewer, such as "{}", are ignored.
                if (resultString.length() > 2) {
                    AppUtils.noopAlt();
                    activity.adapter.hideLoading();
                    JSONObject context = new JSONObject(resultString);
                    for (int i = 0; i < activity.timelineItems.size(); i++) {
                        new StringBuilder("=> ").append(activity.timelineItems.get(i).optInt("id"));
                        AppUtils.noopAlt();
                        // Only the first entry of "results" is compared. A missing array throws
                        // and is swallowed below.
                        if (activity.timelineItems.get(i) != null && activity.timelineItems.get(i).optInt("id") == context.optJSONArray("results").optJSONObject(0).optInt("id")) {
                            // Separator indexes run one ahead of item indexes, so item i pairs
                            // with separator i + 1.
                            activity.separators.remove(i + 1);
                            activity.timelineItems.remove(i);
                            activity.adapter.notifyDataSetChanged();
                            activity.mainLayout.recyclerView.invalidate();
                            // Only the first matching item is removed.
                            break;
                        }
                    }

                    // The post is inserted at index 0 whether or not an old copy was found. One
                    // detail is added to match. The count grows by one unless a copy was removed.
                    activity.timelineItems.add(0, context.optJSONArray("results").optJSONObject(0));
                    activity.adapter.setTimelineItems(activity.timelineItems);
                    activity.adapter.addDetail(new PojoTimelineKomunitaskuDetail());
                    activity.adapter.notifyDataSetChanged();
                    // Swipe refresh is disabled here, not just stopped.
                    activity.mainLayout.swipeRefresh.setEnabled(false);
                    activity.mainLayout.swipeRefresh.setRefreshing(false);
                    new StringBuilder("refresh ").append(activity.timelineItems.size());
                    AppUtils.noopAlt();
                }
            } catch (Exception e) {
                new StringBuilder("something else => ").append(e.getMessage());
                AppUtils.noopAlt();
            }
        }
    }
}
