/*
 * Lists the participants of a post in one of three modes, picked from intent extras in onCreate:
 * poll statistics for one choice, regular participants, or members of a private (japri)
 * conversation passed in as JSON. The first two modes fetch pages through RequestSigner, with
 * callbacks $3/$4 and observers $3$1/$4$1 writing into members and notifying the adapter, while
 * listener $2 requests further pages. Japri mode parses the whole list at once and turns paging
 * off. In that mode updateFollowStatus later edits the JSON and passes it to
 * DetailPrivateConversationActivity.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.conversation.DetailPrivateConversationActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.mvp.model.entities.Member;
import com.fenvifen.fenvifen.objects.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SenggolanPesertaActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Package-visible so the nested listener, callback and observer classes can reach these views
     * and data.
     */
    LoadMoreListView listView;
    ConnectionStateView loadingHelper;
    SenggolanPesertaAdapter adapter;
    /**
     * Starts empty in onCreate; observers append pages to it, and japri mode adds the parsed
     * members.
     */
    List<Member> members;
    /**
     * Kept as JSON so updateFollowStatus can edit and resend it; it is set only in japri mode and
     * stays null otherwise.
     */
    private JSONArray membersArray;

    /**
     * Set from the formStatisticPolling extra; the load-more listener checks this before the japri
     * flag.
     */
    boolean isStatisticPolling;
    int statisticParticipant;
    boolean isJapri;
    /**
     * postId, pollId and choice are read from the intent only in poll-statistics mode; pollCount
     * and selectedChoiceText are filled by the poll observer on each 200 response.
     */
    int pollId, choice, postId, pollCount;
    String selectedChoiceText;

    @Override
    protected final void onConnectivityChanged(boolean loading) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senggolan_peserta);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.participant));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new SenggolanPesertaActivity$1(this));

        Intent intent = getIntent();
        boolean fromJapri = intent.getBooleanExtra("from_japri", false);

        isStatisticPolling = getIntent().getBooleanExtra("formStatisticPolling", false);

        // This local shadows the postId field: regular mode and the load-more listener use it,
        // while poll mode reads the "postId" extra into the field instead.
        int postId = getIntent().getIntExtra("post_id", 173096);

        statisticParticipant = getIntent().getIntExtra("statistic_peserta", 0);

        loadingHelper = new ConnectionStateView(this, 100);
        listView = (LoadMoreListView) findViewById(R.id.ptr_listview);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);
        members = new ArrayList<>();
        adapter = new SenggolanPesertaAdapter(this, this, R.layout.item_list_peserta_senggolan);
        listView.setAdapter(adapter);
        // Registered before the first load so that scrolling can request later pages; the listener
        // captures fromJapri and the local postId.
        listView.setOnLoadMoreListener(new SenggolanPesertaActivity$2(this, fromJapri, postId));
        if (isStatisticPolling){
            toolbar.setTitle(getString(R.string.polling_statistics));
            this.postId = getIntent().getIntExtra("postId", 0);
            pollId = getIntent().getIntExtra("pollId", 0);
            choice = getIntent().getIntExtra("choice", 0);
            // Starts at page 1, which also shows the loading view before the signed request goes
            // out.
            loadPollParticipants(this.postId,pollId,choice,1);
        } else if (!fromJapri) {
            // senggolan peserta
            loadParticipants(postId, 1);

        } else {
            toolbar.setTitle(getString(R.string.japri_participant));
            isJapri = true;
            // japri private conversation
            String members = getIntent().getStringExtra("members");
            try {
                membersArray = new JSONArray(members);
                List<Member> listMember = new ArrayList<>();
                // Each element is turned back into a string and mapped to Member with Gson. An
                // element that fails getJSONObject is skipped and the rest still load; if the
                // whole string cannot be parsed, the list stays empty.
                for (int i=0; i < membersArray.length();i++) {
                    try {
                        JSONObject object = membersArray.getJSONObject(i);
                        Member member = new Gson().fromJson(object.toString(), Member.class);
                        listMember.add(member);
                        new StringBuilder("jkdfnn : ").append(member.username);
                        AppUtils.noop();
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                this.members.addAll(listMember);
                adapter.notifyDataSetChanged();
            } catch (JSONException e1) {
                ThrowableExtension.printStackTrace(e1);
            }

            // The full list is already present, so load-more is shut down and disabled.
            listView.shutDownLoadMore();
            listView.disableLoadmore();
        }
    }

    /**
     * Fetches one page of regular participants. Page 1 shows the loading view, then RequestSigner
     * prepares the signature and calls SenggolanPesertaActivity$4, which sends the request. The
     * method returns at once; results arrive later on the main thread.
     */
    final void loadParticipants(
            final int postId,
            final int pagingNumber) {

        if (pagingNumber == 1)
            loadingHelper.showLoading();

        RequestSigner requestSigner = new RequestSigner("senggolan");
        requestSigner.prepareRequest(new SenggolanPesertaActivity$4(this, postId, pagingNumber));
    }

    /**
     * Finds the first japri member whose id equals userId and sets that member's action is_follow
     * and is_pending to whether each int equals 1 (1 gives true; 0 or 2 give false). It then sends
     * the whole array, changed or not, to DetailPrivateConversationActivity.instance. An element
     * that throws JSONException is skipped and the scan goes on. Outside japri mode membersArray
     * is null and nothing happens.
     */
    public final void updateFollowStatus(int userId, int isFollow, int isPending) {
        int i = 0;
        if (this.membersArray != null) {
            while (i < this.membersArray.length()) {
                try {
                    JSONObject jso = this.membersArray.getJSONObject(i);
                    if (jso.getInt("id") == userId) {
                        JSONObject actionObj = jso.getJSONObject("action");
                        actionObj.put("is_follow", isFollow == 1);
                        actionObj.put("is_pending", isPending == 1);
                        break;
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                i++;
            }
            DetailPrivateConversationActivity.instance.parseMembers(this.membersArray.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Ends the pull-to-refresh spinner right away; no data is reloaded here.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Same flow as loadParticipants but for one poll choice: page 1 shows loading, and
     * SenggolanPesertaActivity$3 sends getUserPoll with postId, pollId, choice and the page once
     * the request is signed.
     */
    final void loadPollParticipants(
            final int postId,
            final int pollId,
            final int choice,
            final int pagingNumber){

        if (pagingNumber == 1)
            loadingHelper.showLoading();

        RequestSigner requestSigner = new RequestSigner("senggolan");
        requestSigner.prepareRequest(new SenggolanPesertaActivity$3(this, postId, pollId, choice, pagingNumber));
    }
}
