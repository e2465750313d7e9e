/*
 * Timer task that moves the featured banner pager forward one page on each tick, wrapping from the
 * last page back to the first. It runs on the timer's background thread and posts the page change
 * to the UI thread through the view's context, which must be an Activity for the cast to succeed.
 * It reads the shared scrollState field that the adapter's touch and click listeners write, so a
 * tick that arrives while a banner is pressed leaves the page unchanged.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;

import java.util.TimerTask;

final class FeaturedAutoScroll extends TimerTask {
    /**
     * Owning view; every tick reads its contents list, pager and scroll state.
     */
    final FeaturedContentView featuredView;

    FeaturedAutoScroll(FeaturedContentView featuredView) {
        this.featuredView = featuredView;
    }

    @Override
    public void run() {

        ((Activity) featuredView.context).runOnUiThread(new Runnable() {
            // Runs on the main thread, where the ViewPager must be changed, instead of on the
            // Timer thread.
            public void run() {

                // Advance only while the user is not interacting with the pager
                if (featuredView.scrollState != featuredView.autoState && featuredView.scrollState != featuredView.resumeState)
                    return;

                // Each branch below amounts to moving to (current + 1) modulo the list size, e.g.
                // with four items page 3 goes to 0; a list of one item or more than five items
                // matches no branch, so the page never moves.
                if (featuredView.contents.size() == 5) {
                    if (featuredView.holder.pager.getCurrentItem() == 0) {
                        featuredView.holder.pager.setCurrentItem(1);
                    } else if (featuredView.holder.pager.getCurrentItem() == 1) {
                        featuredView.holder.pager.setCurrentItem(2);
                    } else if (featuredView.holder.pager.getCurrentItem() == 2) {
                        featuredView.holder.pager.setCurrentItem(3);
                    } else if (featuredView.holder.pager.getCurrentItem() == 3) {
                        featuredView.holder.pager.setCurrentItem(4);
                    } else if (featuredView.holder.pager.getCurrentItem() == 4) {
                        featuredView.holder.pager.setCurrentItem(0);
                    }
                } else if (featuredView.contents.size() == 4) {
                    if (featuredView.holder.pager.getCurrentItem() == 0) {
                        featuredView.holder.pager.setCurrentItem(1);
                    } else if (featuredView.holder.pager.getCurrentItem() == 1) {
                        featuredView.holder.pager.setCurrentItem(2);
                    } else if (featuredView.holder.pager.getCurrentItem() == 2) {
                        featuredView.holder.pager.setCurrentItem(3);
                    } else if (featuredView.holder.pager.getCurrentItem() == 3) {
                        featuredView.holder.pager.setCurrentItem(0);
                    }
                } else if (featuredView.contents.size() == 3) {
                    if (featuredView.holder.pager.getCurrentItem() == 0) {
                        featuredView.holder.pager.setCurrentItem(1);
                    } else if (featuredView.holder.pager.getCurrentItem() == 1) {
                        featuredView.holder.pager.setCurrentItem(2);
                    } else if (featuredView.holder.pager.getCurrentItem() == 2) {
                        featuredView.holder.pager.setCurrentItem(0);
                    }
                } else if (featuredView.contents.size() == 2) {
                    if (featuredView.holder.pager.getCurrentItem() == 0) {
                        featuredView.holder.pager.setCurrentItem(1);
                    } else if (featuredView.holder.pager.getCurrentItem() == 1) {
                        featuredView.holder.pager.setCurrentItem(0);
                    }
                }
            }
        });

    }
}
