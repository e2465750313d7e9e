/*
 * Shows the activity's mediaList as a grid of image tiles. Each tile is inflated anew and loads
 * its small image through Glide, with a progress bar shown until the load ends. Animated items get
 * a GIF badge. A tap opens DisplayImageActivity with the parent post's data and the index of the
 * tapped image. Tiles from posts flagged as spam are blurred and open the post detail screen
 * instead. The imagesJson store kept by resetData and addImages is separate from mediaList, which
 * alone drives the count and the tiles.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.view.custom.RenderScriptBlurEngine;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import eightbitlab.com.blurview.BlurView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediaImagesAdapter extends BaseAdapter {
    /**
     * Accumulates added images under the key "images", and resetData replaces the whole object.
     */
    private JSONObject imagesJson = new JSONObject();
    final PanggungMediaImagesActivity activity;

    public MediaImagesAdapter(PanggungMediaImagesActivity panggungMediaImagesActivity) {
        this.activity = panggungMediaImagesActivity;
    }

    public final void resetData() {
        this.imagesJson = new JSONObject();
    }

    /**
     * Appends each entry of newImages to the stored array, creating the array on first use: with
     * two stored and three new, the array ends with five. A JSONException is printed and
     * swallowed.
     */
    public final void addImages(JSONArray newImages) {
        try {
            JSONArray images = this.imagesJson.optJSONArray("images");
            if (images == null) {
                images = new JSONArray();
            }
            for (int i = 0; i < newImages.length(); i++) {
                images.put(newImages.optJSONObject(i));
            }
            this.imagesJson.put("images", images);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public final int getCount() {
        return this.activity.mediaList.size();
    }

    /**
     * No item object is exposed, and callers get null for every position.
     */
    @Override
    public final Object getItem(final int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }


    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated with attachToRoot false so that the grid itself places the tile. convertView is
        // never reused.
        View itemView = this.activity.getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
        final MediaImageViewHolder mediaImageViewHolder = new MediaImageViewHolder(this);
        assert itemView != null;
        mediaImageViewHolder.image = (ImageView) itemView.findViewById(R.id.image);
        mediaImageViewHolder.progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        mediaImageViewHolder.gifBadge = (ImageView) itemView.findViewById(R.id.image_gif);
        mediaImageViewHolder.blurView = (BlurView) itemView.findViewById(R.id.blurrViewImage);
        mediaImageViewHolder.frameRoot = (FrameLayout) itemView.findViewById(R.id.frameRoot);
        // An isAnimated value of 1 shows the GIF badge, and any other value hides it.
        if (this.activity.mediaList.get(position).isAnimated == 1) {
            mediaImageViewHolder.gifBadge.setVisibility(View.VISIBLE);
        } else {
            mediaImageViewHolder.gifBadge.setVisibility(View.GONE);
        }
        final int postId;
        final String avatarUrl;
        // A post that is absent or has no keys gives post id 0 and an empty avatar URL. Otherwise
        // the post must carry author.avatar, because those lookups are chained without checks.
        if (this.activity.mediaList.get(position).getJson().optJSONObject("post") == null || this.activity.mediaList.get(position).getJson().optJSONObject("post").length() <= 0) {
            avatarUrl = "";
            postId = 0;
        } else {
            postId = this.activity.mediaList.get(position).getJson().optJSONObject("post").optInt("id");
            avatarUrl = this.activity.mediaList.get(position).getJson().optJSONObject("post").optJSONObject("author").optJSONObject("avatar").optString("small");
        }
        // This listener assumes the item has a post with media.image. It is replaced further down
        // for spam posts.
        mediaImageViewHolder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MediaImagesAdapter.this.activity, DisplayImageActivity.class);
                intent.putExtra("json", MediaImagesAdapter.this.activity.mediaList.get(position).getJson().optJSONObject("post").toString());
                intent.putExtra("time", AppUtils.timeAgo(Long.valueOf(MediaImagesAdapter.this.activity.mediaList.get(position).getJson().optJSONObject("post").optLong("timestamp"))));
                intent.putExtra("TAG", "");
                intent.putExtra("fromDetail", true);
                JSONArray images = MediaImagesAdapter.this.activity.mediaList.get(position).getJson().optJSONObject("post").optJSONObject("media").optJSONArray("image");
                // The loop does not stop at the first match, so the last image whose small
                // file_url equals the tile's small URL wins: for URLs [a, b, a] and tile a,
                // imageIndex is 2. With no match, no imageIndex extra is sent.
                for (int index = 0; index < images.length(); index++) {
                    if (MediaImagesAdapter.this.activity.mediaList.get(position).getSmallUrl().equals(images.optJSONObject(index).optJSONObject("small").optString("file_url"))) {
                        intent.putExtra("imageIndex", index);
                    }
                }

                intent.putExtra("username", MediaImagesAdapter.this.activity.mediaList.get(position).getJson().optJSONObject("post").optJSONObject("author").optString("username"));
                intent.putExtra("statusId", postId);
                intent.putExtra("status", MediaImagesAdapter.this.activity.mediaList.get(position).getJson().optJSONObject("post").optString("text_url"));
                intent.putExtra("avatar", avatarUrl);
                boolean isPrivatePost = false;
                JSONObject post = MediaImagesAdapter.this.activity.mediaList.get(position).getJson().optJSONObject("post");
                // Only a group object with more than one key counts as a group post. A group with
                // one key falls back to the item's top-level is_private flag.
                if (post.optJSONObject("group") != null && post.optJSONObject("group").length() > 1) {
                    // Members of the group get no flag at all
                    if (!post.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
                        // For non-members, reshare_policy 0 sends true and any other policy sends
                        // false.
                        if (post.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy") == 0) {
                            isPrivatePost = true;
                        }
                        intent.putExtra("is_from_private_post", isPrivatePost);
                    }
                } else {
                    intent.putExtra("is_from_private_post", MediaImagesAdapter.this.activity.mediaList.get(position).getJson().optBoolean("is_private"));
                }
                MediaImagesAdapter.this.activity.startActivity(intent);
            }
        });
        // The small image is cached at every stage through DiskCacheStrategy.ALL. The placeholder
        // shows while loading and the broken-image drawable shows on failure.
        Glide.with(this.activity.getApplicationContext()).load(this.activity.mediaList.get(position).getSmallUrl()).placeholder(R.drawable.asb_image_placeholder).error(R.drawable.asb_image_broken).crossFade().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(mediaImageViewHolder.image) {

            @Override
            public final void onLoadStarted(Drawable drawable) {
                // The progress bar restarts at zero and shows for each new load.
                super.onLoadStarted(drawable);
                mediaImageViewHolder.progressBar.setProgress(0);
                mediaImageViewHolder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation animation) {
                showLoaded(resource, animation);
            }

            // Lets the base target apply the drawable and animation, then sets the drawable on the
            // view again and forces a redraw and relayout before hiding the progress bar.
            public final void showLoaded(com.bumptech.glide.load.resource.drawable.GlideDrawable loadedDrawable, com.bumptech.glide.request.animation.GlideAnimation animation) {
                super.onResourceReady(loadedDrawable, animation);
                mediaImageViewHolder.image.setImageDrawable(loadedDrawable);
                mediaImageViewHolder.image.invalidate();
                mediaImageViewHolder.image.requestLayout();
                mediaImageViewHolder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public final void onLoadFailed(Exception exception, Drawable drawable) {
                // On failure the progress bar is hidden as well, so it does not keep showing after
                // a failed load.
                super.onLoadFailed(exception, drawable);
                mediaImageViewHolder.progressBar.setVisibility(View.GONE);
            }
        });
        // A missing "post" skips the spam check; a present "post" must contain an "action" object.
        JSONObject postJson = this.activity.mediaList.get(position).getJson().optJSONObject("post");
        // Spam posts are blurred and open the post detail instead of the image
        if (postJson != null && postJson.optJSONObject("action").optBoolean("is_spam", false)) {
            mediaImageViewHolder.blurView.setVisibility(View.VISIBLE);
            // The blur works from the window's decor background behind frameRoot and is blurred
            // with RenderScript at radius 25.
            Drawable background = this.activity.getWindow().getDecorView().getBackground();
            mediaImageViewHolder.blurView.setupWith(mediaImageViewHolder.frameRoot).windowBackground(background).blurAlgorithm(new RenderScriptBlurEngine(this.activity.getApplicationContext())).blurRadius(25.0f).setHasFixedTransformationMatrix(true);
            final JSONObject spamPost = postJson;
            // A view holds one click listener, so this replaces the image-viewer listener set
            // above. The post id is sent as a string under post_id_notif.
            mediaImageViewHolder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(MediaImagesAdapter.this.activity, PostDetailActivityLite.class);
                    intent.putExtra("post_id_notif", String.valueOf(spamPost.optInt("id")));
                    MediaImagesAdapter.this.activity.startActivity(intent);
                }
            });
        }
        return itemView;
    }



}
