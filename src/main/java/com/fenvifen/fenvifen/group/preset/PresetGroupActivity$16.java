/*
 * Click handler of the create or save button. With a non-empty name, it shows a confirmation whose
 * title, message and button labels depend on edit mode. The accept button goes to the
 * save-or-create listener and the other button to a plain dismiss.
 */
package com.fenvifen.fenvifen.group.preset;

import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;

import com.fenvifen.fenvifen.R;

final class PresetGroupActivity$16 implements View.OnClickListener
{
    final PresetGroupActivity activity;

    PresetGroupActivity$16(PresetGroupActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        // An empty name does nothing here. A name of spaces still gets through and is judged by
        // the length check in the accept listener.
        if (!this.activity.groupNameEdit.getText().toString().isEmpty())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            String message;

            if (this.activity.param.equalsIgnoreCase("isEdit"))
            {
                message = this.activity.getString(R.string.confirm_cancel_setting);
            } else
            {
                builder.setTitle(this.activity.getString(R.string.Konfirmasi));

                // The message is HTML: the name "Runners" gives "<b>+Runners</b> <br/> " followed
                // by the question text, so the name shows in bold on its own line.
                message = "<b>" + "+" + this.activity.groupNameEdit.getText() + "</b> <br/> "
                        + this.activity.getString(R.string.is_the_group_name_is_correct) + " ";
            }

            builder.setMessage(Html.fromHtml(message));

            // Edit mode uses yes and no labels, and create mode uses correct and change labels,
            // for the same two listeners.
            if (this.activity.param.equalsIgnoreCase("isEdit"))
            {
                builder.setPositiveButton(this.activity.getString(R.string.yes), new PresetGroupActivity$16$1(this));
            } else
            {
                builder.setPositiveButton(this.activity.getString(R.string.correct), new PresetGroupActivity$16$1(this));
            }

            if (this.activity.param.equalsIgnoreCase("isEdit"))
            {
                builder.setNegativeButton(this.activity.getString(R.string.no), new PresetGroupActivity$16$2(this));
            } else
            {
                builder.setNegativeButton(this.activity.getString(R.string.ubah), new PresetGroupActivity$16$2(this));
            }

            builder.show();
        }
    }
}
