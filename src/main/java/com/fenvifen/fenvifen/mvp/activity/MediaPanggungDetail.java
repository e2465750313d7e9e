/*
 * Shows a paged list of either files or audios, chosen by the "category" extra, fetched through
 * getMediaPanggung. onCreate sets the category flags and the adapter, then loadData fetches one
 * page. Each page adds every item's JSON string to items and keeps the last item's file_id as the
 * cursor for the next request. Swipe-refresh and onAction reset the cursor and reload with
 * isRefresh, which clears the list only when a successful response arrives. A non-200 status
 * either stops further loading or shows the empty state.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.adapter.MediaAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
public class MediaPanggungDetail extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, ActionListener {

    MainLayout layout;
    MediaAdapter adapter;

    /**
     * This is the paging cursor: empty means the first page, otherwise it holds the file_id of the
     * last item received.
     */
    String lastFileId = "";
    /**
     * At most one flag is set, from the category. If the category matches neither, both stay
     * false: requests then send an empty media type and no items are added.
     */
    boolean isFiles, isAudios;
    /**
     * Each entry is one media item's JSON text. The list is changed in place and then followed by
     * notifyDataSetChanged.
     */
    List<String> items = new ArrayList<>();

    public static int pageSize = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout_new);

        layout = findViewById(R.id.main_layout);
        layout.loadingLayout.setBackground(ContextCompat.getDrawable(this, R.color.white));
        layout.showLoading();
        layout.swipeRefresh.setOnRefreshListener(this);
        layout.setCallback(this);

        String category = getIntent().getStringExtra("category");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The adapter gets loadData(false) as a callback, so loads it triggers continue from
        // lastFileId without clearing the list.
        adapter = new MediaAdapter(layout.recyclerView, items,
                () -> loadData(false),
                null,
                layoutManager);
        layout.recyclerView.setLayoutManager(layoutManager);

        String title = "";
        // The extra is compared against the enum constant names, so it must be exactly "files" or
        // "audios".
        if (category.equals(MediaType.files.name())) {
            title = getString(R.string.files_panggung_utama);
            isFiles = true;
            adapter.setMediaType(MediaType.files.name());
        } else if (category.equals(MediaType.audios.name())) {
            title = getString(R.string.audios_panggung_utama);
            isAudios = true;
            adapter.setMediaType(MediaType.audios.name());
        }

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> finish());

        layout.recyclerView.setAdapter(adapter);
        loadData(false);
    }

    @Override
    protected final void onConnectivityChanged(boolean loading) {

    }

    /**
     * With isRefresh true, a successful response clears items and re-enables load-more before the
     * new page is added.
     */
    final void loadData(boolean isRefresh) {
        RequestSigner requestSigner = new RequestSigner("panggung");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String secretHeaders, String signedHeaders) {
                String mediaType = "";
                // Audios are requested with "2" and files with "3"; with neither flag set the
                // value stays empty.
                if (isAudios) mediaType = "2";
                else if (isFiles) mediaType = "3";

                // An empty cursor is sent as null, which requests the first page.
                RetrofitFactory.createCustomService(EndpointRequest.class)
                        .getMediaPanggung(
                                UserProfile.user_key,
                                signedHeaders,
                                secretHeaders,
                                mediaType,
                                lastFileId.isEmpty() ? null : lastFileId
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(String s) {
                                try {
                                    // Content is shown and the refresh spinner stopped for every
                                    // response, before the status is checked.
                                    layout.showContent();
                                    layout.swipeRefresh.setRefreshing(false);
                                    JSONObject json = new JSONObject(s);

                                    if (json.optInt("status") == 200) {
                                        // Clearing here rather than in onRefresh keeps the old
                                        // list on screen until the new page arrives; a refresh
                                        // answered with a non-200 status keeps the old items.
                                        if (isRefresh) {
                                            adapter.setLoadMoreEnabled(true);
                                            items.clear();
                                        }

                                        if (isFiles) {
                                            JSONArray files = json.optJSONArray("files");
                                            // An empty array on status 200 adds nothing and leaves
                                            // lastFileId and load-more as they were.
                                            if (files.length() > 0) {
                                                for (int i = 0; i < files.length(); i++) {
                                                    items.add(files.optJSONObject(i) + "");
                                                }
                                                // If the page holds items with file_id 40, 38 and
                                                // 35, the cursor becomes "35" for the next request;
                                                // an item with no file_id gives "0".
                                                lastFileId = files.optJSONObject(files.length() - 1).optInt("file_id") + "";
                                            }
                                        }

                                        else if (isAudios) {
                                            JSONArray audios = json.optJSONArray("audios");
                                            if (audios.length() > 0) {
                                                for (int i = 0; i < audios.length(); i++) {
                                                    items.add(audios.optJSONObject(i) + "");
                                                }
                                                lastFileId = audios.optJSONObject(audios.length() - 1).optInt("file_id") + "";
                                            }
                                        }

                                        // The list refreshes at once, while the loading footer is
                                        // removed 500 ms later.
                                        AppUtils.postDelayedRun(500, new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.removeLoadingFooter();
                                            }
                                        });
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // A non-200 status while items are shown is taken as the
                                        // end of the list, so load-more is turned off; with no
                                        // items, the empty state is shown.
                                        if (adapter.getItems().size() != 0) {
                                            adapter.removeLoadingFooter();
                                            adapter.setLoadMoreEnabled(false);
                                        } else {
                                            layout.showStatus(MainLayout.EMPTY);
                                        }
                                    }
                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder("=> ").append(e.getMessage());
                                AppUtils.noopAlt();
                                // Any stream error shows the no-internet state and stops the
                                // refresh spinner.
                                layout.showStatus(MainLayout.NO_INTERNET);
                                layout.swipeRefresh.setRefreshing(false);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String errMessage) {
                // A signing failure is shown the same way as a network error.
                layout.showStatus(MainLayout.NO_INTERNET);
                layout.swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the refresh fetch the first page again.
        lastFileId = "";
        loadData(true);
    }

    @Override
    public final void onAction() {
        // Runs through the callback registered with layout.setCallback. It shows the full loading
        // view, then reloads from the first page like a refresh.
        layout.showLoading();
        lastFileId = "";
        loadData(true);
    }
}
