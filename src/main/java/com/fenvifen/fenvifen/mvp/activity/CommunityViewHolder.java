/*
 * A plain holder for the row views that CommunityFilterAdapter looks up and fills; the adapter
 * passed to its constructor is not stored.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CommunityViewHolder {
    RelativeLayout postPolicyPanel;
    RelativeLayout rootView;
    TextView nameView;
    TextView descriptionView;
    ImageView avatarView;
    ImageView verifiedView;

    public CommunityViewHolder(CommunityFilterAdapter adapter) {}
}
