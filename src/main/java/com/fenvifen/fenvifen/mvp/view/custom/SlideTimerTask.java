/*
 * Timer task whose run method, called on the timer's thread, posts the paging step to the UI
 * thread through the owner's context. That context must be an Activity for the cast to succeed.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;

import java.util.TimerTask;

final class SlideTimerTask extends TimerTask {
    final PanggungHeaderView owner;

    private SlideTimerTask(PanggungHeaderView owner) {
        this.owner = owner;
    }

    SlideTimerTask(PanggungHeaderView owner, byte ignored) {
        this(owner);
    }

    @Override
    public final void run() {
        ((Activity) owner.context).runOnUiThread(new SlideTimerTask$1(this));
    }
}
