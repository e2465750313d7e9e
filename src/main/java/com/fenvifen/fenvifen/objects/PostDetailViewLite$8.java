/*
 * Click listener for the reshare button that builds an AlertDialog and picks its message and
 * buttons from action.is_shared in the post JSON. Each button gets a listener holding this object,
 * which leads back to the post view. After showing, the positive button is disabled and greyed out
 * when the author's username equals the current user's, ignoring case, so Ana and ana match.
 */
package com.fenvifen.fenvifen.objects;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;

/**
 * Shows the reshare dialog. Its buttons depend on whether the current user has already reshared
 * this post.
 */
class PostDetailViewLite$8 implements View.OnClickListener {
    final PostDetailViewLite postDetailViewLite;

    PostDetailViewLite$8(PostDetailViewLite outer) {
        this.postDetailViewLite = outer;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A new builder is made on each tap, so the buttons follow is_shared as it is at tap time.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.postDetailViewLite.getContext());
        alertDialog.setTitle(this.postDetailViewLite.getContext().getString(R.string.reshare_title_dialog));
        // Already reshared: the positive button undoes the reshare. Otherwise it reshares as
        // original. The negative button quotes in both cases.
        if (this.postDetailViewLite.itemJson.optJSONObject("action").optBoolean("is_shared")) {
            alertDialog.setMessage(this.postDetailViewLite.getContext().getString(R.string.reshare_cancel_message));
            alertDialog.setPositiveButton(this.postDetailViewLite.getContext().getString(R.string.reshare_btn_cancel), new ReshareCancelListener(this));
            // The quote button uses a different listener class in each branch:
            // QuoteWithItemGroupListener here, QuoteWithGroupJsonListener when the post is not yet
            // reshared.
            alertDialog.setNegativeButton(this.postDetailViewLite.getContext().getString(R.string.reshare_btn_quote), new QuoteWithItemGroupListener(this));
        } else {
            alertDialog.setMessage(this.postDetailViewLite.getContext().getString(R.string.reshare_message));
            alertDialog.setPositiveButton(this.postDetailViewLite.getContext().getString(R.string.reshare_btn_original), new OriginalReshareListener(this));
            alertDialog.setNegativeButton(this.postDetailViewLite.getContext().getString(R.string.reshare_btn_quote), new QuoteWithGroupJsonListener(this));
        }
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        // Own posts cannot be reshared as original
        if (this.postDetailViewLite.itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
            // getButton returns the button only after show(), so this must come after it. -1 is
            // the positive button, which is the undo button for an already-reshared post.
            dialog.getButton(-1).setEnabled(false);
            // The grey colour only marks the button as disabled; setEnabled above already blocks
            // the tap.
            dialog.getButton(-1).setTextColor(ContextCompat.getColor(this.postDetailViewLite.getContext(), R.color.abu_abu_muda));
        }
    }
}
