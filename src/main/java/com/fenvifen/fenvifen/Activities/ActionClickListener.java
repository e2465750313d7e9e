/*
 * Routes a tap on a profile action button to one of three paths. Cancel or reject actions ask for
 * confirmation first, a mention action opens the post composer, and every other action goes
 * straight to buttonsView.sendAction. The listener only reads buttonsView, the button and the
 * request parameters it was built with.
 */
package com.fenvifen.fenvifen.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.actions.DebouncedClickListener;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.UserProfile;

/**
 * Holds the request parameters for one button; targetName is used only to build the confirmation
 * text.
 */
final class ActionClickListener extends DebouncedClickListener {

    private String action;
    private String targetName;
    final String urlTemplate;
    final String httpMethod;
    final ProgressButton button;
    final String identifier;
    final ActionButtonsView buttonsView;

    ActionClickListener(ActionButtonsView buttonsView, String action, String targetName, String urlTemplate, String httpMethod, ProgressButton button, String identifier) {
        this.buttonsView = buttonsView;
        this.action = action;
        this.targetName = targetName;
        this.urlTemplate = urlTemplate;
        this.httpMethod = httpMethod;
        this.button = button;
        this.identifier = identifier;
    }

    /**
     * The action is matched case-insensitively against both the localized cancel and reject labels
     * and the English words, so a label from either source opens the dialog.
     */
    @Override
    public final void onSingleClick(View v) {
        String cancelAlt = buttonsView.getResources().getString(R.string.cancel);
        String rejectAlt = buttonsView.getResources().getString(R.string.reject);
        if (
                action.equalsIgnoreCase(cancelAlt) ||
                        action.equalsIgnoreCase("cancel") ||
                        action.equalsIgnoreCase(rejectAlt) ||
                        action.equalsIgnoreCase("reject")
                ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(buttonsView.context);
            builder.setMessage(buttonsView.actionMessage(targetName));
            builder.setPositiveButton(buttonsView.context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Yes sends the same request as the non-confirming branch, so a confirmed
                    // cancel then behaves like any direct action.
                    buttonsView.sendAction(urlTemplate, identifier, button, httpMethod);
                    dialog.cancel();
                }
            });
            builder.setNegativeButton(buttonsView.context.getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // No clears the button's progress state, because no request will follow to
                    // reset it.
                    button.setIsOnProgress(false);
                    dialog.cancel();
                }
            });
            builder.show();
        }
        else if (action.equalsIgnoreCase("mention")) {
            Intent i = new Intent();
            i.setClass(buttonsView.context, NewPostActivity.class);
            // The mention is prefilled only when the viewed profile is not the signed-in user's
            // own; for username "rina" the extra is "@rina".
            if (!buttonsView.username.equalsIgnoreCase(UserProfile.username)) {
                i.putExtra("user_mention", "@" + buttonsView.username);
            }
            new StringBuilder("this_username--->").append(buttonsView.username);
            AppUtils.noop();
            buttonsView.context.startActivity(i);
        } else {
            buttonsView.sendAction(urlTemplate, identifier, button, httpMethod);
        }
    }
}
