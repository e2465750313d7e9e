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
 * Dispatches on the action label. Cancel and reject need confirmation, mention opens the composer,
 * and anything else runs the request at once.
 */
final class ActionClickListener extends DebouncedClickListener {

    private String action;
    private String targetName;
    final String urlTemplate;
    final String httpMethod;
    final ProgressButton button;
    final String identifier;
    final ActionButtonsView adapter;

    ActionClickListener(ActionButtonsView adapter, String action, String targetName, String urlTemplate, String httpMethod, ProgressButton button, String identifier) {
        this.adapter = adapter;
        this.action = action;
        this.targetName = targetName;
        this.urlTemplate = urlTemplate;
        this.httpMethod = httpMethod;
        this.button = button;
        this.identifier = identifier;
    }

    @Override
    public final void onSingleClick(View v) {
        String cancelAlt = adapter.getResources().getString(R.string.cancel);
        String rejectAlt = adapter.getResources().getString(R.string.reject);
        // Both the localized strings and the English words are matched, so either label triggers
        // the dialog.
        if (
                action.equalsIgnoreCase(cancelAlt) ||
                        action.equalsIgnoreCase("cancel") ||
                        action.equalsIgnoreCase(rejectAlt) ||
                        action.equalsIgnoreCase("reject")
                ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setMessage(adapter.actionMessage(targetName));
            builder.setPositiveButton(adapter.context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    adapter.sendAction(urlTemplate, identifier, button, httpMethod);
                    dialog.cancel();
                }
            });
            builder.setNegativeButton(adapter.context.getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Answering no sends no request, so the button's progress state is cleared
                    // here.
                    button.setIsOnProgress(false);
                    dialog.cancel();
                }
            });
            builder.show();
        }
        else if (action.equalsIgnoreCase("mention")) {
            Intent i = new Intent();
            i.setClass(adapter.context, NewPostActivity.class);
            // Mentioning yourself is skipped, and the composer opens with no prefilled mention.
            if (!adapter.username.equalsIgnoreCase(UserProfile.username)) {
                i.putExtra("user_mention", "@" + adapter.username);
            }
            new StringBuilder("this_username--->").append(adapter.username);
            AppUtils.noop();
            adapter.context.startActivity(i);
        } else {
            // Runs the request with no confirmation.
            adapter.sendAction(urlTemplate, identifier, button, httpMethod);
        }
    }
}
