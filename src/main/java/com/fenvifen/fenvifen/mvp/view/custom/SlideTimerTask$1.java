/*
 * Runnable that runs on the UI thread on each slide timer tick and moves the header's pager
 * forward one page. It acts only while the owner's pageCount equals maxCount or placeholderCount.
 * The touch listener may change pageCount on down and up, and a cancel or a click sets it back to
 * one of these two values. The step is spelled out separately for list sizes from 2 to 6 items,
 * and the last page returns to page 0. Lists of 0, 1 or more than 6 items, and any current item
 * outside the list, leave the pager unchanged.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class SlideTimerTask$1 implements Runnable {
    private SlideTimerTask task;

    SlideTimerTask$1(SlideTimerTask slideTimerTask) {
        this.task = slideTimerTask;
    }

    @Override
    public final void run() {
        StringBuilder stringBuilder = new StringBuilder("SlidingHeader ");
        stringBuilder.append(task.owner.items.size());
        stringBuilder = new StringBuilder("=> ");
        stringBuilder.append(getClass());
        stringBuilder.append(" ");
        stringBuilder.append(task.owner.views.pager.getCurrentItem());
        AppUtils.noopAlt();
        stringBuilder = new StringBuilder("cek onClickSlider  ");
        stringBuilder.append(task.owner.pageCount);
        stringBuilder.append(" ");
        stringBuilder.append(task.owner.maxCount);
        stringBuilder.append(" ");
        stringBuilder.append(task.owner.placeholderCount);
        AppUtils.noopAlt();

        // Advance to the next page, wrapping back to the first one
        if (task.owner.pageCount == task.owner.maxCount || task.owner.pageCount == task.owner.placeholderCount) {
            // With six items, pages advance 0 to 1 and onward up to 5, and page 5 returns to 0.
            if (task.owner.items.size() == 6) {
                if (task.owner.views.pager.getCurrentItem() == 0) {
                    task.owner.views.pager.setCurrentItem(1);
                    return;
                } else if (task.owner.views.pager.getCurrentItem() == 1) {
                    task.owner.views.pager.setCurrentItem(2);
                    return;
                } else if (task.owner.views.pager.getCurrentItem() == 2) {
                    task.owner.views.pager.setCurrentItem(3);
                    return;
                } else if (task.owner.views.pager.getCurrentItem() == 3) {
                    task.owner.views.pager.setCurrentItem(4);
                    return;
                } else if (task.owner.views.pager.getCurrentItem() == 4) {
                    task.owner.views.pager.setCurrentItem(5);
                    return;
                } else if (task.owner.views.pager.getCurrentItem() == 5) {
                    task.owner.views.pager.setCurrentItem(0);
                    return;
                } else {
                    return;
                }
            } else if (task.owner.items.size() == 5) {
                if (task.owner.views.pager.getCurrentItem() == 0) {
                    task.owner.views.pager.setCurrentItem(1);
                    return;
                } else if (task.owner.views.pager.getCurrentItem() == 1) {
                    task.owner.views.pager.setCurrentItem(2);
                    return;
                } else if (task.owner.views.pager.getCurrentItem() == 2) {
                    task.owner.views.pager.setCurrentItem(3);
                    return;
                } else if (task.owner.views.pager.getCurrentItem() == 3) {
                    task.owner.views.pager.setCurrentItem(4);
                    return;
                } else if (task.owner.views.pager.getCurrentItem() == 4) {
                    task.owner.views.pager.setCurrentItem(0);
                    return;
                } else {
                    return;
                }
            } else if (task.owner.items.size() == 4) {
                if (task.owner.views.pager.getCurrentItem() == 0) {
                    task.owner.views.pager.setCurrentItem(1);
                    return;
                } else if (task.owner.views.pager.getCurrentItem() == 1) {
                    task.owner.views.pager.setCurrentItem(2);
                    return;
                } else if (task.owner.views.pager.getCurrentItem() == 2) {
                    task.owner.views.pager.setCurrentItem(3);
                    return;
                } else if (task.owner.views.pager.getCurrentItem() == 3) {
                    task.owner.views.pager.setCurrentItem(0);
                    return;
                } else {
                    return;
                }
            } else if (task.owner.items.size() == 3) {
                if (task.owner.views.pager.getCurrentItem() == 0) {
                    task.owner.views.pager.setCurrentItem(1);
                    return;
                } else if (task.owner.views.pager.getCurrentItem() == 1) {
                    task.owner.views.pager.setCurrentItem(2);
                    return;
                } else if (task.owner.views.pager.getCurrentItem() == 2) {
                    task.owner.views.pager.setCurrentItem(0);
                    return;
                } else {
                    return;
                }
            } else if (task.owner.items.size() == 2) {
                if (task.owner.views.pager.getCurrentItem() == 0) {
                    task.owner.views.pager.setCurrentItem(1);
                    return;
                }
                if (task.owner.views.pager.getCurrentItem() == 1) {
                    task.owner.views.pager.setCurrentItem(0);
                }
            }
        }
    }
}
