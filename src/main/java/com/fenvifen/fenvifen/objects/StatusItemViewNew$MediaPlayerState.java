/*
 * Three playback states for a status item's audio: load, play and idle.
 */
package com.fenvifen.fenvifen.objects;

enum StatusItemViewNew$MediaPlayerState {
    MediaLoad,
    MediaPlay,
    MediaIdle
}
