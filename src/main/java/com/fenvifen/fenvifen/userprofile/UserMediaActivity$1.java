/*
 * Toolbar navigation listener that closes the media screen by finishing the activity given to its
 * constructor.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

final class UserMediaActivity$1 implements View.OnClickListener {

    private UserMediaActivity activity;

    UserMediaActivity$1(UserMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
