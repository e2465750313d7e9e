/*
 * Receives a cached image's file path, or an empty string on failure.
 */
package com.fenvifen.fenvifen.mvp.shortcut;

public interface ShortcutCallback {
    void onPathReady(String path);
}
