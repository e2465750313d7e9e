/*
 * Broadcast receiver that ignores the intent's contents. On each broadcast it receives, it
 * rechecks connectivity through AppUtils.isNetworkConnected and passes the result to
 * owner.updateNetworkState.
 */
package com.fenvifen.fenvifen.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class BaseActivity$15
extends BroadcastReceiver {
    private BaseActivity owner;

    BaseActivity$15(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.updateNetworkState(AppUtils.isNetworkConnected(owner));
    }
}
