/*
 * Confirm-dialog callback from GroupActionClickListener that sends the "unfollow" group action,
 * which leaves the group.
 */
package com.fenvifen.fenvifen.objects;

class LeaveGroupRunnable implements Runnable {
    final GroupActionClickListener parent;

    LeaveGroupRunnable(GroupActionClickListener at) {
        parent = at;
    }

    @Override
    public void run() {
        parent.detailView.goActionGroup("unfollow");
    }
}
