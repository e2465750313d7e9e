/*
 * Adapter for the vote-up list that reads user objects from the fragment's shared results array.
 * Position 0 is a preloader view and data rows are shifted by one, so results index i is drawn at
 * position i + 1 and only the first data row shows its header.
 */
package com.fenvifen.fenvifen.statistik;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.objects.PreloaderViewTimeline;

import org.json.JSONArray;

final class VoteUpAdapter extends BaseAdapter {

    private JSONArray items = null;
    private VoteUpFragment2 fragment;

    public VoteUpAdapter(VoteUpFragment2 fragment, JSONArray items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Adds the preloader row; e.g. 5 results make 6 rows.
        return items.length() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 maps to index -1, for which optJSONObject yields null.
        return items.optJSONObject(position - 1);
    }

    @Override
    public long getItemId(int position) {
        try {
            // Falls back to 0 when the lookup throws, such as on the null object at position 0.
            return items.length() > 0 ? items.optJSONObject(position - 1).optInt("id") : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (position == 0) {
            return new PreloaderViewTimeline(fragment.getActivity());
        }

        // The count label uses shareCount and is set only when a row view is newly built, so
        // recycled rows keep the count they were built with.
        if (convertView == null || !convertView.getClass().getSimpleName().equalsIgnoreCase(ItemUser.class.getSimpleName())) {
            convertView = new ItemUser(fragment.getActivity());
            ((ItemUser) convertView).setCountStatisticLayout(fragment.getString(R.string.reshare), fragment.shareCount);
        }

        ((ItemUser) convertView).setJSON(fragment.getActivity(), items.optJSONObject(position - 1));

        if (position - 1 == 0) {
            ((ItemUser) convertView).setGoneViewHeader(false);
        } else {
            ((ItemUser) convertView).setGoneViewHeader(true);
        }

        convertView.setId(items.optJSONObject(position - 1).optInt("id"));

        return convertView;
    }
}
