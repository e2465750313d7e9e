/*
 * Declares two connection states, connect and disconnect, with nothing else.
 */
package com.fenvifen.fenvifen.setting;

enum ConnectState {
	connect, disconnect
}
