/*
 * Resets GroupProfileActivity's join button, but only when its dialog is cancelled; a dismiss
 * without cancel does not reach it.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;

final class ProfileDismissListener implements DialogInterface.OnCancelListener {
    private final GroupProfileActivity profileActivity;


    ProfileDismissListener(GroupProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.profileActivity.resetJoinButton();
    }
}
