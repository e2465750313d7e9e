/*
 * Switches the group timeline when another room is chosen in the spinner. Choosing the room
 * already shown does nothing. A room whose roomList says the user is not a member asks for a
 * password first. Any other room resets paging, collapses the app bar and reloads the timeline.
 */
package com.fenvifen.fenvifen.group;

import android.view.View;
import android.widget.AdapterView;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class RoomSpinnerListener implements AdapterView.OnItemSelectedListener {
    private GroupProfileActivity activity;

    RoomSpinnerListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        new StringBuilder("=> ").append(activity.rooms.get(position).value.toString());
        AppUtils.noopAlt();
        new StringBuilder("=> ").append(activity.rooms.get(position).toString());
        AppUtils.noopAlt();

        if (!activity.roomId.equals(activity.rooms.get(position).value.toString())) {
            // A null roomList skips the password prompt and switches rooms directly.
            if (activity.rooms.get(position).roomList != null && !activity.rooms.get(position).roomList.isRoomMember) {
                activity.showRoomPasswordDialog(position);
            } else {
                // maxId "0" restarts paging before clearAndReloadTimeline fetches the new room's
                // posts.
                activity.maxId = "0";
                activity.roomId = activity.rooms.get(position).value.toString();
                activity.appBar.setExpanded(false, true);
                activity.clearAndReloadTimeline();
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }
}
