/*
 * Shows a vertical list of titled links for one support page, picked by an intent flag:
 * "is_from_help" loads "bantuan" and "is_from_petunjuk" loads "petunjuk". loadSupportPage first
 * gets a time and signature from RequestSigner, then calls getSupportUrls on an io thread and
 * handles the response on the main thread. The response moves MainLayout from loading to content,
 * empty or an error state, and onComplete then turns off the footer, load-more and swipe refresh,
 * since the page arrives in one response.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.SupportUrls;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.adapter.UrlTitleAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {

    private Toolbar toolbar;
    MainLayout mainLayout;
    /**
     * Shared with the adapter at construction and extended when the page arrives.
     */
    List<SupportUrls.UrlTitle> urlTitles = new ArrayList<>();
    UrlTitleAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_help_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        mainLayout = (MainLayout) findViewById(R.id.main_layout);
        // Refresh stays enabled during loading but only stops its own spinner; onComplete disables
        // it.
        mainLayout.swipeRefresh.setEnabled(true);
        mainLayout.showLoading();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mainLayout.recyclerView.setLayoutManager(layoutManager);

        //init actionListener on SwipeRefreshLayout
        mainLayout.swipeRefresh.setOnRefreshListener(() -> {
            mainLayout.swipeRefresh.setRefreshing(false);
        });

        // The load-more callback does nothing, since the page is fetched once.
        adapter = new UrlTitleAdapter(mainLayout.recyclerView, urlTitles, () -> {

        },null,layoutManager);
        mainLayout.recyclerView.setAdapter(adapter);


        //determine what page to load
        if (getIntent().getBooleanExtra("is_from_help", false)){
            toolbar.setTitle(getString(R.string.help));
            loadSupportPage("bantuan");
        }else if (getIntent().getBooleanExtra("is_from_petunjuk", false)){
            toolbar.setTitle(getString(R.string.petunjuk));
            loadSupportPage("petunjuk");
        }

        // Set after the title so the action bar picks up the chosen text.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpActivity.this.finish();
            }
        });

    }

    private void loadSupportPage(String pageKey) {
        RequestSigner requestSigner = new RequestSigner("page");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String time, String signature) {
                EndpointRequest request = RetrofitFactory.createService(EndpointRequest.class);
                // Time and signature come from the prepared request and are sent with the user key
                // and the page key.
                request.getSupportUrls(time,signature, UserProfile.user_key, pageKey)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SupportUrls>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(SupportUrls supportUrls) {
                                AppUtils.noop();

                                // 200 fills the list, 204 shows the empty state, and any other
                                // status shows the server's statusLang text.
                                if (supportUrls.status == 200) {
                                    urlTitles.addAll(supportUrls.result);
                                    adapter.setUrlTitles(supportUrls.result);
                                    adapter.notifyDataSetChanged();

                                    mainLayout.showContent();
                                } else if (supportUrls.status == 204) {
                                    mainLayout.showStatus(MainLayout.EMPTY);
                                } else {
                                    mainLayout.showStatus(supportUrls.statusLang);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder("=> ").append(e.getMessage());
                                AppUtils.noopAlt();
                                // An error message containing "500" maps to the server-error
                                // state; any other message is shown as it is, or the error
                                // itself when it has no message.
                                String message = e.getMessage();
                                if (message != null && message.contains("500"))
                                    mainLayout.showStatus(MainLayout.SERVER_ERROR);
                                else
                                    mainLayout.showStatus(message != null ? message : e.toString());
                            }

                            @Override
                            public void onComplete() {
                                AppUtils.noop();
                                // Runs after onNext, so the loading footer is removed once the
                                // list is filled.
                                adapter.removeLoadingFooter();
                                adapter.setLoadMoreEnabled(false);
                                mainLayout.swipeRefresh.setEnabled(false);
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable e, String signature) {
                // A signing failure only calls noop, leaving the screen in its loading state.
                AppUtils.noop();
            }
        });
    }

    @Override
    protected final void onConnectivityChanged(boolean isActive) {

    }
}
