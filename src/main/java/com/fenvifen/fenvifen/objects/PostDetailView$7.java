/*
 * Handles a tap on the report control of a post detail view. A logged-in user is sent to
 * PageReportActivity with the post id and the author's name. Any other user is sent to a login
 * screen chosen by the app mode.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.LoginAltActivity;
import com.fenvifen.fenvifen.LoginChoiceActivity;
import com.fenvifen.fenvifen.PageReportActivity;
import com.fenvifen.fenvifen.FenvifenApplication;

class PostDetailView$7 implements View.OnClickListener {
    final PostDetailView postDetailView;

    PostDetailView$7(final PostDetailView postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onClick(final View view) {
        // A user key longer than one character counts as logged in. report_types 2 is sent with
        // the status id as a string. itemJson must hold an author object, or the username lookup
        // throws NullPointerException.
        if (UserProfile.user_key.length() > 1) {
            this.postDetailView.post_type();
            final Intent intent = new Intent(this.postDetailView.getContext(), PageReportActivity.class);
            intent.putExtra("report_types", 2);
            intent.putExtra("target_id", String.valueOf(this.postDetailView.statusId));
            intent.putExtra("target_name", this.postDetailView.itemJson.optJSONObject("author").optString("username"));
            this.postDetailView.getContext().startActivity(intent);
            return;
        }
        // Not logged in: send the user to the login screen for the current app mode
        final Intent intent = new Intent();
        // appMode 1 opens LoginChoiceActivity with ChoiceType set to login; any other mode opens
        // LoginAltActivity with button_type 1.
        if (FenvifenApplication.getInstance().appMode == 1) {
            intent.setClass(this.postDetailView.getContext(), LoginChoiceActivity.class);
            intent.putExtra("ChoiceType", "login");
        } else {
            intent.setClass(this.postDetailView.getContext(), LoginAltActivity.class);
            intent.putExtra("button_type", 1);
        }
        this.postDetailView.getContext().startActivity(intent);
    }
}
