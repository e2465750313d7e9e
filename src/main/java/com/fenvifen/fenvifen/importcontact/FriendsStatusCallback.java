/*
 * Turns a friends reply into rows on the fragment's screen. onOk reads the "twitter_friends"
 * object, and the request mode decides what happens next. Mode "0" appends one page of invitable
 * users to invitableLayout, and any other mode rebuilds mutualLayout from the followed users. Each
 * batch is placed in a new vertical LinearLayout with dividers between rows. The outer.outer.outer
 * chain reaches the fragment through FriendsResponseCallback and FriendsRequestCallback, while
 * outer.outer gives the page and views of the request that produced this reply. onNoContent hides
 * the spinner and the more button, and it shows the empty view only for a first page.
 */
package com.fenvifen.fenvifen.importcontact;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HttpResponseListener;
import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.objects.UserTwitter;

import org.json.JSONArray;
import org.json.JSONObject;

final class FriendsStatusCallback implements HttpResponseListener {

	private JSONObject response;
	private FriendsResponseCallback outer;

	FriendsStatusCallback(FriendsResponseCallback outer, JSONObject json) {
		this.outer = outer;
		this.response = json;
	}


    @Override
    public final void onOk() {
        outer.outer.outer.twitterFriends = response.optJSONObject("twitter_friends");
        // This placeholder is replaced in both branches, and the empty-view check at the end reads
        // whichever array the branch assigned.
        JSONArray jsonUser = new JSONArray();
        outer.outer.progressBar.setVisibility(View.GONE);

        // The mode is the string built by FriendsRequestCallback, so "0" selects the invite list
        // and every other value is treated as the followed list.
        if (outer.mode.equalsIgnoreCase("0")) {
            jsonUser = outer.outer.outer.twitterFriends.optJSONArray("invite_user");
            // This only changes which fragment list currentList refers to; this method adds
            // nothing to either list.
            outer.outer.outer.currentList = outer.outer.outer.inviteList;
            if (jsonUser.length() > 0) {
                outer.outer.outer.invitableLayout.setVisibility(View.VISIBLE);
            }
            // The more button appears only when a page has more than 20 entries. For example, 21
            // users shows it and exactly 20 hides it.
            if (jsonUser.length() > 20) {
                outer.outer.outer.moreButton.setVisibility(View.VISIBLE);
            } else {
                outer.outer.outer.moreButton.setVisibility(View.GONE);
            }

            Drawable dividerDrawable = outer.outer.outer.getResources().getDrawable(R.drawable.line_divider);
            LinearLayout loopLayout = new LinearLayout(outer.outer.outer.getActivity());
            loopLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            loopLayout.setOrientation(LinearLayout.VERTICAL);
            loopLayout.setDividerDrawable(dividerDrawable);
            loopLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            // This reads the fragment's page counter, not the request's page. On the first page
            // the invite area is cleared, and later pages stack another block under the earlier
            // ones.
            if (outer.outer.outer.page == 0) {
                outer.outer.outer.invitableLayout.removeAllViews();
            }


            final String[] action = new String[jsonUser.length()];
            final String[] twitter_screen_name = new String[jsonUser.length()];
            final String[] twitter_name = new String[jsonUser.length()];
            final int[] twitter_id = new int[jsonUser.length()];
            final int[] is_invite = new int[jsonUser.length()];
            final String[] twitter_profile_image_url = new String[jsonUser.length()];

            final String[] avatar = new String[jsonUser.length()];
            final String[] username = new String[jsonUser.length()];
            final int[] is_follow = new int[jsonUser.length()];
            final int[] is_pending = new int[jsonUser.length()];
            final int[] user_id = new int[jsonUser.length()];

            // Missing fields fall back through optString and optInt to an empty string or 0, so an
            // entry with only some fields still produces a row.
            for (int i=0; i<jsonUser.length(); i++) {
                JSONObject resJSONObject = jsonUser.optJSONObject(i);
                action[i] = resJSONObject.optString("action");
                twitter_screen_name[i] = resJSONObject.optString("twitter_screen_name");
                twitter_name[i] = resJSONObject.optString("twitter_name");
                twitter_id[i] = resJSONObject.optInt("twitter_id");
                is_invite[i] = resJSONObject.optInt("is_invite");
                twitter_profile_image_url[i] = resJSONObject.optString("twitter_profile_image_url");

                avatar[i] = resJSONObject.optString("avatar");
                username[i] = resJSONObject.optString("username");
                is_follow[i] = resJSONObject.optInt("is_follow");
                is_pending[i] = resJSONObject.optInt("is_pending");
                user_id[i] = resJSONObject.optInt("user_id");

                final UserTwitter UserTwitter = new UserTwitter();
                UserTwitter.setAction(action[i]);
                UserTwitter.setIs_invite(is_invite[i]);
                UserTwitter.setTwitter_id(twitter_id[i]);
                UserTwitter.setTwitter_name(twitter_name[i]);
				UserTwitter.setTwitter_screen_name(twitter_screen_name[i]);
                UserTwitter.setTwitter_profile_image_url(twitter_profile_image_url[i]);

				UserTwitter.setAvatar(avatar[i]);
                UserTwitter.setUsername(username[i]);
                UserTwitter.setIs_follow(is_follow[i]);
                UserTwitter.setIs_pending(is_pending[i]);
                UserTwitter.setUser_id(user_id[i]);

                UserTwitter copy = new UserTwitter(UserTwitter);
                // Each friend becomes one TwitterUserView, and its invite click is bound to that
                // friend's data.
                TwitterUserView twitterUserView = new TwitterUserView(outer.outer.outer.context);
                twitterUserView.bindUser(copy, new InviteClickListener(outer.outer.outer, copy));
                loopLayout.addView(twitterUserView);
                outer.outer.outer.activeProgress.setVisibility(View.GONE);
            }
			outer.outer.outer.invitableLayout.addView(loopLayout);
			// Advancing the fragment's counter is what makes the next LoadMoreHandler call request
			// the following page.
			outer.outer.outer.page++;
        } else {
            jsonUser = outer.outer.outer.twitterFriends.optJSONArray("follow_user");
            Drawable dividerDrawable = outer.outer.outer.getResources().getDrawable(R.drawable.line_divider);
            // The followed list is cleared and rebuilt on every reply instead of being appended
            // to.
            outer.outer.outer.mutualLayout.removeAllViews();
            LinearLayout loopLayout = new LinearLayout(outer.outer.outer.getActivity());
            loopLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            loopLayout.setOrientation(LinearLayout.VERTICAL);
            loopLayout.setDividerDrawable(dividerDrawable);
            loopLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            for (int i=0; i<jsonUser.length(); i++) {

				JSONObject jsonObject = jsonUser.optJSONObject(i);
				// Each followed entry wraps its profile in "user_detail", and ItemUser builds its
				// row from that object.
				JSONObject resJSONObject = jsonObject.optJSONObject("user_detail");

                ItemUser itemUser = new ItemUser(outer.outer.outer.context);
                itemUser.setJSON(outer.outer.outer.context, resJSONObject);
                loopLayout.addView(itemUser);
                new StringBuilder("MUTUAL DAB:").append(jsonObject.optString("twitter_name"));
                AppUtils.noop();

            }
            outer.outer.outer.mutualLayout.addView(loopLayout);
            outer.outer.outer.mutualProgress.setVisibility(View.GONE);
            if (outer.outer.outer.mutualLayout.getChildCount() == 0) {
                outer.outer.outer.emptyMutualView.setVisibility(View.VISIBLE);
            }
            jsonUser = outer.outer.outer.twitterFriends.optJSONArray("follow_user");
            outer.outer.outer.currentList = outer.outer.outer.followList;
        }

        // This uses the request's page, so the empty message appears only when a first-page
        // request returns no users. For example, an empty follow_user list at page 0 shows
        // emptyMutualView, because that request carried emptyMutualView as its emptyView.
        if (jsonUser.length() == 0 && outer.outer.page == 0) {
            outer.outer.emptyView.setVisibility(View.VISIBLE);
        } else {
            outer.outer.emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Runs for a no-content status. It clears the spinner and the more button, and it shows the
     * empty view only at page 0, so later pages keep the rows already on screen.
     */
    @Override
    public final void onNoContent(int httpStatusCode) {
        outer.outer.outer.moreButton.setVisibility(View.GONE);
        outer.outer.progressBar.setVisibility(View.GONE);
        if (outer.outer.page == 0) {
            outer.outer.emptyView.setVisibility(View.VISIBLE);
        }
        outer.outer.outer.moreButton.setVisibility(View.GONE);
    }

    /**
     * The remaining statuses make no change to the screen.
     */
    @Override
    public final void onUnauthorized() {
    }

    @Override
    public final void onBadRequest() {
    }

    @Override
    public final void onNotFound() {
    }

    @Override
    public final void onServerError() {
    }

}
