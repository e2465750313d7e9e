/*
 * Builds and shows a yes/no confirmation dialog for one of four senggolan actions. The flags
 * choose the action in priority order: open link, download, delete post, else end senggolan. The
 * constructor sets the title and message for that case, attaches ConfirmClickListener and
 * CancelClickListener, and shows the dialog at once. The listener, request and observer classes
 * read the package-visible flags, id, dialog and deleteModel to carry out the action.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.model.entities.PojoDeleteSenggolan;

public final class SenggolanConfirmDialog {

    AlertDialog dialog;

    boolean isDeletePost, isDownload, isOpenLink;
    int senggolanId;

    private AlertDialog.Builder builder;
    private Context context;
    private String name;

    PojoDeleteSenggolan deleteModel;

    public SenggolanConfirmDialog(Context c, boolean isDelete, int senggolanId, String name, boolean isDownload, boolean isLink) {
        this.isDeletePost = isDelete;
        this.senggolanId = senggolanId;
        this.isDownload = isDownload;
        this.name = name;
        isOpenLink = isLink;
        context = c;
        builder = new AlertDialog.Builder(this.context);
        deleteModel = new PojoDeleteSenggolan();
        if (isOpenLink) {
            builder.setMessage(R.string.open_link);
            // For link and download, the item name goes on a second title line; for example, the
            // open-link text, then "?", then the name on the next line.
            builder.setTitle(context.getString(R.string.open_link) + "?\n" + this.name);
        } else if (isDownload) {
            builder.setMessage(R.string.download_att);
            builder.setTitle(context.getString(R.string.download_att) + "\n" + this.name);
        } else if (isDelete) {
            builder.setMessage(R.string.delete_senggolan_title);
            builder.setTitle(R.string.delete_senggolan_message);
        } else {
            builder.setMessage(R.string.end_senggolan_message);
            builder.setTitle(R.string.end_senggolan_title);
        }
        builder.setPositiveButton(context.getString(R.string.yes), new ConfirmClickListener(SenggolanConfirmDialog.this));
        builder.setNegativeButton(context.getString(R.string.no), new CancelClickListener(SenggolanConfirmDialog.this));
        dialog = builder.show();
    }

}
