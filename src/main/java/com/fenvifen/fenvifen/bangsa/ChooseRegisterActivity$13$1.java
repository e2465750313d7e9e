/*
 * Delayed Runnable that reapplies the fixed scroll offset of 150 to the activity's scroll view;
 * the password focus listener posts it.
 */
package com.fenvifen.fenvifen.bangsa;

final class ChooseRegisterActivity$13$1 implements Runnable {
    private ChooseRegisterActivity$13 parent;

    ChooseRegisterActivity$13$1(ChooseRegisterActivity$13 parent) {
        this.parent = parent;
    }

    @Override public final void run() {
        parent.activity.scrollView.setScrollY(150);
    }
}
