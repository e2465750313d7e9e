/*
 * Runs when the save or create confirmation is accepted. It checks the group name, then either
 * updates an existing group or creates a new one. On update, it also starts the image upload when
 * a logo or cover was cropped. The dialog is dismissed in every case, including after a rejected
 * name.
 */
package com.fenvifen.fenvifen.group.preset;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;

final class PresetGroupActivity$16$1 implements DialogInterface.OnClickListener
{
    private PresetGroupActivity$16 owner;

    PresetGroupActivity$16$1(PresetGroupActivity$16 owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // The name needs at least four characters: "abc" is refused with the empty-name warning,
        // while "abcd" passes.
        if (owner.activity.groupNameEdit.getText().toString().length() > 3)
        {
            if (owner.activity.groupNameEdit.getText().toString().split(" ").length > 0)
            {
                if (owner.activity.param.equalsIgnoreCase("isEdit"))
                {
                    // Both crop save paths empty means no new logo or cover, so only text and
                    // location are sent.
                    if (owner.activity.savePath.isEmpty() && owner.activity.coverSavePath.isEmpty())
                    {
                        final ProgressDialog progressDialog = ProgressDialog.show(owner.activity, "", owner.activity.getString(R.string.wait), true);
                        progressDialog.setCancelable(false);
                        RequestSigner signature = new RequestSigner("group");
                        signature.prepareRequest(new PresetGroupActivity$4(owner.activity, progressDialog));
                    } else
                    {
                        // The image upload and the text update are started one after the other
                        // with no ordering between their replies. Each request is signed on its
                        // own.
                        owner.activity.uploadGroupImages(owner.activity.groupId, owner.activity.presetId);
                        final ProgressDialog progressDialog = ProgressDialog.show(owner.activity, "", owner.activity.getString(R.string.wait), true);
                        progressDialog.setCancelable(false);
                        RequestSigner signature = new RequestSigner("group");
                        signature.prepareRequest(new PresetGroupActivity$4(owner.activity, progressDialog));
                    }
                } else
                {
                    // Create mode goes through createGroup; its response handler uploads the
                    // images afterwards if any were picked.
                    owner.activity.createGroup(owner.activity.presetId);
                }
            } else
            {
                Toast.makeText(owner.activity.getBaseContext(), owner.activity.getString(R.string.group_name_hint), Toast.LENGTH_SHORT).show();
            }
        } else
        {
            Toast.makeText(owner.activity.getBaseContext(), owner.activity.getString(R.string.empty_warning_group_name), Toast.LENGTH_SHORT).show();
        }

        dialog.dismiss();
    }
}
