/*
 * Starts a user search for a mention word after the request is signed. onRequestPrepared builds an
 * ESearchAPI client and searches users by the word without its first character. The results go to
 * PostDetailMentionSearchCallback, which receives this object and so has the word, offset and
 * views. A signing failure hides the suggestion list and its container instead.
 */
package com.fenvifen.fenvifen.objects;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.ESearchAPI;

/**
 * Starts the user search for a mention in {@link PostDetailViewLite}.
 */
class PostDetailViewLite$12 implements RequestCallback {

    final PostDetailViewLite postDetailView;
    final String selectedWord;
    /**
     * Offset of the word in the reply text, kept here for the search callback.
     */
    final int start;
    final FrameLayout frameRecycler;
    final RecyclerView recyclerView;
    final ProgressBar loading;

    /**
     * Constructor
     *
     * @param view parent view
     * @param sw   selectedWord
     * @param s    start offset
     * @param fl   frameRecycler
     * @param rv   recycler view
     * @param pb   loading
     */
    PostDetailViewLite$12(PostDetailViewLite view, String sw, int start, FrameLayout fl, RecyclerView rv, ProgressBar pb) {
        postDetailView = view;
        selectedWord = sw;
        this.start = start;
        frameRecycler = fl;
        recyclerView = rv;
        loading = pb;
    }

    @Override
    public void onRequestPrepared(String version, String key) {
        // A new ApiClient is built for every lookup.
        ApiClient apiClient = new ApiClient();
        ESearchAPI searchApi = apiClient.restAdapter.create(ESearchAPI.class);
        // Drops the first character, so "@ra" searches "ra"; selectedWord must be non-empty or
        // substring throws.
        searchApi.search(version, key, UserProfile.user_key, selectedWord.substring(1, selectedWord.length()), "user", null, null, null, null, new PostDetailMentionSearchCallback(this));
    }

    @Override
    public void onRequestFailed(Throwable exception, String message) {
        // The spinner is left as it is; only the list and its frame are hidden.
        recyclerView.setVisibility(View.GONE);
        frameRecycler.setVisibility(View.GONE);
    }
}
