/*
 * A mutable holder for the bitmap that TiledBackgroundTarget loads, which its creator can read
 * afterwards.
 */
package com.fenvifen.fenvifen.group.timeline;

import android.graphics.Bitmap;

public final class TiledBackgroundHolder {
	Bitmap bitmap;
	
	public TiledBackgroundHolder() {
		super();
	}
}
