/*
 * Groups the title and subtitle text views of one place row.
 */
package com.fenvifen.fenvifen.Geolocation;

import android.widget.TextView;

final class PlaceViewHolder {

	TextView topText;
	TextView centerText;

	PlaceViewHolder() {
	}
}
