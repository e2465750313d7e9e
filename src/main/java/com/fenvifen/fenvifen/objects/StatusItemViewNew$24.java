/*
 * Group-tag span in status text: sets outer.statusLinkClicked so the text view's click case skips
 * the tap, then starts GroupProfileActivity with the tag's group name.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

class StatusItemViewNew$24 extends DebouncedClickListener
{
    final StatusItemViewNew outer;
    final String groupName;

    StatusItemViewNew$24(final StatusItemViewNew outer, final String groupName) {
        this.outer = outer;
        this.groupName = groupName;
    }
    
    @Override
    public void onClick(final View view) {
        this.outer.statusLinkClicked = true;
        final Intent intent = new Intent(this.outer.mContext, GroupProfileActivity.class);
        // Unlike the group-header listener, only "groupName" is sent here and no "room_id" extra.
        intent.putExtra("groupName", this.groupName);
        this.outer.mContext.startActivity(intent);
    }
}
