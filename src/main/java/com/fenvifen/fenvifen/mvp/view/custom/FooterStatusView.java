/*
 * Footer for a status in CreateSenggolanActivity. It shows a green progress bar with a percentage,
 * a status label, and edit and delete buttons. setProgress sizes the bar as a share of its
 * container's current width. Edit calls the activity's openStatusActivity directly; delete opens a
 * confirmation whose positive button reaches clearStatus through FooterStatusDeleteListener. The
 * context must be that activity, because the constructor casts it.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.editor.createsenggolan.CreateSenggolanActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;

public final class FooterStatusView extends LinearLayout implements View.OnClickListener{
    /**
     * Package-visible so that FooterStatusDeleteListener can call clearStatus.
     */
    CreateSenggolanActivity activity;
    private Context context;
    private LinearLayout greenBar;
    private RelativeLayout greenBarContainer;
    private TextView greenBarValue;
    private TextView statusLabel;
    private Button deleteButton;
    private Button editButton;
    private int width;

    public FooterStatusView(Context context) {
        super(context);
        this.context = context;
        activity = (CreateSenggolanActivity) context;
        LayoutInflater.from(context).inflate(R.layout.layout_footerstatus_senggolan, this);
        greenBarContainer = (RelativeLayout) findViewById(R.id.rel_container_greenbar);
        greenBar = (LinearLayout) findViewById(R.id.lin_greenbar);
        greenBarValue = (TextView) findViewById(R.id.tv_greenbar_value);
        statusLabel = (TextView) findViewById(R.id.tv_status_label);
        deleteButton = (Button) findViewById(R.id.buttonDelete);
        editButton = (Button) findViewById(R.id.buttonEdit);
        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    public final void setProgress(int percentage, String statusType) {
        // getWidth returns 0 until the container has been laid out, so a call made before layout
        // gives the bar zero width.
        width = greenBarContainer.getWidth();
        // Dividing by 100.0 keeps the fraction in floating point; with integer division, anything
        // under 100 would become 0.
        double progress = percentage / 100.0;
        // A 300 px container at 45 percent gives 300 * 0.45 = 135 px. The cast truncates, so 0.333
        // of 100 px would give 33. The percentage is used as given, so 150 yields 1.5 times the
        // container width.
        int widthFloat = (int) (width * progress);
        greenBar.getLayoutParams().width = widthFloat;
        // Changing the layout params alone does not resize the bar on screen; requestLayout
        // applies the new width.
        greenBar.requestLayout();
        greenBarValue.setText(percentage + "%");
        statusLabel.setText(statusType);
    }

    /**
     * Replaces only the text next to the bar and leaves the width that setProgress set.
     */
    public final void setGreenBarValue(String text){
        greenBarValue.setText(text);
    }

    @Override
    public final void onClick(View view) {
        // Delete asks for confirmation first. Any other click, which means the edit button, calls
        // openStatusActivity directly.
        if (view.getId() == deleteButton.getId()){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.confirmation);
            builder.setIcon(R.drawable.alert);

            String msg = context.getString(R.string.remove_status_label);
            msg = AppUtils.capitalizeFirst(msg);

            builder.setMessage(msg);

            DialogInterface.OnClickListener cancelListener = new FooterStatusCancelListener(this);

            DialogInterface.OnClickListener deleteListener = new FooterStatusDeleteListener(this);

            // Negative only dismisses; positive dismisses and then calls clearStatus.
            builder.setNegativeButton(R.string.cancel, cancelListener);
            builder.setPositiveButton(R.string.delete, deleteListener);
            builder.show();
        } else {
            activity.openStatusActivity();
        }
    }
}
