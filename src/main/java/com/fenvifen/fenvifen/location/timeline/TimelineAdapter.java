/*
 * Backs a list of location timeline posts with the fragment's statuses list, which is read
 * directly on every call, so the adapter keeps no copy of it. Each row's stored JSON is parsed by
 * PostJsonMapper and passed, with the fragment's static sort order, to a StatusItemViewNew row.
 */
package com.fenvifen.fenvifen.location.timeline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;

import org.json.JSONObject;

public final class TimelineAdapter extends BaseAdapter {
    private LocationTimelineFragment fragment;

    public TimelineAdapter(LocationTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return fragment.statuses.size();
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after the base notification, so the fragment rechecks its empty state on every data
        // change.
        fragment.showEmptyState();
    }

    @Override
    public final Object getItem(int position) {
        return fragment.statuses.get(position);
    }

    @Override
    public final long getItemId(int position) {
        try {
            return fragment.statuses.get(position).getStatus_id();

        } catch (Exception e) {
            // Any exception from the lookup gives id 0 instead of propagating.
            return 0;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // create a new view of my layout and inflate it in the row
        if (convertView == null || !convertView.getClass().getSimpleName().equalsIgnoreCase(StatusItemViewNew.class.getSimpleName()))
            convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.item_timeline_new, parent, false);


        // A recycled view is kept only if its class name matches StatusItemViewNew, ignoring case,
        // so the cast below relies on item_timeline_new inflating to that class.
        JSONObject model = new PostJsonMapper().parsePost(fragment.statuses.get(position).getJson(), true);
        convertView.setId(fragment.statuses.get(position).getStatus_id());
        ((StatusItemViewNew) convertView).setJson(model, LocationTimelineFragment.sortOrder);
        return convertView;

    }
}
