/*
 * Copies the post's text to the clipboard on long press and shows a toast. Nothing is copied when
 * text_url is empty, or when the post is private and its author's username and name both match the
 * anonymous values. The clipboard API used depends on the running SDK level.
 */
package com.fenvifen.fenvifen.objects;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;

class CopyLongClickListener implements View.OnLongClickListener {
    final PostDetailView detailView;

    CopyLongClickListener(PostDetailView view) {
        detailView = view;
    }

    // This method will be invoked when the current view is long-clicked
    @Override
    public boolean onLongClick(View view) {
        // Set before any check, so click listeners that test statusClicked ignore the tap that
        // ends this long press; TouchResetListener clears it on the next touch-down.
        detailView.statusClicked = true;
        int sdk = Build.VERSION.SDK_INT;
        if (!detailView.itemJson.optString("text_url").isEmpty()) {
            // dont allow copying anonymous post
            if (detailView.itemJson.optBoolean("is_private") && detailView.itemJson.optJSONObject("author").optString("username").equalsIgnoreCase("Anonymous") && detailView.itemJson.optJSONObject("author").optString("name").equalsIgnoreCase("Anonymous users")) {
            } else {
                // Below Honeycomb only android.text.ClipboardManager exists; later levels use
                // ClipData through android.content.ClipboardManager.
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) detailView.getContext().getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    clipboard.setText(detailView.getCopyText());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) detailView.getContext().getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("StatusDetail", detailView.getCopyText());
                    clipboard.setPrimaryClip(clip);
                }

                Toast.makeText(detailView.getContext(), R.string.copied_post, Toast.LENGTH_SHORT).show();
            }
        }
        // Returning true consumes the long press in every case, even when nothing was copied.
        return true;
    }
}
