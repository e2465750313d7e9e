/*
 * Builds grid cells for the host activity's mediaImages list, whose entries wrap a post JSON under
 * "post". Every getView inflates a fresh cell and MediaViewHolder rather than reusing convertView.
 * Each cell shows a GIF badge for animated items and loads its image with Glide while toggling a
 * progress bar. A tap opens DisplayImageActivity with the post, the matching image index and the
 * privacy extras. Posts flagged as spam are blurred, and a tap on them opens
 * PostDetailActivityLite instead.
 */
package com.fenvifen.fenvifen.userprofile;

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

public final class UserMediaAdapter extends BaseAdapter {

  /**
   * Supplies the mediaImages list, the inflater, the window and the context for starting
   * activities.
   */
  final UserMediaImagesActivity host;

  public UserMediaAdapter(UserMediaImagesActivity activity) {
    host = activity;
  }

  /**
   * Accumulates appended images under the "images" key; reset replaces it with an empty object.
   */
  private JSONObject imagesJson = new JSONObject();

  public void reset() {
    imagesJson = new JSONObject();
  }

  /**
   * Appends each element of images to the stored array, creating the array on first use: 3 stored
   * plus 2 new gives 5. Elements that are not JSON objects are appended as null.
   */
  public void appendImages(JSONArray images) {
    try {
      JSONArray _result = imagesJson.optJSONArray("images");
      if (_result == null) {
        _result = new JSONArray();
      }
      for (int i = 0; i < images.length(); i++) {
        _result.put(images.optJSONObject(i));
      }
      imagesJson.put("images", _result);
    } catch (JSONException e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    // Inflated with attachToRoot false on every call, so convertView is never reused and each cell
    // gets a new holder.
    convertView = host.getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);

    final MediaViewHolder holder = new MediaViewHolder();
    assert convertView != null;
    holder.imageView = (ImageView) convertView.findViewById(R.id.image);
    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
    holder.gifView = (ImageView)convertView.findViewById(R.id.image_gif);
    holder.blurView = (BlurView) convertView.findViewById(R.id.blurrViewImage);
    holder.frameRoot = (FrameLayout) convertView.findViewById(R.id.frameRoot);

    if (host.mediaImages.get(position).isAnimated == 1) {
      holder.gifView.setVisibility(View.VISIBLE);
    } else {
      holder.gifView.setVisibility(View.GONE);
    }

    // These stay "" and 0 when the item has no post or an empty one; otherwise they come from
    // post.id and post.author.avatar.small.
    String avatar = "";
    int postId = 0;
    if (host.mediaImages.get(position).getJson().optJSONObject("post") != null && host.mediaImages.get(position).getJson().optJSONObject("post").length() > 0) {
      postId = host.mediaImages.get(position).getJson().optJSONObject("post").optInt("id");
      avatar = host.mediaImages.get(position).getJson().optJSONObject("post").optJSONObject("author").optJSONObject("avatar").optString("small");
    }

    final String avatar1 = avatar;
    final int postId1 = postId;

    holder.imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent detail = new Intent();
        detail.setClass(host, DisplayImageActivity.class);
        detail.putExtra("json", host.mediaImages.get(position).getJson().optJSONObject("post").toString());

        String timeStamp = AppUtils.timeAgo(Long.valueOf(host.mediaImages.get(position).getJson().optJSONObject("post").optLong("timestamp")));
        detail.putExtra("time", timeStamp);
        detail.putExtra("TAG", "");
        detail.putExtra("fromDetail", true);
        JSONArray imageArray = host.mediaImages.get(position).getJson().optJSONObject("post").optJSONObject("media").optJSONArray("image");
        // Matches this cell's URL against the small-size variant of each image: with three images
        // and a match on the second, imageIndex is 1. No match sends no index, and with duplicates
        // the last match wins.
        for (int i = 0; i < imageArray.length(); i++) {
          JSONObject imageObj = imageArray.optJSONObject(i).optJSONObject("small");
          if (host.mediaImages.get(position).getImageUrl().equals(imageObj.optString("file_url"))) {
            detail.putExtra("imageIndex", i);
          }
        }
        detail.putExtra("username", host.mediaImages.get(position).getJson().optJSONObject("post").optJSONObject("author").optString("username"));
        detail.putExtra("statusId", postId1);
        detail.putExtra("status", host.mediaImages.get(position).getJson().optJSONObject("post").optString("text_url"));
        detail.putExtra("avatar", avatar1);
        JSONObject jsonObject = host.mediaImages.get(position).getJson().optJSONObject("post");
        // A group object with more than one key sets the flag only for non-members, true when
        // reshare_policy is 0 or missing. Otherwise is_private is read from the entry's top level,
        // not from post.
        if (jsonObject.optJSONObject("group") != null && jsonObject.optJSONObject("group").length() > 1) {
          if (!jsonObject.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
            boolean isFromPrivatePost = (jsonObject.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy") == 0);
            detail.putExtra("is_from_private_post", isFromPrivatePost);
          }
        } else {
          detail.putExtra("is_from_private_post", host.mediaImages.get(position).getJson().optBoolean("is_private"));
        }
        // Started without a result, unlike MediaGridAdapter.
        host.startActivity(detail);
      }
    });
    // Loading with the application context ties the request to the app's lifecycle rather than the
    // activity's.
    Glide.with(host.getApplicationContext())
      .load(host.mediaImages.get(position).getImageUrl())
      .placeholder(com.fenvifen.fenvifen.R.drawable.asb_image_placeholder)
      .error(com.fenvifen.fenvifen.R.drawable.asb_image_broken)
      .crossFade()
      .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
      .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(holder.imageView) {
        @Override public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
          com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
          a(resource, glideAnimation);
        }

        @Override public void onLoadStarted(Drawable placeholder) {
          super.onLoadStarted(placeholder);
          holder.progressBar.setProgress(0);
          holder.progressBar.setVisibility(View.VISIBLE);
        }

        public void a(com.bumptech.glide.load.resource.drawable.GlideDrawable bitmap,
          com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> anim) {
          // Lets the base target apply the drawable, then sets it again, forces a redraw and
          // relayout, and hides the bar.
          super.onResourceReady(bitmap, anim);
          holder.imageView.setImageDrawable(bitmap);
          holder.imageView.invalidate();
          holder.imageView.requestLayout();
          holder.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
          super.onLoadFailed(e, errorDrawable);
          // A failed load hides the bar and leaves the broken-image drawable shown.
          holder.progressBar.setVisibility(View.GONE);
        }
      });
    JSONObject jsonObject = host.mediaImages.get(position).getJson().optJSONObject("post");
    final JSONObject object = jsonObject;
    // A null post, a null action or a missing is_spam all mean the post is not spam.
    if (jsonObject != null && jsonObject.optJSONObject("action") != null && jsonObject.optJSONObject("action").optBoolean("is_spam")) {
      holder.blurView.setVisibility(View.VISIBLE);
      final Drawable windowBackground = host.getWindow().getDecorView().getBackground();
      // Blurs the content of frameRoot over the window background at radius 25.
      holder.blurView.setupWith(holder.frameRoot)
        .windowBackground(windowBackground)
        .blurAlgorithm(new RenderScriptBlurEngine(host.getApplicationContext()))
        .blurRadius(25f)
        .setHasFixedTransformationMatrix(true);
      // Replaces the detail listener set above; the post id is sent as a string, and a missing id
      // becomes "0".
      holder.imageView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(host, PostDetailActivityLite.class);
          intent.putExtra("post_id_notif", String.valueOf(object.optInt("id")));
          host.startActivity(intent);
        }
      });
    }
    return convertView;
  }

  @Override
    public long getItemId(int position) {
      return position;
    }

  @Override
  public int getCount() {
    return host.mediaImages.size();
  }

  @Override public Object getItem(int position) {
    // Returns null for every position, so an AdapterView's getItemAtPosition yields null.
    return null;
  }
}
