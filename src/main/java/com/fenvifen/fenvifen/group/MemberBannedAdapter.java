/*
 * Feeds a list of users banned from a group, reading the owning activity's users list directly so
 * the count, items and rows follow that list. Each row is a new ItemUser set up for the popup menu
 * in unban mode. Its kick action hands the row position to MemberBannedActivity.removeBannedUser.
 */
package com.fenvifen.fenvifen.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.actions.ActionCallback;
import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.objects.User;

final class MemberBannedAdapter extends BaseAdapter {

	final MemberBannedActivity activity;

	MemberBannedAdapter(MemberBannedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.users.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.users.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is the user's id, not the position.
		return activity.users.get(position).getUser_id();
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		User member = activity.users.get(position);

		// convertView is ignored, so a new row view is built on every call.
		ItemUser item = new ItemUser(activity);

		item.setIs_popupMenu(1);
		item.setIs_member_group(1);
		item.setIs_am_admin(1);
		item.setIsLoginAdmin(activity.isAdmin);
		item.setIsLoginOwner(activity.isOwner);
		item.setIsUnbanned(true);
		item.setOnKickMemberListener(new ActionCallback() {
			@Override
			public final void onAction() {
				// The position is captured when the row is bound, so after the list changes it
				// points at whichever user then sits at that index.
				MemberBannedActivity.removeBannedUser(activity, position);
			}
		});

		item.setGroupProperty(activity.groupId, activity.groupName);
		item.setUser(activity, member);

		return item;
	}

}
