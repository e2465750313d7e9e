/*
 * A Preference that shows an avatar drawable beside its title and summary in a custom row layout.
 * The drawable comes from the first attribute of AttributeIds.pagerAttrs in the XML, or from
 * setIcon. It is kept in this class's own field, which getIcon returns. Each bind copies the
 * drawable into the avatar image. It then applies padding and text sizes that differ between API
 * levels before and from HONEYCOMB.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.AttributeIds;
import com.fenvifen.fenvifen.R;

public class IconPreferenceView extends Preference {
    private Drawable icon;

    public IconPreferenceView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconPreferenceView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        setLayoutResource(R.layout.user_setting_avatar_preferences);

        // getDrawable(0) reads the first attribute in pagerAttrs and gives null when it is not
        // set; the TypedArray must be recycled once read.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, AttributeIds.pagerAttrs, defStyle, 0);
        icon = attributes.getDrawable(0);
        attributes.recycle();
    }

    @Override
    public void onBindView(final View view) {
        super.onBindView(view);
        final ImageView iconView = (ImageView) view.findViewById(R.id.iconAvatarUser);

        // With no icon, the image view keeps what the layout gives it and gets no avatar_box_80
        // background.
        if (iconView != null && icon != null) {
            iconView.setImageDrawable(icon);
            iconView.setBackgroundResource(R.drawable.avatar_box_80);

        }

        // The layout must contain the iconpref, title and summary views, because these lookups are
        // used without a null check. Padding values are raw pixels, while text sizes are in sp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.iconpref);
            layout.setPadding(8, 0, 0, 0);
            TextView title = (TextView) view.findViewById(android.R.id.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            TextView sum = (TextView) view.findViewById(android.R.id.summary);
            sum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            sum.setTextColor(view.getResources().getColor(R.color.abu_abu));
        } else {
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.iconpref);
            layout.setPadding(16, 0, 16, 0);
            TextView title = (TextView) view.findViewById(android.R.id.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            TextView sum = (TextView) view.findViewById(android.R.id.summary);
            sum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            sum.setTextColor(view.getResources().getColor(R.color.abu_abu));
        }

    }

    @Override
    public void setIcon(final Drawable icon) {
        // Only a real change triggers notifyChanged. A null icon over a null one, or a drawable
        // equal to the current one, is ignored, so the row is not rebound needlessly.
        if ((icon == null && this.icon != null) || (icon != null && !icon.equals(this.icon))) {
            this.icon = icon;
            notifyChanged();
        }
    }

    /**
     * Returns this class's own field rather than the base Preference icon.
     */
    @Override
    public Drawable getIcon() {
        return icon;
    }
}
