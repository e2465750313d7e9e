/*
 * Opens the reshare dialog for a post detail view. When itemJson.action.is_shared is true, the
 * dialog offers cancel-reshare and quote (PostDetailView$8$1 and $8$2). Otherwise it offers
 * reshare-original and quote ($8$3 and $8$4). Events get no dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;

class PostDetailView$8 implements View.OnClickListener {
    final PostDetailView postDetailView;

    PostDetailView$8(final PostDetailView postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onClick(final View view) {
        // When is_event() returns 1 the tap is ignored and no dialog appears.
        if (this.postDetailView.is_event() == 1) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.postDetailView.getContext());
        builder.setTitle(this.postDetailView.getContext().getString(R.string.reshare_title_dialog));
        // itemJson must contain an action object, or optJSONObject returns null and this call
        // throws NullPointerException.
        if (this.postDetailView.itemJson.optJSONObject("action").optBoolean("is_shared")) {
            builder.setMessage(this.postDetailView.getContext().getString(R.string.reshare_cancel_message));
            builder.setPositiveButton(this.postDetailView.getContext().getString(R.string.reshare_btn_cancel), new PostDetailView$8$1(this));
            builder.setNegativeButton(this.postDetailView.getContext().getString(R.string.reshare_btn_quote), new PostDetailView$8$2(this));
        }
        else {
            builder.setMessage(this.postDetailView.getContext().getString(R.string.reshare_message));
            builder.setPositiveButton(this.postDetailView.getContext().getString(R.string.reshare_btn_original), new PostDetailView$8$3(this));
            builder.setNegativeButton(this.postDetailView.getContext().getString(R.string.reshare_btn_quote), new PostDetailView$8$4(this));
        }
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The button is disabled after show(), because getButton returns it only once the dialog
        // is created. -1 is DialogInterface.BUTTON_POSITIVE, so the author of the post, matched by
        // username ignoring case, cannot press reshare or cancel-reshare.
        if (this.postDetailView.itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
            dialog.getButton(-1).setEnabled(false);
        }
    }
}
