/*
 * Shows a picker for a sticky post's look: eight color circles, plus an image-only option once
 * showImageOnly is called. A click picks a background and text color pair, or sets the image-only
 * flag, then dismisses the dialog. It then sends a signed request carrying the x, y and z values
 * from setPosition. The request class used depends on whether showImageOnly ran. Both request
 * classes read position, flag, context and listener back from this builder, so set them before a
 * click; create() must also have run.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;

public final class StickyPostDialog extends AlertDialog.Builder implements View.OnClickListener {

    private AlertDialog dialog;
    PostActionListener listener;

    Context context;
    /**
     * These values are sent unchanged in the sticky request and stay 0 until setPosition is
     * called.
     */
    int xPosition;
    int yPosition;
    int zPosition;

    /**
     * 1 : image
     * 0 : others
     */
    int imageOnlyFlag;

    /**
     * Set only by showImageOnly; at click time it selects StickyPostSenggolanRequest when true and
     * StickyPostRequest when false.
     */
    private boolean imageOnly;

    private RelativeLayout circle1Layout, circle2Layout, circle3Layout, circle4Layout, circle5Layout, circle6Layout, circle7Layout, circle8Layout;
    private View marginView;
    private LinearLayout onlyImageLayout;

    public StickyPostDialog(Context context, Activity activity) {
        super(context);
        this.context = context;
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_background_pengumuman, null);
        setView(view);

        circle1Layout = view.findViewById(R.id.rel_circle1);
        circle1Layout.setOnClickListener(this);
        circle2Layout = view.findViewById(R.id.rel_circle2);
        circle2Layout.setOnClickListener(this);
        circle3Layout = view.findViewById(R.id.rel_circle3);
        circle3Layout.setOnClickListener(this);
        circle4Layout = view.findViewById(R.id.rel_circle4);
        circle4Layout.setOnClickListener(this);
        circle5Layout = view.findViewById(R.id.rel_circle5);
        circle5Layout.setOnClickListener(this);
        circle6Layout = view.findViewById(R.id.rel_circle6);
        circle6Layout.setOnClickListener(this);
        circle7Layout = view.findViewById(R.id.rel_circle7);
        circle7Layout.setOnClickListener(this);
        circle8Layout = view.findViewById(R.id.rel_circle8);
        circle8Layout.setOnClickListener(this);

        onlyImageLayout = view.findViewById(R.id.lin_only_image);
        onlyImageLayout.setOnClickListener(this);

        marginView = view.findViewById(R.id.view_margin);
    }

    public void setListener(PostActionListener listener) {
        this.listener = listener;
    }

    public void setPosition(int xPosition, int yPosition, int zPosition) {
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.zPosition = zPosition;
    }

    /**
     * Reveals the image-only option, removes the spacing view and switches later clicks to the
     * request that also carries imageOnlyFlag.
     */
    public void showImageOnly() {
        marginView.setVisibility(View.GONE);
        onlyImageLayout.setVisibility(View.VISIBLE);
        imageOnly = true;
    }

    @Override
    public AlertDialog create() {
        dialog = super.create();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The colors start empty and the flag resets to 0 on every click. The image-only option
        // therefore sends empty colors with flag 1, while a circle sends its pair with flag 0;
        // circle 3, for example, sends background #F44336 with white text.
        String textColor = "", backgroundColor = "";
        imageOnlyFlag = 0;

        switch (v.getId()) {
            case R.id.rel_circle1:
                backgroundColor = "#9E9E9E";
                textColor = "#FFFFFF";
                break;
            case R.id.rel_circle2:
                backgroundColor = "#FFFFFF";
                textColor = "#212121";
                break;
            case R.id.rel_circle3:
                backgroundColor = "#F44336";
                textColor = "#FFFFFF";
                break;
            case R.id.rel_circle4:
                backgroundColor = "#FF9800";
                textColor = "#FFFFFF";
                break;
            case R.id.rel_circle5:
                backgroundColor = "#4CAF50";
                textColor = "#FFFFFF";
                break;
            case R.id.rel_circle6:
                backgroundColor = "#00BCD4";
                textColor = "#FFFFFF";
                break;
            case R.id.rel_circle7:
                backgroundColor = "#2196F3";
                textColor = "#FFFFFF";
                break;
            case R.id.rel_circle8:
                backgroundColor = "#673AB7";
                textColor = "#FFFFFF";
                break;
            case R.id.lin_only_image:
                imageOnlyFlag = 1;
                break;

        }

        // The dialog closes before signing begins, so the observers report the result through
        // toasts, not through this dialog.
        dialog.dismiss();

        if (imageOnly) {
            new RequestSigner("group").prepareRequest(new StickyPostSenggolanRequest(StickyPostDialog.this, textColor, backgroundColor));
        } else {
            new RequestSigner("group").prepareRequest(new StickyPostRequest(StickyPostDialog.this, textColor, backgroundColor));
        }
    }
}
