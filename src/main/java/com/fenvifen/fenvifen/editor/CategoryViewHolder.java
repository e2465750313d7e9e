/*
 * Holds the views of one category row while CategoryAdapter fills it; the room fields serve room
 * rows and the other fields serve the other rows.
 */
package com.fenvifen.fenvifen.editor;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CategoryViewHolder {

    ImageView avatarView;
    ImageView verifiedView;
    TextView realNameView;
    ImageView lockView;
    ImageView rowIconView;
    TextView nameView;
    RelativeLayout postPolicyPanel;
    TextView roomNameView;
    ImageView roomIconView;

    CategoryViewHolder(CategoryAdapter adapter) {
    }
}
