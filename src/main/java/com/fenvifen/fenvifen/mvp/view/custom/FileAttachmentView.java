/*
 * Shows one file attachment of a post: its title, its size, an icon chosen from the file
 * extension, and a link that opens the post's detail screen. The holder is built right after
 * inflation, so bind can be called on each reuse with new values.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileAttachmentView extends FrameLayout {
    Context context;
    public FileAttachmentViewHolder holder;

    public FileAttachmentView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.item_files, this);
        holder = new FileAttachmentViewHolder(this, this);
    }

    /**
     * Text values are shown as given. postId is captured by the click listener, so rebinding
     * replaces the target post.
     */
    public final void bind(final int postId, String extension, String title, String size) {
        holder.sizeText.setText(size);
        holder.titleText.setText(title);
        holder.viewText.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The detail screen receives the post as a JSON string under the key 'JSON' that
                // holds only its id, for example {"id":42}.
                Intent i = new Intent(FileAttachmentView.this.context, PostDetailActivityLite.class);
                Bundle b = new Bundle();
                JSONObject postJson = new JSONObject();
                try {
                    postJson.put("id", postId);
                } catch (JSONException e) {
                    new StringBuilder("error => ").append(e.getMessage());
                    AppUtils.noopAlt();
                }
                i.putExtra("JSON", postJson.toString());
                i.putExtras(b);
                FileAttachmentView.this.context.startActivity(i);
            }
        });
        // Extensions match regardless of case, so 'PDF' gets the PDF icon. Any extension other
        // than the five listed falls back to the text icon, and a null extension throws.
        if (extension.equalsIgnoreCase("pdf")) {
            holder.icon.setImageResource(R.drawable.lampiran_pdf);
        } else if (extension.equalsIgnoreCase("doc")) {
            holder.icon.setImageResource(R.drawable.lampiran_doc);
        } else if (extension.equalsIgnoreCase("docx")) {
            holder.icon.setImageResource(R.drawable.lampiran_docx);
        } else if (extension.equalsIgnoreCase("xls")) {
            holder.icon.setImageResource(R.drawable.lampiran_xls);
        } else if (extension.equalsIgnoreCase("xlsx")) {
            holder.icon.setImageResource(R.drawable.lampiran_xlsx);
        } else {
            holder.icon.setImageResource(R.drawable.lampiran_txt);
        }

    }
}
