/*
 * Builds a two-column screen that combines a description header, a suggested-group section and a
 * communities-by-topic section in one KomunitasMixedAdapter. onAttach creates the layout and list,
 * adds the ShowDiskripsiJelajah header row and calls loadSuggestions. loadSuggestions signs and
 * sends the suggestion request, and starts the topic request only once the first completes. Each
 * successful response appends a marker row to komunitasList and hands its data to the adapter, so
 * a full load ends with the header, suggestion and topic rows in that order. onAction clears back
 * to the header and repeats the chain; nothing is paged.
 */
package com.fenvifen.fenvifen.mvp.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.ActivitiesSuggestionGroup;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasByTopik;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.model.entities.ShowDiskripsiJelajah;
import com.fenvifen.fenvifen.mvp.model.entities.ShowSuggestionKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.SuggestionGroup;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.adapter.KomunitasMixedAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class SuggestionFragment extends Fragment implements ActionListener {

    /**
     * Kept from onAttach for network checks, toasts and string lookups inside the request
     * callbacks.
     */
    Context context;

    public MainLayout layout;
    /**
     * Row list shared with the adapter; in this class only the header and section marker objects
     * are added to it.
     */
    List<PojoKomunitasDetail> komunitasList;
    KomunitasMixedAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * Builds everything before onCreateView runs, since onCreateView just returns layout.
     * Pull-to-refresh is disabled, and the loading view is shown until a response or error
     * replaces it.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        layout = new MainLayout(context);
        layout.setCallback(this);
        layout.swipeRefresh.setEnabled(false);
        layout.showLoading();

        layoutManager = new GridLayoutManager(context, 2);
        layout.recyclerView.setLayoutManager(layoutManager);


        komunitasList = new ArrayList<>();
        // The load-more listener does nothing: both sections arrive whole, and each onComplete
        // switches load-more off.
        adapter     = new KomunitasMixedAdapter(layout.recyclerView, komunitasList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        }, layoutManager, null);
        layout.recyclerView.setAdapter(adapter);

        // The header goes in first so it stays at position 0, ahead of the rows the responses
        // append.
        komunitasList.add(new ShowDiskripsiJelajah());

        loadSuggestions();
    }

    // loads the suggested groups first, then the communities by topic
    private void loadSuggestions() {
        // Two signed requests run in sequence, and the topic request starts only from onComplete
        // of the first. In RxJava an error ends the stream without onComplete, so a failed
        // suggestion request also skips the topics. RequestSigner supplies the timestamp and signature
        // for each request.
        new RequestSigner("sugestion_v2")
                .prepareRequest(new RequestCallback() {
                    // RequestSigner calls this with the timestamp and signature for the suggestion
                    // request. The network check runs only after signing; offline, it shows a
                    // toast and the NO_INTERNET status.
                    @Override
                    public void onRequestPrepared(String timestamp, String signature) {
                        if (AppUtils.isNetworkConnected(context)) {
                            // The argument order differs from getMinatByTopic: user key first,
                            // then signature and timestamp.
                            RetrofitFactory.createService(EndpointRequest.class)
                                    .getSuggestionGroup(UserProfile.user_key, signature, timestamp, 0, 5)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<SuggestionGroup>() {
                                        @Override public void onSubscribe(Disposable d) {}
                                        // Runs on the main thread because of observeOn, so the
                                        // list and views are changed directly. Status 200 and 204
                                        // both add the suggestion section row. Any other status
                                        // shows the EMPTY status and adds no row.
                                        @Override
                                        public void onNext(SuggestionGroup suggestionGroup) {
                                            if (suggestionGroup.status == 200 || suggestionGroup.status == 204) {
                                                komunitasList.add(new ActivitiesSuggestionGroup());
                                                adapter.setSuggestion(suggestionGroup);
                                                adapter.notifyDataSetChanged();
                                                layout.showContent();
                                            } else {
                                                layout.showStatus(MainLayout.EMPTY);
                                            }
                                        }
                                        // A null message or one containing "500" maps to
                                        // SERVER_ERROR; any other message is shown as the status
                                        // text itself.
                                        @Override
                                        public void onError(Throwable e) {
                                            new StringBuilder("getMinatByTopic ").append(e.getMessage());
                                            AppUtils.noopAlt();
                                            if (e.getMessage() == null || e.getMessage().contains("500")) {
                                                layout.showStatus(MainLayout.SERVER_ERROR);
                                            } else {
                                                layout.showStatus(e.getMessage());
                                            }
                                        }
                                        // Removes the footer and keeps load-more off before the
                                        // second request is signed.
                                        @Override
                                        public void onComplete() {
                                            adapter.removeLoadingFooter();
                                            adapter.setLoadMoreEnabled(false);
                                            // Signed separately; the first request's timestamp is not
                                            // reused.
                                            new RequestSigner("group")
                                                    .prepareRequest(new RequestCallback() {
                                                        // Offline at this point, only a toast is shown, and
                                                        // the suggestion section already on screen stays.
                                                        @Override
                                                        public void onRequestPrepared(String timestamp, String signature) {
                                                            if (AppUtils.isNetworkConnected(context)) {
                                                                RetrofitFactory.createService(EndpointRequest.class)
                                                                        .getMinatByTopic(timestamp, signature, UserProfile.user_key, null, null)
                                                                        .subscribeOn(Schedulers.io())
                                                                        .observeOn(AndroidSchedulers.mainThread())
                                                                        .subscribe(new Observer<PojoKomunitasByTopik>() {
                                                                            @Override public void onSubscribe(Disposable d) {}
                                                                            // Every topic response adds the topic section row;
                                                                            // unlike the suggestion response, its status is not
                                                                            // checked.
                                                                            @Override
                                                                            public void onNext(PojoKomunitasByTopik topik) {
                                                                                komunitasList.add(new ShowSuggestionKomunitas());
                                                                                adapter.setTopik(topik);
                                                                                adapter.notifyDataSetChanged();
                                                                                layout.showContent();
                                                                            }
                                                                            // Uses the same mapping as the suggestion error: a
                                                                            // null message or one containing "500" gives
                                                                            // SERVER_ERROR, otherwise the message is shown.
                                                                            @Override
                                                                            public void onError(Throwable e) {
                                                                                new StringBuilder("getMinatByTopic ").append(e.getMessage());
                                                                                AppUtils.noopAlt();
                                                                                if (e.getMessage() == null || e.getMessage().contains("500")) {
                                                                                    layout.showStatus(MainLayout.SERVER_ERROR);
                                                                                } else {
                                                                                    layout.showStatus(e.getMessage());
                                                                                }
                                                                            }
                                                                            @Override
                                                                            public void onComplete() {
                                                                                adapter.removeLoadingFooter();
                                                                                adapter.setLoadMoreEnabled(false);
                                                                            }
                                                                        });
                                                            } else Toast.makeText(context, context.getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                                                        }
                                                        // A signing failure for the topic request only shows
                                                        // a toast.
                                                        @Override
                                                        public void onRequestFailed(Throwable throwable, String reason) {
                                                            Toast.makeText(context, context.getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                        }
                                    });
                        } else {
                            // NO_INTERNET replaces the loading view shown since onAttach.
                            Toast.makeText(context, context.getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                            layout.showStatus(MainLayout.NO_INTERNET);
                        }
                    }

                    // A signing failure shows a toast but leaves the layout as it was, so on first
                    // attach the loading view stays on screen.
                    @Override
                    public void onRequestFailed(Throwable throwable, String reason) {
                        Toast.makeText(context, context.getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns the layout built in onAttach.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return layout;
    }

    /**
     * MainLayout callback: drops all rows, restores only the header and re-runs both requests, so
     * the sections are appended again in the same order.
     */
    @Override
    public final void onAction() {
        komunitasList.clear();
        komunitasList.add(new ShowDiskripsiJelajah());
        adapter.notifyDataSetChanged();
        loadSuggestions();
    }
}
