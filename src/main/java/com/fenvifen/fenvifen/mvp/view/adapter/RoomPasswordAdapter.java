/*
 * Backs a list or spinner of room options, drawing each OptionItem as its label plus a lock icon
 * that reflects the room's privacy and the user's membership. getView inflates a fresh row on
 * every call and wraps it in a RoomPasswordHolder to reach its views. The list passed to the
 * constructor is kept by reference, so clear() empties the caller's list as well.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.OptionItem;

import java.util.ArrayList;
import java.util.List;

public final class RoomPasswordAdapter extends BaseAdapter {
    private Context context;
    /**
     * The initial empty list is replaced by the constructor's argument.
     */
    private List<OptionItem> roomItems = new ArrayList<>();
    public RoomPasswordAdapter(Context appContext, List<OptionItem> data)
    {
        context = appContext;
        roomItems = data;
    }

    public final void clear() {
        roomItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return roomItems.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the OptionItem, so callers must look the item up in
        // their own list.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RoomPasswordHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.text_view_room_password, null);
        holder = new RoomPasswordHolder(this, view);
        holder.nameView.setText(this.roomItems.get(position).label);
        // A null roomList or a roomId of 0 or less counts as no real room, so the icon is hidden.
        if(this.roomItems.get(position).roomList != null && this.roomItems.get(position).roomList.roomId > 0) {
            // A member of a private room sees the green unlock icon, a non-member of a private
            // room sees the private icon, and a public room shows none.
            if(this.roomItems.get(position).roomList.isRoomMember && this.roomItems.get(position).roomList.isPrivate) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.lockIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.icon_unlock_green_large));
            } else if(this.roomItems.get(position).roomList.isPrivate) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.lockIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.private_icon));
            } else {
                holder.lockIcon.setVisibility(View.GONE);
            }
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }
        return view;
    }
}
