/*
 * Timeline tile that shows a thumbnail image and, when asked, a count badge. When the item is
 * marked as spam, SetImageUrl also sets up a blur over the image and makes a tap build a
 * SBActionCardTimeline from the stored JSON and call its sendDataOnClick. setSpam must run before
 * SetImageUrl, since the flag is read only then, while the JSON is read at tap time. The
 * single-argument constructor is the one that inflates the layout and finds the views the other
 * methods use.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.view.custom.RenderScriptBlurEngine;

import eightbitlab.com.blurview.BlurView;

import org.json.JSONObject;

public class ThumbnailLocationTimeline extends LinearLayout {
    ImageView imgThumbnail;
    TextView txtCount;
    BlurView blurrViewImage;
    Context mContext;
    boolean isSpam;
    JSONObject jsonObject;

    public ThumbnailLocationTimeline(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.thumbnail_location_timeline, this);
        imgThumbnail = (ImageView) findViewById(R.id.imgThumbnail);
        txtCount = (TextView) findViewById(R.id.images_count);
        blurrViewImage = (BlurView) findViewById(R.id.blurrViewImage);

    }

    public void setSpam(boolean spam) {
        isSpam = spam;
    }

    public void setJson(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setOnClickListener() {
    }

    public ThumbnailLocationTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The image loads with a placeholder only when a context is kept; the spam setup below casts
     * that context to Activity to reach its window, so spam items need an Activity context.
     */
    public void SetImageUrl(String url) {
        if (mContext != null) {

            ImageLoader.displayImageWithPlaceholder(mContext, url, imgThumbnail, R.drawable.bg_img_uil);
        }
        if (isSpam) {
            blurrViewImage.setVisibility(VISIBLE);
            final Activity activity = (Activity) this.mContext;
            float radius = 25f;
            View decorView = activity.getWindow().getDecorView();
            //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
            final RelativeLayout rootView = (RelativeLayout) findViewById(R.id.relRoot);
            //Set drawable to draw in the beginning of each blurred frame (Optional).
            //Can be used in case your layout has a lot of transparent space and your content
            //gets kinda lost after blur is applied.
            Drawable windowBackground = decorView.getBackground();
            blurrViewImage.setupWith(rootView)
                    .windowBackground(windowBackground)
                    .blurAlgorithm(new RenderScriptBlurEngine(activity))
                    .blurRadius(radius)
                    .setHasFixedTransformationMatrix(true);
            // The tap handler is installed only for spam items and reads jsonObject when clicked,
            // so a later setJson still takes effect.
            imgThumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.noop();
                    SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(activity, "", jsonObject);
                    sbActionCardTimeline.sendDataOnClick();
                }
            });
        }
    }

    public void setImageMoreMedia(String url, int count) {
        // Height uses integer division: a 1080-pixel screen gives 1080/8 = 135, times 5 = 675,
        // over 3 = 225, plus 5 = 230 pixels; width fills the parent with a 10-pixel top margin.
        int sizeImage = (AppConstants.screenWidth / 8 * 5) / 3 + 5;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizeImage);
        layoutParams.setMargins(0, 10, 0, 0);
        imgThumbnail.setLayoutParams(layoutParams);

        // The badge is shown only for more than one item; for 0 or 1 its visibility is left
        // unchanged.
        if (count > 1) {
            txtCount.setText(String.valueOf(count));
            txtCount.setVisibility(View.VISIBLE);
            new StringBuilder("COUNT ").append(count);
            AppUtils.noop();
        }
        ImageLoader.displayImage(mContext, url, imgThumbnail);


    }

    /**
     * Shows the text as given, with no check for empty or single counts.
     */
    public void setImageCount(String count) {
        txtCount.setVisibility(View.VISIBLE);
        txtCount.setText(count);
    }
}
