/*
 * Shows the full result list for one search category and loads further pages from the esearch
 * endpoint as the user scrolls. The first page comes as a JSON string in the "result" extra, along
 * with "query" and "type". onCreate maps the type to a toolbar subtitle and a tabIndex, and
 * tabIndex picks both the type string sent to the server and the view used. tabIndex 5 shows a
 * two-column RecyclerView fed by SenggolanAdapter2, and every other tab shows a LoadMoreListView
 * backed by NestedSearchMoreAdapter. Both paths page with the nextId cursor: each request first
 * gets a timestamp and signature from RequestSigner, then calls search with them, and a good reply
 * replaces nextId with the server's next_id.
 */
package com.fenvifen.fenvifen.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.ESearchAPI;
import com.fenvifen.fenvifen.conversation.ConversationDetailType;
import com.fenvifen.fenvifen.conversation.DetailPrivateConversationActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.PostParser;
import com.fenvifen.fenvifen.helpers.Toaster;
import com.fenvifen.fenvifen.mvp.model.entities.GanjilForSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.view.adapter.SenggolanAdapter2;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public class NestedSearchMoreActivity extends AppCompatActivity {

    /**
     * Indexed by tabIndex to give the type string sent to the search endpoint, so its order must
     * match the tabIndex values set in onCreate: tabIndex 1 sends "user" and tabIndex 5 sends
     * "senggolan".
     */
    String[] searchTypes = new String[]{"post", "user", "multimedia", "group", "stream", "senggolan"};

    String query;
    /**
     * Holds the first page from the intent and, in the list path, grows with each loaded page. The
     * click handler reads entries from it by list position. It stays null if the "result" extra
     * fails to parse.
     */
    JSONArray results;
    int searchType, tabIndex;
    LoadMoreListView resultList;
    NestedSearchMoreAdapter resultAdapter;
    /**
     * Paging cursor sent as the id argument of each search call. A reply's next_id overwrites it,
     * and in the list path a value of 0 stops further paging; 0 is also the default when next_id
     * is missing.
     */
    int nextId = 0;
    private RecyclerView senggolanList;

    SenggolanAdapter2 senggolanAdapter;
    /**
     * Backing list handed to SenggolanAdapter2 as this same instance, so items added here appear
     * once notifyDataSetChanged is called.
     */
    List<PojoSenggolanDetail> senggolanItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nested_search_more);

        query = getIntent().getStringExtra("query");
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(query);

        try {
            results = new JSONArray(getIntent().getStringExtra("result"));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The default 0 is used when the extra is missing. A type that matches no branch leaves
        // tabIndex at 0, so the search then sends "post".
        searchType = getIntent().getIntExtra("type", 0);
        if (searchType == NestedSearchActivity.typeUser) {
            toolbar.setSubtitle(getString(R.string.pencarian_user));
            tabIndex = 1;
        } else if (searchType == NestedSearchActivity.typePost) {
            toolbar.setSubtitle(getString(R.string.pencarian_post));
            tabIndex = 0;
        } else if (searchType == NestedSearchActivity.typeMultimedia) {
            toolbar.setSubtitle(getString(R.string.pencarian_multimedia));
            tabIndex = 2;
        } else if (searchType == NestedSearchActivity.typeGroup) {
            toolbar.setSubtitle(getString(R.string.pencarian_group));
            tabIndex = 3;
        } else if (searchType == NestedSearchActivity.typeStream) {
            toolbar.setSubtitle(getString(R.string.pencarian_stream));
            tabIndex = 4;
        } else if (searchType == NestedSearchActivity.typeSenggolan) {
            toolbar.setSubtitle(getString(R.string.senggolan_search));
            tabIndex = 5;
        }
        // Starting cursor for the first load-more request of either path, so that request sends
        // the id "23".
        nextId = 23;

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up navigation only finishes the activity; no result is set.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The senggolan tab uses its own grid and adapter. The list view is never set up on this
        // path, so resultList and resultAdapter stay null.
        if(tabIndex == 5) {
            senggolanList = (RecyclerView) findViewById(R.id.list_for_senggolan);
            senggolanList.setVisibility(View.VISIBLE);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            senggolanList.setLayoutManager(layoutManager);
            // Runs when SenggolanAdapter2 asks for more items. Unlike the list path, it sends the
            // request without first checking nextId for 0.
            senggolanAdapter = new SenggolanAdapter2(senggolanList, senggolanItems, new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Each load-more call builds a fresh RequestSigner and ApiClient. If signing
                    // fails, onRequestFailed removes the footer and shows a connection toast, and
                    // nextId is left unchanged.
                    new RequestSigner("esearch").prepareRequest(new RequestCallback() {
                        @Override
                        public void onRequestPrepared(String timestamp, String signature) {
                            // Runs only after signing has finished, since timestamp and signature
                            // are the first arguments of the search call.
                            new ApiClient().restAdapter.create(ESearchAPI.class).search(timestamp, signature, UserProfile.user_key,
                                    query, 
                                    searchTypes[tabIndex], 
                                    null, 
                                    null,
                                    String.valueOf(nextId), null, new ApiCallback<String>() {
                                        @Override
                                        public void success(String body, Response response) {
                                            JSONObject jSearchResult = null;
                                            try {
                                                jSearchResult = new JSONObject(body);
                                                int status = jSearchResult.optInt("status");
                                                if (status == 200) {
                                                    JSONArray json = jSearchResult.optJSONArray("senggolan");
                                                    // nextId is replaced before the items are added, so
                                                    // the next scroll requests from the server's
                                                    // next_id, or from 0 if the reply has none.
                                                    nextId = jSearchResult.optInt("next_id", 0);
                                                    // A page of fewer than 10 items counts as the last
                                                    // one. For example, 7 items are still appended, but
                                                    // the adapter stops asking for more.
                                                    if(json.length() < 10) {
                                                        senggolanAdapter.setLoadMoreEnabled(false);
                                                    }
                                                    for (int j = 0; j < json.length(); j++) {
                                                        PojoSenggolanDetail pojoSenggolanDetail = new Gson().fromJson(json.optJSONObject(j).toString(), PojoSenggolanDetail.class);
                                                        senggolanItems.add(pojoSenggolanDetail);
                                                    }
                                                    senggolanAdapter.notifyDataSetChanged();
                                                } else {
                                                    // A non-200 status ends paging for this grid.
                                                    senggolanAdapter.setLoadMoreEnabled(false);
                                                }
                                                // Runs after both status outcomes. It is skipped if
                                                // parsing throws, because the catch comes after it.
                                                senggolanAdapter.removeLoadingFooter();
                                            } catch (JSONException | NullPointerException e) {
                                                ThrowableExtension.printStackTrace(e);
                                            }
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    });
                        }

                        @Override
                        public void onRequestFailed(Throwable throwable, String errorMessage) {
                            senggolanAdapter.removeLoadingFooter();
                            Toaster.showToast(NestedSearchMoreActivity.this, getString(R.string.error_connection));
                        }
                    });
                }
            }, layoutManager, null);
            senggolanList.setAdapter(senggolanAdapter);

            // For the initial items, positions where AppUtils.isMilestoneReached returns true are
            // parsed as GanjilForSenggolan, which the list accepts as a subtype of
            // PojoSenggolanDetail. All other positions, and every later page, become plain
            // PojoSenggolanDetail.
            int jumlah = results.length();
            for (int i = 0; i < jumlah; i++) {
                if (AppUtils.isMilestoneReached(jumlah, i)) {
                    Gson gson = new Gson();
                    GanjilForSenggolan ganjil = gson.fromJson(results.optJSONObject(i).toString(), GanjilForSenggolan.class);
                    senggolanItems.add(ganjil);
                } else {
                    Gson gson = new Gson();
                    PojoSenggolanDetail senggolanDetail = gson.fromJson(results.optJSONObject(i).toString(), PojoSenggolanDetail.class);

                    senggolanItems.add(senggolanDetail);
                }
            }

            senggolanAdapter.notifyDataSetChanged();
        } else {
            try {
                resultList = (LoadMoreListView) findViewById(R.id.lstResult);
                resultList.setVisibility(View.VISIBLE);
                resultAdapter = new NestedSearchMoreAdapter(this);
                resultList.setAdapter(resultAdapter);
                // Load more is wired only when the first page has at least 10 entries. A shorter
                // first page, for example 6 entries, is taken to mean there is nothing more to
                // fetch.
                if (results.length() >= 10) {
                    resultList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // A nextId of 0 means the last reply gave no next_id, so paging is
                            // turned off and no request is sent.
                            if (nextId != 0) {
                                new RequestSigner("esearch").prepareRequest(new RequestCallback() {
                                    @Override
                                    public void onRequestPrepared(String timestamp, String signature) {
                                        new ApiClient().restAdapter.create(ESearchAPI.class).search(timestamp, signature, UserProfile.user_key, query, searchTypes[tabIndex], null, null,
                                                String.valueOf(nextId), null,
                                                new ApiCallback<String>() {


                                                    @Override
                                                    public void success(String body, Response response) {
                                                        JSONObject jSearchResult = null;
                                                        try {

                                                            jSearchResult = new JSONObject(body);
                                                            int status = jSearchResult.optInt("status");
                                                            if (status == 200) {
                                                                JSONArray json = null;
                                                                // If the tab's array is missing, json stays
                                                                // null: nothing is appended, and nextId and the
                                                                // load-more state are left unchanged.
                                                                switch (tabIndex) {
                                                                    case 0:
                                                                        json = jSearchResult.optJSONArray("post");
                                                                        break;
                                                                    case 1:
                                                                        json = jSearchResult.optJSONArray("user");
                                                                        break;
                                                                    case 2:
                                                                        json = jSearchResult.optJSONArray("multimedia");
                                                                        break;
                                                                    case 3:
                                                                        json = jSearchResult.optJSONArray("group");
                                                                        break;
                                                                    case 4:
                                                                        json = jSearchResult.optJSONArray("stream");
                                                                        break;
                                                                    case 5:
                                                                        json = jSearchResult.optJSONArray("senggolan");
                                                                        break;
                                                                }
                                                                if (json != null && json.length() > 0) {
                                                                    // At j = 0 the lookup of index -1 yields null, so
                                                                    // the first entry of each page is always appended.
                                                                    for (int j = 0; j < json.length(); j++) {
                                                                        // skip an entry that equals the one before it
                                                                        if (!json.optJSONObject(j).equals(json.optJSONObject(j - 1)))
                                                                            results.put(json.optJSONObject(j));
                                                                    }
                                                                    resultAdapter.notifyDataSetChanged();
                                                                    // nextId and the load-more switch change only when
                                                                    // the page has entries. A page of 10 or more keeps
                                                                    // loading on, and a smaller page turns it off.
                                                                    nextId = jSearchResult.optInt("next_id", 0);
                                                                    if (json.length() >= 10) {
                                                                        resultList.enableLoadmore();
                                                                    } else {
                                                                        resultList.disableLoadmore();
                                                                    }
                                                                }
                                                            } else {
                                                                // A non-200 reply ends paging for this list.
                                                                resultList.onLoadMoreComplete();
                                                                resultList.disableLoadmore();
                                                            }
                                                        } catch (JSONException e) {
                                                            ThrowableExtension.printStackTrace(e);
                                                        } catch (NullPointerException e){
                                                            ThrowableExtension.printStackTrace(e);
                                                        }
                                                        // Runs after every reply that reaches success,
                                                        // including ones whose parsing threw, so the list
                                                        // always leaves its loading state.
                                                        resultList.onLoadMoreComplete();
                                                    }

                                                    @Override
                                                    public void onFinish() {

                                                    }

                                                });
                                    }

                                    @Override
                                    public void onRequestFailed(Throwable throwable, String errorMessage) {
                                        // A signing failure ends the loading state but leaves the
                                        // load-more setting as it was, so a later scroll can retry
                                        // with the same nextId.
                                        resultList.onLoadMoreComplete();
                                        Toaster.showToast(getApplicationContext(), getString(R.string.error_connection));
                                    }
                                });
                            } else {
                                resultList.disableLoadmore();
                            }
                        }
                    });
                }

                // Clicks act only in the post search; taps in other categories do nothing.
                resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (searchType == NestedSearchActivity.typePost) {
                            if (results == null)
                                return;
                            if (results.optJSONObject(position) == null)
                                return;
                            // Entries with post_type 13 open DetailPrivateConversationActivity
                            // with the entry's id as statusId. All other posts are run through
                            // PostParser and passed as a JSON string to PostDetailActivityLite.
                            if (results.optJSONObject(position).optInt("post_type") == 13) {
                                int statusId = results.optJSONObject(position).optInt("id");
                                Intent intentPostDetail = new Intent(getApplicationContext(), DetailPrivateConversationActivity.class);
                                intentPostDetail.putExtra("statusId", statusId);
                                intentPostDetail.putExtra("isPesanPanik", false);
                                intentPostDetail.putExtra("detail_type", ConversationDetailType.DETAIL_JAPRI);
                                startActivity(intentPostDetail);
                                return;
                            }
                            JSONObject post = new PostParser().parsePost(results.optJSONObject(position).toString(), false);
                            Intent intent = new Intent();
                            intent.setClass(NestedSearchMoreActivity.this, PostDetailActivityLite.class);
                            intent.putExtra("JSON", post.toString());
                            startActivity(intent);
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception during list setup ends onCreate here, for example results being
                // null after a parse failure. The list is then left without a load-more or click
                // listener.
                return;
            }
        }
    }
}
