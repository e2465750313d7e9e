/*
 * Shows the posts held in the activity's `statuses` list as timeline rows. Each row's stored JSON
 * is parsed by `PostJsonMapper` and bound into a `StatusItemViewNew` inflated from
 * `item_timeline_new`. The adapter keeps no data of its own: every call reads `activity.statuses`
 * and `activity.status` directly. The activity therefore owns the list and must call
 * `notifyDataSetChanged` after changing it. An empty list either shows an empty-data message with
 * a `Runnable` that calls `activity.onRefresh`, or triggers `onRefresh` directly on the next
 * data-set change.
 */
package com.fenvifen.fenvifen.group.timeline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;

import org.json.JSONObject;

public final class GroupTimelineAdapter extends BaseAdapter {
    final GroupTimelinePagerActivity activity;

    /**
     * Both `statuses` and `loadingView` are read here without a null check, so the activity must
     * create them before building the adapter.
     */
    public GroupTimelineAdapter(GroupTimelinePagerActivity activity) {
        this.activity = activity;
        if (activity.statuses.size() == 0) {
            activity.loadingView.showMessage(activity.getString(R.string.empty_data),"",true,new Runnable(){
                @Override
                public final void run() {
                    activity.onRefresh();
                }
            });
        }
    }
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // A refresh is requested only when the list is empty and `activity.status` is 0. An empty
        // list with any other status value is left as it is.
        if (activity.statuses.size() == 0 && activity.status == 0) {
            activity.onRefresh();
        }
        // The loading view is hidden after every data-set change, whether or not a refresh was
        // just requested.
        if (activity.loadingView != null)
            activity.loadingView.hideLoading();
    }

    @Override
    public final int getCount() {
        // Only the count guards against a null list. The other accessors assume `getCount` kept
        // the list view from asking for positions that do not exist.
        return activity.statuses == null ? 0 : activity.statuses.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.statuses.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is the post's status id rather than its position.
        Statuses db = activity.statuses.get(position);
        return (long) db.getStatus_id();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
            // The JSON is parsed again on every `getView` call, including for recycled rows.
            PostJsonMapper mapJson = new PostJsonMapper();
            JSONObject json = mapJson.parsePost(activity.statuses.get(position).getJson(),true);
            // A post is an event when "event_detail" is present and has at least one key. Event
            // rows are inflated and bound through the same item view as other posts.
            boolean isEvent=json.optJSONObject("event_detail") != null && json.optJSONObject("event_detail").length()>0;
            {
                // Recycled views of another class are replaced, so the cast to StatusItemViewNew
                // below holds for every row.
                if (convertView == null || !convertView.getClass().getSimpleName().equalsIgnoreCase(StatusItemViewNew.class.getSimpleName())) {
                    convertView = activity.getLayoutInflater().inflate(R.layout.item_timeline_new, parent, false);
                }
                // The view id is set to the status id of the row being bound.
                convertView.setId(activity.statuses.get(position).getStatus_id());


            StatusItemViewNew statusItemView = (StatusItemViewNew) convertView;
            // `GroupTimelinePagerActivity.tag` is passed with the JSON so the item view knows
            // which screen bound it.
            statusItemView.setJson(json,GroupTimelinePagerActivity.tag);
            statusItemView.setOnTimelineKomunitas(true);
            }
            return convertView;

    }

}
