/*
 * Decides what a tap on a group row's button does by checking the activity's flag arrays in a
 * fixed order: owner, invited, member, pending, and otherwise join. Only the first match acts, so
 * a row with both groupIsOwner and isInvited set to 1 opens preset editing. The member and pending
 * cases only open a dialog. Their Yes/No listeners get this object and use its adapter, position
 * and button to call the activity and restyle the button.
 */
package com.fenvifen.fenvifen.search;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.group.preset.ActivityEditPreset;
import com.fenvifen.fenvifen.objects.SBImageButton;

final class GroupJoinButtonClickListener implements View.OnClickListener{
	/**
	 * All three are read by the dialog listeners through their parent reference; position indexes
	 * the activity's group arrays.
	 */
	final int position;
	final SBImageButton button;
	final SearchGlobalAdapter adapter;
	GroupJoinButtonClickListener(SearchGlobalAdapter adapter, int position, SBImageButton button){
		this.adapter = adapter;
		this.position = position;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		// When the login check fails, nothing at all happens.
		if (adapter.activity.checkLogin(false)){
			// The owner opens preset editing with this row's JSON, an empty tag and is_update 1.
			if (adapter.activity.groupIsOwner[position] == 1){
				Intent intent = new Intent(adapter.activity.getApplicationContext(), ActivityEditPreset.class);
				intent.putExtra("id_group", adapter.activity.groupIds[position]);
				intent.putExtra("nama_group", adapter.activity.groupNames[position]);
				intent.putExtra("desc", adapter.activity.groupDescriptions[position]);
				intent.putExtra("jsonProfile", adapter.activity.groupJsons[position]);
				intent.putExtra("tag", "");
				intent.putExtra("is_update", 1);
				adapter.activity.startActivity(intent);
			} else if (adapter.activity.isInvited[position] == 1){
                // The button is switched to joined right after the accept call, without waiting
                // for its result.
                adapter.activity.acceptGroupInvitation(button, adapter.activity.groupIds[position], position);
			    button.joined();
            } else if (adapter.activity.groupIsMember[position] == 1){
				AlertDialog.Builder alert = new AlertDialog.Builder(adapter.activity);
				// The message is leave_confirm, then " +", the group name and "?"; for a group
				// named abc that ends in " +abc?".
				alert.setMessage(adapter.activity.getString(R.string.leave_confirm) + " +" + adapter.activity.groupNames[position] + "?");
				// Yes leaves the group through GroupJoinConfirmListener; No only restores the
				// joined look.
				alert.setPositiveButton(adapter.activity.getString(R.string.yes), new GroupJoinConfirmListener(this));
				alert.setNegativeButton(adapter.activity.getString(R.string.no), new GroupLeaveCancelListener(this));
				alert.show();
			} else if (adapter.activity.groupIsPending[position] == 1){
				AlertDialog.Builder alert = new AlertDialog.Builder(adapter.activity);
				alert.setMessage(adapter.activity.getString(R.string.leave_confirm) + " +" + adapter.activity.groupNames[position] + "?");
				// Yes cancels the pending request; No puts the button back to pending.
				alert.setPositiveButton(adapter.activity.getString(R.string.yes), new GroupRequestCancelListener(this));
				alert.setNegativeButton(adapter.activity.getString(R.string.no), new GroupRequestDismissListener(this));
				alert.show();
			} else {
				// Policy 0 marks the row pending, policy 1 shows joined, and any other value
				// changes nothing. joinGroup is sent in every case.
				if (adapter.activity.groupJoinPolicy[position] == 0){
					adapter.activity.groupIsPending[position] = 1;
					button.pending();
				} else if (adapter.activity.groupJoinPolicy[position] == 1){
					adapter.activity.groupIsPending[position] = 0;
					button.joined();
				}
				// The join request goes out after the local flag and button were set
				// optimistically.
				adapter.activity.joinGroup(adapter.activity.groupIds[position], button, position);
			}
		}
	}

}
