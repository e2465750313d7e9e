/*
 * One click handler serves both buttons of RoomPasswordView. Cancel reports null to the view's
 * callback. Send stores the typed password on the room and reports the room.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.model.entities.PojoDetailProfileKomunitas;

final class RoomPasswordClickListener implements View.OnClickListener {
    private RoomPasswordView owner;
    private PojoDetailProfileKomunitas.RoomList room;

    RoomPasswordClickListener(RoomPasswordView owner,
                              PojoDetailProfileKomunitas.RoomList room) {
        this.owner = owner;
        this.room = room;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.txt_cancel_dialog_room_pass) {
            owner.callback.onClick(null);
            return;
        }

        // Whitespace-only input is ignored. The stored password is the untrimmed text, so " abc "
        // keeps its spaces.
        if (owner.views.passwordInput.getText().toString().trim().isEmpty()) {
            return;
        }

        room.password = owner.views.passwordInput.getText().toString();
        owner.callback.onClick(room);
    }
}
