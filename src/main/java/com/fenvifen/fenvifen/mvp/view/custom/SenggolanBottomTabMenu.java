/*
 * Three-tab bar for a post detail screen: forward, rate and reply. It inflates its layout, wires
 * the tabs to itself and publishes itself as a static instance. Each tap then acts through the
 * current DetailSenggolanActivity and SenggolanStatusView static instances, and does nothing while
 * the detail screen or its loaded detail is absent.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;

public class SenggolanBottomTabMenu extends LinearLayout implements OnClickListener {

    private Context context;

    public SenggolanBottomTabMenu(Context context) {
        super(context);
        init(context);
    }

    public SenggolanBottomTabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SenggolanBottomTabMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private View footerView;

    private RelativeLayout forwardTab, ratingTab, replyTab;

    private void init(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.layout_bottom_tab_menu_senggolan, this);

        // footerView is also the anchor for the Snackbar shown when forwarding is refused.
        footerView = findViewById(R.id.footerView);

        forwardTab = (RelativeLayout) findViewById(R.id.relTeruskan);
        forwardTab.setOnClickListener(this);
        ratingTab = (RelativeLayout) findViewById(R.id.relBeriRating);
        ratingTab.setOnClickListener(this);
        replyTab = (RelativeLayout) findViewById(R.id.relTanggapan);
        replyTab.setOnClickListener(this);

        instance = this;
    }

    @Override
    public void onClick(View v) {
        // All three tabs are ignored until the detail activity exists and has its detail set, so
        // earlier taps are dropped without feedback.
        if (DetailSenggolanActivity.instance != null && DetailSenggolanActivity.instance.detail != null) {
            switch (v.getId()) {
                case R.id.relTeruskan:
                    // Forwarding stops here when ensureGroupMembership returns false.
                    if (!DetailSenggolanActivity.instance.ensureGroupMembership())
                    {
                        return;
                    }

                    DetailSenggolanActivity detailActivity = DetailSenggolanActivity.instance;
                    // Forwarding is allowed only for public posts in groups whose policy permits resharing
                    boolean isValidForForward = !detailActivity.detail.senggolan.mAction.isPrivate.booleanValue()
                            && detailActivity.detail.group.policy.resharePolicy.intValue() != 0;

                    // For example, a post with isPrivate false in a group with resharePolicy 2
                    // opens the post editor with the short URL in extra linklink; resharePolicy 0
                    // or a private post shows a short Snackbar instead.
                    if (isValidForForward) {
                        Intent newPostActivity = new Intent(DetailSenggolanActivity.instance, NewPostActivity.class);
                        newPostActivity.putExtra("linklink", DetailSenggolanActivity.instance.detail.shortUrl);
                        context.startActivity(newPostActivity);
                    }
                    else
                    {
                        Snackbar.make(footerView, context.getString(R.string.cannot_forward), Snackbar.LENGTH_SHORT).show();
                    }

                    break;

                case R.id.relBeriRating:
                    // Rating and reply go through the SenggolanStatusView currently registered
                    // statically; if none is registered, the tap does nothing.
                    if (SenggolanStatusView.currentInstance != null) {
                        SenggolanStatusView.currentInstance.openRatingDetail();
                    }

                    break;

                case R.id.relTanggapan:
                    if (SenggolanStatusView.currentInstance != null) {
                        SenggolanStatusView.currentInstance.openInPostDetail();
                    }

                    break;
            }
        }
    }

    /**
     * Static handle to the most recently created bar, replaced by each new one in init.
     */
    public static SenggolanBottomTabMenu instance;
}
