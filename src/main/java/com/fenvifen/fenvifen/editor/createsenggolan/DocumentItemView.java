/*
 * Displays one attached document as a row with its name and a type icon, plus remove and rename
 * buttons inside AttachmentActivity. The owner sets the simple file name, which picks the icon
 * from its extension, and the stored file name, which fixes the extension kept on renames. The
 * owner also sets md5, id and list position, which AttachmentFooterView reads back when it
 * serializes the list. Removing asks for confirmation, then drops the document from
 * AttachmentActivity, detaches the row and refreshes the activity's view state. Renaming opens
 * AttachmentNameDialog and sends the result back through renameFile by position.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.view.custom.AttachmentNameDialog;

import java.io.File;

public final class DocumentItemView extends RelativeLayout {

    Context context;
    /**
     * Keeps a reference to this view for the anonymous listeners below, where "this" would mean
     * the listener.
     */
    DocumentItemView self;
    AttachmentActivity activity;
    private TextView nameView;
    private ImageView iconView;
    public ImageButton removeButton;
    private ImageButton editNameButton;
    private String md5, simpleFileName;
    private File file;
    private int position, id;
    String extension, fileName;


    public DocumentItemView(Context context) {
        super(context);
        this.context = context;
        self = this;
        // Removing and renaming are only offered inside AttachmentActivity
        boolean isEditable = false;
        // The class names are compared exactly (ignoring case), so a subclass of
        // AttachmentActivity does not enable editing. In every other context the activity field
        // stays null.
        if (context.getClass().getName()
                .equalsIgnoreCase(AttachmentActivity.class.getName())) {
            activity = (AttachmentActivity) context;
            isEditable = true;
        }
        LayoutInflater.from(context).inflate(R.layout.layout_item_dokumen, this);

        if (!isInEditMode()) {
            nameView = (TextView) findViewById(R.id.txtDocName);
            iconView = (ImageView) findViewById(R.id.imgIconDokumen);
            removeButton = (ImageButton) findViewById(R.id.btnRemove);
            editNameButton = (ImageButton) findViewById(R.id.btnEditName);

            if (isEditable) {
                removeButton.setVisibility(VISIBLE);
                editNameButton.setVisibility(VISIBLE);

                removeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
                        confirmDialog.setTitle(R.string.confirmation);
                        confirmDialog.setIcon(R.drawable.alert);
                        confirmDialog.setMessage(AppUtils.capitalizeFirst(context.getString(R.string.confirm_delete_doc)));
                        confirmDialog.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The activity's data is updated before the row leaves its parent.
                                // The parent must still be a LinearLayout here, or the cast fails.
                                activity.removeDocument(self);
                                ((LinearLayout) self.getParent())
                                        .removeView(self);
                                activity.updateViewState();

                                if (context.getClass().getName()
                                        .equalsIgnoreCase(CreateSenggolanActivity.class.getName())) {
                                    CreateSenggolanActivity senggolanActivity = (CreateSenggolanActivity) context;
                                    LinearLayout attachmentList = senggolanActivity.attachmentContainer.attachmentList;

                                    if (attachmentList.getChildCount() == 0) {
                                        senggolanActivity.clearAttachments();
                                    }
                                }
                            }
                        });
                        confirmDialog.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    }
                });

                editNameButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is seeded with the name before its last dot, so
                        // "report.v2.pdf" becomes "report.v2", and a name with no dot is passed
                        // whole. fileName must already be set, or this throws.
                        AttachmentNameDialog dialog = new AttachmentNameDialog(context, (Activity) context,
                                fileName.lastIndexOf(".") >= 0 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName);
                        dialog.setListener(self);
                        dialog.create().show();
                    }
                });
            }
        }
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;

        // The extension is everything after the last dot, lower-cased, so "Scan.PDF" gives "pdf".
        // With no dot, lastIndexOf gives -1 and the whole name becomes the extension. A null name
        // throws.
        extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        nameView.setText(fileName);
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSimpleFileName() {
        return simpleFileName;
    }

    public void setSimpleFileName(String simpleFileName) {
        this.simpleFileName = simpleFileName;
        nameView.setText(simpleFileName);

        // Looks up a drawable named "lampiran_" plus the raw extension, so "notes.docx" looks up
        // "lampiran_docx". The extension is not lower-cased here, unlike in setFileName.
        int iconId = AppUtils.getDrawableIdByName(context, "lampiran_" + simpleFileName.substring(simpleFileName.lastIndexOf(".") + 1));

        // A result of 0 is treated as no match and falls back to the default document icon.
        if (iconId == 0) {
            iconId = R.drawable.doc_default;
        }

        iconView.setImageResource(iconId);
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void renameFile(String newName) {
        // Re-appends the extension taken from the stored file name, so renaming "report.pdf" to
        // "summary" shows "summary.pdf". The fileName field itself keeps its old value. This needs
        // the AttachmentActivity context, since activity is null otherwise.
        nameView.setText(newName + "." + extension);
        activity.renameDocument(position, newName + "." + extension);
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

}
