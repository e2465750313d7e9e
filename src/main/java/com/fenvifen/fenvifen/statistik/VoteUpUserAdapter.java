/*
 * Maps the fragment's users array to list rows, reserving row 0 for a preloader view so that row n
 * shows user n-1. A row reuses the recycled view when it is an ItemUser, and takes its header
 * visibility and count label from the fragment.
 */
package com.fenvifen.fenvifen.statistik;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.objects.PreloaderViewTimeline;

import org.json.JSONArray;

final class VoteUpUserAdapter extends BaseAdapter {
    private VoteUpFragment fragment;
    private JSONArray users = null;

    public VoteUpUserAdapter(VoteUpFragment fragment, JSONArray users) {
        super();
        this.fragment = fragment;
        this.users = users;
    }

    public int getCount() {
        // One extra row for the preloader: 3 users give 4 rows, and an empty array still gives 1.
        return users.length() + 1;
    }
    @Override
    public Object getItem(int position) {
        // Row 0 maps to index -1, for which optJSONObject returns null.
        return users.optJSONObject(position - 1);
    }

    @Override
    public long getItemId(int position) {
        long itemId = 0;
        try {
            itemId = users.length() > 0 ? users.optJSONObject(position).optInt("id") : 0;
        } catch (Exception e) {
        }
        return itemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return new PreloaderViewTimeline(fragment.getActivity());
        } else {
            if (convertView == null
                    || !convertView.getClass().getSimpleName()
                    .equalsIgnoreCase(ItemUser.class.getSimpleName())) {

                // The favorite label and totalCount are set only on a newly created row; a reused
                // ItemUser keeps the values it was created with.
                convertView = new ItemUser(fragment.getActivity());

                ((ItemUser)convertView).setCountStatisticLayout(fragment.getString(R.string.favorite),fragment.totalCount);
            }

            ItemUser item = (ItemUser) convertView;
            item.setJSON(fragment.getActivity(), users.optJSONObject(position - 1));
            position -= 1;

            // After the shift, 0 is the first user, the only row whose header is shown.
            if (position == 0) {
                item.setGoneViewHeader(false);
            } else {
                item.setGoneViewHeader(true);
            }

            int itemId = users.optJSONObject(position).optInt("id");
            // The view's id becomes the user's id, or 0 when the user has none.
            convertView.setId(itemId);

            return convertView;
        }
    }
}
