/*
 * Resets GroupProfileActivity's join button when the dialog this listener is attached to is
 * cancelled, for example with the back key.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;

final class ProfileCancelListener implements DialogInterface.OnCancelListener {
    private final GroupProfileActivity profileActivity;


    ProfileCancelListener(GroupProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.profileActivity.resetJoinButton();
    }
}
