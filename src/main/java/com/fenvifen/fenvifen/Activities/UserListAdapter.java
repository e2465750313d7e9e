/*
 * Turns UserListActivity's users into list rows, and when the activity's anonymous count is
 * positive it adds one extra last row that stands for those users. The count and the user list are
 * read from the activity on every call, so both must be current before the list refreshes.
 */
package com.fenvifen.fenvifen.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.objects.User;

final class UserListAdapter extends ArrayAdapter<User> {

    private UserListActivity activity;

    public UserListAdapter(UserListActivity context, Context adapterContext, int layoutId) {
        super(adapterContext, R.layout.item_list);
        this.activity = context;
    }

    @Override
    public final int getCount() {
        // Example: 3 users and 5 anonymous give 4 rows, 0 anonymous gives 3 rows, and a negative
        // count gives no rows at all.
        if (activity.anonymousUserCount == 0)
            return activity.users.size();
        else if (activity.anonymousUserCount > 0)
            return activity.users.size() + 1;

        return 0;
    }

    @Override
    @SuppressLint({"InflateParams", "ViewHolder"})
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row view is built for every position, and convertView is not reused.
        final ItemUser itemUser = new ItemUser(this.activity);

        User user;
        // The index just past the last user is the anonymous row. With 3 users, position 3 shows
        // "5 " followed by the label, as a user with id 0.
        if (position == activity.users.size()) {
            itemUser.setIs_anonymous(1);
            user = new User(0,
                    String.valueOf(activity.anonymousUserCount) + " " +
                            activity.getString(R.string.pengguna_anonim), "", "", 0, 0, 0, 0);
        } else {
            user = activity.users.get(position);
        }

        itemUser.setUser(activity.getApplicationContext(), user);
        // The anonymous row has no profile; a tap goes back and opens what the notification is about.
        if (position == activity.users.size()) {
            itemUser.setOnClickListener(activity.returnClickListener);
        }

        return itemUser;
    }
}
