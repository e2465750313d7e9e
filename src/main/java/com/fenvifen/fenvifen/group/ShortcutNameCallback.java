/*
 * When the icon path is ready, asks the activity to create a shortcut named after the current
 * group in profileData, using that path.
 */
package com.fenvifen.fenvifen.group;

import com.fenvifen.fenvifen.mvp.shortcut.ShortcutCallback;

final class ShortcutNameCallback implements ShortcutCallback {
    private GroupProfileActivity activity;

    ShortcutNameCallback(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPathReady(String path) {
        activity.createShortcut(GroupProfileActivity.profileData.result.name, path);
    }
}
