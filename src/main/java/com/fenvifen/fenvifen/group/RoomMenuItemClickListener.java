package com.fenvifen.fenvifen.group;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiConfig;

/**
 * Handles the room popup menu. Every item, including unknown ids, returns true, so the click
 * always counts as consumed.
 */
final class RoomMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
{
    private GroupRoomView view;
    
    RoomMenuItemClickListener(final GroupRoomView view) {
        this.view = view;
    }
    
    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            default: {
                return true;
            }
            case R.id.share_room_pass: {
                final Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", "");
                // The share link base is BASE_URL with "api." removed. For example, a host "api.x"
                // becomes "x". A base containing "social-net.example" is replaced by a fixed site
                // address.
                String s = ApiConfig.BASE_URL.replace("api.", "");
                if (ApiConfig.BASE_URL.contains("social-net.example")) {
                    s = "https://social.example";
                }
                // Format arguments in order: the group name prefixed with "+", roomName, the room
                // link, the JSON room_name and the JSON password.
                intent.putExtra("android.intent.extra.TEXT", this.view.context.getString(R.string.share_room_password, "+" + this.view.groupName, this.view.roomName, s + "/community/" + this.view.groupName + "/room/" + this.view.roomId, this.view.room.optString("room_name"), this.view.room.optString("password")));
                this.view.context.startActivity(Intent.createChooser(intent, (CharSequence)this.view.context.getString(R.string.share_via)));
                return true;
            }
            case R.id.edit_rrom: {
                final Intent intent2 = new Intent(this.view.context, ActivityGroupRoom.class);
                intent2.putExtra("isUpdate", true);
                intent2.putExtra("isEditRoom", true);
                intent2.putExtra("id_group", this.view.groupId);
                intent2.putExtra("groupName", this.view.groupName);
                intent2.putExtra("id_room", this.view.roomId);
                intent2.putExtra("room_name", this.view.roomName);
                intent2.putExtra("isPremium", true);
                intent2.putExtra("json", this.view.json);
                ((Activity)this.view.context).startActivityForResult(intent2, 2);
                return true;
            }
            case R.id.delete_room: {
                GroupRoomView.showDeleteDialog(this.view, this.view.roomId, this.view.roomName);
                return true;
            }
        }
    }
}
