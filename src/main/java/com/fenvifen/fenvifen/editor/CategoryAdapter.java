/*
 * Builds the rows of a category list for KategoriActivity and picks one of two layouts from the
 * activity's pageMode. In "Room" mode a row shows the room name and a lock icon decided from the
 * item's JSON data. In every other mode a row shows the name, real name, avatar, verification
 * image, lock and a checkbox whose state comes from the activity's mention bar. Each call inflates
 * a fresh row, and CategoryViewHolder only bundles that row's views for the duration of the call.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class CategoryAdapter extends ArrayAdapter<CategoryItem> {

    private KategoriActivity activity;
    private List<CategoryItem> items;
    /**
     * Indexed by list position; positions below the one being built that have not been built yet
     * hold null.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();

    /**
     * Replaces only the adapter's own list reference, which getCount and getView read; the list
     * given to the ArrayAdapter superclass is unchanged, and no redraw is triggered here.
     */
    public final void setItems(ArrayList<CategoryItem> items) {
        this.items = items;
    }

    public CategoryAdapter(KategoriActivity activity, Context context, int textViewResourceId, List<CategoryItem> items) {
        super(context, textViewResourceId, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // Reads the adapter's own list, so a null list from the constructor or setItems throws
        // here.
        return items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        CategoryViewHolder holder = new CategoryViewHolder(this);

        View row;
        CategoryItem item = items.get(position);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The comparison ignores case, so "room" or "ROOM" also select the room layout.
        if (activity.pageMode.equalsIgnoreCase("Room")) {
            row = inflater.inflate(R.layout.text_view_room_password, null);
            row.setBackgroundResource(R.drawable.selector_fenvifen);
            holder.roomIconView = (ImageView) row.findViewById(R.id.icon_private_room_pass);
            holder.roomNameView = (TextView) row.findViewById(R.id.text_view_room_spinner);
            holder.roomNameView.setText(item.getRoomName());
            try {
                JSONArray roomArr = new JSONArray(item.getJsonData());
                new StringBuilder("array ")
                        .append(roomArr);
                AppUtils.noopAlt();
                // The item's JSON text is parsed as an array, and the entry at this row's own
                // position decides the icon. For example
                // {"is_private":true,"room_id":5,"is_room_member":true} shows the green unlock
                // icon, while room_id 0 or either flag false hides it. The opt lookups give false
                // or 0 for keys that are missing.
                if (roomArr.optJSONObject(position).optBoolean("is_private")
                        && (roomArr.optJSONObject(position).optInt("room_id") != 0)
                        && (roomArr.optJSONObject(position).optBoolean("is_room_member"))) {
                    holder.roomIconView.setImageResource(R.drawable.icon_unlock_green_large);
                    holder.roomIconView.setVisibility(View.VISIBLE);
                } else {
                    holder.roomIconView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // On a parse failure the icon keeps the visibility set in the layout.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

        } else {
            row = inflater.inflate(R.layout.row_bg_sama_bg, null);
            holder.avatarView = (ImageView) row.findViewById(R.id.imgAvatar);
            holder.verifiedView = (ImageView) row.findViewById(R.id.imgVerified);
            holder.lockView = (ImageView) row.findViewById(R.id.imgGembok);
            holder.nameView = (TextView) row.findViewById(R.id.txtName);
            holder.realNameView = (TextView) row.findViewById(R.id.txtRealName);
            holder.rowIconView = (ImageView) row.findViewById(R.id.imgRow);
            holder.postPolicyPanel = (RelativeLayout) row.findViewById(R.id.panelPostPolicy);
            // The panel is only ever made visible here, for unrestricted items; restricted items
            // keep the layout's default.
            if (!item.isRestricted()) {
                holder.postPolicyPanel.setVisibility(View.VISIBLE);
            }

            // An empty real name hides its view instead of showing a blank line; getRealName must
            // not be null.
            if (item.getRealName().length() == 0) {
                holder.realNameView.setVisibility(View.GONE);
            } else {
                holder.realNameView.setText(item.getRealName());
            }

            CheckBox checkBox = (CheckBox) row.findViewById(R.id.imgCentang);
            // An item with an empty avatar URL hides both the avatar and the checkbox, and nothing
            // later in this method shows the checkbox again.
            if (!item.avatarUrl.equalsIgnoreCase("")) {
                ImageLoader.loadAvatar(activity.getApplicationContext(), item.avatarUrl, holder.avatarView);
                holder.avatarView.setVisibility(View.VISIBLE);
            } else {
                holder.avatarView.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
            }
            // The first checked state comes from whether the activity's mention bar holds this
            // name; the check further down can only turn it on.
            checkBox.setChecked(activity.isTagInMentionBar(item.getName()));
            // Group rows always hide the checkbox and prefix the name with "+", so "design" is
            // shown as "+design".
            if (activity.pageMode.equalsIgnoreCase("Group")) {
                checkBox.setVisibility(View.GONE);
                holder.nameView.setText("+" + item.getName());
                holder.rowIconView.setVisibility(View.VISIBLE);
                // Requires more than one key in fileInfo, so a fileInfo with only "file_url" is
                // skipped; the verification view is made visible before the URL lookup.
                if (item.getFileInfo() != null && item.getFileInfo().length() > 1) {
                    try {
                        holder.verifiedView.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageUrl(activity, item.getFileInfo().getString("file_url"), holder.verifiedView);
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            } else {
                holder.nameView.setText(item.getName());
                if (item.getFileInfo() != null && item.getFileInfo().length() > 1) {
                    try {
                        holder.verifiedView.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageUrl(activity, item.getFileInfo().getString("file_url"), holder.verifiedView);
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            if (item.isLocked()) {
                holder.lockView.setVisibility(View.VISIBLE);
            }

            // The list is grown as needed so that each position holds the checkbox of its latest row.
            while (checkBoxes.size() <= position) {
                checkBoxes.add(null);
            }
            checkBoxes.set(position, checkBox);
            // The checkbox is forced on only when the activity's mention text contains "@" and the
            // item itself is marked checked; it is never unchecked here.
            if (activity.mentionText != null && activity.mentionText.contains("@")
                    && item.isChecked()) {
                checkBox.setChecked(true);
            }
        }

        return row;
    }
}
