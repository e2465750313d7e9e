/*
 * Builds and shows a short toast. Its view is inflated from layout_toast, with the message written
 * into the text1 TextView. The toast sits at vertical center and is shifted by 20 pixels on each
 * axis.
 */
package com.fenvifen.fenvifen.helpers;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;

public final class CustomToast {

    // ---------------------------------------------------------------------
    // Members.

    private int duration;
    private String message;
    public CustomToast() {
        super();

    }

    public void show(Context context, String message, final int duration) {

        this.message = message;
        // The requested duration is ignored; the toast is always short.
        this.duration = Toast.LENGTH_SHORT;

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the toast receives a detached view that it then owns.
        final View layout = layoutInflater.inflate(R.layout.layout_toast, null);
        final TextView tvTitle = (TextView) layout.findViewById(R.id.text1);
        tvTitle.setText(this.message);

        Toast toast = new Toast(context);

        // The two 20s are x and y offsets in pixels, applied after the vertical centering.
        toast.setGravity(Gravity.CENTER_VERTICAL, 20, 20);

        toast.setDuration(this.duration);
        toast.setView(layout);
        toast.show();
    }
}
