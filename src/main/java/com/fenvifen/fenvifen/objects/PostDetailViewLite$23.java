package com.fenvifen.fenvifen.objects;

import android.view.View;
import com.textspan.click.DebouncedClickListener;
import android.content.Intent;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

/**
 * +group span: opens the group's profile, unless the tap ends a long press on the text.
 */
final class PostDetailViewLite$23 extends DebouncedClickListener {
    final PostDetailViewLite this$0;
    final String groupName;

    PostDetailViewLite$23(PostDetailViewLite this$0, String groupName) {
        this.this$0 = this$0;
        this.groupName = groupName;
    }

    @Override
    public void onClick(View widget) {
        if (!this$0.statusClicked) {
            Intent intent = new Intent(this$0.getContext(), GroupProfileActivity.class);
            intent.putExtra("groupName", groupName);
            this$0.getContext().startActivity(intent);
        }
    }
}
