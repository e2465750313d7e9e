/*
 * On any editor action, such as the keyboard's search key, hides the soft keyboard and runs a
 * member search with the field's current text at once, skipping the typing delay.
 */
package com.fenvifen.fenvifen;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class GetFollowerFollowingActivity$14 implements TextView.OnEditorActionListener {
    private GetFollowerFollowingActivity activity;

    GetFollowerFollowingActivity$14(GetFollowerFollowingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.searchInput.getWindowToken(), 0);
        this.activity.searchMemberAPI(v.getText().toString());
        // Returning true consumes the action.
        return true;
    }
}
