/*
 * Wraps AppUtils.showMapDialog. The constructor stores the button labels, title and message under
 * the keys positive, negative, title and message, and show passes that map with a click callback.
 * The callback compares the returned string against localised resources and opens SaranJelajah for
 * the explore-communities text.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.Intent;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.SaranJelajah;
import com.fenvifen.fenvifen.mvp.callback.ClickListener;

import java.util.HashMap;

public final class MessageDialog {
    Context context;
    private HashMap<String, String> params;

    public MessageDialog(Context context, String okBtnText, String noBtnText, String title, String message) {
        this.params = new HashMap<String, String>();
        this.context = context;
        this.params.put("positive", okBtnText);
        this.params.put("negative", noBtnText);
        this.params.put("title", title);
        this.params.put("message", message);
    }

    public final void show() {
        // The response is cast to String, so a non-string value throws ClassCastException.
        // Navigation happens only when a button label equals R.string.explore_communities exactly.
        AppUtils.showMapDialog(this.context, this.params, new ClickListener() {
            public final void onClick(Object response) {
                String message = (String)response;
                if(message.equals(MessageDialog.this.context.getString(R.string.explore_communities))) {
                    Intent intExplore = new Intent(MessageDialog.this.context, SaranJelajah.class);
                    MessageDialog.this.context.startActivity(intExplore);
                } else if(message.equals(MessageDialog.this.context.getString(R.string.ok))) {
                    // OK just closes the dialog
                }

            }
        }, 0);
    }
}
