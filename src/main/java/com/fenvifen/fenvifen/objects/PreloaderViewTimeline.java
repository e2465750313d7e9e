/*
 * Loading overlay that inflates a layout holding a preloader container. It shows the container on
 * start, and on stop fades it out and hides it. A flag records whether progress is on, and
 * setBackgroundPutih paints the whole view with the white color resource.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;

public class PreloaderViewTimeline extends RelativeLayout {

    private LinearLayout vPreloader;
    /**
     * Context app
     */
    private Context context;
    private AnimationDrawable SBFrameAnimation;

    private boolean isProgress = false;

    public PreloaderViewTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PreloaderViewTimeline(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PreloaderViewTimeline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public boolean isProgress() {
        return this.isProgress;
    }

    public void setBackgroundPutih() {
        // Uses the stored context to resolve the white color resource.
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }
    public void startProgress() {
        isProgress = true;

        vPreloader.setVisibility(VISIBLE);
    }

    public void setLabel(String txt) {

    }

    public void stopProgress() {
        isProgress = false;

        // The fade runs only while the container is showing, so repeated stop calls do not replay
        // it.
        if (vPreloader.getVisibility() == VISIBLE) {
            // A parent still draws a child that has an attached animation, so the fade stays
            // visible even though GONE is set right after.
            Animation animsentSlideInUp = AnimationUtils.loadAnimation(context, R.anim.fade_out_real);
            vPreloader.startAnimation(animsentSlideInUp);
            vPreloader.setVisibility(GONE);
        }
    }

    public void textAlign(int directed) {
        setGravity(directed);
    }

    /**
     * Inflates into this view; vPreloader must exist in that layout before start or stop is
     * called.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading_timeline, this);
        vPreloader = (LinearLayout) findViewById(R.id.vPreloader);

    }

}
