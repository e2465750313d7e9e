/*
 * Opens the statistics screen for the votes up on the current post. It passes isWhat unchanged, a
 * fixed type key, the localized title, the post id, the author's username and the viewer's
 * username. It also passes the four counters from the post's statistic object.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.statistik.StatistikActivity;

class PostDetailViewLite$65 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;
    final  String isWhat;

    PostDetailViewLite$65(PostDetailViewLite postDetailView,String isWhat) {
        this.postDetailView = postDetailView;
        this.isWhat = isWhat;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.postDetailView.context, StatistikActivity.class);
        intent.putExtra("is_what", this.isWhat);
        intent.putExtra("type", "statistikpostdetailvotesup");
        intent.putExtra("title", this.postDetailView.context.getString(R.string.votes_up));
        intent.putExtra("statusId", this.postDetailView.itemJson.optInt("id"));
        intent.putExtra("author", this.postDetailView.itemJson.optJSONObject("author").optString("username"));
        intent.putExtra("username", UserProfile.username);
        // optInt yields 0 for any counter missing from statistic.
        intent.putExtra("voteUp", this.postDetailView.itemJson.optJSONObject("statistic").optInt("vote_up"));
        intent.putExtra("voteDown", this.postDetailView.itemJson.optJSONObject("statistic").optInt("vote_down"));
        intent.putExtra("favorite", this.postDetailView.itemJson.optJSONObject("statistic").optInt("favorite"));
        intent.putExtra("share", this.postDetailView.itemJson.optJSONObject("statistic").optInt("share"));

        // The group is passed as JSON text, and only when the post has one.
        if (this.postDetailView.itemJson.optJSONObject("group") != null)
            intent.putExtra("group", this.postDetailView.itemJson.optJSONObject("group").toString());
        postDetailView.context.startActivity(intent);
    }
}
