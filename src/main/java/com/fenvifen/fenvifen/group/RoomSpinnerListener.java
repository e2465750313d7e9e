package com.fenvifen.fenvifen.group;

import android.view.View;
import android.widget.AdapterView;

import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Switches the timeline to the chosen room. It asks for a password first when the user is not a
 * member.
 */
final class RoomSpinnerListener implements AdapterView.OnItemSelectedListener {
    private GroupProfileActivity activity;

    RoomSpinnerListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        new StringBuilder("=> ").append(activity.roomItems.get(i).roomId.toString());
        AppUtils.noopAlt();
        new StringBuilder("=> ").append(activity.roomItems.get(i).toString());
        AppUtils.noopAlt();

        // Reselecting the current room does nothing. Ids are compared as strings.
        if (!activity.selectedRoomId.equals(activity.roomItems.get(i).roomId.toString())) {
            // An entry with no room object is treated as open.
            if (activity.roomItems.get(i).room != null && !activity.roomItems.get(i).room.isRoomMember) {
                // The selection state stays unchanged here. RoomSelectedCallback sets it once the
                // dialog returns a room.
                activity.showPasswordDialog(i);
            } else {
                // Paging restarts from the first page of the new room.
                activity.lastCursorId = "0";
                activity.selectedRoomId = activity.roomItems.get(i).roomId.toString();
                activity.appBarLayout.setExpanded(false, true);
                activity.reloadTimeline();
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }
}
