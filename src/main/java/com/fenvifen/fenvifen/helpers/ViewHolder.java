/*
 * Plain holder pairing one TextView with one ImageView; its package-private fields are assigned
 * directly.
 */
package com.fenvifen.fenvifen.helpers;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    TextView textView;
    ImageView imageView;
}
