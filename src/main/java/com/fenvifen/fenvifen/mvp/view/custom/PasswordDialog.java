/*
 * Builds a password-entry dialog for EditUsernameActivity. The constructor inflates the layout,
 * turns on the field's visibility toggle, wires the confirm and cancel views to this listener,
 * focuses the field and forces the keyboard open. Confirm passes the typed text to the activity's
 * saveUsername. Either button then hides the keyboard and dismisses the dialog, so create() must
 * have set the stored dialog before any click.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.fenvifen.klanjabrik.MyEditText;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.activity.EditUsernameActivity;

public final class PasswordDialog extends AlertDialog.Builder implements View.OnClickListener {

    private TextView confirmButton;
    private TextView cancelButton;

    private AlertDialog dialog;
    private EditUsernameActivity activity;
    private Context context;
    private MyEditText passwordEditText;

    public PasswordDialog(Context context, Activity activity) {
        super(context);
        this.context = context;
        // The cast requires the host activity to be an EditUsernameActivity.
        this.activity = (EditUsernameActivity) activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_kata_sandi, null);
        setView(view);


        passwordEditText = (MyEditText) view.findViewById(R.id.e_newpassword);
        passwordEditText.enablePasswordToggle();

        confirmButton = (TextView) view.findViewById(R.id.textViewEuname);
        cancelButton = (TextView) view.findViewById(R.id.textViewcancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        passwordEditText.requestFocus();
        ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideKeyboard() {
        InputMethodManager mgr = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
    }

    @Override
    public AlertDialog create() {
        dialog = super.create();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == confirmButton.getId()) {
            // The text goes to saveUsername exactly as typed, empty or not; this dialog does no
            // checking of its own.
            activity.saveUsername(passwordEditText.getText().toString());
        } else {
            hideKeyboard();
        }
        hideKeyboard();
        dialog.dismiss();
    }

}
