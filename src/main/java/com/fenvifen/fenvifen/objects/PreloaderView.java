/*
 * Wraps a loading spinner from its own layout in a relative layout. It shows or hides the spinner
 * and tracks whether progress is on.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;

public class PreloaderView extends RelativeLayout{

    private ProgressBar imgPreloader;
    /**
     * Context app
     */
    private Context context;

    /**
     * Set only by startProgress and stopProgress; the spinner's visibility is never read back.
     */
    private boolean isProgress = false;

    public PreloaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    public PreloaderView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    public PreloaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public boolean isProgress() {
        return this.isProgress;
    }

    public void startProgress() {
        isProgress = true;

        imgPreloader.setVisibility(VISIBLE);
    }
    public void setLabel(String txt) {

    }
    public void stopProgress() {
        isProgress = false;

        imgPreloader.setVisibility(GONE);
    }
    /**
     * Passes Gravity flags to the layout, which places the spinner within it.
     */
    public void textAlign(int directed) {
        setGravity(directed);
    }

    /**
     * Inflates into this view itself, so imgPreloader is found among this view's children. Every
     * constructor calls it before any start or stop can run.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this);
        imgPreloader =  (ProgressBar) findViewById(R.id.imgPreloader);
    }

}
