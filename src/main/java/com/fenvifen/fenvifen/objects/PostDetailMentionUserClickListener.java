package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.callback.ClickListener;

/**
 * Inserts the clicked user's mention into the quick reply input of {@link PostDetailViewLite}.
 */
class PostDetailMentionUserClickListener implements ClickListener<User> {

    final PostDetailMentionSearchCallback searchCallback;

    /**
     * Constructor
     *
     * @param callback PostDetailMentionSearchCallback
     */
    PostDetailMentionUserClickListener(PostDetailMentionSearchCallback callback) {
        searchCallback = callback;
    }

    @Override
    public void onClick(User user) {
        String selectedWord;
        String inputString = searchCallback.mentionCallback.postDetailView.inputQuickReply.getText().toString();
        int enters = searchCallback.mentionCallback.postDetailView.inputQuickReply.getSelectionEnd();
        // Only text before the cursor is considered.
        String sub = inputString.substring(0, enters);
        // The last piece is the word being typed: "hi @ra" gives "@ra". Trailing empty pieces are
        // dropped, so "hi " gives "hi".
        String[] selectedWords = sub.split(" |\\n|!|\\?|\\,");
        // A prefix made only of separators, such as " ", splits into zero pieces.
        if (inputString.isEmpty() || inputString.length() <= 0 || selectedWords.length <= 0) {
            selectedWord = "";
        } else {
            selectedWord = selectedWords[selectedWords.length - 1];
        }
        new StringBuilder("START: ").append(searchCallback.mentionCallback.start);
        new StringBuilder("selectedWord: ").append(selectedWord);
        AppUtils.noopAlt();
        new StringBuilder("START: ").append(searchCallback.mentionCallback.start);
        new StringBuilder("selectedWord length: ").append(selectedWord.length());
        AppUtils.noopAlt();
        // Position of the typed word within the text before the cursor.
        int wordStart = sub.lastIndexOf(selectedWord);
        // Try several replacement ranges in turn until one fits the current text
        try {
            // The typed word before the cursor is replaced with " @user ".
            if (searchCallback.mentionCallback.start == selectedWord.length()) {
                searchCallback.mentionCallback.postDetailView.inputQuickReply.getText().replace(wordStart, wordStart + selectedWord.length(), " @" + user.getUsername() + " ");
                AppUtils.noopAlt();
            } else {
                try {
                    AppUtils.noopAlt();
                    // Editable.replace throws when the range falls outside the text, and each
                    // failure falls through to the next, wider attempt. The first attempt covers
                    // the typed word before the cursor.
                    searchCallback.mentionCallback.postDetailView.inputQuickReply.getText().replace(wordStart, wordStart + selectedWord.length(), " @" + user.getUsername() + " ");
                } catch (Exception e2) {
                    try {
                        AppUtils.noopAlt();
                        // Range from start - 2 to start plus the word length.
                        searchCallback.mentionCallback.postDetailView.inputQuickReply.getText().replace((searchCallback.mentionCallback.start - 2), searchCallback.mentionCallback.start + selectedWord.length(), " @" + user.getUsername() + " ");
                    } catch (Exception e2a) {
                        try {
                            // Last attempt: from index 0 when start - length - 1 is negative,
                            // otherwise [start - length, start + 1).
                            if (searchCallback.mentionCallback.start - selectedWord.length() - 1 < 0) {
                                AppUtils.noopAlt();
                                searchCallback.mentionCallback.postDetailView.inputQuickReply.getText().replace(0, selectedWord.length(), " @" + user.getUsername() + " ");
                            } else {
                                AppUtils.noopAlt();
                                searchCallback.mentionCallback.postDetailView.inputQuickReply.getText().replace(searchCallback.mentionCallback.start - selectedWord.length(), searchCallback.mentionCallback.start + 1, " @" + user.getUsername() + " ");
                            }
                        } catch (Exception e2b) {
                            ThrowableExtension.printStackTrace(e2b);
                        }
                    }
                }
            }
        } catch (Exception e3) {
            ThrowableExtension.printStackTrace(e3);
        }
        new StringBuilder("wkwkwk ok").append(user.getUsername());
        AppUtils.noopAlt();
        // The list is hidden whether or not any replacement succeeded.
        searchCallback.mentionCallback.frameRecycler.setVisibility(View.GONE);
    }
}
