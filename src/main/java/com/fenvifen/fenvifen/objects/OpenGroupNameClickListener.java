/*
 * Debounced-listener subclass that opens GroupProfileActivity for a group name fixed at
 * construction, starting it with the owner's context and no result request.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

class OpenGroupNameClickListener extends DebouncedClickListener {

    final ConversationItemView owner;
    final String groupName;

    OpenGroupNameClickListener(ConversationItemView conversationItemView, String groupName) {
        super();
        owner = conversationItemView;
        this.groupName = groupName;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getContext(), GroupProfileActivity.class);
        // The name is passed exactly as given to the constructor, with no trimming or null check,
        // so a null name goes into the extra as null.
        intent.putExtra("groupName", groupName);
        owner.getContext().startActivity(intent);
    }
}
