/*
 * Opens the notification at the row position captured at bind time, through the fragment's
 * openNotification.
 */
package com.fenvifen.fenvifen;

import android.view.View;

final class NotificationClickListener implements View.OnClickListener {
    private int position;
    private ActivitiesAdapter adapter;
    NotificationClickListener(ActivitiesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.owner.openNotification(this.position);
    }
}
