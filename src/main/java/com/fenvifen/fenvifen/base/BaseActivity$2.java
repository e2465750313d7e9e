package com.fenvifen.fenvifen.base;

final class BaseActivity$2
implements Runnable {
    private BaseActivity owner;

    BaseActivity$2(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.updateClock();
        // Reposts itself a second later, so updateClock keeps running for as long as this runnable
        // stays posted.
        owner.clockHandler.postDelayed(this, 1000);
    }
}
