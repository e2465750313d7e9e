/*
 * Runs a delayed mention lookup. It calls checkMentionUserSuggestion with the word, offset and
 * suggestion views captured at construction, but only when no edit has come too recently, judged
 * by the parent's last_text_edit and delay.
 */
package com.fenvifen.fenvifen.objects;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Runnable used by {@link PostDetailViewLite} to look up mention suggestions.
 */
class PostDetailViewLite$11 implements Runnable {

    /**
     * All values are captured when the runnable is built; later edits are not reflected.
     */
    final PostDetailViewLite postDetailView;
    final String selectedWord;
    /**
     * Offset of the word in the quick-reply text, passed on unchanged.
     */
    final int start;
    final RecyclerView recyclerView;
    final ProgressBar loading;
    final FrameLayout frameRecycler;

    /**
     * Constructor
     *
     * @param view parent view
     * @param sw   selectedWord
     * @param s    start offset
     * @param rv   recycler view
     * @param pb   loading
     * @param fl   frameRecycler
     */
    PostDetailViewLite$11(PostDetailViewLite view, String sw, int start, RecyclerView rv, ProgressBar pb, FrameLayout fl) {
        postDetailView = view;
        selectedWord = sw;
        this.start = start;
        recyclerView = rv;
        loading = pb;
        frameRecycler = fl;
    }

    @Override
    public void run() {
        // Runs only once delay - 500 ms have passed since the last edit; with delay 1000 and a
        // last edit at 10000, only after 10500.
        if (System.currentTimeMillis() > (postDetailView.last_text_edit + postDetailView.delay - 500)) {
            // A run that comes too early is dropped and does not reschedule itself.
            postDetailView.checkMentionUserSuggestion(selectedWord, start, recyclerView, loading, frameRecycler);
        }
    }
}
