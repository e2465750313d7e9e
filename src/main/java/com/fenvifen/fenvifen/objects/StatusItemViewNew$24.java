package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

class StatusItemViewNew$24 extends DebouncedClickListener
{
    final StatusItemViewNew this$0;
    final String val$groupName;

    StatusItemViewNew$24(final StatusItemViewNew this$0, final String val$groupName) {
        this.this$0 = this$0;
        this.val$groupName = val$groupName;
    }
    
    @Override
    public void onClick(final View view) {
        // Set first so the surrounding text's handler ignores this tap. Only the group name is
        // sent, with no room id.
        this.this$0.statusLinkClicked = true;
        final Intent intent = new Intent(this.this$0.mContext, GroupProfileActivity.class);
        intent.putExtra("groupName", this.val$groupName);
        this.this$0.mContext.startActivity(intent);
    }
}
