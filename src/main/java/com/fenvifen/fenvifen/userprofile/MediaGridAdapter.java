/*
 * Binds a list of MediaImages to grid cells, reusing cells through a GridViewHolder stored in the
 * view tag. Each bind sets the GIF badge and loads the image with Glide while a progress bar
 * tracks the load. It also installs a tap that opens DisplayImageActivity for a result, passing
 * the post JSON, the tapped image's index and the privacy, author and group extras. Posts flagged
 * as spam are blurred, and a tap on them goes to SBActionCardTimeline instead.
 */
package com.fenvifen.fenvifen.userprofile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.view.custom.RenderScriptBlurEngine;
import com.fenvifen.fenvifen.objects.SBActionCardTimeline;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MediaGridAdapter extends BaseAdapter {
  JSONArray pendingArray;
  ArrayList<UserMediaImagesActivity.MediaImages> mediaItems = new ArrayList<>();
  private static LayoutInflater inflater = null;
  Activity activity;
  JSONObject profile;
  /**
   * Only the value 1 adds the is_group, group_name and room_name extras to the detail intent.
   */
  int groupMode;
  /**
   * userId, avatar, isPrivate and isVerified are not assigned in this class; the tap handler sends
   * whatever a caller has set, or the defaults 0, null and false.
   */
  int userId;
  String avatar;
  boolean isPrivate;
  boolean isVerified;

  public MediaGridAdapter(Activity activity, ArrayList<UserMediaImagesActivity.MediaImages> mediaItems, JSONObject profile) {
    this.activity = activity;
    this.profile = profile;
    pendingArray = new JSONArray();
    // The caller's list is kept by reference, so changes to it show after notifyDataSetChanged.
    this.mediaItems = mediaItems;
    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public void setGroupMode(int groupMode) {
    this.groupMode = groupMode;
  }

  public int getCount() {
    return mediaItems.size();
  }

  public Object getItem(int position) {
    return position;
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(final int position, View convertView, ViewGroup parent) {
    View vi = convertView;
    final GridViewHolder holder;
    if (convertView == null) {
      vi = inflater.inflate(R.layout.item_grid_image, null);
      holder = new GridViewHolder();
      holder.imageView = (ImageView) vi.findViewById(R.id.image);
      holder.gifView = (ImageView)vi.findViewById(R.id.image_gif);
      holder.progressBar = (ProgressBar) vi.findViewById(R.id.progress);
      holder.blurView = (BlurView) vi.findViewById(R.id.blurrViewImage);
      holder.frameRoot = (FrameLayout) vi.findViewById(R.id.frameRoot);
      vi.setTag(holder);
    } else {
      holder = (GridViewHolder) vi.getTag();
    }
    // isAnimated 1 shows the GIF badge and any other value hides it, so a recycled cell never keeps
    // a stale badge.
    if (mediaItems.get(position).isAnimated == 1) {
      holder.gifView.setVisibility(View.VISIBLE);
    } else {
      holder.gifView.setVisibility(View.GONE);
    }

    // Disk caching ALL keeps both the source and the resized image; the placeholder shows while
    // loading and the broken-image drawable shows on failure.
    Glide.with(activity).load(mediaItems.get(position).getImageUrl()).placeholder(R.drawable.asb_image_placeholder).error(R.drawable.asb_image_broken)
      .crossFade().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(holder.imageView) {
      @Override public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
        a(resource, glideAnimation);
      }

      // Runs on every load start, including rebinds of recycled cells, so the spinner reappears
      // for each new image.
      @Override public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        holder.progressBar.setVisibility(View.VISIBLE);
      }

      // After the base target sets the drawable, this sets it again and forces a redraw and
      // relayout, then hides the spinner.
      public void a(com.bumptech.glide.load.resource.drawable.GlideDrawable bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> anim) {
        super.onResourceReady(bitmap, anim);
        holder.imageView.setImageDrawable(bitmap);
        holder.imageView.invalidate();
        holder.imageView.requestLayout();
        holder.progressBar.setVisibility(View.GONE);
      }

      @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        holder.progressBar.setVisibility(View.GONE);
      }
    });
    // Set on every bind so the handler captures the current position; the spam branch below may
    // replace it, which is why it must come after this.
    holder.imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent detail = new Intent(activity.getApplicationContext(), DisplayImageActivity.class);
        detail.putExtra("is_show_usermedia", false);
        detail.putExtra("json", mediaItems.get(position).getJson().toString());
        detail.putExtra("time", AppUtils.timeAgo(Long.valueOf(mediaItems.get(position).getJson().optLong("timestamp"))));
        detail.putExtra("TAG", "");
        JSONArray imageArray;
        imageArray = mediaItems.get(position).getJson().optJSONObject("media").optJSONArray("image");
        // Finds which medium-size image matches this cell's URL: if entries 0 to 2 exist and entry
        // 2 matches, imageIndex is 2. No match sends no index, and with duplicates the last match
        // wins.
        for (int i = 0; i < imageArray.length(); i++) {
          JSONObject imageObj = imageArray.optJSONObject(i).optJSONObject("medium");
          if (mediaItems.get(position).getImageUrl().equals(imageObj.optString("file_url"))) {
            detail.putExtra("imageIndex", i);
          }
        }
        detail.putExtra("username", mediaItems.get(position).getJson().optJSONObject("author").optString("username"));
        detail.putExtra("is_private_media", isPrivate);
        detail.putExtra("is_verified_media", isVerified);
        detail.putExtra("user_id_media", userId);
        detail.putExtra("statusId", mediaItems.get(position).getStatusId());
        detail.putExtra("status", mediaItems.get(position).getJson().optString("text_url"));
        detail.putExtra("avatar", avatar);
        JSONObject jsonObject = mediaItems.get(position).getJson();
        // An ns1800 or group object counts only when it has more than one key. The group case sets
        // the flag only for non-members, and posts with neither object use the post's own
        // is_private.
        if (jsonObject.optJSONObject("ns1800") != null && jsonObject.optJSONObject("ns1800").length() > 1) {
          // posts with an "ns1800" object leave the private flag unset
        } else if (jsonObject.optJSONObject("group") != null && jsonObject.optJSONObject("group").length() > 1) {
          if (!jsonObject.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
            // optInt yields 0 for a missing reshare_policy, so a missing policy value is treated
            // as private.
            boolean isFromPrivatePost = (jsonObject.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy") == 0);
            detail.putExtra("is_from_private_post", isFromPrivatePost);
          }
        } else {
          detail.putExtra("is_from_private_post", mediaItems.get(position).getJson().optBoolean("is_private"));
        }
        if (groupMode == 1) {
          detail.putExtra("is_group", 1);
          detail.putExtra("group_name", mediaItems.get(position).getGroupName());
          detail.putExtra("room_name", mediaItems.get(position).getRoomName());
        }
        // The result comes back to the hosting activity under REQUEST_CODE_DISPLAY_IMAGE.
        activity.startActivityForResult(detail, AppConstants.REQUEST_CODE_DISPLAY_IMAGE);
      }
    });

    final JSONObject object = mediaItems.get(position).getJson();
    // optBoolean with default false means posts without is_spam are shown normally; the action
    // object itself must be present.
    if (object.optJSONObject("action").optBoolean("is_spam", false) == true) {
      holder.blurView.setVisibility(View.VISIBLE);
      final Drawable windowBackground = activity.getWindow().getDecorView().getBackground();
      holder.blurView.setupWith(holder.frameRoot)
        .windowBackground(windowBackground)
        .blurAlgorithm(new RenderScriptBlurEngine(activity))
        .blurRadius(25f)
        .setHasFixedTransformationMatrix(true);
      // Replaces the detail listener set above, so tapping a spam post hands it to
      // SBActionCardTimeline instead of opening the image.
      holder.imageView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          new SBActionCardTimeline(activity, "", object).sendDataOnClick();
        }
      });
    } else {
      // Hiding the blur here keeps a recycled cell from carrying a previous spam post's blur.
      holder.blurView.setVisibility(View.GONE);
    }
    return vi;
  }
}
