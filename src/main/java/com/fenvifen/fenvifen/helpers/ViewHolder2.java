/*
 * Package-private holder for one container view, two image views and a title text view.
 */
package com.fenvifen.fenvifen.helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder2 {

	View container;
	ImageView leftIcon;
	TextView titleText;
	ImageView rightIcon;

}
