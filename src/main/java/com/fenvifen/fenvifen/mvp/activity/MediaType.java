/*
 * Three media kinds, declared in the order images, files, audios.
 */
package com.fenvifen.fenvifen.mvp.activity;

public enum MediaType {
    images, files, audios
}
