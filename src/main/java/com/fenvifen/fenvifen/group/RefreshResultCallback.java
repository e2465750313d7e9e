/*
 * Merges one freshly fetched post into the top of the group timeline. The post is the first entry
 * of the response's "results" array. Any existing copy with the same id is removed from
 * timelineJson and timelineItems. The post is then inserted at index 0, and the adapter gets the
 * updated list plus one more detail item.
 */
package com.fenvifen.fenvifen.group;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitaskuDetail;
import com.fenvifen.fenvifen.mvp.network.ResultCallback;

import org.json.JSONObject;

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
                // A body of two characters or fewer, such as "{}", is ignored.
                if (resultString.length() > 2) {
                    AppUtils.noopAlt();
                    activity.timelineAdapter.removeLoadingFooter();
                    JSONObject json = new JSONObject(resultString);
                    for (int i = 0; i < activity.timelineJson.size(); i++) {
                        new StringBuilder("=> ").append(activity.timelineJson.get(i).optInt("id"));
                        AppUtils.noopAlt();
                        if (activity.timelineJson.get(i) != null && activity.timelineJson.get(i).optInt("id") == json.optJSONArray("results").optJSONObject(0).optInt("id")) {
                            // timelineItems runs one ahead of timelineJson: a match at JSON index
                            // 2 removes item 3. The loop stops after the first match.
                            activity.timelineItems.remove(i + 1);
                            activity.timelineJson.remove(i);
                            activity.timelineAdapter.notifyDataSetChanged();
                            activity.mainLayout.recyclerView.invalidate();
                            break;
                        }
                    }

                    activity.timelineJson.add(0, json.optJSONArray("results").optJSONObject(0));
                    activity.timelineAdapter.setPosts(activity.timelineJson);
                    // One empty detail item is added for the inserted post, whether or not a
                    // duplicate was removed above.
                    activity.timelineAdapter.addItem(new PojoTimelineKomunitaskuDetail());
                    activity.timelineAdapter.notifyDataSetChanged();
                    // Once the post is in place, swipe refresh is turned off and its spinner is
                    // stopped.
                    activity.mainLayout.swipeRefresh.setEnabled(false);
                    activity.mainLayout.swipeRefresh.setRefreshing(false);
                    new StringBuilder("refresh ").append(activity.timelineJson.size());
                    AppUtils.noopAlt();
                }
            } catch (Exception e) {
                // A parse error or a missing results array ends the update here, after the loading
                // footer has already been removed.
                new StringBuilder("something else => ").append(e.getMessage());
                AppUtils.noopAlt();
            }
        }
    }
}
