/*
 * Footer for a poll in CreateSenggolanActivity that shows a vote-count line and edit and delete
 * buttons. Edit goes straight to the activity's openPollingActivity. Delete first shows a
 * confirmation: its positive button reaches clearPolls through DialogDeleteListener, and its
 * negative button only dismisses. The context passed in must be that activity, because the
 * constructor casts it.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.editor.createsenggolan.CreateSenggolanActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;

public final class FooterPollingView extends LinearLayout implements View.OnClickListener{
    public Button deleteButton;
    public Button editButton;
    /**
     * Package-visible so that DialogDeleteListener can call clearPolls on it.
     */
    CreateSenggolanActivity activity;
    private Context context;
    private TextView infoText;

    public FooterPollingView(Context context) {
        super(context);
        this.context = context;
        // Any other kind of context fails here with a ClassCastException.
        activity = (CreateSenggolanActivity) context;
        LayoutInflater.from(context).inflate(R.layout.layout_footerpolling_senggolan, this);
        deleteButton = (Button) findViewById(R.id.buttonDelete);
        editButton = (Button) findViewById(R.id.buttonEdit);
        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        infoText = (TextView) findViewById(R.id.tv_info);
    }

    /**
     * Joins two string resources around the count with single spaces. A count of 3 gives the first
     * string, a space, 3, a space, then the second string.
     */
    public final void setVoteCount(int count){
        infoText.setText(
            context.getResources().getString(R.string.polling_count) +
                    " " + count +
                    " " + context.getResources().getString(R.string.polling_couldnt_be_edited));
    }

    @Override
    public final void onClick(View view) {
        // Delete asks for confirmation first. Any other click, which means the edit button, calls
        // openPollingActivity directly.
        if (view.getId() == deleteButton.getId()){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.confirmation);
            builder.setIcon(R.drawable.alert);

            String msg = context.getString(R.string.remove_polling_label);
            msg = AppUtils.capitalizeFirst(msg);

            builder.setMessage(msg);

            DialogInterface.OnClickListener cancelListener = new DialogCancelListener(this);

            DialogInterface.OnClickListener deleteListener = new DialogDeleteListener(this);

            // Negative only closes the dialog; positive closes it and then clears the poll.
            builder.setNegativeButton(R.string.cancel, cancelListener);
            builder.setPositiveButton(R.string.delete, deleteListener);
            builder.show();
        } else {
            activity.openPollingActivity();
        }
    }
}
