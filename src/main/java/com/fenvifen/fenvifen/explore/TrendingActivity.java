/*
 * Shows trending sections page by page in a LoadMoreListView with swipe-to-refresh. loadTrending
 * signs a "trending" request for the page number held by the list view. On success it adds each
 * section's "data" object to trendingItems and refreshes TrendingPostAdapter; a refresh at page 0
 * first swaps in a new array and adapter. A swipe refresh resets the page number to 0, a footer
 * click raises it by one, and a failed request lowers it by one. The loading flag lets onRefresh
 * skip a new request while one is still running.
 */
package com.fenvifen.fenvifen.explore;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.BrowseAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TrendingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public ConnectionStateView progressHelper;
    LoadMoreListView listView;
    /**
     * Section data objects collected across pages; a refresh at page 0 replaces this array with a
     * new empty one.
     */
    JSONArray trendingItems = new JSONArray();
    SwipeRefreshLayout swipeRefresh;
    TextView moreText;
    ProgressBar progressBar;
    TrendingPostAdapter adapter;
    private Toolbar toolbar;
    /**
     * True from the start of loadTrending until the request's onFinish or failure; onRefresh does
     * nothing while it is set.
     */
    boolean loading = false;
    String userKey;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_fragment);
        final Handler h = new Handler();

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.explore));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FenvifenApplication.getInstance().trackScreen("TRENDING");


        // A signed-out user's empty key becomes "0".
        userKey = (UserProfile.user_key.isEmpty()) ? "0" : UserProfile.user_key;
        progressHelper = new ConnectionStateView(this, 100);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        listView = (LoadMoreListView) findViewById(R.id.ptr_listview);
        listView.setPagingNumber(0);


        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The footer holds the "more" text and a spinner. It is inflated without a parent and then
        // added to the list as a footer.
        View view = inflater.inflate(R.layout.view_more_trending, null, false);
        listView.addFooterView(view);
        moreText = (TextView) view.findViewById(R.id.txtViewMore);
        progressBar = (ProgressBar) view.findViewById(R.id.load_progress_trending);

        swipeRefresh.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The list has already advanced the page number, so this loads the next page.
                moreText.setVisibility(View.GONE);
                loadTrending();
                listView.shutDownLoadMore();
            }
        });

        moreText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                moreText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // During a refresh, the click only swaps the text for the spinner and no page is
                // requested. Otherwise the page rises by one, for example from 2 to 3, before the
                // load.
                if (swipeRefresh.isRefreshing() == false) {
                    listView.setPagingNumber(listView.getPagingNumber() + 1);
                    listView.onLoadMoreComplete();
                    loadTrending();
                }
            }
        });
        // The footer text stays hidden until a successful page shows it.
        moreText.setVisibility(View.GONE);
        progressHelper.showLoading();
        adapter = new TrendingPostAdapter(TrendingActivity.this);

        adapter.notifyDataSetChanged();

        listView.setAdapter(adapter);

        // The first load asks for page 0, set just above with setPagingNumber(0).
        loadTrending();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The page number is read only when signing finishes, so any change made to it before then
     * changes which page is fetched.
     */
    final void loadTrending() {

        if (listView.isLoading()) {
            progressBar.setVisibility(View.GONE);
        }

        loading = true;

        new RequestSigner("trending").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(final String timestamp, final String signature) {
                final ApiClient trendingApiClient = new ApiClient();
                BrowseAPI trendingAPI = trendingApiClient.restAdapter.create(BrowseAPI.class);
                // This call passes userKey when a user is signed in and "" otherwise, unlike the
                // "0" used for the key field. The arguments go in the order user, signature,
                // timestamp, page.
                trendingAPI.browseTrending(
                        (UserProfile.user_key.length() > 0) ? userKey : "",
                        signature, timestamp, (listView.getPagingNumber()) + "", new ApiCallback<String>() {
                            // This resets the refresh spinner, the load-more state, the loading
                            // view and the loading flag together.
                            @Override
                            public void onFinish() {
                                swipeRefresh.setRefreshing(false);
                                listView.onLoadMoreComplete();
                                progressHelper.hideLoading();
                                loading = false;

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                super.failure(error);
                                loading = false;
                                // The footer comes back, and its next click asks again for the
                                // page that failed.
                                listView.setPagingNumber(listView.getPagingNumber() - 1);
                                // A failed first load leaves the page at -1, so the next footer
                                // click asks for page 0 again.
                                moreText.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void success(String s, Response response) {
                                try {

                                    JSONObject json = new JSONObject(s);
                                    // An empty or missing "trending" makes getJSONObject throw
                                    // JSONException. That is caught and printed, and super.success
                                    // still runs.
                                    JSONArray trending = json.getJSONArray("trending");
                                    // Gets one entry for each empty section of the first item,
                                    // across seven section keys. A missing section key makes
                                    // optJSONArray return null, and the NullPointerException on
                                    // length() is caught by the general catch.
                                    List<Boolean> l = new ArrayList<Boolean>();
                                    // only the first item is checked for empty sections
                                    if (trending.getJSONObject(0) != null && trending.getJSONObject(0).getJSONObject("data") != null) {
                                        JSONObject container = trending.getJSONObject(0).getJSONObject("data");

                                        if (container.optJSONArray("trending_media").length() == 0)
                                            l.add(true);

                                        if (container.optJSONArray("trending_posts").length() == 0)
                                            l.add(true);


                                        if (container.optJSONArray("trending_streams").length() == 0)
                                            l.add(true);


                                        if (container.optJSONArray("trending_groups").length() == 0)
                                            l.add(true);


                                        if (container.optJSONArray("trending_users").length() == 0)
                                            l.add(true);


                                        if (container.optJSONArray("trending_links").length() == 0)
                                            l.add(true);


                                        if (container.optJSONArray("trending_locations").length() == 0)
                                            l.add(true);

                                    }

                                    // When every section is empty, page 0 shows the empty view,
                                    // and later pages stop load-more and the footer's spinner
                                    // instead.
                                    if (l.size() == 7) {
                                        if (listView.getPagingNumber() == 0) {
                                            progressHelper.showMessage(getString(R.string.empty_data), "", false, null);
                                        } else {
                                            listView.disableLoadmore();
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    } else {

                                        // Only a pull-to-refresh at page 0 clears the data; a
                                        // later page keeps adding to the existing list.
                                        if (swipeRefresh.isRefreshing() && listView.getPagingNumber() == 0) {
                                            /* refreshing from the first page, therefore
                                                    we should clear all data */
                                            trendingItems = new JSONArray();
                                            // A new adapter is set on the list after the reset.
                                            listView = (LoadMoreListView) findViewById(R.id.ptr_listview);
                                            listView.onLoadMoreComplete();
                                            adapter = new TrendingPostAdapter(TrendingActivity.this);
                                            listView.setAdapter(adapter);
                                        }

                                        moreText.setVisibility(View.VISIBLE);
                                        // With status 200, each item is kept unless its data's
                                        // "empty" is true. The item's "name" and "empty" are
                                        // copied into data, with "empty" copied as a string; for
                                        // example, {"name":"A","empty":false,"data":{…}} adds data
                                        // with name "A" and empty "false".
                                        if (json.optInt("status") == 200) {
                                            for (int i = 0; i < trending.length(); i++) {

                                                JSONObject data = trending.getJSONObject(i).getJSONObject("data");

                                                new StringBuilder().append(data.optBoolean("empty")).append(" => ")
                                                        .append(hasTrendingData(trending.getJSONObject(i)));
                                                AppUtils.noopAlt();
                                                if (!data.optBoolean("empty") && hasTrendingData(trending.getJSONObject(i))) {
                                                    data.put("name", trending.getJSONObject(i).optString("name"));
                                                    data.put("empty", trending.getJSONObject(i).optString("empty"));
                                                    trendingItems.put(data);
                                                }
                                            }
                                            adapter.notifyDataSetChanged();

                                        } else {
                                            // Any other status stops further paging but keeps the
                                            // items already shown.
                                            listView.disableLoadmore();
                                        }
                                        // On this branch the footer ends with its text shown and
                                        // its spinner hidden.
                                        moreText.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);

                                    }
                                } catch (JSONException e) {
                                    // After a parse error the footer keeps whatever state it had.
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                super.success(s, response);
                            }
                        });

            }

            @Override
            public void onRequestFailed(Throwable throwable, String message) {

            }
        });
    }

    @Override
    public void onRefresh() {
        new StringBuilder("=> ").append(loading);
        AppUtils.noopAlt();
        // A pull while a request is running starts nothing; that request's onFinish stops the
        // refresh spinner.
        if (loading == false) {
            // Resetting to page 0 while isRefreshing is true makes the success handler replace all
            // data.
            listView.setPagingNumber(0);
            loadTrending();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // This screen hides both the location item and the notification item from the shared
        // header menu.
        getMenuInflater().inflate(R.menu.header_menu_checkin, menu);

        menu.findItem(R.id.more_location).setVisible(false);
        notificationItem.setVisible(false);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the activity and returns false. Every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    // every trending section is currently accepted
    private boolean hasTrendingData(JSONObject item) {
        // As a result, the filter in success depends only on data's "empty" flag.
        return true;
    }

    /**
     * A change in connectivity triggers no reload here.
     */
    @Override
    protected final void onConnectivityChanged(boolean connected) {

    }
}
