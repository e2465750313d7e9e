/*
 * Opens StatistikActivity for a status when clicked. The intent extras carry the status id, the
 * author, the current username and the isWhat tag given at construction, plus the four counters
 * read from the status JSON's statistic object.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.statistik.StatistikActivity;

class StatusItemViewNew$9 implements View.OnClickListener {
    final StatusItemViewNew owner;
    final String isWhat;

    StatusItemViewNew$9(StatusItemViewNew statusItemViewNew, String isWhat) {
        this.owner = statusItemViewNew;
        this.isWhat = isWhat;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.owner.mContext, StatistikActivity.class);
        intent.putExtra("type", "statistikpostdetailvotesup");
        intent.putExtra("title", this.owner.mContext.getString(R.string.votes_up));
        // optInt yields 0 when the status has no numeric id, so a missing field sends statusId 0
        // rather than failing.
        intent.putExtra("statusId", this.owner.parentObject.optInt("id"));
        intent.putExtra("author", this.owner.parentObject.optJSONObject("author").optString("username"));
        intent.putExtra("username", UserProfile.username);
        intent.putExtra("is_what", this.isWhat);
        intent.putExtra("voteUp", this.owner.parentObject.optJSONObject("statistic").optInt("vote_up"));
        intent.putExtra("voteDown", this.owner.parentObject.optJSONObject("statistic").optInt("vote_down"));
        intent.putExtra("favorite", this.owner.parentObject.optJSONObject("statistic").optInt("favorite"));
        intent.putExtra("share", this.owner.parentObject.optJSONObject("statistic").optInt("share"));
        // The group extra is added only when the status carries a group object, and it travels as
        // serialized JSON text, so the receiving screen has to treat it as optional.
        if (this.owner.parentObject.optJSONObject("group") != null) {
            intent.putExtra("group", this.owner.parentObject.optJSONObject("group").toString());
        }
        this.owner.mContext.startActivity(intent);
    }
}
