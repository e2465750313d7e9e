/*
 * Feeds the "post as" list with Group rows built from R.layout.item_list, showing each name and
 * avatar and hiding the row's other parts. setItems replaces the list without redrawing, while
 * setBehalfId redraws so the activated row moves. The activated row is the one whose group id
 * equals behalfId, which starts at 0, the user's own entry.
 */
package com.fenvifen.fenvifen.mvp.view.custom.behalf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the "post as" dialog: the user's own entry (id 0) and the groups the user may post for.
 * The row of the identity in use (setBehalfId) is shown activated.
 */
public final class BehalfGroupAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is 0 before setItems.
     */
    private List<Group> items = new ArrayList<>();
    private int behalfId = 0;

    public BehalfGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show on the next redraw.
     */
    public void setItems(List<Group> items) {
        this.items = items;
    }

    public void setBehalfId(int behalfId) {
        this.behalfId = behalfId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the group id, so the user's own entry has id 0.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every part of it is set again below, so nothing from an
        // earlier row stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list, parent, false);
        }
        Group group = items.get(position);
        // Groups are written with a "+" like everywhere else; entry 0 is the user's own name.
        ((TextView) convertView.findViewById(R.id.txtTop)).setText(position == 0 ? group.getName() : "+" + group.getName());
        convertView.findViewById(R.id.txtCenter).setVisibility(View.GONE);
        convertView.findViewById(R.id.txtBottom).setVisibility(View.GONE);
        convertView.findViewById(R.id.btnProsess).setVisibility(View.GONE);
        ImageLoader.loadAvatar(context, group.getAvatarNew(), (ImageView) convertView.findViewById(R.id.imgIcon));
        // Set on every bind, so a recycled row loses any old activated mark.
        convertView.setActivated(group.getId() == behalfId);
        return convertView;
    }
}
