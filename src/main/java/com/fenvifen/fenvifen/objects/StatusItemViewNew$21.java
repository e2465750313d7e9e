package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.actions.DebouncedClickListener;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

/**
 * Opens the group profile from the card's group label.
 */
class StatusItemViewNew$21 extends DebouncedClickListener
{
    final StatusItemViewNew this$0;
    final String val$groupName;
    final int val$roomId;

    StatusItemViewNew$21(final StatusItemViewNew this$0, final String val$groupName, final int val$roomId) {
        this.this$0 = this$0;
        this.val$groupName = val$groupName;
        this.val$roomId = val$roomId;
    }
    
    @Override
    public void onSingleClick(final View view) {
        // Does nothing while the card is shown inside the community timeline.
        if (!this.this$0.isOnTimelineKomunitas) {
            final Intent intent = new Intent(this.this$0.mContext, GroupProfileActivity.class);
            intent.putExtra("groupName", this.val$groupName);
            // room_id is sent as a string even though it is captured as an int.
            intent.putExtra("room_id", String.valueOf(this.val$roomId));
            this.this$0.mContext.startActivity(intent);
        }
    }
}
