/*
 * Copies the text of the shown post to the clipboard on a long click and confirms it with a short
 * toast. It reads itemJson and getCopyText from the parent view and sets statusClicked there. The
 * mention, group and hashtag span listeners check that flag, so a long press does not also open a
 * profile, group or timeline.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;

/**
 * Long-click listener of {@link PostDetailViewLite} that copies the post text.
 */
class PostDetailViewLite$1 implements View.OnLongClickListener {

    /**
     * The view that supplies the post JSON, the context and the copy text; it also receives the
     * statusClicked flag.
     */
    final PostDetailViewLite postDetailView;

    /**
     * Constructor
     *
     * @param view The parent view
     */
    PostDetailViewLite$1(PostDetailViewLite view) {
        postDetailView = view;
    }

    @Override
    public boolean onLongClick(View v) {
        // Set on every long click, including the cases below where nothing is copied.
        postDetailView.statusClicked = true;
        int sdk = Build.VERSION.SDK_INT;
        // optString yields "" for a missing key, so posts without text_url are never copied.
        if (!postDetailView.itemJson.optString("text_url").isEmpty()) {
            // Private posts whose author username and name both match the anonymous values (case
            // ignored) are not copied; author is only read when is_private is true.
            if (!(postDetailView.itemJson.optBoolean("is_private") && postDetailView.itemJson.optJSONObject("author").optString("username").equalsIgnoreCase("Anonymous") && postDetailView.itemJson.optJSONObject("author").optString("name").equalsIgnoreCase("Anonymous users"))) {
                // ClipData and the content ClipboardManager need API 11, so older devices use the
                // text clipboard.
                if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) postDetailView.getContext().getSystemService(Activity.CLIPBOARD_SERVICE);
                    // The older clipboard API takes plain text directly, with no clip object.
                    clipboard.setText(postDetailView.getCopyText());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) postDetailView.getContext().getSystemService(Activity.CLIPBOARD_SERVICE);
                    // "StatusDetail" is only the clip's label; the pasted content is getCopyText.
                    android.content.ClipData clip = android.content.ClipData.newPlainText("StatusDetail", postDetailView.getCopyText());
                    clipboard.setPrimaryClip(clip);
                }
                // The toast shows only when one of the two clipboard branches has run.
                Toast.makeText(postDetailView.getContext(), R.string.copied_post, Toast.LENGTH_SHORT).show();
            }
        }
        // The long click is always consumed, even when nothing was copied.
        return true;
    }
}
