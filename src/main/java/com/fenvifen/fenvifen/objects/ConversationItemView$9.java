package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

class ConversationItemView$9 extends DebouncedClickListener {
    final String val$groupName;
    final ConversationItemView this$0;

    ConversationItemView$9(ConversationItemView this$0, String groupName) {
        this.this$0 = this$0;
        this.val$groupName = groupName;
    }

    /**
     * Opens the group profile screen with the captured name under the "groupName" extra. The
     * receiving screen must read the same key.
     */
    public void onClick(View v) {
        Intent i = new Intent(this.this$0.getContext(), GroupProfileActivity.class);
        i.putExtra("groupName", this.val$groupName);
        this.this$0.getContext().startActivity(i);
    }
}
