/*
 * Handles the reply to the first-page timeline request for a profile. On status 200 it clears the
 * post container, rebuilds it from the returned items, and stores the last item's id as the offset
 * for the next page. It allows further paging only when a full page of 10 arrived. Status 204 and
 * other statuses hide the rope view and call noContent(false); 401 also shows the private-account
 * layout, and 403 disables the profile menus and shows the server's message in a lock notice.
 * onFinish and failure stop the spinner, hide the load-more bar and clear pendingLoad, so the
 * scroll listener can start a new load.
 */
package com.fenvifen.fenvifen.userprofile;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class UserProfileActivity$19$1 extends ApiCallback<String> {
    final UserProfileActivity$19 request;

    UserProfileActivity$19$1(UserProfileActivity$19 request) {
        this.request = request;
    }

    @Override
    public final void onFinish() {
        // Resets both indicators and pendingLoad; without the last reset the scroll listener would
        // never request another page.
        request.activity.swipeRefresh.setRefreshing(false);
        request.activity.loadMoreProgressBar.setVisibility(View.GONE);
        request.activity.pendingLoad = false;
    }

    @Override
    public final void failure(RetrofitError error) {
        // Same reset as onFinish, done before the base class handles the error.
        request.activity.swipeRefresh.setRefreshing(false);
        request.activity.loadMoreProgressBar.setVisibility(View.GONE);
        request.activity.pendingLoad = false;
        super.failure(error);
    }

    @Override
    public final void success(String responseAll, Response response) {
        if (request.activity != null || UserProfileActivity$19$1.class.getSimpleName().equals(UserProfileActivity.class.getSimpleName())) {
            try {
                JSONObject result = new JSONObject(responseAll);
                JSONArray results = result.optJSONArray("results");
                // optInt yields 0 when status is missing, so such a reply falls to the final
                // branch and only hides the rope view and calls noContent(false).
                int status = result.optInt("status");
                String message = result.optString("message");
                int i = 0;
                JSONObject item;
                int id;
                StatusItemViewNew itemView;
                if (status == 200) {
                    // Cleared first, so a refresh replaces the shown posts instead of appending to
                    // them; statusItems itself is not cleared here.
                    request.activity.itemViewLayout.removeAllViews();

                    for(i = 0; i < results.length(); ++i) {
                        item = results.getJSONObject(i);
                        id = item.optInt("id");
                        itemView = new StatusItemViewNew(request.activity);
                        // Each item's mapped JSON overwrites cachedJson, so after the loop it
                        // holds the last item's data.
                        request.activity.cachedJson = (new PostJsonMapper()).mapPost(item, true);
                        itemView.setId(id);
                        // Once the activity is destroyed, setJson is skipped, but the empty view
                        // is still added to the container and to statusItems.
                        if (!request.activity.isDestroyed()) {
                            itemView.setJson(request.activity.cachedJson, "profile:@" + request.username);
                        }

                        request.activity.itemViewLayout.addView(itemView);
                        request.activity.itemViewLayout.setClickable(true);
                        request.activity.statusItems.add(itemView);
                    }

                    // The last item's id becomes the offset for the next page. With an empty
                    // results array, index -1 throws JSONException, which is caught below, so the
                    // old offset stays.
                    JSONObject load = results.getJSONObject(results.length() - 1);
                    request.activity.scrollOffset = load.optInt("id");
                    // Example: 10 items make isLayoutReady true, so scrolling to the bottom loads
                    // more; 7 items make it false and paging stops.
                    request.activity.isLayoutReady = results.length() == 10;
                    Handler handler = new Handler();
                    // Runs a follow-up task 100 ms later on the current thread's looper, after the
                    // new views have had a chance to lay out.
                    handler.postDelayed(new UserProfileActivity$19$1$1(this), 100);
                    // When the container still measures exactly 150, it is switched to
                    // match-parent width and wrap-content height, re-laid out, and the rope view
                    // is shown.
                    if (request.activity.itemViewLayout.getMeasuredHeight() == 150) {
                        request.activity.itemViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        request.activity.itemViewLayout.requestLayout();
                        request.activity.ropeView.setVisibility(View.VISIBLE);
                    }
                } else if (status == 204) {
                    request.activity.isLayoutReady = false;
                    request.activity.ropeView.setVisibility(View.GONE);
                    request.activity.noContent(false);
                    request.activity.itemViewLayout.removeAllViews();
                } else {
                    request.activity.isLayoutReady = false;
                    request.activity.ropeView.setVisibility(View.GONE);
                    request.activity.noContent(false);
                    if (status == 401) {
                        request.activity.itemViewLayout.removeAllViews();
                        RelativeLayout isPrivate = (RelativeLayout) request.activity.findViewById(R.id.isPrivatelayout);
                        isPrivate.setVisibility(View.VISIBLE);
                        if (request.activity.isPending == 1) {
                            TextView txtPesanPrivate = (TextView) request.activity.findViewById(R.id.txtPesanPrivate);
                            txtPesanPrivate.setText(request.activity.getString(R.string.user_is_private_wait_confirmation));
                        }
                    } else if (status == 403) {
                        request.activity.itemViewLayout.removeAllViews();
                        request.activity.badgesMenuLayout.setEnabled(false);
                        request.activity.badgesMenuLayout.setClickable(false);
                        request.activity.postCountLayout.setEnabled(false);
                        request.activity.postCountLayout.setClickable(false);

                        // i is still 0 here because the 200-branch loop did not run, so the loop
                        // disables every child of statisticMenuLayout.
                        while(i < request.activity.statisticMenuLayout.getChildCount()) {
                            request.activity.statisticMenuLayout.getChildAt(i).setEnabled(false);
                            request.activity.statisticMenuLayout.setClickable(false);
                            ++i;
                        }

                        request.activity.lockNoticeTopView.setText(message);
                        request.activity.lockNoticeBottomView.setVisibility(View.GONE);
                        request.activity.lockNoticeLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

            // Runs after parsing whatever the outcome, including after a caught exception, so
            // paging cannot stay locked.
            request.activity.pendingLoad = false;
            super.success(responseAll, response);
        }
    }
}
