/*
 * Click handler for a group row's action button, choosing one action from the activity's per-row
 * group arrays at position. Checks run in order: no login does nothing here, owners open the
 * preset editor, invited rows accept and show joined at once, members and pending rows go through
 * the membership confirmation, and the rest join. Earlier branches win, so an owner row is never
 * handled as invited.
 */
package com.fenvifen.fenvifen.search;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.actions.GroupActionType;
import com.fenvifen.fenvifen.actions.GroupJoinHelper;
import com.fenvifen.fenvifen.group.preset.ActivityEditPreset;
import com.fenvifen.fenvifen.objects.SBImageButton;

final class SearchGlobalActivity$7 implements View.OnClickListener {
	private SearchGlobalActivity activity;
	private int position;
	private SBImageButton button;

	SearchGlobalActivity$7(SearchGlobalActivity activity,
			int position, SBImageButton button) {
		this.activity = activity;
		this.position = position;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {

		// checkLogin(false) is used only for its result; when it fails, nothing else happens on
		// this tap.
		if (!activity
				.checkLogin(false)) {

		} else if (activity.groupIsOwner[position] == 1) {
			Intent intent = new Intent(
					activity.getApplicationContext(),
					ActivityEditPreset.class);
			intent.putExtra("id_group",
					activity.groupIds[position]);
			intent.putExtra("nama_group",
					activity.groupNames[position]);
			intent.putExtra("desc",
					activity.groupDescriptions[position]);
			intent.putExtra("jsonProfile",
					activity.groupJsons[position]);
			intent.putExtra("tag", "");
			intent.putExtra("is_update", 1);
			activity.startActivity(intent);
		} else if (activity.isInvited[position] == 1) {


			activity.acceptGroupInvitation(button, activity.groupIds[position], position);

			button.joined();
		} else if (activity.groupIsMember[position] == 1) {

			new GroupJoinHelper().confirmMembership(
					activity.groupIds[position], button,
					GroupActionType.JOIN, activity.groupNames[position], activity,
					activity.groups.optJSONObject(position));
		} else if (activity.groupIsPending[position] == 1) {

			new GroupJoinHelper().confirmMembership(
					activity.groupIds[position], button,
					GroupActionType.CANCEL_JOIN,
					activity.groupNames[position], activity,
					activity.groups.optJSONObject(position));
		} else {
			// The button and pending flag change before the request: policy 0 shows pending,
			// policy 1 shows joined, and other policies leave them unchanged. The response handler
			// sets the final flags afterwards.
			if (activity.groupJoinPolicy[position] == 0) {
				activity.groupIsPending[position] = 1;
				button.pending();
			} else if (activity.groupJoinPolicy[position] == 1) {
				activity.groupIsPending[position] = 0;
				button.joined();
			}
			activity.joinGroup(activity.groupIds[position], button, position);
		}
	}
}
