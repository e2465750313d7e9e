/*
 * Debounced click handler that opens the group profile screen from the owning view's context,
 * passing the captured group name as the groupName extra so the screen knows which group to load.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

class ConversationItemView$9 extends DebouncedClickListener {
    final String groupName;
    final ConversationItemView owner;

    ConversationItemView$9(ConversationItemView owner, String groupName) {
        this.owner = owner;
        this.groupName = groupName;
    }

    public void onClick(View v) {
        Intent i = new Intent(this.owner.getContext(), GroupProfileActivity.class);
        i.putExtra("groupName", this.groupName);
        this.owner.getContext().startActivity(i);
    }
}
