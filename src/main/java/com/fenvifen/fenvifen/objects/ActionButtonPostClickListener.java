/*
 * Sends each click on a post's action buttons to the matching ActionButtonPost operation, chosen
 * by the clicked view's id. The vote buttons toggle: when the post already holds a vote in that
 * direction, they send "unvote" instead of voting again. The btnPantau button asks for
 * confirmation only when the item's "ns1800" action has is_pantau set. A NullPointerException from
 * any handler is caught by the outer catch, so the click then does nothing.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

class ActionButtonPostClickListener implements View.OnClickListener{

	/**
	 * Shared post whose context, item JSON and vote flags the handler reads and whose actions it
	 * runs.
	 */
	final ActionButtonPost post;

	ActionButtonPostClickListener(ActionButtonPost post) {
		this.post = post;
	}

	@Override
	public void onClick(View v) {
		// the built text is never used
		StringBuilder logBuilder = new StringBuilder("=> ");
		post.mContext.getClass().getSimpleName();
		logBuilder.append(AppUtils.emptyString());
		AppUtils.noopAlt();
		try {
			switch (v.getId()) {
			case R.id.btnMore:
				// btnMore has its own catch, which prints the stack trace; the outer catch stays
				// silent.
				try {
					post.setMoreButton();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case R.id.btnVoteDown:
				StringBuilder voteLogBuilder = new StringBuilder("=> ");
				post.mContext.getClass().getSimpleName();
				voteLogBuilder.append(AppUtils.emptyString());
				AppUtils.noopAlt();
				// For example, pressing vote-down on a post already voted down sends "unvote" and
				// clears the vote.
				if(post.is_vDown){
					post.setVoteAction("unvote"); //undovote
				}else {
					post.setVoteAction("vote_down");
				}
				break;
			case R.id.btnVoteUp:
				if(post.is_vUp){
					post.setVoteAction("unvote"); //undovote
				}else {
					post.setVoteAction("vote_up");
				}
				break;
			case R.id.btnFavorite:
				post.setFavorite();
				break;
			case R.id.btnPantau:
				// A missing "ns1800" or "action" object makes this chain throw, and the outer
				// catch then skips the action.
				if(post.itemJson.optJSONObject("ns1800").optJSONObject("action").optBoolean("is_pantau")){
					AlertDialog.Builder unwatch1800 = new AlertDialog.Builder(post.mContext);
					unwatch1800.setMessage(post.mContext.getString(R.string.unwatch1800));
					// Confirming runs the same setPantauKonsumen call as the branch without a
					// dialog.
					unwatch1800.setPositiveButton(post.mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							post.setPantauKonsumen();
							dialog.dismiss();
						}
					});
					unwatch1800.setNegativeButton(post.mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					unwatch1800.show();
				} else {
					post.setPantauKonsumen();
				}
				break;
			case R.id.btnReshare:
				post.goReshare();
				break;
			}
		} catch (NullPointerException e) {}
	}
}
