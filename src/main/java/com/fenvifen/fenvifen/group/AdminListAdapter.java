/*
 * Backs a list of group admins, one row each with avatar, @username, real name, verified and
 * private icons and a follow button. The row count comes from activity.admins, while each row
 * reads the activity's parallel arrays at the same index (names, avatars, usernames, userIds and
 * the follow, pending, private and verified flags), so those arrays need an entry for every index
 * below admins.length(). A button click calls activity.followRequest and also rewrites the shared
 * flag arrays, so later binds of that row show the new state.
 */
package com.fenvifen.fenvifen.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.UserProfile;

public final class AdminListAdapter extends BaseAdapter {
    /**
     * Holds all row data; the adapter keeps no copy, so changes the activity makes to its arrays
     * show on the next bind.
     */
    final GroupAdminsActivity activity;


    public AdminListAdapter(GroupAdminsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null admins array gives an empty list instead of a NullPointerException.
        if (this.activity.admins == null) {
            return 0;
        }
        return this.activity.admins.length();
    }

    @Override
    public final Object getItem(int index) {
        // optJSONObject returns null when the index has no entry or the entry is not an object.
        return this.activity.admins.optJSONObject(index);
    }

    @Override
    public final long getItemId(int index) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old widgets, so each visibility, label and colour below is set
        // on every bind to clear the previous row's state.
        View view = convertView;
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(R.layout.row_follower, parent, false);
        }
        ImageView avatar = (ImageView) view.findViewById(R.id.imgAvatar);
        ImageView verifiedIcon = (ImageView) view.findViewById(R.id.imgVerified);
        ImageView lockIcon = (ImageView) view.findViewById(R.id.imgGembok);
        TextView name = (TextView) view.findViewById(R.id.txtName);
        TextView realName = (TextView) view.findViewById(R.id.txtRealName);
        final ProgressButton button = (ProgressButton) view.findViewById(R.id.btnFollow);
        if (this.activity.names[position] == null) {
            realName.setVisibility(View.GONE);
        } else {
            realName.setVisibility(View.VISIBLE);
        }
        // The flags are ints where only 1 counts as set; any other value hides the icon.
        if (this.activity.verifiedStatus[position] == 1) {
            verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            verifiedIcon.setVisibility(View.GONE);
        }
        if (this.activity.privateStatus[position] == 1) {
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
        }
        ImageLoader.loadAvatar(this.activity.getApplicationContext(), this.activity.avatars[position], avatar);
        name.setText("@" + this.activity.usernames[position]);
        realName.setText(this.activity.names[position]);
        // The signed-in user's own row gets no button; case is ignored, so "ABC" and "abc" match.
        if (this.activity.usernames[position].equalsIgnoreCase(UserProfile.username)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }
        // Private accounts have three states checked in order: pending shows waiting, else
        // following, else follow. For example privateStatus 1, pendingStatus 0, followStatus 1
        // gives a green following button with white text; public accounts use only followStatus.
        if (this.activity.privateStatus[position] == 1) {
            if (this.activity.pendingStatus[position] == 1) {
                button.setLabel(this.activity.getString(R.string.waiting));
                button.setBackgroundResource(R.drawable.button_secondary);
                button.setDefaultTextColor(this.activity.getResources().getColor(R.color.black));
            } else if (this.activity.followStatus[position] == 1) {
                button.setLabel(this.activity.getString(R.string.following));
                button.setBackgroundResource(R.drawable.button_green);
                button.setDefaultTextColor(this.activity.getResources().getColor(R.color.white));
            } else if (this.activity.followStatus[position] == 0 && this.activity.pendingStatus[position] == 0) {
                button.setLabel(this.activity.getString(R.string.follow));
                button.setBackgroundResource(R.drawable.button_secondary);
                button.setDefaultTextColor(this.activity.getResources().getColor(R.color.black));
            }
        } else if (this.activity.followStatus[position] == 1) {
            button.setLabel(this.activity.getString(R.string.following));
            button.setBackgroundResource(R.drawable.button_green);
            button.setDefaultTextColor(this.activity.getResources().getColor(R.color.white));
        } else {
            button.setLabel(this.activity.getString(R.string.follow));
            button.setBackgroundResource(R.drawable.button_secondary);
            button.setDefaultTextColor(this.activity.getResources().getColor(R.color.black));
        }
        // A new listener replaces the one from the row's previous position on every bind and
        // captures this bind's position and button.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // checkLogin(false) gates every action; when it returns false the click does
                // nothing here.
                if (activity.checkLogin(false)) {
                    if (activity.followStatus[position] == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(activity.getString(R.string.confirmation));
                        builder.setMessage(String.format(activity.getString(R.string.confirm_unfollow), activity.usernames[position])).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // The button and followStatus switch to follow as soon as
                                // followRequest returns, without waiting for the request's
                                // outcome.
                                activity.followRequest(activity.userIds[position], "unfollow", button, position);
                                button.setBackgroundResource(R.drawable.button_secondary);
                                button.setDefaultTextColor(activity.getResources().getColor(R.color.black));
                                button.setLabel(activity.getString(R.string.follow));
                                activity.followStatus[position] = 0;
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int id) {
                                // Declining puts the following state back on both the button and
                                // followStatus.
                                dialog.cancel();
                                button.setBackgroundResource(R.drawable.button_green);
                                button.setDefaultTextColor(activity.getResources().getColor(R.color.white));
                                button.setLabel(activity.getString(R.string.following));
                                activity.followStatus[position] = 1;
                            }
                        });
                        builder.create().show();
                        // Returning stops the follow branch below from also running once the
                        // dialog is shown.
                        return;
                    }
                    activity.followRequest(activity.userIds[position], "follow", button, position);
                    // A private account moves to pending (waiting, followStatus 0, pendingStatus
                    // 1) and a public one to following; a privateStatus other than 0 or 1 leaves
                    // flags and button unchanged.
                    if (activity.privateStatus[position] == 1) {
                        activity.followStatus[position] = 0;
                        activity.pendingStatus[position] = 1;
                        button.setBackgroundResource(R.drawable.button_secondary);
                        button.setDefaultTextColor(activity.getResources().getColor(R.color.black));
                        button.setLabel(activity.getString(R.string.waiting));
                    } else if (activity.privateStatus[position] == 0) {
                        activity.followStatus[position] = 1;
                        activity.pendingStatus[position] = 0;
                        button.setBackgroundResource(R.drawable.button_green);
                        button.setDefaultTextColor(activity.getResources().getColor(R.color.white));
                        button.setLabel(activity.getString(R.string.following));
                    }
                }
            }
        });
        return view;
    }
}
