/*
 * Provides one editable link row for AttachmentActivity, which the constructor casts its context
 * to. Each text edit refreshes the activity's view state and marks its input as changed. The
 * remove button detaches the row from its LinearLayout parent and refreshes the activity again.
 * The remove button is visible only while the field has focus, and the field requests focus on
 * creation after the focus listener is attached.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;

public final class LinkItemView extends RelativeLayout {

    AttachmentActivity activity;
    LinkItemView self;
    ImageButton removeButton;
    public EditText linkEdit;

    public LinkItemView(Context context) {
        super(context);
        activity = (AttachmentActivity) context;
        self = this;

        LayoutInflater.from(context)
                .inflate(R.layout.layout_item_tautan, this);
        if (!isInEditMode()) {
            linkEdit = (EditText) findViewById(R.id.edtTautan);
            linkEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    activity.updateViewState();
                    // Any change, including deleting text, clears the unchanged flag, and nothing
                    // in this view sets it back to true.
                    activity.inputUnchanged = false;
                }
            });

            removeButton = (ImageButton) findViewById(R.id.btnRemove);
            removeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view){
                    ((LinearLayout) self.getParent()).removeView(self);
                    activity.updateViewState();
                }
            });

            linkEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    if (focused) {
                        removeButton.setVisibility(VISIBLE);
                    } else {
                        removeButton.setVisibility(View.INVISIBLE);
                    }
                }
            });

            linkEdit.requestFocus();
        }
    }
}
