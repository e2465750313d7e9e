/*
 * A fixed set of two social provider constants, tw and fb.
 */
package com.fenvifen.fenvifen;

public enum SocialProvider {
    tw,
    fb
}
