/*
 * Debounced click handler for a tagged link in profile text. The first character of the link text
 * is dropped, and what remains names the target: a user profile built from a minimal JSON stub, a
 * stream timeline or a group profile.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class UserProfileActivity$18$1$4 extends com.textspan.click.DebouncedClickListener {

	private UserProfileActivity$18$1 parent;
	private String url;

	UserProfileActivity$18$1$4(UserProfileActivity$18$1 parent, String url) {
		this.parent = parent;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = null;
		JSONObject item = null;
		// The checks run in order, so text containing both "@" and "#" opens a user profile;
		// substring(1) always drops the first character, wherever the symbol appears.
		if (url.contains("@")) {
			item = new JSONObject();
			try {
				JSONObject author = new JSONObject();
				// The stub carries id 0, the username, an empty small avatar and is_follow set to
				// true, handed on to UserProfileActivity as its "JSON" extra.
				author.put("id", 0);
				author.put("username", this.url.substring(1));
				JSONObject avatar = new JSONObject();
				avatar.put("small", "");
				author.put("avatar", avatar);
				JSONObject action = new JSONObject();
				action.put("is_follow", true);
				author.put("action", action);
				item.put("author", author);
			} catch (JSONException e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
			intent = new Intent(this.parent.owner.activity, UserProfileActivity.class);
			intent.putExtra("JSON", item.toString());
		} else if (this.url.contains("#")) {
			intent = new Intent(this.parent.owner.activity, StreamTimelinePagerActivity.class);
			intent.putExtra("streamName", this.url.substring(1));
		} else if (this.url.contains("+")) {
			intent = new Intent(this.parent.owner.activity, GroupProfileActivity.class);
			intent.putExtra("groupName", this.url.substring(1));
		}
		this.parent.owner.activity.startActivity(intent);
	}
}
