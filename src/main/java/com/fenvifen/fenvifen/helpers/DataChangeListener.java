/*
 * Callback StickerCache fires on data changes: true after category saves, false after sticker
 * reloads.
 */
package com.fenvifen.fenvifen.helpers;

public interface DataChangeListener {

    void onDataChanged(boolean firstTime);

}
