package com.fenvifen.fenvifen.mvp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.objects.User;

/**
 * Shows activity.users. Every row is a new ItemUser built from the user at that position.
 */
final class BintangTamuAdapter extends BaseAdapter {
    private BintangTamuActivity activity;

    BintangTamuAdapter(BintangTamuActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        return activity.users.size();
    }

    /**
     * Returns the position as an Integer, not the User. Callers that need the user must index
     * activity.users.
     */
    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the layout
     * file.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */

    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemUser itemUser = new ItemUser(activity);
        User user = activity.users.get(position);
        itemUser.setUser(activity, user);
        // The label and the isAdmin flag are applied after setUser has filled the row.
        itemUser.setLabelPanggung(activity.users.get(position).getUser_label(), activity, activity.isAdmin);
        return itemUser;
    }

}
