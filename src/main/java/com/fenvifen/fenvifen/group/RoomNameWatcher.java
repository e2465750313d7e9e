/*
 * Text watcher tied to one view of ActivityGroupRoom; the activity argument is not kept.
 * afterTextChanged turns the text into a String and branches on the view id, with the
 * editTextRoomName case separating empty from other input, and each path returns with no further
 * effect.
 */
package com.fenvifen.fenvifen.group;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fenvifen.fenvifen.R;

final class RoomNameWatcher implements TextWatcher {
    private View view;

    RoomNameWatcher(ActivityGroupRoom context, View view) {
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String value = s.toString();
        switch (this.view.getId()) {
            case R.id.editTextRoomName:
                if (value.equalsIgnoreCase("")) {
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
