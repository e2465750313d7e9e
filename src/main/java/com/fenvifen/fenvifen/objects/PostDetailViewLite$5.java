/*
 * Handles the report action on a post. A signed-in user goes to the report screen for this status.
 * Anyone else is sent to a login screen chosen by the app mode.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.LoginAltActivity;
import com.fenvifen.fenvifen.LoginChoiceActivity;
import com.fenvifen.fenvifen.PageReportActivity;
import com.fenvifen.fenvifen.FenvifenApplication;

class PostDetailViewLite$5 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$5(final PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    public void onClick(final View v) {
        Intent report;
        // Only a user key longer than one character counts as signed in, so an empty or
        // one-character key takes the login branch.
        if (UserProfile.user_key.length() > 1) {
            report = new Intent(this.postDetailView.getContext(), PageReportActivity.class);
            // Passes report type 2, the status id as text, and the author's username as the target
            // name. A post JSON without an author object makes this line throw.
            report.putExtra("report_types", 2);
            report.putExtra("target_id", String.valueOf(this.postDetailView.statusId));
            report.putExtra("target_name", this.postDetailView.itemJson.optJSONObject("author").optString("username"));
        } else {
            report = new Intent();
            // App mode 1 opens the login choice screen in login mode; any other mode opens the
            // alternate login screen with button type 1.
            if (FenvifenApplication.getInstance().appMode == 1) {
                report.setClass(this.postDetailView.getContext(), LoginChoiceActivity.class);
                report.putExtra("ChoiceType", "login");
            } else {
                report.setClass(this.postDetailView.getContext(), LoginAltActivity.class);
                report.putExtra("button_type", 1);
            }
        }
        this.postDetailView.getContext().startActivity(report);
    }
}
