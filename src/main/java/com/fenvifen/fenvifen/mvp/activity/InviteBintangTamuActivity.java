/*
 * Lets the user search for other users and invite one as a bintang tamu, showing the results in a
 * paged list with pull-to-refresh. Each edit to the search field hides the list, starts the
 * spinner and schedules typingFinishTask on a Handler, so a search only runs once typing pauses.
 * That task either clears the results or calls loadUsers, which signs a request, calls the invite
 * endpoint with the keyword and the nextId cursor, and parses the JSON into the shared users list.
 * Pull-to-refresh and load-more use the same loadUsers path. When an EventBus event tagged "label"
 * arrives, it is re-posted as "invited" and the screen closes.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.User;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.pojo.PojoLabelBintangTamu;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteBintangTamuActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout refreshLayout;
    LoadMoreListView listView;
    InviteBintangTamuAdapter adapter;
    ViewStub descSearchStub;
    TextView statusText;
    /**
     * Paging cursor sent with each request; the empty string asks for the first page, and later
     * values come from the response's next_id.
     */
    String nextId = "";
    List<User> users = new ArrayList<>();
    /**
     * Debounce pause in milliseconds (2000) between the last keystroke and the search.
     */
    long typingDelay = 2 * 1000;
    /**
     * Time of the latest edit, which typingFinishTask compares against to tell a fresh pause from
     * a stale callback.
     */
    long lastTypingTime = 0;
    String searchKeyword = "";
    /**
     * Created in onCreate, so it posts typingFinishTask to the main thread's looper.
     */
    Handler handler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_and_toolbar);

        statusText = (TextView) findViewById(R.id.txt_status);

        // Registration lets successInvited receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.invite) + " " + getString(R.string.bintang_tamu));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        handler = new Handler();
        adapter = new InviteBintangTamuAdapter(this, (byte) 0);

        listView = (LoadMoreListView) findViewById(R.id.ptr_listview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        refreshLayout.setColorSchemeResources(R.color.preloader, R.color.preloader, R.color.preloader);
        refreshLayout.setOnRefreshListener(this);

        // The list stays hidden until a successful response with users makes it visible.
        listView.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        // Scrolling to the end appends the next page, using the current nextId without clearing
        // users.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadUsers(false);
            }
        });

        // Making a ViewStub visible inflates its layout, so ed_search can only be found after this
        // call.
        ViewStub searchStub = (ViewStub) findViewById(R.id.view_stub_search);
        searchStub.setVisibility(View.VISIBLE);
        final EditText searchEdit = (EditText) findViewById(R.id.ed_search);
        descSearchStub = (ViewStub) findViewById(R.id.view_stub_desc_search_bintang_tamu);
        // The description is shown until the user first types and again whenever the keyword is
        // cleared.
        descSearchStub.setVisibility(View.VISIBLE);

        searchEdit.setHint(getString(R.string.find_user));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Drops every pending run of the task, so only the run posted by the newest edit
                // survives.
                handler.removeCallbacks(typingFinishTask);

                if (descSearchStub.getVisibility() == View.VISIBLE)
                    descSearchStub.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the old results and shows the spinner while the debounce waits; the task
                // or the request callbacks turn the spinner off again.
                statusText.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(true);

                searchKeyword = s.toString();
                // Stamps the edit time before posting, so the delayed run sees this edit's time.
                lastTypingTime = System.currentTimeMillis();
                handler.postDelayed(typingFinishTask, typingDelay);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard and consumes the action; the search
                // itself still comes from the debounce.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeyboard(InviteBintangTamuActivity.this);
                    return true;
                }

                return false;
            }
        });

    }

    /**
     * With reset true, the users list is emptied only once a response arrives, so old rows stay on
     * screen until then. The request is signed first; the call runs on the IO scheduler and its
     * results come back on the main thread.
     */
    public void loadUsers(final boolean reset){
        new RequestSigner("panggung").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String tokenAuth, String signature) {
                RetrofitFactory.createCustomService(EndpointRequest.class)
                        .userInvitePanggung(tokenAuth, signature, UserProfile.user_key, searchKeyword, nextId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String responseStr) {

                                try{
                                    JSONObject response = new JSONObject(responseStr);

                                    if (reset)
                                        users.clear();

                                    // Any non-200 status ends paging. Only a 204 with an empty
                                    // adapter swaps the list for the status text; other codes
                                    // leave the list as it was.
                                    if (response.optInt("status") != 200){
                                        adapter.notifyDataSetChanged();
                                        listView.disableLoadmore();
                                        listView.shutDownLoadMore();

                                        if (adapter.getCount() == 0 && response.optInt("status") == 204){
                                            listView.setVisibility(View.GONE);
                                            statusText.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        JSONArray userList = response.optJSONArray("user");

                                        for (int i = 0; i < userList.length(); i++){
                                            JSONObject jsonUser = userList.optJSONObject(i);

                                            // Fields the JSON lacks keep these empty-string or
                                            // zero defaults.
                                            String username = "";
                                            String name = "";
                                            String avatar = "";
                                            String urlVerified = "";
                                            int isFollowed;
                                            int isPending;
                                            int isPrivate;
                                            int isVerified = 0;

                                            if (jsonUser.optString("username") != null)
                                                username = jsonUser.optString("username");

                                            if (jsonUser.optString("name") != null)
                                                name = jsonUser.optString("name");

                                            if (jsonUser.optJSONObject("avatar") != null) {
                                                if (jsonUser.optJSONObject("avatar").optString("medium") != null)
                                                    avatar = jsonUser.optJSONObject("avatar").optString("medium");
                                            }

                                            // The booleans become 1/0 ints for the User
                                            // constructor; a missing action object counts as 0 for
                                            // both follow and pending.
                                            isFollowed = jsonUser.optJSONObject("action") != null && jsonUser.optJSONObject("action").optBoolean("is_follow") ? 1 : 0;
                                            isPending = jsonUser.optJSONObject("action") != null && jsonUser.optJSONObject("action").optBoolean("is_pending") ? 1 : 0;
                                            isPrivate = jsonUser.optBoolean("is_private") ? 1 : 0;

                                            // A verified object carrying a file_url marks the user
                                            // as verified and keeps that URL for setUrl_verified
                                            // below.
                                            if (jsonUser.optJSONObject("verified") != null && jsonUser.optJSONObject("verified").optString("file_url") != null) {
                                                isVerified = 1;
                                                urlVerified = jsonUser.optJSONObject("verified").optString("file_url");
                                            }

                                            User user = new User(jsonUser.optInt("id"), username, name,
                                                    avatar, isFollowed, isPrivate, isPending, isVerified);
                                            if (isVerified == 1)
                                                user.setUrl_verified(urlVerified);
                                            if (jsonUser.optString("user_label") != null)
                                                user.setUser_label(jsonUser.optString("user_label"));

                                            users.add(user);
                                        }

                                        // A full page means more may follow, so load-more is
                                        // re-armed. A shorter page ends paging: if pageLimit were
                                        // 10, 10 rows keep paging and 7 stop it.
                                        if (userList.length() == AppConstants.pageLimit){
                                            listView.disableLoadmore();
                                            listView.onLoadMoreComplete();
                                        }else{
                                            listView.disableLoadmore();
                                            listView.shutDownLoadMore();
                                        }

                                        adapter.notifyDataSetChanged();
                                        // optInt turns a missing next_id into 0, so the next
                                        // cursor becomes "0" rather than empty.
                                        nextId = response.optInt("next_id") + "";

                                        statusText.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // RxJava calls no onComplete after onError, so the spinner has to
                                // be stopped here as well.
                                Toast.makeText(InviteBintangTamuActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                refreshLayout.setRefreshing(false);
                                new StringBuilder("=> ").append(e.getMessage());
                                AppUtils.noopAlt();
                            }

                            @Override
                            public void onComplete() {
                                refreshLayout.setRefreshing(false);
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String message) {
                // Signing failed before any network call, so no Observer callback will run; the
                // spinner is stopped here instead.
                Toast.makeText(InviteBintangTamuActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                refreshLayout.setRefreshing(false);
                new StringBuilder("=> ").append(throwable.getMessage());
                AppUtils.noopAlt();
            }
        });
    }

    @Override
    protected void onConnectivityChanged(boolean loading) {

    }

    // Runs the search only once typing has paused for about typingDelay
    Runnable typingFinishTask = new Runnable() {
        @Override
        public void run() {
            // Acts only if at least typingDelay minus 500 ms has passed since the last edit. For
            // an edit at t=0, the run posted for t=2000 passes the 1500 ms threshold. An older run
            // that fires after a later edit fails the check and only stops the spinner.
            if (System.currentTimeMillis() > (lastTypingTime + typingDelay - 500)){
                new StringBuilder("typingFinish ").append(lastTypingTime);
                AppUtils.noopAlt();
                // Each new search starts again from the first page.
                nextId = "";
                // An empty keyword sends no request. It clears the results and brings back the
                // description instead.
                if (searchKeyword.isEmpty()){
                    users.clear();
                    adapter.notifyDataSetChanged();
                    descSearchStub.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                } else {
                    loadUsers(true);
                }
            }else{
                new StringBuilder("else: ").append(lastTypingTime);
                AppUtils.noopAlt();
                refreshLayout.setRefreshing(false);
            }
        }
    };

    @Override
    public void onRefresh() {
        // Refresh restarts from the first page and replaces the list once the response arrives.
        nextId = "";
        loadUsers(true);
    }

    @Subscribe
    public void successInvited(PojoLabelBintangTamu pojoLabelBintangTamu){
        // Only the "label" tag is handled. The same object is re-posted with tag "invited", so
        // when it reaches this subscriber again it fails this check and does not loop.
        if (pojoLabelBintangTamu != null && pojoLabelBintangTamu.tag.equals("label")){
            pojoLabelBintangTamu.tag = "invited";
            EventBus.getDefault().post(pojoLabelBintangTamu);
            // Closes the screen once the invite event has been passed on.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
