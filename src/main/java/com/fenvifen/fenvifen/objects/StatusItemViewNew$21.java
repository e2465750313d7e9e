/*
 * Opens GroupProfileActivity for the group shown on a post. It handles the tap in onSingleClick of
 * the project's DebouncedClickListener and passes the group name and room id captured when the
 * listener was made.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.actions.DebouncedClickListener;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

class StatusItemViewNew$21 extends DebouncedClickListener
{
    final StatusItemViewNew outer;
    final String groupName;
    final int roomId;

    StatusItemViewNew$21(final StatusItemViewNew outer, final String groupName, final int roomId) {
        this.outer = outer;
        this.groupName = groupName;
        this.roomId = roomId;
    }
    
    @Override
    public void onSingleClick(final View view) {
        // When outer.isOnTimelineKomunitas is true, the tap is ignored and no activity starts.
        if (!this.outer.isOnTimelineKomunitas) {
            final Intent intent = new Intent(this.outer.mContext, GroupProfileActivity.class);
            intent.putExtra("groupName", this.groupName);
            // room_id is sent as a String, so roomId 42 arrives as "42" and must be read as a
            // string extra.
            intent.putExtra("room_id", String.valueOf(this.roomId));
            this.outer.mContext.startActivity(intent);
        }
    }
}
