/*
 * Shows a bottom sheet of option rows that all send their clicks to one listener supplied by the
 * screen that builds the sheet. onCreate closes a sheet that has no listener. onCreateDialog
 * inflates the rows, wires each one to that listener and captures the sheet's behavior. onStart
 * then uses that behavior to open the sheet fully.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class SenggolanOptionsSheet extends BottomSheetDialogFragment{

    /**
     * Filled in onCreateDialog and null before it; the shared listener receives one of these
     * views, so comparing against them tells which row was tapped.
     */
    public TextView inviteItem, statusItem, attachmentItem, timeItem, locationItem, pollingItem;
    /**
     * Set in onCreateDialog and read in onStart, so it relies on the dialog fragment creating the
     * dialog before starting it.
     */
    private BottomSheetBehavior behavior;
    private android.view.View.OnClickListener clickListener;

    /**
     * For the framework, which re-creates a shown sheet (rotation, process restore). The listener
     * stayed with the screen that made the sheet, so onCreate closes such a sheet; the screen's own
     * sheet opens again from its button.
     */
    public SenggolanOptionsSheet() {
    }

    public SenggolanOptionsSheet(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (clickListener == null) {
            // Allowing state loss lets the dismiss run during a restore without throwing, even
            // after state has been saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.layout_sheet_create_senggolan, null);
        inviteItem = view.findViewById(R.id.itemUndangan);
        statusItem = view.findViewById(R.id.itemStatus);
        attachmentItem = view.findViewById(R.id.itemLampiran);
        timeItem = view.findViewById(R.id.itemWaktu);
        locationItem = view.findViewById(R.id.itemLokasi);
        pollingItem = view.findViewById(R.id.itemPolling);

        // Set Listener
        statusItem.setOnClickListener(clickListener);
        locationItem.setOnClickListener(clickListener);
        attachmentItem.setOnClickListener(clickListener);
        timeItem.setOnClickListener(clickListener);
        pollingItem.setOnClickListener(clickListener);
        inviteItem.setOnClickListener(clickListener);

        dialog.setContentView(view);
        // The content view only has the sheet container as its parent after setContentView, so
        // this must follow it.
        behavior = BottomSheetBehavior.from((View) view.getParent());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expanding on each start shows every row without the user dragging the sheet up.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
