/*
 * Touch listener for each bulletin page that stores the gesture's event time and down time on the
 * owning header view and sets its pageCount according to the action. The click handler and the
 * slide timer read these values later.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.view.MotionEvent;
import android.view.View;

final class PanggungBulletinPagerAdapter$1 implements View.OnTouchListener {
    private PanggungBulletinPagerAdapter adapter;

    PanggungBulletinPagerAdapter$1(PanggungBulletinPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        adapter.owner.lastUpdateTime = motionEvent.getEventTime();
        adapter.owner.lastClickTime = motionEvent.getDownTime();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            adapter.owner.pageCount = adapter.owner.firstPageIndex();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            adapter.owner.pageCount = 1;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            adapter.owner.pageCount = adapter.owner.maxCount;
        }
        // Returning false leaves the event unconsumed, so the page's click listener still runs. A
        // cancel restores maxCount, one of the two values that let the slide timer advance.
        return false;
    }
}
