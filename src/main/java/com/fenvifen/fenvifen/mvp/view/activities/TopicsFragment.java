/*
 * Shows the list of topics in a MainLayout whose recycler view, adapter and loading state are all
 * built in onAttach, so onCreateView only hands back that ready view. Loading starts when
 * MainLayout calls back onAction, which runs loadTopics: the request is signed first, then, if the
 * network is up, the whole topic list is fetched in one call on an io thread and handled on the
 * main thread. The fragment's topics list is the one handed to TopicAdapter, and fetched results
 * are appended to it before the adapter is notified.
 */
package com.fenvifen.fenvifen.mvp.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.customviews.DividerItemDecoration;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.AllTopics;
import com.fenvifen.fenvifen.mvp.model.entities.Topic;
import com.fenvifen.fenvifen.mvp.model.entities.TopicDeskripsi;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.adapter.TopicAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

public final class TopicsFragment extends Fragment
        implements ActionListener {

    MainLayout layout;

    com.fenvifen.fenvifen.mvp.view.adapter.TopicAdapter adapter;

    List<Topic> topics = new ArrayList<>();

    Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        layout = new MainLayout(context);
        layout.setCallback(this);
        // Swipe refresh is enabled and the loading view shown until the first load ends;
        // onComplete turns swipe refresh off again.
        layout.swipeRefresh.setEnabled(true);
        layout.showLoading();
        LinearLayoutManager l = new LinearLayoutManager(context);
        l.setOrientation(LinearLayoutManager.VERTICAL);
        layout.recyclerView.setLayoutManager(l);

        // Load-more is switched off in onComplete once the single request has delivered its
        // results.
        adapter = new TopicAdapter(layout.recyclerView, topics, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        },null, l);

        layout.recyclerView.setAdapter(adapter);
        layout.recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    public final void loadTopics() {
        // A TopicDeskripsi entry goes into the list before the request, so it sits ahead of the
        // fetched topics.
        topics.add(new TopicDeskripsi());

        new RequestSigner("topic").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                // With no connection no request is made and only a short toast is shown.
                if (AppUtils.isNetworkConnected(context)) RetrofitFactory.createService(EndpointRequest.class)
                        .getAllListTopic(timestamp,
                                signature,
                                UserProfile.user_key)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<AllTopics>() {
                            @Override
                            public void onComplete() {
                                adapter.removeLoadingFooter();
                                adapter.setLoadMoreEnabled(false);
                                layout.swipeRefresh.setEnabled(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder("getAllTopics ").append(e.getMessage());
                                AppUtils.noopAlt();
                                // A server error is recognised only by "500" appearing in the
                                // message text; any other error shows its message as the status.
                                if (e.getMessage() != null && e.getMessage().contains("500")) layout.showStatus(MainLayout.SERVER_ERROR);
                                else layout.showStatus(e.getMessage());
                            }

                            @Override
                            public void onNext(final AllTopics topics) {
                                // Status 200 appends the results and shows the content, 204 shows
                                // the empty state, and any other status shows its statusLang text.
                                if (topics.status ==200) {
                                    // The parameter named topics hides the field, so the
                                    // fragment's list is reached through TopicsFragment.this.
                                    TopicsFragment.this.topics.addAll(topics.results);
                                    adapter.setAllTopics(topics);
                                    adapter.notifyDataSetChanged();
                                    layout.showContent();
                                } else if (topics.status == 204) layout.showStatus(MainLayout.EMPTY);
                                else layout.showStatus(topics.statusLang);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }
                        });
                else Toast.makeText(context, context.getString(R.string.connection_failed),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestFailed(Throwable throwable, String reason) {
                Toast.makeText(context, context.getString(R.string.connection_failed),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the same MainLayout instance each time the view is created, so its list and
        // state carry over.
        return layout;
    }

    @Override
    public final void onAction() {
        // Each call fetches and appends again; nothing here clears the list first.
        loadTopics();
    }

    public final TopicAdapter getAdapter() {
        return adapter;
    }

    public final MainLayout getLayout() {
        return layout;
    }
}
