/*
 * Caches the views of one Senggolan list item so an adapter can bind data without repeated
 * lookups. The constructor shows the small rating-bar view before the rating views are looked up.
 * It sets the image height to a quarter of the screen width. It makes the rating bar display-only
 * by consuming every touch on it.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

@SuppressLint("ClickableViewAccessibility")
public final class SenggolanHolder extends RecyclerView.ViewHolder {

    private View ratingBarStub;
    Button editButton;
    TextView groupNameView;
    TextView statusView;
    ImageView imageView;
    ImageView moreButton;
    ImageView userIconView;
    RatingBar ratingBar;
    ImageView officialIcon;
    RelativeLayout itemLayout;
    TextView titleView;
    TextView authorView;
    TextView ratingView;
    TextView categoryView;
    View statusLine;
    ImageView statusIcon;
    TextView statusText;
    TextView percentageView;

    /**
     * The constructor is package-private, so only classes in this package create holders. The
     * content argument is used only for its context, to read the screen width.
     */
    SenggolanHolder(ContentSenggolan content, View itemView) {
        super(itemView);

        ratingBarStub = itemView.findViewById(R.id.vs_rating_bar_small);
        // This is made visible first, ahead of the rating text and rating bar lookups further
        // down.
        ratingBarStub.setVisibility(View.VISIBLE);

        editButton = (Button) itemView.findViewById(R.id.btn_edit);
        groupNameView = (TextView) itemView.findViewById(R.id.txtNameGroupSenggolan);
        statusView = (TextView) itemView.findViewById(R.id.status_senggolan);
        titleView = (TextView) itemView.findViewById(R.id.txtTitleSenggolan);
        authorView = (TextView) itemView.findViewById(R.id.txtAuthorSenggolan);
        categoryView = (TextView) itemView.findViewById(R.id.category_senggolan);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.relative_item_senggolan);

        imageView = (ImageView) itemView.findViewById(R.id.imgSenggolan);
        // Integer division rounds down: a 1080-pixel-wide screen gives a 270-pixel image, and 1082
        // pixels also gives 270. The existing layout params object is changed in place rather than
        // replaced.
        imageView.getLayoutParams().height = AppUtils.getScreenWidth(content.context) / 4;

        userIconView = (ImageView) itemView.findViewById(R.id.iconUserSenggolan);
        moreButton = (ImageView) itemView.findViewById(R.id.btn_more_senggolan);
        officialIcon = (ImageView) itemView.findViewById(R.id.img_official);
        itemView.findViewById(R.id.imgVerified);

        ratingView = (TextView) itemView.findViewById(R.id.txtRating);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBarSenggolan);
        // Display only: swallow touches so the rating cannot be changed
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        statusLine = itemView.findViewById(R.id.line_status_senggolan);
        statusIcon = (ImageView) itemView.findViewById(R.id.icon_status_senggolan);
        statusText = (TextView) itemView.findViewById(R.id.txt_status_senggolan);
        percentageView = (TextView) itemView.findViewById(R.id.txt_status_percentage);
    }
}
