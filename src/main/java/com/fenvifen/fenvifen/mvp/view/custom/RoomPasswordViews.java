/*
 * Looks up the four child views of the room password layout once, by id, in the given layout view.
 * RoomPasswordView and its listener reach them through package-visible fields. The owner argument
 * is not stored.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

final class RoomPasswordViews {
    AppCompatEditText passwordInput;
    TextView hintText;
    TextView sendText;
    TextView cancelText;

    public RoomPasswordViews(RoomPasswordView owner, View layoutView) {
        passwordInput = (AppCompatEditText) layoutView.findViewById(R.id.ed_pass_dialog_room_pass);
        hintText = (TextView) layoutView.findViewById(R.id.txt_hint_dialog_room_pass);
        sendText = (TextView) layoutView.findViewById(R.id.txt_send_dialog_room_pass);
        cancelText = (TextView) layoutView.findViewById(R.id.txt_cancel_dialog_room_pass);
    }
}
