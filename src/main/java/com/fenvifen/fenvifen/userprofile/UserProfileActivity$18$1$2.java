/*
 * Click handler for one collapsible section of the profile. Each tap flips the activity's
 * authorityChecked entry for its index, showing or hiding the captured layout and swapping the
 * arrow icon to match. The shared array keeps each section's open state across taps.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;

final class UserProfileActivity$18$1$2 implements View.OnClickListener {

	private UserProfileActivity$18$1 parent;
	/**
	 * Position in authorityChecked; it must lie within that array's bounds, or the lookup throws.
	 */
	private int index;
	private LinearLayout layout;

	UserProfileActivity$18$1$2(UserProfileActivity$18$1 parent, int index, LinearLayout layout) {
		this.parent = parent;
		this.index = index;
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		ImageView arrow = (ImageView) v.findViewById(R.id.ns_menu_911_menu_arrow);
		// Example: if entry 2 is false, a tap sets it true, shows the layout and sets the up
		// arrow; the next tap reverses all three.
		if (!this.parent.owner.activity.authorityChecked[this.index]) {
			arrow.setImageDrawable(
					this.parent.owner.activity.getResources().getDrawable(R.drawable.icon_arrow_up_off_canvas));
			this.parent.owner.activity.authorityChecked[this.index] = true;
			this.layout.setVisibility(View.VISIBLE);
		} else {
			arrow.setImageDrawable(
					this.parent.owner.activity.getResources().getDrawable(R.drawable.icon_arrow_down_off_canvas));
			this.parent.owner.activity.authorityChecked[this.index] = false;
			this.layout.setVisibility(View.GONE);
		}
	}
}
