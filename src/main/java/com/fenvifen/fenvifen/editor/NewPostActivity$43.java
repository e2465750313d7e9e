/*
 * Mention button handler with two paths chosen by privacyMode, after hiding the keyboard and
 * marking a mention as pending. When privacyMode is 1 it deletes the whole current word and opens
 * KategoriActivity in Private mode with the friend list, mention text, reply flag, caller and full
 * post text under request code 16. Otherwise it opens MoreSearchUserActivity, querying with the
 * word minus its first character, under request code 0.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.search.MoreSearchUserActivity;

final class NewPostActivity$43 implements View.OnClickListener {
    private NewPostActivity activity;

    NewPostActivity$43(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.hideKeyboard();
        this.activity.mentionPending = true;
        if (this.activity.privacyMode == 1) {
            Intent intent = new Intent();
            intent.setClass(this.activity, KategoriActivity.class);
            intent.putExtra("friendlist", this.activity.friendList);
            intent.putExtra("user_mention", this.activity.userMention);
            intent.putExtra("is_reply", this.activity.replyFlag);
            intent.putExtra("param", "Private");
            try {
                // There is no +1 here, unlike the suggestion handlers, so the word's first
                // character is removed too; a failed replace is only logged and the screen still
                // opens.
                this.activity.postEditText.getText().replace(this.activity.postEditText.getSelectionEnd() - this.activity.currentWord.length(), this.activity.postEditText.getSelectionEnd(), "");
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            intent.putExtra("callerClassName", this.activity.callerClassName);
            // Read after the replace, so the sent text no longer contains the word.
            intent.putExtra("full_text_content", this.activity.postEditText.getText().toString());
            this.activity.setPrivacyMode(true);
            this.activity.startActivityForResult(intent, 16);
            return;
        }
        Intent intent2 = new Intent(this.activity.getApplicationContext(), MoreSearchUserActivity.class);
        intent2.putExtra("is_from_editor", true);
        intent2.putExtra("is_mention", 1);
        intent2.putExtra("query", this.activity.currentWord.substring(1));
        this.activity.startActivityForResult(intent2, 0);
    }
}
