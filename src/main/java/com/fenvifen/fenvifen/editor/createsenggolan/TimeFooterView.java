/*
 * Shows the schedule footer on the create screen inside a CreateSenggolanActivity: a list
 * container for time rows, plus delete and edit buttons. Delete asks for confirmation and calls
 * the activity's clearSchedule only on the positive button; cancel just closes the dialog. The
 * edit button and the footerList container are public and get no listener or content here, so the
 * caller must wire and fill them.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

public final class TimeFooterView extends RelativeLayout {

    Context context;
    CreateSenggolanActivity activity;
    public LinearLayout footerList;
    private Button deleteButton;
    public Button editButton;


    public TimeFooterView(final Context context) {
        super(context);
        this.context = context;
        // The cast throws ClassCastException for any other host, so this footer works only inside
        // CreateSenggolanActivity.
        activity = (CreateSenggolanActivity) context;
        LayoutInflater.from(context).inflate(R.layout.layout_footer_waktu_senggolan, this);

        if (!isInEditMode()) {
            footerList = (LinearLayout) findViewById(R.id.linAtas);
            deleteButton = (Button) findViewById(R.id.buttonDelete);

            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
                    confirmDialog.setTitle(R.string.confirmation);
                    confirmDialog.setIcon(R.drawable.alert);
                    confirmDialog.setMessage(AppUtils.capitalizeFirst(context.getString(R.string.remove_time_label)));
                    confirmDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    confirmDialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.clearSchedule();
                        }
                    });
                    confirmDialog.show();
                }
            });

            // The edit button is looked up only outside layout preview, like the other views, so
            // it stays null in the editor.
            editButton = (Button) findViewById(R.id.buttonEdit);
        }
    }
}
