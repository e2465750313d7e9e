/*
 * Caches one row's views for UserMediaAdapter2: file rows fill typeIcon, titleText, sizeText and
 * fileAction, voice rows fill the other five, and the unused set stays null.
 */
package com.fenvifen.fenvifen.userprofile;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{

    ImageView typeIcon;
    ImageView playIcon;
    ImageView badgeIcon;
    TextView audioTitle;
    TextView itemAction;
    TextView timeText;
    TextView titleText;
    TextView fileAction;
    TextView sizeText;

    private ViewHolder(UserMediaAdapter2 adapter)
    {
    }

    ViewHolder(UserMediaAdapter2 adapter, byte byte0)
    {
        this(adapter);
    }
}
