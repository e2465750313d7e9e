/*
 * Layout container that inflates the start_typing layout into itself when built from code.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;

public class StartTyping extends LinearLayout {
    public StartTyping(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.start_typing, this);
    }
}
