/*
 * A progress dialog that the user cannot cancel and that closes with a fade-out. While fading, it
 * swaps the spinner for an optional icon and message set earlier, then really dismisses and
 * optionally finishes an activity. Views are bound in onCreate, so updateMessage and setIcon work
 * only after the dialog has been shown.
 */
package com.fenvifen.fenvifen.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

/** Loading dialog with options to customize with Exit animation and Text message */
public final class LoadingDialog extends ProgressDialog {
    private LinearLayout contentLayout;
    ImageView successIcon;
    ProgressBar progressBar;
    TextView messageView;
    int icon = 0;
    CharSequence message = "";

    public LoadingDialog(Context context) { super(context); }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The custom layout replaces the stock progress view; the four findViewById calls below
        // depend on ids in that layout.
        setContentView(R.layout.layout_sb_progress_dialog);
        contentLayout = findViewById(R.id.customdialogRounded);
        messageView = findViewById(R.id.txtContent);
        successIcon = findViewById(R.id.imgSuccsess);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * This String overload updates only the view and does not store the text, so fadeOut will not
     * reapply it. Only the CharSequence overload sets the stored message.
     */
    public final void updateMessage(String text) {
        messageView.setText(text);
    }
    public final void updateMessage(CharSequence cs) {
        message = cs;
        messageView.setText(cs);
    }
    @Override
    public final void setIcon(int resId) {
        icon = resId;
        successIcon.setImageResource(resId);
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    /**
     * The fade runs 1800 ms from full to zero alpha. At its start the spinner hides and the icon
     * shows, with the stored icon and message applied if they were set.
     */
    public final void fadeOut(Activity activity) {
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(1800);
        contentLayout.setAnimation(fadeOut);
        contentLayout.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                progressBar.setVisibility(View.GONE);
                successIcon.setVisibility(View.VISIBLE);
                if (icon != 0) {
                    successIcon.setImageResource(icon);
                }
                if (message.length() > 0) {
                    messageView.setText(message);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This calls the superclass dismiss directly, because the overridden dismiss would
                // start another fade-out.
                LoadingDialog.super.dismiss();
                // finish the given activity, if any
                if (activity != null || (activity != null && !activity.isDestroyed())) {
                    activity.finish();
                }
                // The spinner and icon are reset after dismissal so that showing the dialog again
                // starts in the loading state.
                progressBar.setVisibility(View.VISIBLE);
                successIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public final void dismiss() { fadeOut(null);}
}
