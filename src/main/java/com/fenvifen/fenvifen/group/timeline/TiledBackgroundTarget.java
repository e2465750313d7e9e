/*
 * A Glide target of a fixed size that, once the image loads, stores it in the shared holder and
 * tiles it as a layout's background. The layout and holder are fixed at construction, so each
 * target serves one layout.
 */
package com.fenvifen.fenvifen.group.timeline;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenvifen.fenvifen.helpers.AppUtils;

final class TiledBackgroundTarget extends SimpleTarget {
	private TiledBackgroundHolder holder;
	private RelativeLayout layout;
	TiledBackgroundTarget(TiledBackgroundHolder holder, int width, int height, RelativeLayout layout) {
		super(width, height);
		
		this.holder = holder;
		this.layout = layout;
	}
	
	@Override
	public final void onResourceReady(Object resource, GlideAnimation animation) {
		// The target is declared without a type, so the resource is cast and must be a Bitmap.
		this.holder.bitmap = (Bitmap)resource;
		BitmapDrawable b = new BitmapDrawable(this.holder.bitmap);
		// Repeating on both axes lets an image smaller than the layout fill it in both directions.
		b.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		new StringBuilder("AF ini tiled ").append(this.holder.bitmap);
		AppUtils.noop();
		
		this.layout.setBackgroundDrawable(b);
	}
}
