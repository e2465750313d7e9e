/*
 * Click listener holding its BaseActivity owner. The Intent is addressed with the application
 * context, but startActivity is called on the owner, so the new screen launches from the owner's
 * task. owner.drawerLayout must be set before any click arrives.
 */
package com.fenvifen.fenvifen.base;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.fenvifen.fenvifen.login.FirstTimeTopikActivity;

final class BaseActivity$16
implements View.OnClickListener {
    private BaseActivity owner;

    BaseActivity$16(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner.getApplicationContext(), FirstTimeTopikActivity.class);
        // Opens FirstTimeTopikActivity with is_create 1 and fenvifenMode 100. The drawer closes
        // after the activity is started.
        intent.putExtra("is_create", 1);
        intent.putExtra("fenvifenMode", 100);
        owner.startActivity(intent);
        owner.drawerLayout.closeDrawer(Gravity.LEFT);
    }
}
