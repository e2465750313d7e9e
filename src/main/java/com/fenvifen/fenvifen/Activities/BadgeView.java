/*
 * A badge row view that inflates its layout once in the constructor. Through bindBadge it shows a
 * badge's small image, bold title and level name from a JSON object, or hides itself when the
 * object is null or empty.
 */
package com.fenvifen.fenvifen.Activities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;

import org.json.JSONObject;

public final class BadgeView extends RelativeLayout {

    private ImageView icon;
    private TextView titleView;
    private TextView descriptionView;
    private int badgeId;
    private String badgeTitle;
    private String imageSmall;
    private String levelName;

    public final int getBadgeId() {
        return badgeId;
    }

    public final void bindBadge (JSONObject badge) {
        // Emptiness is tested on the serialized text "{}", so an object with any key counts as
        // present; this method never sets the view visible again after hiding it.
        if ((badge == null) || (badge.toString().equalsIgnoreCase("{}"))) {
            setVisibility(View.GONE);
        }
        else {
            new StringBuilder("=> ").append(badge.toString());
            AppUtils.noopAlt();
            // Missing keys fall back to optInt's 0 and optString's empty string, so getBadgeId
            // returns 0 for a badge without an id.
            badgeId = badge.optInt("badge_id");
            String description = badge.optString("description");
            int canBeUnlocked = badge.optInt("is_unlockable");
            int level = badge.optInt("level");
            levelName = badge.optString("level_name");
            badgeTitle = badge.optString("badge_title");
            String badgeDescription = badge.optString("badge_description");
            String imageBig = badge.optString("image_big");
            imageSmall = badge.optString("image_small");
            ImageLoader.loadThumbnail(getContext(), imageSmall, icon);
            titleView.setText(badgeTitle);
            titleView.setTypeface(null, Typeface.BOLD);
            descriptionView.setText(levelName);
        }
    }

    public BadgeView(Context context) {
        super(context);
        // The three views are looked up right after inflating so bindBadge can fill them, which
        // relies on the layout defining these ids.
        LayoutInflater.from(context).inflate(R.layout.notifikasi_badge, this);
        icon = (ImageView) findViewById(R.id.imgIcon);
        titleView = (TextView) findViewById(R.id.txtTitle);
        descriptionView = (TextView) findViewById(R.id.txtDes);
    }
}
