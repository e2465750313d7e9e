/*
 * Holds the name text and lock icon found in one inflated room row, which RoomPasswordAdapter
 * fills in right after building it.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.fenvifen.fenvifen.R;

final class RoomPasswordHolder {
    CheckedTextView nameView;
    ImageView lockIcon;
    public RoomPasswordHolder(RoomPasswordAdapter adapter, View view) {
        nameView = (CheckedTextView)view.findViewById(R.id.text_view_room_spinner);
        lockIcon = (ImageView)view.findViewById(R.id.icon_private_room_pass);
        view.findViewById(R.id.linear_layout_room_pass);
    }
}
