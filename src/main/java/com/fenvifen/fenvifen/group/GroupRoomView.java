/*
 * A list row for one room of a group. The constructor inflates the row layout, shows a lock icon
 * when the room JSON has a non-empty password, and for role 0 hides the delete item and the remove
 * button. Tapping the right panel opens a popup menu that RoomMenuItemClickListener handles.
 * Sharing, editing and deleting read the fields filled by setRoomId, setGroupName, setGroupId,
 * setRoomName and loadItems, so these should be called before the menu is used. Deleting runs
 * showDeleteDialog, then deleteRoom, then a signed request whose callback removes this row from
 * its parent LinearLayout.
 */
package com.fenvifen.fenvifen.group;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.actions.ActionCompletedListener;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.objects.ProgressButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupRoomView extends LinearLayout
{
    private RelativeLayout rightPanel;
    private ImageView lockIcon;
    private TextView nameView;
    private ArrayList<String> items;
    Context context;
    PopupMenu menu;
    /**
     * Points at this row; DeleteRoomCallback uses it to detach the row from its parent.
     */
    GroupRoomView self;
    int groupId;
    int roomId;
    String roomName;
    String groupName;
    /**
     * The raw string from loadItems, passed unchanged to the edit-room screen.
     */
    String json;
    /**
     * Read by RoomMenuClickListener to show or hide the share-password item.
     */
    boolean hasPassword;
    /**
     * The room JSON from the constructor; its room_name and password fields go into the shared
     * text.
     */
    JSONObject room;
    /**
     * Called by DeleteRoomCallback with the room id and true once the server confirms a delete.
     */
    ActionCompletedListener listener;
    private ProgressButton leftButton;
    private ProgressButton rightButton;
    private PopupMenu.OnMenuItemClickListener menuListener;
    
    public final void setRoomId(final int roomId) {
        this.roomId = roomId;
    }
    
    public final void setListener(final ActionCompletedListener listener) {
        this.listener = listener;
    }
    
    public GroupRoomView(final Context context, final int role, final JSONObject room) {
        super(context);
        this.items = new ArrayList<String>();
        this.hasPassword = false;
        // Created before the menu exists and attached once the menu has been inflated.
        this.menuListener = new RoomMenuItemClickListener(this);
        this.context = context;
        this.room = room;
        LayoutInflater.from(this.getContext()).inflate(R.layout.row_room_list, this);
        this.nameView = (TextView)this.findViewById(R.id.txtRoomName);
        this.lockIcon = (ImageView)this.findViewById(R.id.icon_private_room_pass);
        this.rightPanel = (RelativeLayout)this.findViewById(R.id.vRight);
        this.menu = new PopupMenu(context, this.rightPanel);
        this.menu.inflate(R.menu.menu_group_room);
        final MenuItem deleteItem = this.menu.getMenu().findItem(R.id.delete_room);
        // optString returns an empty string, not null, for a missing key, so the isEmpty test
        // decides; a room with no password field gets no lock.
        if (room.optString("password") != null && !room.optString("password").isEmpty()) {
            this.lockIcon.setVisibility(View.VISIBLE);
            this.hasPassword = true;
        }
        else {
            this.lockIcon.setVisibility(View.GONE);
            this.hasPassword = false;
        }
        this.menu.setOnMenuItemClickListener(this.menuListener);
        this.findViewById(R.id.expandable);
        this.leftButton = (ProgressButton)this.findViewById(R.id.btnKiri);
        this.rightButton = (ProgressButton)this.findViewById(R.id.btnKanan);
        this.leftButton.setLabel(this.getContext().getString(R.string.rename));
        this.rightButton.setLabel(this.getContext().getString(R.string.remove));
        // Role 0 loses both the delete menu item and the remove button; any other role keeps them.
        if (role == 0) {
            deleteItem.setVisible(false);
            this.rightButton.setVisibility(View.GONE);
        }
        this.rightPanel.setOnClickListener(new RoomMenuClickListener(this));
        this.self = this;
    }
    
    /**
     * The raw string is stored before parsing, so it is kept even if parsing fails. Each element
     * is appended to items as JSON text, so a second call adds to the first. An element that is
     * not an object stops the loop, and the elements before it stay.
     */
    public final void loadItems(final String json) {
        this.json = json;
        try {
            final JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); ++i) {
                this.items.add(jsonArray.getJSONObject(i).toString());
            }
        }
        catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
    
    public final void setGroupName(final String groupName) {
        this.groupName = groupName;
    }
    
    public final void setGroupId(final int groupId) {
        this.groupId = groupId;
    }
    
    public final ProgressButton getLeftButton() {
        return this.leftButton;
    }
    
    public final ProgressButton getRightButton() {
        return this.rightButton;
    }
    
    public final void setRoomName(final String roomName) {
        this.roomName = roomName;
        // Also updates the visible name label.
        this.nameView.setText(roomName);
    }
    
    /**
     * Builds the confirmation dialog with the room name in its message; only the positive button
     * goes on to deleteRoom.
     */
    static void showDeleteDialog(final GroupRoomView view, final int roomId, final String roomName) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(view.context);
        builder.setTitle(view.context.getString(R.string.delete_room_title));
        builder.setMessage(view.context.getString(R.string.delete_room_message, roomName));
        builder.setPositiveButton(view.context.getString(R.string.delete), new DeleteRoomConfirmListener(view, roomId));
        builder.setNegativeButton(view.context.getString(R.string.cancel), new DeleteRoomCancelListener(view));
        builder.show();
    }
    
    /**
     * The delete call itself is made later, from DeleteRoomRequestListener.onRequestPrepared, once
     * the RequestSigner created with "group" has prepared the request.
     */
    static void deleteRoom(final GroupRoomView view, final int roomId) {
        new RequestSigner("group").prepareRequest(new DeleteRoomRequestListener(view, roomId));
    }
}
