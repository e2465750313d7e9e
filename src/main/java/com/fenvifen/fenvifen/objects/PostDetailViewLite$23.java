/*
 * Handles a click on a group span by starting GroupProfileActivity from the parent's context, with
 * the group name as its only extra. The statusClicked check skips the launch after a long press,
 * because the long-click listener sets the flag and only a new touch down clears it.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;
import com.textspan.click.DebouncedClickListener;
import android.content.Intent;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

/**
 * +group span: opens the group's profile, unless the tap ends a long press on the text.
 */
final class PostDetailViewLite$23 extends DebouncedClickListener {
    final PostDetailViewLite postDetailView;
    final String groupName;

    PostDetailViewLite$23(PostDetailViewLite postDetailView, String groupName) {
        this.postDetailView = postDetailView;
        this.groupName = groupName;
    }

    @Override
    public void onClick(View widget) {
        if (!postDetailView.statusClicked) {
            Intent intent = new Intent(postDetailView.getContext(), GroupProfileActivity.class);
            intent.putExtra("groupName", groupName);
            postDetailView.getContext().startActivity(intent);
        }
    }
}
