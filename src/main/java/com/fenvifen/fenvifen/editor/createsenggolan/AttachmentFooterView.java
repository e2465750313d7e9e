/*
 * Shows the attachment footer on the create screen: a list of document rows with an edit button
 * and a delete button. Edit packs each listed document, then every non-empty URL slot of the host
 * activity, into one JSON array and opens AttachmentActivity for a result with request code 12.
 * Delete asks for confirmation, then empties the list and tells the activity to clear its
 * attachments. The host context must be a CreateSenggolanActivity because the constructor casts
 * it.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AttachmentFooterView extends RelativeLayout {

    CreateSenggolanActivity activity;
    public LinearLayout attachmentList;
    private Button deleteButton, editButton;


    public AttachmentFooterView(final Context context) {
        super(context);

        // The cast throws ClassCastException for any other host, so this footer works only inside
        // CreateSenggolanActivity.
        activity = (CreateSenggolanActivity) context;
        LayoutInflater.from(context).inflate(R.layout.layout_footer_lampiran, this);

        // In the layout editor preview the child lookups and listeners are skipped, so every view
        // field below stays null there.
        if (!isInEditMode()) {
            attachmentList = (LinearLayout) findViewById(R.id.linLampiran);
            deleteButton = (Button) findViewById(R.id.buttonDelete);
            editButton = (Button) findViewById(R.id.buttonEdit);


            editButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAttachments();
                }
            });

            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
                    confirmDialog.setTitle(R.string.confirmation);
                    confirmDialog.setIcon(R.drawable.alert);
                    confirmDialog.setMessage(AppUtils.capitalizeFirst(context.getString(R.string.remove_attachment_label)));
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
                            // Confirming clears both the visible rows and the activity's
                            // attachment data; cancel leaves both untouched.
                            attachmentList.removeAllViews();
                            activity.clearAttachments();
                        }
                    });
                    confirmDialog.show();
                }
            });
        }
    }


    public void openAttachments() {
        Intent toAttachment = new Intent(activity, AttachmentActivity.class);
        JSONArray documents = new JSONArray();

        // Every child is expected to be a DocumentItemView, and any other child type makes this
        // cast throw.
        for (int k = 0; k < attachmentList.getChildCount(); k++) {
            DocumentItemView elem = (DocumentItemView) attachmentList.getChildAt(k);
            JSONObject doc = new JSONObject();

            // A row without a simple file name still adds an empty JSON object, so the array keeps
            // one entry per row. For example, three rows where the middle one is unnamed give
            // {..},{},{..}.
            if (elem.getSimpleFileName() != null && !elem.getSimpleFileName().isEmpty()) {
                try {
                    doc.put("filename", elem.getSimpleFileName());
                    doc.put("simple_filename", elem.getFileName());
                    doc.put("md5", elem.getMd5());
                    doc.put("id", elem.getId());

                } catch (JSONException e) {
                    // A JSONException only drops the remaining keys for that row, and the partly
                    // filled object is still added below.
                    e.printStackTrace();
                }
            }

            documents.put(doc);
        }

        // URL entries come after all document entries, each as an object with a single "url" key.
        // Null or empty slots are skipped.
        for (String url : activity.urlSlots) {
            if (url != null && !url.isEmpty()) {
                documents.put(new JSONObject(java.util.Collections.singletonMap("url", url)));
            }
        }
        toAttachment.putExtra("json_param", documents.toString());
        // An edit flag of 1 is sent along with the serialized array, and the answer comes back to
        // the activity under request code 12.
        toAttachment.putExtra("is_edit", 1);
        activity.startActivityForResult(toAttachment, 12);
    }

}
