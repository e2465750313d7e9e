/*
 * Click handler for a group-name span, the same as $18: it starts GroupProfileActivity with the
 * captured group name in the groupName extra.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

class ConversationSmallItemView$19 extends DebouncedClickListener {
    final ConversationSmallItemView outer;
    final String groupName;

    ConversationSmallItemView$19(ConversationSmallItemView view, String groupName) {
        this.outer = view;
        this.groupName = groupName;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(outer.getContext(), GroupProfileActivity.class);
        intent.putExtra("groupName", groupName);
        outer.getContext().startActivity(intent);
    }
}
