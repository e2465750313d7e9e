/*
 * Shows a two-column grid of groups for the topic ids passed in the intent, fetched one page at a
 * time, and lets the user move on to HomeKomunitas only after at least four joins. onCreate builds
 * the views, sets the page to 1 and calls loadGroups; the adapter's load-more listener and
 * onAction call loadGroups again. Each loadGroups first signs the request with RequestSigner, then
 * runs getAllGroup on an IO thread and handles the answer on the main thread, appending to the
 * shared groups list and advancing mainLayout.page. Join changes arrive as sticky JoinEvents on
 * the EventBus, which update joinCount and the next button's enabled state and color.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.AllGroup;
import com.fenvifen.fenvifen.mvp.model.entities.AllGroupFooter;
import com.fenvifen.fenvifen.mvp.model.entities.JoinEvent;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.adapter.KomunitasDetailAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RekomendasiKomunitasActivity extends AppCompatActivity implements ActionListener {

    MainLayout mainLayout;
    private TextView topTitleText;
    private TextView bottomSloganText;
    private TextView nextButton;
    private GridLayoutManager gridLayoutManager;
    KomunitasDetailAdapter groupAdapter;
    /**
     * Shared with the adapter given in onCreate; each successful page is appended here and nothing
     * in this class clears it.
     */
    List<PojoKomunitasDetail> groups = new ArrayList<>();
    String topicsId;
    /**
     * Checked in onComplete to decide whether to remove the adapter's loading footer; starts true
     * and is set true again on every 200 response.
     */
    boolean shouldRefresh = true;
    /**
     * Joins minus leaves reported through JoinEvent, starting at 0; the value 4 is the threshold
     * for leaving this screen.
     */
    int joinCount;
    /**
     * Set in onCreate to the most recently created instance of this screen.
     */
    public static RekomendasiKomunitasActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rekomendasi_komunitas);
        instance = this;

        // Stays empty when the extra is missing or empty, and is then sent to getAllGroup as it
        // is.
        topicsId = "";
        ArrayList<String> topicId = getIntent().getStringArrayListExtra("topik_id");
        if(topicId != null && topicId.size() > 0)
        {
            // Turns the list into a comma-separated string: ["3", "7", "12"] prints as "[3, 7,
            // 12]", and dropping spaces and brackets gives "3,7,12".
            topicsId = topicId.toString().replace(" ", "").replace("[", "").replace("]", "").trim();


            new StringBuilder("topicsId : ").append(topicsId);
            AppUtils.debug();
        }


        topTitleText = (TextView) findViewById(R.id.text_topik_atas);

        bottomSloganText = (TextView) findViewById(R.id.text_topik_bawah);
        nextButton = (TextView) findViewById(R.id.txtNext);

        topTitleText.setText(getString(R.string.title_firstime_komunitas));
        bottomSloganText.setText(getString(R.string.slog_firstime_komunitas));

        nextButton.setTextSize(14);
        nextButton.setEnabled(false);
        nextButton.setTextColor(getResources().getColor(R.color.abu_abu));
        nextButton.setEnabled(true);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even while enabled, a click does nothing until joinCount reaches 4; the activity
                // finishes before starting HomeKomunitas with is_first_use set to true.
                if(joinCount >= 4) {
                    finish();
                    Intent intent = new Intent();
                    intent.putExtra("is_first_use", true);
                    intent.setClass(RekomendasiKomunitasActivity.this, HomeKomunitas.class);
                    startActivity(intent);
                }
            }
        });

        mainLayout = (MainLayout) findViewById(R.id.main_layout);
        // Pull-to-refresh is off; the loading state stays until the first page answers.
        mainLayout.swipeRefresh.setEnabled(false);
        mainLayout.showLoading();

        // The page to request; incrementPage advances it after each 200 response, so the next
        // loadGroups asks for the following page.
        mainLayout.page = 1;

        gridLayoutManager = new GridLayoutManager(this, 2);
        mainLayout.recyclerView.setLayoutManager(gridLayoutManager);

        // Scrolling to the end makes the adapter call loadGroups for the next page; enableFooter
        // below turns on the footer the adapter later removes in onComplete.
        groupAdapter = new KomunitasDetailAdapter(mainLayout.recyclerView,groups, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                loadGroups();

            }
        }, gridLayoutManager, null);

        mainLayout.recyclerView.setAdapter(groupAdapter);
        groupAdapter.enableFooter(true);

        loadGroups();

        // Registration comes after the views exist because a sticky JoinEvent already posted is
        // delivered right away and touches nextButton.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sticky delivery means a JoinEvent posted before this screen registered still reaches it;
     * removing it at the end keeps the same event from being delivered again.
     */
    @Subscribe(sticky = true)
    public void onJoinEvent(JoinEvent event){

        if (event != null){

            new StringBuilder("joinEvent : ").append(event.isJoin());
            AppUtils.debug();

            if(event.isJoin())
                joinCount++;
            else
                joinCount--;

            // Example: three joins and one leave give 2, so the button is disabled and gray; four
            // joins give 4, so it is enabled and white.
            if(joinCount >= 4) {
                nextButton.setEnabled(true);
                nextButton.setTextColor(getResources().getColor(R.color.white));

            }else {
                nextButton.setEnabled(false);
                nextButton.setTextColor(getResources().getColor(R.color.abu_abu));
            }

            EventBus.getDefault().removeStickyEvent(JoinEvent.class);

        }
    }

    /**
     * Not calling super means Back never closes the screen, so the next button after four joins is
     * the way forward.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /****
     *
     * load data group
     */
    final void loadGroups(){

        // Signing is asynchronous: the hash and timestamp arrive in onRequestPrepared, and only
        // then is the request built; if signing fails, only a debug call runs and the screen keeps
        // its current state.
        RequestSigner signer = new RequestSigner("group");
        signer.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String hmacHash, String timeStamp) {

                EndpointRequest findgroup = RetrofitFactory.createService(EndpointRequest.class);
                // Requests 20 groups per page for topicsId, with the sort argument "alphabet" and
                // the current mainLayout.page.
                findgroup.getAllGroup(hmacHash,timeStamp, UserProfile.user_key,1,topicsId,"alphabet",mainLayout.page, 20)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<AllGroup>(){

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) { }

                            @Override
                            public void onNext(AllGroup value) {
                                AppUtils.debug();
                                if(value.status == 200){
                                    // A 200 response advances the page before the list is filled,
                                    // so a later load asks for the next page.
                                    int arraySize = value.results.size();
                                    shouldRefresh = true;
                                    value.results.size();
                                    mainLayout.incrementPage();
                                    // Where AppUtils.isMilestoneReached matches, groups gets an
                                    // AllGroupFooter instead of the result at that index. The
                                    // adapter receives the full result list separately through
                                    // addDetailItems.
                                    for (int i = 0; i < arraySize; i++) {
                                        if (AppUtils.isMilestoneReached(arraySize, i)) {
                                            groups.add(new AllGroupFooter());
                                        }else {

                                            groups.add(value.results.get(i));
                                        }
                                    }
                                    groupAdapter.addDetailItems(value.results);
                                    groupAdapter.notifyDataSetChanged();
                                    mainLayout.showContent();

                                }else if(value.status == 204 && groupAdapter.getItems().size() == 0){
                                    mainLayout.showStatus(MainLayout.EMPTY);

                                }else{
                                    mainLayout.showStatus(value.statusLang);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Falls back to toString when the throwable has no message; any
                                // text containing "500", such as "HTTP 500 Internal Server Error",
                                // maps to SERVER_ERROR, and other text is shown as it is.
                                String message = e.getMessage() != null ? e.getMessage() : e.toString();
                                new StringBuilder("=> ").append(message);
                                AppUtils.trace();
                                if(message.contains("500")){
                                    mainLayout.showStatus(MainLayout.SERVER_ERROR);

                                }else {
                                    mainLayout.showStatus(message);

                                }
                            }

                            @Override
                            public void onComplete() {
                                AppUtils.debug();
                                // onComplete runs after onNext, so the loading footer is removed
                                // once the page's items are in place.
                                if (shouldRefresh)
                                    groupAdapter.removeLoadingFooter();
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String s) {
                AppUtils.debug();
            }
        });
    }

    /**
     * Retry hook from ActionListener: loads the current page again.
     */
    @Override
    public final void onAction() {
        loadGroups();
    }
}
