/*
 * Runs when the delay posted by the text watcher runs out, and asks the server whether the typed
 * name is taken, unless the user typed again in the meantime.
 */
package com.fenvifen.fenvifen.mvp.activity;

import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;

final class EditUsernameActivity$1 implements Runnable {
    private EditUsernameActivity activity;

    EditUsernameActivity$1(EditUsernameActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // Goes ahead only if now is later than lastTypingTime + typingDelay − 500; with the
        // default 500 ms delay the margin is zero, so a keystroke at 1000 and a run at 1500 gives
        // 1500 > 1000 and the check proceeds.
        if (System.currentTimeMillis() > this.activity.lastTypingTime + this.activity.typingDelay - 500) {
            String username = this.activity.usernameInput.getText().toString();
            // Blank or whitespace-only input skips the request and leaves availability and the
            // save item as they were.
            if (!username.trim().isEmpty()) {
                // The check is signed under the "cekuser" scope, and the callback keeps the name
                // read now, not whatever the field holds later.
                RequestSigner signer = new RequestSigner("cekuser");
                signer.prepareRequest(new EditUsernameActivity$6(this.activity, username));
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("typingFinish ");
            stringBuilder.append(this.activity.lastTypingTime);
            AppUtils.noopAlt();
            return;
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("else: ");
        stringBuilder2.append(this.activity.lastTypingTime);
        AppUtils.noopAlt();
    }
}
