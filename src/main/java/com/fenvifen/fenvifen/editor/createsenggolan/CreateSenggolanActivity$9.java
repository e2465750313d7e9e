/*
 * Opens the password screen for a result. When passwordSaved is false, it passes the current
 * password and hint as the "passwordSenggolan" and "passwordSenggolanHint" extras. Otherwise it
 * sends no extras.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.mvp.activity.SenggolanTertutupActivity;

final class CreateSenggolanActivity$9 implements View.OnClickListener {
    private final CreateSenggolanActivity activity;

    CreateSenggolanActivity$9(CreateSenggolanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        if (this.activity.passwordSaved) {
            intent = new Intent(this.activity, SenggolanTertutupActivity.class);
            // Both branches use request code 15, so the result comes back under the same code
            // either way.
            this.activity.startActivityForResult(intent, 15);
            return;
        }

        intent = new Intent(this.activity, SenggolanTertutupActivity.class);
        intent.putExtra("passwordSenggolan", this.activity.password);
        intent.putExtra("passwordSenggolanHint", this.activity.passwordHint);
        this.activity.startActivityForResult(intent, 15);
    }
}
