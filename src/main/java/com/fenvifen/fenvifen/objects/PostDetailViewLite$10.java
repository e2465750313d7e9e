/*
 * Watches the quick-reply text so that each edit drives emoticon and mention handling in
 * PostDetailViewLite. The two change callbacks record where the edit started and how many
 * characters it put in, and onTextChanged cancels any queued mention lookup. afterTextChanged then
 * passes the text, that offset and count, and the suggestion views to
 * handlingEmoticonKeyboardAndroid.
 */
package com.fenvifen.fenvifen.objects;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Text watcher used by {@link PostDetailViewLite}.
 */
class PostDetailViewLite$10 implements TextWatcher {

    /**
     * END holds the changed character count, not an end offset.
     */
    private int START, END;
    final PostDetailViewLite postDetailView;
    /**
     * The suggestion list, its spinner and its container are only passed on to the parent view's
     * handler.
     */
    final RecyclerView recyclerView;
    final ProgressBar loading;
    final FrameLayout frameRecycler;

    /**
     * Constructor
     *
     * @param view parent view
     * @param rv   recycler view
     * @param pb   loading
     * @param fl   frameRecycler
     */
    PostDetailViewLite$10(PostDetailViewLite view, RecyclerView rv, ProgressBar pb, FrameLayout fl) {
        postDetailView = view;
        recyclerView = rv;
        loading = pb;
        frameRecycler = fl;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Overwritten again by onTextChanged, so afterTextChanged sees the offset and the count of
        // inserted characters.
        START = start;
        END = count;
        new StringBuilder("start: ").append(start).append(" count: ").append(count).append(" after: ").append(after);
        AppUtils.noop();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing "a" at offset 5 leaves START at 5 and END at 1; deleting one character leaves END
        // at 0.
        START = start;
        END = count;
        // Cancels any queued mention lookup so that one from an earlier keystroke does not run on
        // changed text.
        postDetailView.handlerMention.removeCallbacks(postDetailView.runnableMention);
        new StringBuilder("start: ").append(start).append(" count: ").append(count).append(" after: ").append(before);
        AppUtils.noop();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after both fields are set for this edit, so it sees only the latest edit's values.
        postDetailView.handlingEmoticonKeyboardAndroid(s, START, END, recyclerView, loading, frameRecycler);
    }
}
