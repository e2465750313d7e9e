/*
 * Binds each post in the search activity's posts JSON array into a search-post row, reading the
 * array live through the activity so the adapter keeps no copy of its own. getView reuses a
 * recycled row when one is passed and inflates one only otherwise. It then fills in the author,
 * text and time, and sets the optional sections to visible or gone: the verified badge, the
 * private icon, the check-in spot, up to five image thumbnails, the sticker and the reshared
 * original. A JSONException from a required key such as author, avatar, username or text stops
 * binding at that point, and the row is returned as far as it was filled.
 */
package com.fenvifen.fenvifen.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PostSearchAdapter2 extends BaseAdapter {

    /**
     * The owning activity supplies the posts array, the layout inflater, the application context
     * used for image loading, and the strings.
     */
    private SearchGlobalActivity activity;

    public PostSearchAdapter2(SearchGlobalActivity factivity) {
        activity = factivity;
    }

    public final int getCount() {
        // A null posts array counts as an empty list instead of throwing.
        if (activity.posts == null) {
            return 0;
        }
        return activity.posts.length();
    }

    public final Object getItem(int position) {
        // optJSONObject gives null for an out-of-range or non-object entry rather than throwing.
        return activity.posts.optJSONObject(position);
    }

    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the post when the
        // array changes.
        return position;
    }

    public final View getView(final int position, View view, ViewGroup viewgroup) {
        if (view == null) {
            // Passing the parent with attachToRoot false gives the row the list's layout params
            // and leaves attaching to the list.
            view = activity.getLayoutInflater().inflate(R.layout.row_search_post, viewgroup, false);
        }
        TextView txtstatus = (TextView) view.findViewById(R.id.txtstatus);
        TextView txtuserame = (TextView) view.findViewById(R.id.textUsername);
        ImageView imgAvatar = (ImageView) view.findViewById(R.id.imgAvatarPost);
        TextView txtTime = (TextView) view.findViewById(R.id.textViewtime);
        RelativeLayout linearcheckin = (RelativeLayout) view.findViewById(R.id.layCheckIn);
        TextView txtcheckin = (TextView) view.findViewById(R.id.txtCheckIn);
        TextView txtaddresscheckin = (TextView) view.findViewById(R.id.txtCheckInAddress);
        ImageView imgverified = (ImageView) view.findViewById(R.id.imgVerified);
        ImageView imgprivate = (ImageView) view.findViewById(R.id.imgPrivate);
        // Reshare
        RelativeLayout vreshare = (RelativeLayout) view.findViewById(R.id.vPostReshare);
        TextView tvreshareStatus = (TextView) view.findViewById(R.id.txtstatusReshareOriginal);
        TextView tvreshareusername = (TextView) view.findViewById(R.id.txtUsernameReshareOriginal);
        ImageView imgReshareAvatar = (ImageView) view.findViewById(R.id.avatarReshareOriginal);
        
        try {
        	// get author 
            JSONObject jauthor = activity.posts.getJSONObject(position).getJSONObject("author");
            
            // getString throws when avatar is missing, which skips everything after it for this
            // row.
            String avatar = jauthor.getString("avatar");
            ImageLoader.displayAvatar(activity.getApplicationContext(), avatar, imgAvatar);
            txtuserame.setText(jauthor.getString("username"));
            
            // get post text
            txtstatus.setText(activity.posts.optJSONObject(position).getString("text"));
            // A missing timestamp makes optLong return 0, and that 0 is what timeAgo receives.
            txtTime.setText(AppUtils.timeAgo(activity.posts.optJSONObject(position).optLong("timestamp")));
            // verified
            if ((jauthor.optInt("verified") > 0) && (jauthor.optJSONObject("verified_data") != null)) {
                imgverified.setVisibility(View.VISIBLE);
                String badge = jauthor.optJSONObject("verified_data").optString("image_filename") + 
                	jauthor.optJSONObject("verified_data").optString("image_extension");
                ImageLoader.displayImage(activity.getApplicationContext(), badge, imgverified);
            }
            else {
                imgverified.setVisibility(View.GONE);
            }
            // private
            if (jauthor.optInt("is_private") == 1) {
                imgprivate.setVisibility(View.VISIBLE);
            }
            else {
                imgprivate.setVisibility(View.GONE);
            }
            // checkin spot information
            JSONObject spot = activity.posts.getJSONObject(position).optJSONObject("spots");
            // A spot object with an empty or missing spot_name is treated the same as no spot.
            if ((spot != null) && (!spot.optString("spot_name").isEmpty())) {
                linearcheckin.setVisibility(View.VISIBLE);
                // set checkin spot
                txtcheckin.setText(spot.optString("spot_name"));
                // set spot address
                txtaddresscheckin.setText(AppUtils.stripWhitespace(spot.optString("spot_addr")));
            }
            else {
                linearcheckin.setVisibility(View.GONE);
            }
            // get images
            final JSONObject files = activity.posts.getJSONObject(position).optJSONObject("files");
            // A missing files object or images array leaves images null, which takes the
            // hidden-strip branch below.
            final JSONArray images = (files != null) ? files.optJSONArray("images") : null;
            LinearLayout lay = (LinearLayout) view.findViewById(R.id.layImage);
            
            if ((images != null) && (images.length() > 0)) {
            	lay.setVisibility(View.VISIBLE);
            	// There are five fixed slots, img1 to img5. With 2 images, img1 and img2 get
            	// size_320 thumbnails and img3 to img5 are hidden. With more than five images,
            	// only the first five are shown.
            	for (int i=0; i < 5 ; i++) { 
            		ImageView img;
            		if (i == 0) { img = (ImageView) view.findViewById(R.id.img1); }
            		else if (i == 1) { img = (ImageView) view.findViewById(R.id.img2); }
            		else if (i == 2) { img = (ImageView) view.findViewById(R.id.img3); }
            		else if (i == 3) { img = (ImageView) view.findViewById(R.id.img4); }
            		else if (i == 4) { img = (ImageView) view.findViewById(R.id.img5); }
            		else { img = null; }
            		// Slots past the end of the images array are hidden so that a recycled row
            		// drops its earlier thumbnails.
            		if (i >= images.length()) { img.setVisibility(View.GONE); continue; }
            		
            		img.setVisibility(View.VISIBLE);
            		String url = images.getJSONObject(i).optString("size_320");
            		ImageLoader.decodeThumbnail(activity.getApplicationContext(), url, img);
            		new StringBuilder("IMG ").append(images.getJSONObject(i).optString("size_320"));
            		AppUtils.noop();
            	}
            }
            else {
            	lay.setVisibility(View.GONE);
            	// Each slot is hidden one by one because the sticker branch can make the strip
            	// visible again for a post without images.
            	for (int id : new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5}) {
            		view.findViewById(id).setVisibility(View.GONE);
            	}
            }
            JSONObject jsticker;
            ImageView sticker = (ImageView) view.findViewById(R.id.imgSticker);
            // A sticker is only considered when sticker_data is an object with at least one key.
            if ((activity.posts.getJSONObject(position).optJSONObject("sticker_data") != null) && (activity.posts.getJSONObject(position).optJSONObject("sticker_data").length() > 0)) {
            	jsticker = activity.posts.getJSONObject(position).optJSONObject("sticker_data");
            	int stickerId = jsticker.optInt("sticker_id",0);
            	// The strip is shown for any non-empty sticker_data, whether or not the post has
            	// images.
            	lay.setVisibility(View.VISIBLE);
            	if (stickerId > 0) {
            		// The image name is built as file_name, then AppUtils.iconSize, then
            		// file_extension, and only a positive sticker_id gets this far.
            		String stickerImage = jsticker.optString("file_name") + AppUtils.iconSize + jsticker.optString("file_extension");
            		sticker.setVisibility(View.VISIBLE);
            		ImageLoader.displayImage(activity.getApplicationContext(), stickerImage, sticker);
            	}
            }
            else {
            	sticker.setVisibility(View.GONE);
            }
            // check if reshared
            JSONObject reshared = activity.posts.optJSONObject(position).optJSONObject("reshared_from");
            // The reshare box needs reshared_from to carry an author object. The original's text
            // comes from reshared_from itself.
            if ((reshared != null) && (reshared.optJSONObject("author") != null)) {
                vreshare.setVisibility(View.VISIBLE);
                JSONObject jreshared = reshared.optJSONObject("author");
                // set originl username, status and original avatar
                tvreshareusername.setText("@" + jreshared.optString("username"));
                tvreshareStatus.setText(reshared.optString("text"));
                
                // By this point the username and text of the original are already set, so a
                // missing avatar skips only the avatar load.
                String originalAvatar = jreshared.getString("avatar");
                ImageLoader.displayAvatar(activity.getApplicationContext(), originalAvatar, imgReshareAvatar);
            }
            else {
                vreshare.setVisibility(View.GONE);
            }
        }
        catch (JSONException e)
        {
        }
        // The row is returned even after a JSONException, with whatever was bound before it.
        return view;
    }
}
