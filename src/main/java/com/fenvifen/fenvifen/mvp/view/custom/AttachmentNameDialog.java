/*
 * Builds a rename dialog for an attachment. The constructor inflates the layout, wires the confirm
 * view and a NameTextWatcher to the name field, fills the field with the current name and forces
 * the soft keyboard open. The watcher enables or disables the confirm view as the text changes. A
 * confirm click passes the new name to the DocumentItemView given through setListener. The stored
 * dialog exists only once create() has run (show() calls it), so the dialog must be built that way
 * before any click arrives.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.editor.createsenggolan.AttachmentActivity;
import com.fenvifen.fenvifen.editor.createsenggolan.DocumentItemView;

public final class AttachmentNameDialog extends AlertDialog.Builder implements View.OnClickListener {

    Context context;
    TextView confirmButton;

    private EditText nameEditText;
    private AlertDialog dialog;
    private TextWatcher watcher;
    private String initialName;

    private AttachmentActivity activity;
    private DocumentItemView listener;

    public AttachmentNameDialog(Context context, Activity activity, String name) {
        super(context);
        watcher = new NameTextWatcher(this);
        this.context = context;
        // The cast requires the host activity to be an AttachmentActivity; any other activity
        // makes construction throw a ClassCastException.
        this.activity = (AttachmentActivity) activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_edit_lampiran_name, null);
        setView(view);

        initialName = name;
        confirmButton = (TextView) view.findViewById(R.id.textViewChange);
        confirmButton.setOnClickListener(this);
        nameEditText = (EditText) view.findViewById(R.id.editText_name);
        // The watcher is attached before setText so the initial name is checked at once, and the
        // confirm view starts enabled or disabled to match it.
        nameEditText.addTextChangedListener(watcher);
        nameEditText.setText(initialName);
        nameEditText.requestFocus();
        ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void setListener(DocumentItemView fragment) {
        listener = fragment;
    }

    private void hideKeyboard() {
        InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
    }

    @Override
    public AlertDialog create() {
        dialog = super.create();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Any click closes the keyboard and dismisses the dialog, but only the confirm view
        // forwards the edited text.
        if (v.getId() == confirmButton.getId()) {
            // merubah nama lampiran
            listener.renameFile(nameEditText.getText().toString());
        }
        hideKeyboard();
        dialog.dismiss();
    }

}
