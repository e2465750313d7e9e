/*
 * Binds a list of group maps to rows of the item_user_blocked layout for BlockGroupActivity,
 * showing each group's name, description, avatar, member count and verified badge. The constructor
 * reports an empty list through the activity's alertHelper, or fades that helper out when there
 * are rows. When is_blocked is 1, a row's button hands the group to the activity's
 * showUnblockDialog. Tapping the row opens GroupProfileActivity with the group's name.
 */
package com.fenvifen.fenvifen.block;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.SBImageButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

final class BlockGroupAdapter extends BaseAdapter {

    ArrayList<HashMap<String, Object>> items;
    final BlockGroupActivity activity;

    public BlockGroupAdapter(BlockGroupActivity activity, ArrayList<HashMap<String, Object>> items) {
        this.activity = activity;

        this.items = items;
        // The empty or filled state is checked only here, so a list that changes later keeps the
        // message chosen when this adapter was built; isSearching picks between the two
        // empty-state messages.
        if (this.items.size() == 0){
            if (this.activity.isSearching)
                this.activity.alertHelper.showMessage(this.activity.getString(R.string.pencarian_tidak_ditemukan), "", false, null);
            else
                this.activity.alertHelper.showMessage(this.activity.getString(R.string.data_belum_tersedia), "", false, null);
        }else{
            this.activity.alertHelper.fadeOut();
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so each row's
        // visibility changes start from the layout's defaults.
        View row = activity.getLayoutInflater().inflate(
                R.layout.item_user_blocked, parent, false);

        ImageView imgAvatar = (ImageView) row.findViewById(R.id.imgAvatar);
        ImageView imgVerified = (ImageView) row.findViewById(R.id.imgVerified);
        TextView txtTitle = (TextView) row.findViewById(R.id.txtName);
        final TextView txtRealName = (TextView) row.findViewById(R.id.txtRealName);
        final SBImageButton linAvatar = (SBImageButton) row.findViewById(R.id.btnUnblocked);
        TextView txtMemberCount = (TextView) row.findViewById(R.id.txtMemberCount);

        // String.valueOf turns a missing key into the text null, so only an empty description
        // hides the second line below.
        String roomName = String.valueOf(this.items.get(position).get("description"));
        String avatar = String.valueOf(this.items.get(position).get("avatar"));
        final String name = String.valueOf(this.items.get(position).get("name"));

        // Set items.
        txtTitle.setText("+" + (name != null ? name : ""));
        txtRealName.setText(roomName);
        ImageLoader.loadGroupAvatar(this.activity.getApplicationContext(), avatar, imgAvatar);

        // These values must be stored as Integer, because a missing key unboxes null and throws;
        // the verified entry must be a JSONObject.
        final int presetId = (Integer)this.items.get(position).get("preset_id");
        final int isBlocked = (Integer)this.items.get(position).get("is_blocked");
        final int isVerified = (Integer)this.items.get(position).get("users_count");
        final JSONObject verified = (JSONObject) this.items.get(position).get("verified");

        // Show member count.
        if (isVerified > 0) {
            // The count taken from users_count is shown only when it is positive; for example, 12
            // gives 12 followed by the members string.
            txtMemberCount.setVisibility(View.VISIBLE);
            txtMemberCount.setText(String.valueOf(isVerified) + " " + activity.getString(R.string.members));
        }

        if (roomName.length() == 0) {
            txtRealName.setVisibility(View.GONE);
        }

        // Set verified
        if (verified.length() > 2) {
            // JSONObject.length counts keys, so the badge appears only when verified holds three
            // or more entries; its file_url is the image that gets loaded.
            imgVerified.setVisibility(View.VISIBLE);
            String imgURL = verified.optString("file_url");
            ImageLoader.loadVerifiedBadge(activity.getApplicationContext(), imgURL, imgVerified);
        }

        if (isBlocked == 1){
            linAvatar.blockedgroup();
            linAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position indexes the items list this adapter was built with, and it is
                    // passed on together with the button and the group's preset_id and name.
                    activity.showUnblockDialog(linAvatar, presetId, name, position);
                }
            });
        }

        final int finalPosition = position;
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the name is passed on, as the groupName extra; the rest of the map is
                // converted but not sent.
                JSONObject item = new JSONObject(items.get(finalPosition));
                Intent intn = new Intent(activity,GroupProfileActivity.class);
                intn.putExtra("groupName",item.optString("name"));
                activity.startActivity(intn);
            }
        });

        return row;
    }

}
