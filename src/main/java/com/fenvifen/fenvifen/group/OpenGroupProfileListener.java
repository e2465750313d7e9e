/*
 * Skip-button handler for the invite-group list. It opens GroupProfileActivity with the activity's
 * group name as the "groupName" extra, then finishes the invite screen so going back does not
 * return to it.
 */
package com.fenvifen.fenvifen.group;

import android.content.Intent;
import android.view.View;

final class OpenGroupProfileListener implements View.OnClickListener
{
    private InviteGroupAdapter adapter;
    
    OpenGroupProfileListener(final InviteGroupAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.adapter.activity.getApplicationContext(), GroupProfileActivity.class);
        intent.putExtra("groupName", this.adapter.activity.groupName);
        this.adapter.activity.startActivity(intent);
        this.adapter.activity.finish();
    }
}
