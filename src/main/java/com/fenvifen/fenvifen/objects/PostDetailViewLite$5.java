package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.LoginAltActivity;
import com.fenvifen.fenvifen.LoginChoiceActivity;
import com.fenvifen.fenvifen.PageReportActivity;
import com.fenvifen.fenvifen.FenvifenApplication;

/**
 * Opens the report screen for this post, or a login screen when no user is signed in.
 */
class PostDetailViewLite$5 implements View.OnClickListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$5(final PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    public void onClick(final View v) {
        Intent report;
        // Here a user key must be longer than one character to count as signed in.
        if (UserProfile.user_key.length() > 1) {
            report = new Intent(this.this$0.getContext(), PageReportActivity.class);
            report.putExtra("report_types", 2);
            report.putExtra("target_id", String.valueOf(this.this$0.statusId));
            report.putExtra("target_name", this.this$0.itemJson.optJSONObject("author").optString("username"));
        } else {
            report = new Intent();
            // Which login screen opens depends on the app mode: 1 opens the choice screen, any
            // other mode opens the alternate login screen.
            if (FenvifenApplication.getInstance().appMode == 1) {
                report.setClass(this.this$0.getContext(), LoginChoiceActivity.class);
                report.putExtra("ChoiceType", "login");
            } else {
                report.setClass(this.this$0.getContext(), LoginAltActivity.class);
                report.putExtra("button_type", 1);
            }
        }
        this.this$0.getContext().startActivity(report);
    }
}
