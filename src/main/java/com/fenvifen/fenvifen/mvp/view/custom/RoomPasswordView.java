/*
 * Password entry form for a room. The constructor inflates the layout and collects its views,
 * setCallback installs the receiver, and bindRoom shows the room's hint and wires both buttons to
 * a RoomPasswordClickListener for that room. setCallback must run before any button is tapped,
 * because the listener calls the callback without a null check.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.callback.ClickListener;
import com.fenvifen.fenvifen.mvp.model.entities.PojoDetailProfileKomunitas;

public final class RoomPasswordView extends FrameLayout {
    /**
     * Gets the room with its password on send, or null on cancel; it is package-visible for the
     * listener.
     */
    ClickListener<PojoDetailProfileKomunitas.RoomList> callback;
    RoomPasswordViews views;
    private Context context;

    public RoomPasswordView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.dialog_room_password, this);
        views = new RoomPasswordViews(this, this);
        // This hint text stays until bindRoom replaces it with the room's own hint.
        views.hintText.setText(context.getString(R.string.guide_hint_room_pass, "Ibu kota Indonesia"));
    }

    public final void setCallback(ClickListener<PojoDetailProfileKomunitas.RoomList> callback) {
        this.callback = callback;
    }

    public final void bindRoom(PojoDetailProfileKomunitas.RoomList data) {
        new StringBuilder("data ").append(data);
        AppUtils.trace();

        if (data != null) {
            new StringBuilder("data ").append(data.hint);
            AppUtils.trace();
            new StringBuilder("data ").append(data.roomName);
            AppUtils.trace();
        }

        views.hintText.setText(context.getString(R.string.guide_hint_room_pass, data.hint));
        // Each button gets its own listener for the same room, and the listener tells the two
        // apart by view id.
        views.sendText.setOnClickListener(createClickListener(data));
        views.cancelText.setOnClickListener(createClickListener(data));
    }

    private OnClickListener createClickListener(PojoDetailProfileKomunitas.RoomList room) {
        return new RoomPasswordClickListener(this, room);
    }
}
