/*
 * Binds a list of user maps to rows of the item_user_blocked layout for BlockMuteActivity, showing
 * username, name, avatar, a lock for private accounts and a verified badge. The constructor
 * reports an empty list through the activity's messageHelper, or fades that helper out otherwise.
 * The row's button is set up with muted() in both branches, but only muted users get a click
 * listener, which opens the activity's showUnmuteDialog. Tapping the row opens UserProfileActivity
 * with the whole user map as JSON.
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

final class BlockMuteAdapter extends BaseAdapter {

   ArrayList<HashMap<String, Object>> items;
   final BlockMuteActivity activity;

   public BlockMuteAdapter(BlockMuteActivity activity, ArrayList<HashMap<String, Object>> items) {
      this.activity = activity;

      this.items = items;
      // The message is chosen once, at construction; isSearching selects the no-results text over
      // the no-data text.
      if (this.items.size() == 0) {
         if (this.activity.isSearching)
            this.activity.messageHelper.showMessage(this.activity.getString(R.string.pencarian_tidak_ditemukan), "", false, null);
         else
            this.activity.messageHelper.showMessage(this.activity.getString(R.string.data_belum_tersedia), "", false, null);
      } else {
         this.activity.messageHelper.fadeOut();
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
      // Every call inflates a fresh row and leaves convertView unused.
      View row = activity.getLayoutInflater().inflate(
         R.layout.item_user_blocked, parent, false);

      ImageView videoTag = (ImageView) row.findViewById(R.id.imgVerified);
      ImageView imgGembok = (ImageView) row.findViewById(R.id.imgGembok);
      ImageView imgAvatar = (ImageView) row.findViewById(R.id.imgAvatar);
      TextView txtTitle = (TextView) row.findViewById(R.id.txtName);
      TextView txtRealName = (TextView) row.findViewById(R.id.txtRealName);
      SBImageButton linAvatar = (SBImageButton) row.findViewById(R.id.btnUnblocked);

      // A missing username becomes the text null, so the title would read @null rather than a bare
      // @.
      final String username = String.valueOf(this.items.get(position).get("username"));
      String avatar = String.valueOf(this.items.get(position).get("avatar"));
      String name = String.valueOf(this.items.get(position).get("name"));

      // Set items.
      txtTitle.setText("@" + (username != null ? username : ""));
      txtRealName.setText(name);
      ImageLoader.loadUserAvatar(this.activity.getApplicationContext(), avatar, imgAvatar);

      // user_id, is_muted and is_private must be Integer values; a missing one unboxes null and
      // throws before the row is returned.
      final int userId = (Integer) this.items.get(position).get("user_id");
      final int isMuted = (Integer) this.items.get(position).get("is_muted");
      final int isPrivate = (Integer) this.items.get(position).get("is_private");
      final JSONObject verified = (JSONObject) this.items.get(position).get("verified");

      // Lock icon for private accounts.
      if (isPrivate == 1) {
         imgGembok.setVisibility(View.VISIBLE);
      }

      // The badge shows only when verified has more than two keys, since JSONObject.length counts
      // keys.
      if (verified.length() > 2) {
         videoTag.setVisibility(View.VISIBLE);
         String imgURL = verified.optString("file_url");
         ImageLoader.loadVerifiedBadge(activity.getApplicationContext(), imgURL, videoTag);
      }

      if (isMuted == 1) {
         linAvatar.muted();
         linAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // userId and username are captured per row, and position indexes the list passed to
               // this adapter.
               activity.showUnmuteDialog(userId, username, position);
            }
         });
      } else {
         linAvatar.muted();
      }

      final int finalPosition = position;

      row.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            JSONObject item = new JSONObject(items.get(finalPosition));

            // Go to profile.
            Intent intn = new Intent(activity,
               UserProfileActivity.class);
            // The whole map, including the verified object, travels as one JSON string under the
            // JSON extra.
            intn.putExtra("JSON", item.toString());
            activity.startActivity(intn);
         }
      });

      return row;
   }

}
