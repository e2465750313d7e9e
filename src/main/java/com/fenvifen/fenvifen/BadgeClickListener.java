/*
 * Handles taps on a notification row's badge. For types 6 and 64, unless the row's activity_name
 * contains "follow" in any case, the tap clears the view's background; type 64 also opens
 * BadgesActivity for the user held in UserProfile. Every other tap opens the notification the same
 * way a row tap does.
 */
package com.fenvifen.fenvifen;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.badges.BadgesActivity;
import com.fenvifen.fenvifen.objects.UserProfile;

final class BadgeClickListener implements View.OnClickListener {
    private int position;
    private int type;
    private ActivitiesAdapter adapter;
    BadgeClickListener(ActivitiesAdapter adapter, int type, int position) {
        this.adapter = adapter;
        this.type = type;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if((this.type == 6 || this.type == 64) && !this.adapter.owner.activities.optJSONObject(this.position).optString("activity_name").toLowerCase().contains("follow")) {
            view.setBackgroundResource(R.color.transparent);
            if(this.type == 64) {
                Intent intent = new Intent();
                intent.setClass(this.adapter.owner.getContext(), BadgesActivity.class);
                intent.putExtra("user_name", UserProfile.username);
                intent.putExtra("user_id", String.valueOf(UserProfile.uid));
                this.adapter.owner.startActivity(intent);
            }

        } else {
            this.adapter.owner.openNotification(this.position);
        }
    }
}
