/*
 * Renders one row per post in MoreSearchPostActivity.posts2, a JSON array that the adapter reads
 * directly on every call. getView fills a recycled row_search_post layout from the post object:
 * the author's avatar, name and badges, the text, a relative time, an optional check-in place, up
 * to five image thumbnails, an optional sticker and an optional reshared-post box. Because rows
 * are reused, most optional sections are explicitly shown or hidden on each bind so a row does not
 * carry over what the previous post set. Images are fetched through ImageLoader with the
 * application context.
 */
package com.fenvifen.fenvifen.search;

import android.view.LayoutInflater;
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

public final class PostSearchAdapter extends BaseAdapter {

    private MoreSearchPostActivity activity;

    public PostSearchAdapter(MoreSearchPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null array counts as empty, so the list can be attached before any results arrive.
        return activity.posts2 == null ? 0 : activity.posts2.length();
    }

    @Override
    public final Object getItem(int position) {
        // optJSONObject yields null rather than throwing for a position that is out of range or
        // does not hold an object.
        return activity.posts2.optJSONObject(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = activity.getLayoutInflater();
            v = vi.inflate(R.layout.row_search_post, parent, false);

        }

        TextView txtstatus = (TextView) v.findViewById(R.id.txtstatus);
        TextView username = (TextView) v.findViewById(R.id.textUsername);
        ImageView imgAvatarPost = (ImageView) v.findViewById(R.id.imgAvatarPost);
        TextView txtTime = (TextView) v.findViewById(R.id.textViewtime);
        RelativeLayout layCheckIn = (RelativeLayout) v.findViewById(R.id.layCheckIn);
        TextView txtCheckIn = (TextView) v.findViewById(R.id.txtCheckIn);
        TextView txtCheckingAddress = (TextView) v.findViewById(R.id.txtCheckInAddress);
        ImageView imgVerified = (ImageView) v.findViewById(R.id.imgVerified);
        ImageView imgPrivate = (ImageView) v.findViewById(R.id.imgPrivate);

        RelativeLayout vPostReshare = (RelativeLayout) v.findViewById(R.id.vPostReshare);
        TextView txtstatusReshareOriginal = (TextView) v.findViewById(R.id.txtstatusReshareOriginal);
        TextView username_reshare_original = (TextView) v.findViewById(R.id.txtUsernameReshareOriginal);
        ImageView imgAvatarReshare = (ImageView) v.findViewById(R.id.avatarReshareOriginal);

        try {

            // getJSONObject and getString throw JSONException when the author, its avatar or its
            // username is missing. The catch at the end then leaves the rest of the row as it was.
            JSONObject data = activity.posts2.getJSONObject(position).getJSONObject("author");
            ImageLoader.loadAvatar(activity.getApplicationContext(), data.getString("avatar"), imgAvatarPost);
            username.setText(data.getString("username"));
            txtstatus.setText(activity.posts2.optJSONObject(position).getString("text"));
            // optLong gives 0 when timestamp is absent, and that 0 is what AppUtils.timeAgo
            // receives.
            txtTime.setText(AppUtils.timeAgo(activity.posts2.optJSONObject(position).optLong("timestamp")));

            // optInt returns 0 for a missing flag, so a badge appears only when the field is
            // exactly 1.
            if (data.optInt("verified") == 1) {
                imgVerified.setVisibility(View.VISIBLE);
            } else {
                imgVerified.setVisibility(View.GONE);
            }

            if (data.optInt("is_private") == 1) {
                imgPrivate.setVisibility(View.VISIBLE);
            } else {
                imgPrivate.setVisibility(View.GONE);
            }

            JSONObject spotsJson = activity.posts2.getJSONObject(position).optJSONObject("spots");
            // optString returns an empty string for a missing key, so both an absent spots object
            // and an empty spot_name hide the check-in block.
            if (spotsJson == null || spotsJson.optString("spot_name").isEmpty()) {
                layCheckIn.setVisibility(View.GONE);
            } else {
                layCheckIn.setVisibility(View.VISIBLE);
                txtCheckIn.setText(spotsJson.optString("spot_name"));
                txtCheckingAddress.setText(AppUtils.stripWhitespace(spotsJson.optString("spot_addr")));
            }

            // image view
            JSONObject fileJSONObject = activity.posts2.getJSONObject(position).optJSONObject("files");
            // A missing files object and a missing images array both lead to the branch that hides
            // the images.
            JSONArray imagesJsonArray = fileJSONObject == null ? null : fileJSONObject.optJSONArray("images");
            LinearLayout layImage = (LinearLayout) v.findViewById(R.id.layImage);

            if (imagesJsonArray != null && imagesJsonArray.length() > 0) {
                layImage.setVisibility(View.VISIBLE);

                // At most five thumbnails fit, and they map in order onto img1 to img5. A post
                // with eight images shows only its first five.
                for (int i = 0; i < Math.min(imagesJsonArray.length(), 5); i++){

                    int imgPost = 0;
                    String imageurl;

                    if (i == 0) {
                        imgPost = R.id.img1;
                    } else if (i == 1) {
                        imgPost = R.id.img2;
                    } else if (i == 2) {
                        imgPost = R.id.img3;
                    } else if (i == 3) {
                        imgPost = R.id.img4;
                    } else if (i == 4) {
                        imgPost = R.id.img5;
                    }

                    ImageView imgPost1 = (ImageView) v.findViewById(imgPost);
                    imgPost1.setVisibility(View.VISIBLE);
                    // The size_320 rendition is loaded; an entry without that key passes an empty
                    // URL to ImageLoader.
                    imageurl = imagesJsonArray.getJSONObject(i).optString("size_320");
                    ImageLoader.loadThumbnail(activity.getApplicationContext(), imageurl, imgPost1);

                    new StringBuilder().append("IMG ").append(imagesJsonArray.getJSONObject(i).optString("size_320"));
                    AppUtils.noop();
                }

                // hide image view
                if (imagesJsonArray.length() == 1) {
                    // The loop only turns views on, so the slots beyond the image count must be
                    // hidden here. With three images, img1 to img3 are shown and img4 and img5 go
                    // GONE. Five or more images leave nothing to hide.
                    ImageView img2 = (ImageView) v.findViewById(R.id.img2);
                    img2.setVisibility(View.GONE);
                    img2 = (ImageView) v.findViewById(R.id.img3);
                    img2.setVisibility(View.GONE);
                    img2 = (ImageView) v.findViewById(R.id.img4);
                    img2.setVisibility(View.GONE);
                    img2 = (ImageView) v.findViewById(R.id.img5);
                    img2.setVisibility(View.GONE);
                } else if (imagesJsonArray.length() == 2) {
                    ImageView img3 = (ImageView) v.findViewById(R.id.img3);
                    img3.setVisibility(View.GONE);
                    img3 = (ImageView) v.findViewById(R.id.img4);
                    img3.setVisibility(View.GONE);
                    img3 = (ImageView) v.findViewById(R.id.img5);
                    img3.setVisibility(View.GONE);
                } else if (imagesJsonArray.length() == 3) {
                    ImageView img4 = (ImageView) v.findViewById(R.id.img4);
                    img4.setVisibility(View.GONE);
                    img4 = (ImageView) v.findViewById(R.id.img5);
                    img4.setVisibility(View.GONE);
                } else if (imagesJsonArray.length() == 4) {
                    ImageView img5 = (ImageView) v.findViewById(R.id.img5);
                    img5.setVisibility(View.GONE);
                }

            } else {
                // All five slots are hidden as well, since a recycled row may still show
                // thumbnails from an earlier post.
                layImage.setVisibility(View.GONE);
                for (int id : new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5}) {
                    v.findViewById(id).setVisibility(View.GONE);
                }
            }

            // sticker
            ImageView imgSticker = (ImageView) v.findViewById(R.id.imgSticker);

            // A sticker_data object that is present but empty is treated the same as a missing
            // one.
            if (activity.posts2.getJSONObject(position).optJSONObject("sticker_data") != null && activity.posts2.getJSONObject(position).optJSONObject("sticker_data").length() > 0) {
                JSONObject objSticker = activity.posts2.getJSONObject(position).optJSONObject("sticker_data");

                int isSticker = objSticker.optInt("sticker_id", 0);

                // layImage is made visible for any non-empty sticker_data, even when the images
                // branch has just hidden it.
                layImage.setVisibility(View.VISIBLE);

                if (isSticker > 0) {
                    // The URL is file_name, then AppUtils.iconSize, then file_extension, joined
                    // with no separator. The sticker is shown only when sticker_id is positive.
                    String stickerUrl = objSticker.optString("file_name") + AppUtils.iconSize + objSticker.optString("file_extension");
                    imgSticker.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(activity.getApplicationContext(), stickerUrl, imgSticker);
                }

            } else {
                imgSticker.setVisibility(View.GONE);
            }

            JSONObject reshare = activity.posts2.optJSONObject(position).optJSONObject("reshared_from");

            // The reshare box needs both a reshared_from object and an author inside it; otherwise
            // it is hidden.
            if (reshare != null && reshare.optJSONObject("author") != null) {

                vPostReshare.setVisibility(View.VISIBLE);

                JSONObject objAuthor = reshare.optJSONObject("author");
                username_reshare_original.setText("@" + objAuthor.optString("username"));
                txtstatusReshareOriginal.setText(reshare.optString("text"));

                // getString throws if the original author has no avatar, and by then the name and
                // text are already set.
                ImageLoader.loadAvatar(activity.getApplicationContext(), objAuthor.getString("avatar"), imgAvatarReshare);

            } else {
                vPostReshare.setVisibility(View.GONE);
            }


        } catch (JSONException ignored) {

        }
        return v;
    }
}
