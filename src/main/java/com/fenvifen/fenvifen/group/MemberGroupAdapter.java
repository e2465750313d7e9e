/*
 * Renders a group's member list from the users list, which setUsers must supply before getCount or
 * getView run, because the field starts null and ArrayAdapter's own item storage is never filled.
 * A lone user with id 0 is drawn as a plain text row showing its username. For non-owner members,
 * the popup menu is enabled only when the viewer is owner or admin and the member is not the
 * viewer. Their action callback goes to activity.userActionMapping. Owner, admin and officer
 * labels are added afterwards.
 */
package com.fenvifen.fenvifen.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.actions.ActionCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.objects.User;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;

final class MemberGroupAdapter extends ArrayAdapter<GroupMember2> {

	final MemberGroupActivity activity;
	ArrayList<User> users;

	public MemberGroupAdapter(MemberGroupActivity activity, Context context,
			int resource) {
		super(context, R.layout.item_group_member);
		this.activity = activity;
	}

	public final void clearUsers() {
		// setUsers keeps the caller's list reference, so this also empties the caller's list.
		users.clear();
	}

	@Override
	public final int getCount() {
		return users.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		final User user = users.get(position);

		// A one-element list whose user has id 0 is a text placeholder rather than a real member.
		if (user.getUser_id() == 0 && users.size() == 1) {
			TextView emptyRow = new TextView(getContext());
			int pad = 16;
			emptyRow.setPadding(pad, pad, pad, pad);
			emptyRow.setText(user.getUsername());
			return emptyRow;
		}

		ItemUser item = new ItemUser(activity);

		item.setIsLoginOwner(activity.isOwner == 1);
		item.setIsLoginAdmin(activity.isAdmin == 1);

		// Owner rows get no popup setup, officer flag, group property or action callback.
		if (users.get(position).getIs_owner() != 1) { // kalkulasi kalau target
														// bukan owner

			if (activity.isOwner == 1
					&& user.getUser_id() != UserProfile.uid) {
				item.setIs_popupMenu(1);
				item.setIs_member_group(1);
				item.setIs_am_owner(activity.isOwner);

			} else if (activity.isAdmin == 1
					&& user.getUser_id() != UserProfile.uid) {
				item.setIs_popupMenu(1);
				item.setIs_member_group(1);
				item.setIs_am_admin(activity.isAdmin);
			}

			item.setIsOfficer(user.getIsOfficer() == 1 ? 1 : 0);
			item.setGroupProperty(activity.groupId, activity.groupName);

			item.setOnKickMemberListener(new ActionCallback() {
				@Override
				public final void onAction() {
					Log.e("kesini", "py 1");
					// Reads users at click time, so the row's user is whoever occupies that index
					// then.
					activity.userActionMapping(users.get(position));
				}
			});
		}

		item.setUser(activity, user);

		// Label priority is owner, then admin, then an officer's custom label if it is non-empty.
		// Plain members get no label.
		if (user.getIs_owner() == 1)
			item.setLabelGroupMember(activity.getString(R.string.owner));
		else if (user.getIs_admin() == 1)
			item.setLabelGroupMember(activity.getString(R.string.admin));
		else if (user.getIsOfficer() == 1
				&& user.getUser_label() != null
				&& user.getUser_label().length() > 0)
			item.setLabelGroupMember(user.getUser_label());

		// A bottom view is added to the last row only when the list holds exactly 5 or 6 entries,
		// e.g. position 4 of 5.
		if (position == 4 && users.size() == 5)
			item.isAddViewBottom(true);
		else if (position == 5 && users.size() == 6)
			item.isAddViewBottom(true);

		// With a single member the activity's list divider is set to 1dp.
		if (users.size() == 1)
			activity.listView.setDividerHeight(AppUtils.dpToPixels(1.0F));

		return item;
	}

	public final void setUsers(ArrayList<User> usrs) {
		users = usrs;
	}

}
