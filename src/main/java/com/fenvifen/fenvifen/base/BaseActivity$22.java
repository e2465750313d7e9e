/*
 * Click handler that clears the notification count display with showNotificationCount(true, 0) and
 * then opens the notification screen, so the badge resets as soon as the click happens.
 */
package com.fenvifen.fenvifen.base;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;

final class BaseActivity$22
implements View.OnClickListener {
    private BaseActivity owner;

    BaseActivity$22(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showNotificationCount(true, 0);
        Intent intent = new Intent(owner.getApplicationContext(), HomeNotifikasi.class);
        // An existing HomeNotifikasi is brought
        // forward and activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.startActivity(intent);
    }
}
