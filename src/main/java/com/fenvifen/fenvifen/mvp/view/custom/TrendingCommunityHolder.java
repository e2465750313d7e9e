/*
 * Caches the child views of one trending-community item so TrendingCommunityView.bind can fill
 * them without repeated lookups. The constructor finds each view in the inflated item. On API
 * levels up to ICE_CREAM_SANDWICH_MR1, it also gives the item layout a fixed width equal to the
 * screen width, with wrap-content height.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.SBImageButton;

public final class TrendingCommunityHolder extends RecyclerView.ViewHolder {
    TrendingCommunityHolder(TrendingCommunityView owner, View view) {
        super(view);
        this.itemLayout = (RelativeLayout) view.findViewById(R.id.relative_item_trending);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // owner.context is read here, so the owner must set its context field before building
            // the holder, as TrendingCommunityView does. These same versions also inflate a
            // separate layout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtils.getScreenWidth(owner.context), FrameLayout.LayoutParams.WRAP_CONTENT);
            this.itemLayout.setLayoutParams(params);
        }

        this.nameText = (TextView) view.findViewById(R.id.txtGroupName);
        this.subNameText = (TextView) view.findViewById(R.id.txtSubGroupName);
        this.memberCountText = (TextView) view.findViewById(R.id.txtMemberCount);
        this.headerImage = (ImageView) view.findViewById(R.id.imgHeader);
        this.iconImage = (ImageView) view.findViewById(R.id.imgIcon);
        this.verifiedImage = (ImageView) view.findViewById(R.id.imgVerified);
        this.joinButton = (SBImageButton) view.findViewById(R.id.btn_join);
    }

    RelativeLayout itemLayout;

    TextView nameText;

    TextView subNameText;

    TextView memberCountText;

    ImageView headerImage;

    ImageView iconImage;

    ImageView verifiedImage;

    SBImageButton joinButton;
}
