/*
 * Opens the group profile for a "+group" mention span that StatusTextView places in status text,
 * passing the group name as stored in the mention data rather than as written in the text.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

final class GroupMentionClickListener extends DebouncedClickListener {
    private StatusTextView owner;
    private String groupName;

    GroupMentionClickListener(StatusTextView owner, String groupName) {
        this.owner = owner;
        this.groupName = groupName;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.owner.getContext(), GroupProfileActivity.class);
        intent.putExtra("groupName", this.groupName);
        this.owner.getContext().startActivity(intent);
    }
}
