/*
 * Opens UserListActivity for a notification row, passing the row position, the notification id and
 * whether the type is 6. It starts for a result with request code 99, so
 * ActivitiesFragment.onActivityResult can reopen the row at the returned position.
 */
package com.fenvifen.fenvifen;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.Activities.UserListActivity;

final class UserListClickListener implements View.OnClickListener {
    private int position;
    private int notificationId;
    private ActivitiesAdapter adapter;
    private int type;
    UserListClickListener(ActivitiesAdapter adapter,  int position, int notificationId, int type) {
        this.adapter = adapter;
        this.position = position;
        this.notificationId = notificationId;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(this.adapter.owner.context, UserListActivity.class);
            intent.putExtra("position", this.position);
            intent.putExtra("notification_id", this.notificationId);
            intent.putExtra("is_followed_notifikasi", this.type == 6);
            // Same launch flags as ProfileClickListener, except new-task, so the result for request code 99 comes back.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            this.adapter.owner.startActivityForResult(intent, 99);
    }
}
