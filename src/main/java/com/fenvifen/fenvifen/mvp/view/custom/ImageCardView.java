/*
 * Renders one timeline image card from a JSON item. The constructor inflates the layout into the
 * frame and caches its children in an ImageCardHolder. bindImage then loads the image, sets the
 * tap action, shows or hides the animated marker and switches the blur overlay. A normal tap opens
 * DisplayImageActivity with fields copied from the nested "post" object. When the post's action
 * flags it as spam, the tap listener is replaced so the tap goes to SBActionCardTimeline instead.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.SBActionCardTimeline;

import org.json.JSONObject;

import eightbitlab.com.blurview.BlurView;

public final class ImageCardView extends FrameLayout {

    Context context;

    public ImageCardView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.only_image_layout, this);
        // Created only after inflate, since the holder's findViewById calls need the inflated
        // children to exist.
        viewHolder = new ImageCardHolder(this, this);
    }
    public ImageCardHolder viewHolder;

    public final void bindImage(final String statusImage, final JSONObject json) {

        ImageLoader.loadImage(context, statusImage, viewHolder.imageView);
        // Set on every bind, so on a reused card it replaces any spam listener left from an
        // earlier bind.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
                Intent onlyImageIntent = new Intent();
                onlyImageIntent.setClass(context, DisplayImageActivity.class);
                // Every extra comes from json's nested "post" object; the author fields go deeper,
                // to author.username and author.avatar.small.
                onlyImageIntent.putExtra("json", json.optJSONObject("post").toString());
                // The timestamp is passed already turned into relative text by AppUtils.timeAgo,
                // not as the raw number.
                onlyImageIntent.putExtra("time", AppUtils.timeAgo(json.optJSONObject("post").optLong("timestamp")));
                onlyImageIntent.putExtra("TAG", "");
                onlyImageIntent.putExtra("fromDetail", true);
                onlyImageIntent.putExtra("fromJaga", false);
                onlyImageIntent.putExtra("fromJapri", false);
                onlyImageIntent.putExtra("username", json.optJSONObject("post").optJSONObject("author").optString("username"));
                onlyImageIntent.putExtra("statusId", json.optJSONObject("post").optInt("id"));
                onlyImageIntent.putExtra("status", json.optJSONObject("post").optString("text_url"));
                onlyImageIntent.putExtra("avatar", json.optJSONObject("post").optJSONObject("author").optJSONObject("avatar").optString("small"));
                onlyImageIntent.putExtra("is_from_private_post", json.optJSONObject("post").optBoolean("is_private"));
                context.startActivity(onlyImageIntent);
            }
        });

        // is_animated is read from the top level of json, not from "post". Only the value 1 shows
        // the marker, and a missing key reads as 0.
        if (json.optInt("is_animated") == 1) {
            viewHolder.stageGifView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.stageGifView.setVisibility(View.GONE);
        }

        JSONObject post = json.optJSONObject("post");
        JSONObject postActionCardTimeline = post.optJSONObject("action");
        // A missing is_spam key counts as not spam.
        Boolean isSpam = postActionCardTimeline.optBoolean("is_spam", false);
        if (isSpam) {
            // Spam posts are blurred and open the action card instead of the image
            BlurView blurView = viewHolder.blurView;

            viewHolder.blurView.setVisibility(View.VISIBLE);

            float radius = 25f;
            // The card's context must be an Activity here, because the window's decor view
            // supplies the background passed to the blur.
            View decorView = ((Activity) context).getWindow().getDecorView();
            Drawable windowBackground = decorView.getBackground();

            blurView.setupWith(viewHolder.rootFrame)

                    .windowBackground(windowBackground)

                    .blurAlgorithm(new RenderScriptBlurEngine(context))
                    .blurRadius(radius)
                    .setHasFixedTransformationMatrix(true);

            // Replaces the viewer listener set above, so a tap on a spam image never opens
            // DisplayImageActivity.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(context, "", json.optJSONObject("post"));
                    sbActionCardTimeline.sendDataOnClick();
                }
            });

        } else {
            // Hiding the overlay here matters when a card that was last bound to a spam post is
            // reused; otherwise it would stay blurred.
            viewHolder.blurView.setVisibility(View.GONE);
        }
    }
}
