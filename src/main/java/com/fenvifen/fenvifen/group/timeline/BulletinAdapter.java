/*
 * Keeps the empty view and loading indicator in step with GroupBulletinActivity's list of
 * statuses, and builds one StatusItemViewNew row per cached status. The adapter holds no data of
 * its own. Every count, item and row is read from `activity.statuses` at call time, so when the
 * activity replaces that list, the next notifyDataSetChanged picks it up. It also reads the
 * activity's rootView, emptyViewType, stateHelper and panggungActivity. The activity must
 * therefore set those before it builds the adapter or notifies it.
 */
package com.fenvifen.fenvifen.group.timeline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;

import org.json.JSONObject;

public final class BulletinAdapter extends BaseAdapter {
    private GroupBulletinActivity activity;

    public BulletinAdapter(GroupBulletinActivity activity) {
        super();
        this.activity = activity;
        // The empty view is toggled once here, because the list may already hold cached rows when
        // the adapter is built. notifyDataSetChanged repeats this check after each data change.
        if (activity.statuses.size() == 0) {
            AppUtils.showEmptyView(activity, activity.rootView, activity.emptyViewType);
        } else {
            AppUtils.hideEmptyView(activity, activity.rootView);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // This runs after the base notify, so the empty-view state matches the count the ListView
        // is about to ask for. The loading indicator is hidden only when rows exist; an empty list
        // leaves it as it was.
        if (activity.statuses.size() == 0) {
            AppUtils.showEmptyView(activity, activity.rootView, activity.emptyViewType);
        } else {
            AppUtils.hideEmptyView(activity, activity.rootView);
            activity.stateHelper.hideLoading();
        }
    }

    @Override
    public int getCount() {
        return activity.statuses.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the status id itself, the same value getView puts on the row view.
        return activity.statuses.get(position).getStatus_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The stored JSON string is parsed again on every bind. No parsed result is kept, so
        // scrolling back to a row repeats the parse.
        JSONObject json = (new PostJsonMapper()).parsePost(activity.statuses.get(position).getJson(), true);
        boolean isEvent = json.optJSONObject("event_detail") != null && json
                .optJSONObject("event_detail").length() > 0;
        // Event posts use the same row view, so every position gets a fully bound
        // StatusItemViewNew.
        {
            // A recycled view is reused only when its class's simple name matches
            // StatusItemViewNew. Otherwise a fresh item_timeline_new row is inflated. The cast
            // below relies on that layout's root being a StatusItemViewNew.
            if (convertView == null || !convertView.getClass().getSimpleName().equalsIgnoreCase(StatusItemViewNew.class.getSimpleName())) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_timeline_new, parent, false);
            }
            // The row's view id becomes the status id. That lets an id lookup, such as the one in
            // the activity's onStop, reach the row for a given status.
            convertView.setId(activity.statuses.get(position).getStatus_id());
            StatusItemViewNew sivn = (StatusItemViewNew) convertView;
            sivn.setJson(json, "bulletin");
            sivn.setPanggungUtamaActivity(activity.panggungActivity);
            sivn.setOnTimelineKomunitas(true);
        }

        return convertView;
    }
}
