/*
 * Handles a page of group timeline posts. The response's "results" array is appended to
 * timelineJson, with one placeholder detail item per post added to the adapter. maxId then
 * advances to the last post's id, so the next load continues after it. An empty page on a nearly
 * empty list, or a null response, ends paging; it may also show a wrong-password toast, a message
 * dialog or a no-internet status. The refresh spinner is stopped at the start and again at the
 * end.
 */
package com.fenvifen.fenvifen.group;

import android.view.View;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.RoomPassword;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitasku;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitaskuDetail;
import com.fenvifen.fenvifen.mvp.network.ResultCallback;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;

import java.util.ArrayList;

import org.json.JSONObject;

final class TimelineResultCallback implements ResultCallback {
    private GroupProfileActivity activity;

    TimelineResultCallback(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        String act = (String) result;
        activity.mainLayout.showContent();
        activity.swipeRefresh.setRefreshing(false);

        if (act != null) {
            try {
                JSONObject json = new JSONObject(act);
                int results = 0;

                // results counts the posts in the array and stays 0 when the array is missing or
                // empty; for example, three posts give 3.
                if (json.optJSONArray("results") != null && json.optJSONArray("results").length() > 0) {
                    results = json.optJSONArray("results").length();
                }

                // Arriving from RoomPassword, or with a room_id extra other than "0", collapses
                // the app bar.
                if (( activity.getIntent().getStringExtra("class_name") != null && activity.getIntent().getStringExtra("class_name").equals(RoomPassword.class.getSimpleName()) ) ||
                        ( activity.getIntent().getStringExtra("room_id") != null && !activity.getIntent().getStringExtra("room_id").equals("0") )) {

                    activity.appBar.setExpanded(false, true);
                }

                new StringBuilder("=> ").append(activity.getIntent().getStringExtra("class_name"));
                AppUtils.noopAlt();
                if (results > 0) {
                    activity.timelineAdapter.removeLoadingFooter();

                    PojoTimelineKomunitasku timelineData = new PojoTimelineKomunitasku();
                    timelineData.results = new ArrayList<PojoTimelineKomunitaskuDetail>();

                    for (int i = 0; i < json.optJSONArray("results").length(); i++) {
                        activity.timelineJson.add(json.optJSONArray("results")
                                .optJSONObject(i));

                        // Each post adds one empty detail item, so the item count grows with the
                        // JSON list.
                        timelineData.results.add(new PojoTimelineKomunitaskuDetail());
                    }

                    // With posts of ids 40, 39 and 38, maxId becomes "38", the id of the last post
                    // in the array.
                    activity.maxId = "" + json.optJSONArray("results").getJSONObject(json.optJSONArray("results").length() - 1).optInt("id");

                    activity.timelineAdapter.setPosts(activity.timelineJson);
                    activity.timelineAdapter.addItems(timelineData.results);
                    activity.mainLayout.setBackgroundImage(GroupProfileActivity.profileData.result.backgroundImage);
                    activity.timelineAdapter.removeLoadingFooter();
                    // Posts arrived for the selected room, so its roomList is marked as a member;
                    // RoomSpinnerListener then skips the password prompt for it.
                    activity.rooms.get(activity.roomSpinner.getSelectedItemPosition()).roomList.isRoomMember = true;
                    activity.roomAdapter.notifyDataSetChanged();
                } else if (results == 0 && activity.timelineAdapter.getItems().size() <= 2) {
                    AppUtils.noopAlt();
                    activity.mainLayout.showContent();
                    activity.timelineAdapter.removeLoadingFooter();
                    activity.timelineAdapter.setLoadMoreEnabled(false);

                    // Status 401 with status_lang private_room shows a wrong-password toast and
                    // returns the spinner to the first room, but only if the activity is on top.
                    if (json.optInt("status") == 401 && json.optString("status_lang").equals("private_room")) {
                        if (AppUtils.isActivityOnTop(activity)) {
                            Toast.makeText(activity, activity.getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                            activity.roomSpinner.setSelection(0);
                        }
                    } else if (json.optInt("status") == 401 && (json.optString("message").contains("delete") || json.optString("message").contains("hapus"))) {
                        activity.showMessageDialog(json.optString("message"));
                    }
                } else {
                    // An empty page on a fuller list means the end has been reached, so load-more
                    // is switched off.
                    AppUtils.noopAlt();
                    activity.timelineAdapter.setLoadMoreEnabled(false);
                    activity.timelineAdapter.removeLoadingFooter();
                }
            } catch (Exception e) {
                new StringBuilder("setCallBackTimelineKomunitasNoPojo ").append(e.getMessage());
                AppUtils.noopAlt();
                // A parse failure only removes the loading footer; the existing items remain.
                activity.timelineAdapter.removeLoadingFooter();
            }
        } else {
            AppUtils.noopAlt();
            // A null response shows the generic error. A list with two items or fewer also gets
            // the footer's error text and the no-internet status.
            activity.mainLayout.showGenericError();
            if (activity.timelineAdapter.getItems().size() <= 2) {
                // The footer views are changed only if footerHolder is set.
                if (activity.timelineAdapter.footerHolder != null) {
                    activity.timelineAdapter.footerHolder.progressBar.setVisibility(View.GONE);
                    activity.timelineAdapter.footerHolder.errorText.setVisibility(View.VISIBLE);
                }
                activity.mainLayout.showStatus(MainLayout.NO_INTERNET);
            }
            activity.timelineAdapter.removeLoadingFooter();
        }

        activity.swipeRefresh.setRefreshing(false);
    }
}
