/*
 * Backs a list of blocked users: each entry is a map of profile fields that getView turns into a
 * row with handle, real name, avatar, a lock icon for private accounts and a verified badge. The
 * constructor tells the owning activity's status helper whether the list is empty, choosing a
 * no-results or no-data message by the activity's isSearching flag, and fades the status out
 * otherwise. On a blocked row, tapping the button hands user id, username and position to the
 * activity's unblockUser. Tapping the row itself opens the profile screen.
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
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

final class BlockUserAdapter extends BaseAdapter {

    final BlockUserActivity activity;
    /**
     * Each map is read by key: "username", "avatar" and "name" as text, "user_id", "is_blocked"
     * and "is_private" as Integer, and "verified" as a JSONObject.
     */
    ArrayList<HashMap<String,Object>> items;

    /**
     * The raw list is stored as given, with no copy and no check of its element types.
     */
    public BlockUserAdapter(final BlockUserActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;

        if (this.items.size() == 0) {
            if (activity.isSearching) {
                activity.statusHelper.showMessage(activity.getString(R.string.pencarian_tidak_ditemukan), "", false, null);
            } else {
                activity.statusHelper.showMessage(activity.getString(R.string.data_belum_tersedia), "", false, null);
            }
        } else {
            activity.statusHelper.fadeOut();
        }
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
        return items.size();
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {

        String userAvatar = "";
        String userName = "";
        String usernamePrefix = "@";
        String userRealName = "";
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vLY = activity.getLayoutInflater().inflate(R.layout.item_user_blocked, parent, false);
        ImageView imgVerified = (ImageView) vLY.findViewById(R.id.imgVerified);
        ImageView imgGembok = (ImageView) vLY.findViewById(R.id.imgGembok);
        ImageView imgAvatar = (ImageView) vLY.findViewById(R.id.imgAvatar);
        TextView txtName = (TextView) vLY.findViewById(R.id.txtName);
        TextView txtRealName = (TextView) vLY.findViewById(R.id.txtRealName);
        final SBImageButton btnAction = (SBImageButton) vLY.findViewById(R.id.btnUnblocked);

        // String.valueOf turns a missing key into the text "null", which is then shown instead of
        // failing.
        userName = String.valueOf(items.get(position).get("username"));
        userAvatar = String.valueOf(items.get(position).get("avatar"));
        userRealName = String.valueOf(items.get(position).get("name"));

        if (userName == null) userName = "";
        txtName.setText(usernamePrefix + userName);
        txtRealName.setText(userRealName);
        ImageLoader.loadAvatar(activity.getApplicationContext(), userAvatar, imgAvatar);
        // These casts require the values to be stored as Integer and JSONObject, and a missing
        // numeric key makes the unboxing throw.
        final int userId = (Integer) items.get(position).get("user_id");
        int isBlocked = (Integer) items.get(position).get("is_blocked");
        int isPrivate = (Integer) items.get(position).get("is_private");
        JSONObject verifiedJson = (JSONObject) items.get(position).get("verified");
        if (isPrivate == 1) {
            imgGembok.setVisibility(View.VISIBLE);
        }
        // length() counts the object's keys, so the badge shows only with three or more keys, such
        // as file_url plus two others; file_url is then loaded into the badge view.
        if (verifiedJson.length() > 2) {
            imgVerified.setVisibility(View.VISIBLE);
            String verifiedImgUrl = verifiedJson.optString("file_url");
            ImageLoader.loadImage(activity.getApplicationContext(), verifiedImgUrl, imgVerified);
        }

        // Only blocked entries get a click handler; name and position are copied into finals so
        // the anonymous listener can use them.
        if (isBlocked == 1) {
            btnAction.blocked();
            final String finalUserName = userName;
            final int finalPosition = position;

            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.unblockUser(userId, finalUserName, finalPosition);
                }
            });

        } else {
            btnAction.blocked();

        }

        final int itemPosition = position;
        // The username is read from items when the row is tapped, using the position captured
        // here.
        vLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context ctx = activity.getApplicationContext();
                Intent showProfile = new Intent(ctx, UserProfileActivity.class);
                // The profile screen opens by the "username" extra.
                showProfile.putExtra("username", String.valueOf(items.get(itemPosition).get("username")));
                activity.startActivity(showProfile);
            }
        });

        return vLY;
    }
}
