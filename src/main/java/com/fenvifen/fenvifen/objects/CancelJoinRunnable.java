/*
 * Confirm-dialog callback from GroupActionClickListener that sends the "cancel" group action for
 * its detail view.
 */
package com.fenvifen.fenvifen.objects;

class CancelJoinRunnable implements Runnable {
    final GroupActionClickListener parent;

    CancelJoinRunnable(GroupActionClickListener at) {
        parent = at;
    }

    @Override
    public void run() {
        parent.detailView.goActionGroup("cancel");
    }
}
