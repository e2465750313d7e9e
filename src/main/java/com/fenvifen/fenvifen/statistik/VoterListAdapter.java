/*
 * Backs the voters list with the fragment's votes array plus one extra leading row. Position 0 is
 * always a PreloaderViewTimeline, and a position n above 0 shows votes entry n-1 in an ItemUser.
 */
package com.fenvifen.fenvifen.statistik;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.objects.PreloaderViewTimeline;

import org.json.JSONArray;
import org.json.JSONObject;

final class VoterListAdapter extends BaseAdapter {

    private JSONArray votes = null;
    private VoteStatisticFragment fragment;

    public VoterListAdapter(VoteStatisticFragment fragment, JSONArray votes) {
        this.fragment = fragment;
        this.votes = votes;
    }

    @Override
    public int getCount() {
        // One extra row for the preloader at position 0; e.g. 3 voters give 4 rows.
        return votes.length() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Shifted by one for the preloader; position 0 asks for index -1, for which optJSONObject
        // returns null.
        return votes.optJSONObject(position - 1);
    }

    @Override
    public long getItemId(int position) {
        long id = 0;

        // A missing entry at that position makes the lookup throw, and the catch falls back to id 0.
        try {
            if (votes.length() > 0) {
                JSONObject jsonObject = votes.optJSONObject(position);
                id = jsonObject.optInt("id");
            }

        } catch (Exception e) {
            id = 0;
        }

        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (position == 0) {
            v = new PreloaderViewTimeline(fragment.getActivity());
        } else {
            // Reuses the recycled view only if it is an ItemUser; a null view or a preloader gets
            // a new one. The vote-up count is set only when an ItemUser is created, so recycled
            // rows are not given the current count again.
            if (v == null || !v.getClass().getSimpleName().equalsIgnoreCase(ItemUser.class.getSimpleName())) {
                v = new ItemUser(fragment.getActivity());
                ((ItemUser) v).setCountStatisticLayout(fragment.getString(R.string.vote_up), fragment.voteUpCount);
            }
            ((ItemUser) v).setJSON(fragment.getActivity(), votes.optJSONObject(position - 1));

            // Only the first voter row shows its header; every later row hides it.
            if ((position - 1) == 0) {
                ((ItemUser) v).setGoneViewHeader(false);
            } else {
                ((ItemUser) v).setGoneViewHeader(true);
            }

            // The view id is the voter's id field, or 0 when the field is missing.
            v.setId(votes.optJSONObject(position - 1).optInt("id"));
        }

        return v;
    }
}
