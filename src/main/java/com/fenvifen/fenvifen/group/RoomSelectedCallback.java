/*
 * Handles a pick in the room dialog. The dialog is always closed first. A null pick falls back to
 * the activity's current room; otherwise the chosen room's password and id are stored and the
 * timeline is reloaded.
 */
package com.fenvifen.fenvifen.group;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.callback.ClickListener;
import com.fenvifen.fenvifen.mvp.model.entities.PojoDetailProfileKomunitas.RoomList;

final class RoomSelectedCallback implements ClickListener {
    private GroupProfileActivity activity;
    private int position;

    RoomSelectedCallback(GroupProfileActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(Object data) {
        RoomList roomList = (RoomList) data;
        activity.dialog.dismiss();
        if (roomList == null) {
            activity.selectCurrentRoom();
        } else {
            activity.roomPassword = roomList.password;
            // maxId "0" restarts paging. The room id comes from rooms at the position captured at
            // construction, not from the clicked data.
            activity.maxId = "0";
            activity.roomId = activity.rooms.get(position).value.toString();
            activity.appBar.setExpanded(false, true);
            new StringBuilder("add room:selected room_id:").append(activity.roomId);
            AppUtils.noopAlt();
            activity.clearAndReloadTimeline();
        }
    }
}
