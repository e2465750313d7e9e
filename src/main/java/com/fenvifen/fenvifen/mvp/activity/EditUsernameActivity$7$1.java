/*
 * Watches the result of the username change request on the main thread. A status of 200 hands the
 * new name back to the caller and closes the screen; any other status keeps the screen open and
 * shows the server's message.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.Snackbar;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.EditUsernameResult;

final class EditUsernameActivity$7$1 implements io.reactivex.Observer {
    private EditUsernameActivity$7 parent;

    EditUsernameActivity$7$1(EditUsernameActivity$7 parent) {
        this.parent = parent;
    }

    public final void onComplete() { AppUtils.noop(); }
    /**
     * Network or parsing errors only build a message here, so the user gets no feedback and the
     * screen stays open.
     */
    public final void onError(Throwable e) {
        new StringBuilder().append("=> ").append(e.getMessage());
        AppUtils.noopAlt();
    }

    public final void onNext(Object o) {
        // The cast assumes the stream emits EditUsernameResult; any other type throws
        // ClassCastException here.
        EditUsernameResult value = (EditUsernameResult) o;
        if (value.status == 200) {
            Intent intent = new Intent();
            intent.putExtra("newUsername", this.parent.newUsername);
            // The caller reads the name from the "newUsername" extra.
            this.parent.activity.setResult(Activity.RESULT_OK, intent);
            this.parent.activity.hideKeyboard();
            this.parent.activity.finish();
            return;
        }
        this.parent.activity.hideKeyboard();
        // Shows the server's message.
        Snackbar.make(this.parent.activity.usernameLayout, value.message, Snackbar.LENGTH_LONG).show();
    }

    public final void onSubscribe(io.reactivex.disposables.Disposable d) {
    }
}
