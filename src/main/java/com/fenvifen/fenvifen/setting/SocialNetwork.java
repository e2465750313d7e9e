/*
 * Declares two social-network identifiers, fb and tw, with nothing else.
 */
package com.fenvifen.fenvifen.setting;

enum SocialNetwork {
	fb, tw
}
