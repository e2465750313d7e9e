/*
 * Runs one of three filter screens, chosen by the "is_from" extra: a single-choice sort picker for
 * the community list, a topic picker for the community stream, and a searchable list of community
 * groups. Each screen writes its result straight into fields of the HomeKomunitas.instance
 * fragments, such as sort key, query strings and filter labels, and then finishes. Group rows are
 * kept in the TimelineFragmentInfo table under parent id 3, where title_array_index 1 marks a
 * checked row and 0 an unchecked one. fetchGroups pages groups from the server into that table,
 * and loadCommunities and the search code rebuild the adapter list from it. onPrepareOptionsMenu
 * creates the apply item and starts loading groups on both screens other than the sort picker.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.SearchAPI;
import com.fenvifen.fenvifen.api.interfaces.TopicAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.base.StateConstants;
import com.fenvifen.fenvifen.db.TimelineFragmentInfo;
import com.fenvifen.fenvifen.db.TimelineFragmentInfoDao;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.home.TimelineFragment;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.model.entities.ShowHeaderKomunitas;
import com.fenvifen.fenvifen.mvp.network.KomunitasRequest;
import com.fenvifen.fenvifen.mvp.network.ResultCallback;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment2;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasSort;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasTimelineFragment;
import com.fenvifen.fenvifen.mvp.view.adapter.KomunitasListAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.objects.FlowLayout;
import com.fenvifen.fenvifen.objects.UserProfile;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The static instance field is set in onCreate and is not cleared anywhere in this class, so it
 * keeps pointing at the most recently created screen.
 */
public class FilterKomunitas extends BaseActivity {

    /**
     * These boxes exist only on the sort screen and stay null on the other screens. They behave as
     * one single choice: each click checks its own box and unchecks the other two.
     */
    CheckBox recentActivityCheckBox, alphabetCheckBox, recentlyVisitedCheckBox;

    /**
     * The topic screen keeps selected topic ids as strings, with "-1" for the all-categories
     * button, and selected labels in this second list. The apply action joins them into the stream
     * fragment's sortOrder and filterQuery.
     */
    ArrayList<String> selectedTopicIds = new ArrayList<>();
    ArrayList<String> selectedTopicNames = new ArrayList<>();

    /**
     * Holds the simple class name of the fragment that opened this screen. Every branch in
     * onCreate, onPrepareOptionsMenu and onOptionsItemSelected compares against it, so the extra
     * must be present.
     */
    private String source;

    /**
     * The topic screen views. The scroll view is made visible once addTopicButtons has added a
     * button.
     */
    private ScrollView topicScrollView;
    private FlowLayout topicFlowLayout;
    /**
     * Holds rows under parent 3 that have a non-empty title, ordered by Order. It is filled in
     * onPrepareOptionsMenu and read only by loadCommunities(true).
     */
    private List<TimelineFragmentInfo> groupInfos = null;
    /**
     * Set by setupToolbar. It stays null when source matches no branch in onCreate.
     */
    private Toolbar toolbar;
    /**
     * Rows of the community list. The loaders append to this list and then call
     * notifyDataSetChanged on communityAdapter, which was built from it.
     */
    public List<PojoKomunitasDetail> communities = new ArrayList<>();
    public KomunitasListAdapter communityAdapter;
    public static FilterKomunitas instance;
    /**
     * Exists only on the community screen. fetchGroups and loadCommunities null-check it because
     * onPrepareOptionsMenu also runs on the topic screen.
     */
    MainLayout mainLayout;
    int groupCount = 0;

    /**
     * Connectivity changes are ignored here. Loading and error states come from loadingView and
     * mainLayout instead.
     */
    @Override
    protected final void onConnectivityChanged(boolean isLoading) {

    }

    /**
     * Sets the content view for the screen that source names and wires up its views. If no branch
     * matches, no layout is set and toolbar stays null, so the close listener at the end is
     * skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setState(StateConstants.SECOND);
        // Published before any layout work, so the static reference is set even if a later step
        // fails.
        instance = this;
        source = getIntent().getStringExtra("is_from");

        if (source.equals(KomunitasFragment.class.getSimpleName())) {
            setContentView(R.layout.layout_item_filter_komunitasku);
            recentActivityCheckBox = (CheckBox) findViewById(R.id.check_box_recently_activity);
            alphabetCheckBox = (CheckBox) findViewById(R.id.check_box_alphabet);
            recentlyVisitedCheckBox = (CheckBox) findViewById(R.id.check_box_recently_visited);
            recentActivityCheckBox.setOnClickListener(filterClickListener);
            recentlyVisitedCheckBox.setOnClickListener(filterClickListener);
            alphabetCheckBox.setOnClickListener(filterClickListener);

            // AppUtils.lastActivity holds the name of the last sort chosen in filterClickListener.
            // Matching it against the KomunitasSort names reopens the screen with that choice
            // ticked. A value that matches none of the three leaves every box unchecked.
            if (AppUtils.lastActivity.equals(KomunitasSort.last_visit.name())) {
                recentlyVisitedCheckBox.setChecked(true);
            } else if (AppUtils.lastActivity.equals(KomunitasSort.last_activity.name())) {
                recentActivityCheckBox.setChecked(true);
            } else if (AppUtils.lastActivity.equals(KomunitasSort.alphabet.name())) {
                alphabetCheckBox.setChecked(true);
            }

            // This must come after setContentView, because setupToolbar looks up toolbar_top in
            // the layout that was just inflated.
            setupToolbar(R.string.urutkan);
        } else if (source.equals(KomunitasFragment2.class.getSimpleName())) {
            setContentView(R.layout.layout_flow_layout);
            setupToolbar(R.string.pilih_kategori);
            topicFlowLayout = (FlowLayout) findViewById(R.id.flowLayout);
            topicScrollView = (ScrollView) findViewById(R.id.content_topik);

            // The loading indicator stays up until the topic request ends. failure switches it to
            // the error state and onFinish hides it.
            loadingView = new ConnectionStateView(this, 100);
            loadingView.showLoading();

            // show the cached topics first, the request below refreshes the cache
            if (!AppUtils.getPrefString(this, AppConstants.allTopicDataKey, "").isEmpty())
                try {
                    // The cached string is the full response saved by the success handler below,
                    // so its "results" array has the same shape as a fresh response.
                    addTopicButtons(new JSONObject(AppUtils.getPrefString(this, AppConstants.allTopicDataKey, "")).getJSONArray("results"));
                    // applyMenuItem is only created in onPrepareOptionsMenu, which can run after
                    // onCreate returns, so showing the item is delayed by 1 * 1000 ms, which is
                    // one second.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            applyMenuItem.setVisible(true);
                        }
                    }, 1 * 1000L);

                } catch (JSONException e) {
                    // A cache that fails to parse is only logged, and the request below still
                    // runs.
                    ThrowableExtension.printStackTrace(e);
                }

            // RequestSigner("topic") yields the userKey and signature that the topic API call
            // needs along with the user's key.
            new RequestSigner("topic").prepareRequest(new RequestCallback() {
                @Override
                public void onRequestPrepared(String userKey, String signature) {
                    new ApiClient().restAdapter.create(TopicAPI.class).getAllListTopic(
                            userKey, signature, UserProfile.user_key,

                            new ApiCallback<String>() {
                                @Override
                                public void success(String s, Response response) {
                                    super.success(s, response);
                                    try {
                                        JSONObject json = new JSONObject(s);

                                        // Buttons are added from the response only when nothing
                                        // was cached. Otherwise the cached buttons are already on
                                        // screen, and the fresh data only refreshes the cache for
                                        // the next visit.
                                        if (AppUtils.getPrefString(FilterKomunitas.this, AppConstants.allTopicDataKey, "").isEmpty())
                                            addTopicButtons(json.getJSONArray("results"));
                                        // The whole response is stored, including its "results"
                                        // array, which is what the cached path above reads back.
                                        AppUtils.setPrefString(FilterKomunitas.this, AppConstants.allTopicDataKey, json.toString());

                                        // The menu may not exist yet when the response arrives, so
                                        // the item is shown only if onPrepareOptionsMenu has
                                        // already run.
                                        if (applyMenuItem != null) {
                                            applyMenuItem.setVisible(true);
                                        }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }


                                @Override
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    // A failed request leaves any cached buttons in place and
                                    // switches the loading view to its error state.
                                    loadingView.showError();

                                }

                                @Override
                                public void onFinish() {
                                    loadingView.hideLoading();
                                }
                            });
                }

                @Override
                public void onRequestFailed(Throwable exception, String description) {
                    // If the request cannot be signed, no API call is made and the error state is
                    // shown.
                    loadingView.showError();
                }

            });

        } else if (source.equals(KomunitasTimelineFragment.class.getSimpleName()) || source.equals(TimelineFragment.class.getSimpleName())) {

            setContentView(R.layout.main_layout_new);
            mainLayout = findViewById(R.id.main_layout);
            // The loading layout gets a white background and is shown until fetchGroups or a
            // search has results to display.
            mainLayout.loadingLayout.setBackgroundColor(ContextCompat.getColor(FilterKomunitas.this, R.color.white));
            mainLayout.showLoading();
            // Pull-to-refresh is turned off, so new pages arrive only through the adapter's
            // load-more callback.
            mainLayout.swipeRefresh.setEnabled(false);

            // Making the ViewStub visible inflates the search bar, and only after that can
            // ed_search be found.
            ViewStub stub = (ViewStub) findViewById(R.id.view_stub_search);

            stub.setVisibility(View.VISIBLE);
            EditText search = (EditText) findViewById(R.id.ed_search);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Each keystroke clears the adapter items and rebuilds the whole list.
                    // Non-empty text runs a local title search, while empty text restores the full
                    // list, with checked rows first and unchecked rows after, each group sorted by
                    // title.
                    mainLayout.showContent();
                    communityAdapter.getItems().clear();

                    if (charSequence.toString().length() > 0) {
                        searchCommunities(charSequence);
                    } else {
                        // Rows under parent 3 with title_array_index 1 become checked entries, and
                        // rows with index 0 become unchecked ones.
                        TimelineFragmentInfoDao dao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();

                        List<TimelineFragmentInfo> follow = dao.queryBuilder()
                                .where(TimelineFragmentInfoDao.Properties.Parent_id.eq(3), TimelineFragmentInfoDao.Properties.Title_array_index.eq(1))
                                .orderAsc(TimelineFragmentInfoDao.Properties.Title).list();
                        for (int i = 0; i < follow.size(); i++) {
                            PojoKomunitasDetail model = new PojoKomunitasDetail();
                            model.name = follow.get(i).getTitle();
                            model.id = follow.get(i).getFragment_id();
                            model.is_checked = true;
                            communities.add(model);
                        }

                        List<TimelineFragmentInfo> unfollow = dao.queryBuilder()
                                .where(TimelineFragmentInfoDao.Properties.Parent_id.eq(3), TimelineFragmentInfoDao.Properties.Title_array_index.eq(0))
                                .orderAsc(TimelineFragmentInfoDao.Properties.Title).list();
                        for (int i = 0; i < unfollow.size(); i++) {
                            PojoKomunitasDetail model = new PojoKomunitasDetail();
                            model.name = unfollow.get(i).getTitle();
                            model.id = unfollow.get(i).getFragment_id();
                            model.is_checked = false;
                            communities.add(model);
                        }
                    }
                    // The adapter is notified once, after both the clear and the appends, so the
                    // list redraws a single time for each keystroke.
                    communityAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            setupToolbar(R.string.filter_community);
            // A vertical layout manager is used, and the same instance is passed to the adapter
            // for its load-more handling.
            LinearLayoutManager lm = new LinearLayoutManager(this);
            lm.setOrientation(LinearLayoutManager.VERTICAL);
            mainLayout.recyclerView.setLayoutManager(lm);

            // When the list scrolls to its end, onLoadMore calls fetchGroups, which requests page
            // mainLayout.page.
            communityAdapter = new KomunitasListAdapter(mainLayout.recyclerView, communities, new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    fetchGroups();
                }
            }, null, lm);
            // Load-more stays enabled until fetchGroups receives a page shorter than
            // AppConstants.pageLimit.
            communityAdapter.setLoadMoreEnabled(true);

            // The header text is set only when the screen was opened from TimelineFragment.
            if (source.equals(TimelineFragment.class.getSimpleName())) {
                communityAdapter.setHeaderText(TimelineFragment.class.getSimpleName());
            }

            mainLayout.recyclerView.setAdapter(communityAdapter);
        }

        // The navigation icon set in setupToolbar closes the screen.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FilterKomunitas.this.finish();
                }
            });
        }
    }

    /**
     * One listener serves all three sort boxes. Each case checks its own box, records its sort
     * name in AppUtils.lastActivity, pushes the display label and sort key to the home screen, and
     * then closes this screen.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Without the home screen or its group fragment adapter there is nowhere to write the
            // sort, so the screen opens HomeKomunitas and closes instead of applying the choice.
            if (HomeKomunitas.instance == null || HomeKomunitas.instance.groupFragment == null || HomeKomunitas.instance.groupFragment.adapter == null) {
                Toast.makeText(FilterKomunitas.this, "null pointer", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FilterKomunitas.this, HomeKomunitas.class));
                FilterKomunitas.this.finish();
                return;
            }
            // The map carries the display label under "name_filter" and the KomunitasSort name
            // under "sort_by_what" into the shared statements of each case.
            Map<String, String> map = new HashMap<>();
            switch (view.getId()) {
                case R.id.check_box_recently_activity:
                    recentlyVisitedCheckBox.setChecked(false);
                    alphabetCheckBox.setChecked(false);
                    recentActivityCheckBox.setChecked(true);

                    map.put("name_filter", getString(R.string.aktifitas_terbaru));
                    map.put("sort_by_what", KomunitasSort.last_activity.name());
                    AppUtils.lastActivity = KomunitasSort.last_activity.name();

                    // Only the loaderHolder test can fail here, because the guard above has
                    // already returned when any of the earlier references is null.
                    if (HomeKomunitas.instance != null && HomeKomunitas.instance.groupFragment != null
                            && HomeKomunitas.instance.groupFragment.adapter != null && HomeKomunitas.instance.groupFragment.adapter.loaderHolder != null) {
                        HomeKomunitas.instance.groupFragment.adapter.loaderHolder.setFilterText(map.get("name_filter"));
                    }
                    HomeKomunitas.instance.filterSticky.setFilterText(map.get("name_filter"));
                    // The new sort is only assigned to sortKey here. Any reload using it is left
                    // to the group fragment.
                    HomeKomunitas.instance.groupFragment.sortKey = map.get("sort_by_what");
                    finish();
                    break;
                // This case is the same as the one above, but for the recently visited sort.
                case R.id.check_box_recently_visited:
                    recentlyVisitedCheckBox.setChecked(true);
                    alphabetCheckBox.setChecked(false);
                    recentActivityCheckBox.setChecked(false);

                    map.put("name_filter", getString(R.string.baru_saja_dikunjungi));
                    map.put("sort_by_what", KomunitasSort.last_visit.name());
                    AppUtils.lastActivity = KomunitasSort.last_visit.name();

                    if (HomeKomunitas.instance != null && HomeKomunitas.instance.groupFragment != null
                            && HomeKomunitas.instance.groupFragment.adapter != null && HomeKomunitas.instance.groupFragment.adapter.loaderHolder != null) {
                        HomeKomunitas.instance.groupFragment.adapter.loaderHolder.setFilterText(map.get("name_filter"));
                    }
                    HomeKomunitas.instance.filterSticky.setFilterText(map.get("name_filter"));
                    HomeKomunitas.instance.groupFragment.sortKey = map.get("sort_by_what");
                    finish();
                    break;
                // This case is the same as the ones above, but for alphabetical order.
                case R.id.check_box_alphabet:
                    recentlyVisitedCheckBox.setChecked(false);
                    alphabetCheckBox.setChecked(true);
                    recentActivityCheckBox.setChecked(false);

                    map.put("name_filter", getString(R.string.alphabet_a_z));
                    map.put("sort_by_what", KomunitasSort.alphabet.name());
                    AppUtils.lastActivity = KomunitasSort.alphabet.name();

                    if (HomeKomunitas.instance != null && HomeKomunitas.instance.groupFragment != null
                            && HomeKomunitas.instance.groupFragment.adapter != null && HomeKomunitas.instance.groupFragment.adapter.loaderHolder != null) {
                        HomeKomunitas.instance.groupFragment.adapter.loaderHolder.setFilterText(map.get("name_filter"));
                    }
                    HomeKomunitas.instance.filterSticky.setFilterText(map.get("name_filter"));
                    HomeKomunitas.instance.groupFragment.sortKey = map.get("sort_by_what");
                    finish();
                    break;
            }
        }
    };

    /**
     * Must run after setContentView. It titles the toolbar, gives it the close icon, and installs
     * it as the support action bar, which is where the options menu with the apply item appears.
     */
    private void setupToolbar(int titleResID) {
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(titleResID));
        toolbar.setNavigationIcon(R.drawable.close_new);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Appends rows whose title contains the text, checked ones first and then unchecked ones, each
     * sorted by Order. It neither clears nor notifies the adapter, so callers clear first and
     * notify after. Because the text goes straight into a LIKE pattern, a % or _ typed by the user
     * acts as a wildcard. For example, "art" matches both "Art Club" and "Smart".
     */
    public final void searchCommunities(CharSequence text) {
        TimelineFragmentInfoDao dao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();

        List<TimelineFragmentInfo> follow = dao.queryBuilder()
                .where(TimelineFragmentInfoDao.Properties.Parent_id.eq(3), TimelineFragmentInfoDao.Properties.Title_array_index.eq(1),
                        TimelineFragmentInfoDao.Properties.Title.like("%" + text.toString() + "%"))
                .orderAsc(TimelineFragmentInfoDao.Properties.Order).list();
        for (int i = 0; i < follow.size(); i++) {
            PojoKomunitasDetail model = new PojoKomunitasDetail();
            model.name = follow.get(i).getTitle();
            model.id = follow.get(i).getFragment_id();
            model.is_checked = true;
            communities.add(model);
        }

        List<TimelineFragmentInfo> unfollow = dao.queryBuilder()
                .where(TimelineFragmentInfoDao.Properties.Parent_id.eq(3), TimelineFragmentInfoDao.Properties.Title_array_index.eq(0),
                        TimelineFragmentInfoDao.Properties.Title.like("%" + text.toString() + "%"))
                .orderAsc(TimelineFragmentInfoDao.Properties.Order).list();
        for (int i = 0; i < unfollow.size(); i++) {
            PojoKomunitasDetail model = new PojoKomunitasDetail();
            model.name = unfollow.get(i).getTitle();
            model.id = unfollow.get(i).getFragment_id();
            model.is_checked = false;
            communities.add(model);
        }

        // nothing stored locally: search the followed groups online
        if (follow.size() == 0 && unfollow.size() == 0) {
            // Calling showContent before showLoading switches the layout from any empty or error
            // status back to the loading state while the online search runs.
            mainLayout.showContent();
            mainLayout.showLoading();

            // The text is captured as a String so the callback can rerun the local search with
            // exactly the same query.
            String searchText = text.toString();
            new RequestSigner("search").prepareRequest(new RequestCallback() {
                @Override
                public void onRequestPrepared(String userKey, String signature) {
                    new ApiClient().restAdapter.create(SearchAPI.class).searchFollowedGroup(
                            userKey, signature, UserProfile.user_key, searchText, "", "1", new ApiCallback<String>() {
                                @Override
                                public void success(String s, Response response) {
                                    try {
                                        JSONObject responseBody = new JSONObject(s);
                                        JSONArray results = responseBody.optJSONArray("groups");
                                        // Results count only with status 200 and a non-empty
                                        // groups array. Any other response shows the empty status.
                                        if (responseBody.optInt("status") == 200 && results.length() > 0) {
                                            for (int i = 0; i < results.length(); i++) {
                                                TimelineFragmentInfoDao dao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
                                                // Each group gets a fresh builder, so where
                                                // conditions from the previous group do not pile up.
                                                QueryBuilder<TimelineFragmentInfo> queryBuilder = dao.queryBuilder();

                                                JSONObject group = results.optJSONObject(i);
                                                final String tempTitle = group.optString("name");

                                                // Each server group is stored as an unchecked row
                                                // under parent 3. Both its row id and fragment id
                                                // are the server id, and its order is its position
                                                // in the response, starting at 1.
                                                TimelineFragmentInfo info = new TimelineFragmentInfo();
                                                info.setId((long) group.optInt("id"));
                                                info.setFragment_id(group.optInt("id"));
                                                info.setParent_id(3);
                                                info.setOrder(i + 1);
                                                info.setTitle(tempTitle);
                                                info.setUsed(false);
                                                info.setTAG("$CustomGroup");
                                                info.setMODE(100);
                                                info.setTitle_array_index(0);

                                                // A row is written unless exactly one row already
                                                // has this title. With zero rows the group is
                                                // inserted. With one row nothing is written, so that
                                                // row keeps its checked state. With two or more rows
                                                // insertOrReplace overwrites the row whose id
                                                // matches.
                                                List<TimelineFragmentInfo> sameTitle = queryBuilder.where(TimelineFragmentInfoDao.Properties.Title.eq(tempTitle))
                                                        .list();
                                                if (sameTitle.size() != 1) {
                                                    dao.insertOrReplace(info);
                                                }
                                            }
                                            // The rerun now finds the stored rows and appends them
                                            // to communities. The results are then shown, because
                                            // this path, unlike onTextChanged, has to notify the
                                            // adapter itself.
                                            searchCommunities(searchText);
                                            communityAdapter.notifyDataSetChanged();
                                            mainLayout.showContent();
                                        } else {
                                            mainLayout.showStatus(MainLayout.EMPTY);
                                        }
                                    } catch (Exception e) {
                                    }

                                }

                                @Override
                                public void onFinish() {

                                }
                            });
                }

                @Override
                public void onRequestFailed(Throwable exception, String description) {

                }
            });
        }
    }

    /**
     * Null until onPrepareOptionsMenu runs. It is made visible once topic or group data has
     * loaded.
     */
    MenuItem applyMenuItem = null;

    /**
     * With true, it appends groupInfos, already ordered by Order, and marks rows with index 1 as
     * checked. With false, it clears the adapter items and reloads from the table, checked rows
     * then unchecked rows, each by title. Both paths then refresh the views, show the apply item
     * and rewrite the fixed home row.
     */
    final void loadCommunities(boolean loadLocally) {
        if (loadLocally) {
            if (groupInfos != null && groupInfos.size() > 0) {
                for (int i = 0; i < groupInfos.size(); i++) {
                    PojoKomunitasDetail detail = new PojoKomunitasDetail();
                    detail.name = groupInfos.get(i).getTitle();
                    detail.id = groupInfos.get(i).getFragment_id();
                    detail.is_checked = (groupInfos.get(i).getTitle_array_index() == 1);
                    communities.add(detail);
                }
            }
        } else {
            // The false path clears the list first, so that each fetched page rebuilds the full
            // list from the table instead of appending duplicates.
            communityAdapter.getItems().clear();
            TimelineFragmentInfoDao dao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();

            List<TimelineFragmentInfo> follow = dao.queryBuilder()
                    .where(TimelineFragmentInfoDao.Properties.Parent_id.eq(3), TimelineFragmentInfoDao.Properties.Title_array_index.eq(1))
                    .orderAsc(TimelineFragmentInfoDao.Properties.Title).list();
            for (int i = 0; i < follow.size(); i++) {
                PojoKomunitasDetail model = new PojoKomunitasDetail();
                model.name = follow.get(i).getTitle();
                model.id = follow.get(i).getFragment_id();
                model.is_checked = true;
                // A row titled "All Communities" or "Semua Komunitas" is put at the top. For
                // example, checked rows "Art" and "Semua Komunitas" come out as [Semua Komunitas,
                // Art]. When that row is unchecked, it also goes ahead of all checked rows.
                if (model.name.equalsIgnoreCase("All Communities") || model.name.equalsIgnoreCase("Semua Komunitas"))
                    communities.add(0, model);
                else
                    communities.add(model);
            }

            List<TimelineFragmentInfo> unfollow = dao.queryBuilder()
                    .where(TimelineFragmentInfoDao.Properties.Parent_id.eq(3), TimelineFragmentInfoDao.Properties.Title_array_index.eq(0))
                    .orderAsc(TimelineFragmentInfoDao.Properties.Title).list();
            for (int i = 0; i < unfollow.size(); i++) {
                PojoKomunitasDetail model = new PojoKomunitasDetail();
                model.name = unfollow.get(i).getTitle();
                model.id = unfollow.get(i).getFragment_id();
                model.is_checked = false;
                if (model.name.equalsIgnoreCase("All Communities") || model.name.equalsIgnoreCase("Semua Komunitas"))
                    communities.add(0, model);
                else
                    communities.add(model);
            }
        }

        // Each view reference is null-checked because this method also runs on the topic screen,
        // where there is no adapter or mainLayout.
        if (communityAdapter != null)
            communityAdapter.notifyDataSetChanged();
        if (mainLayout != null)
            mainLayout.showContent();
        if (applyMenuItem != null)
            applyMenuItem.setVisible(true);

        TimelineFragmentInfoDao dao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
        TimelineFragmentInfo info = new TimelineFragmentInfo();

        // The home row always uses id 1 and parent 0, so insertOrReplace overwrites the same row
        // on every call instead of adding new ones.
        info.setId(1l);
        info.setFragment_id(1);
        info.setOrder(2);
        info.setMODE(100);
        info.setTAG("$home");
        info.setParent_id(0);
        info.setUsed(true);
        info.setTitle(getString(R.string.follower));

        dao.insertOrReplace(info);

    }

    /**
     * Does nothing without mainLayout, which means it works only on the community screen. It
     * requests the current page, stores its groups in the table, rebuilds the list and then moves
     * paging forward or stops it.
     */
    final void fetchGroups() {
        if (mainLayout == null) {
            return;
        }

        KomunitasRequest request = new KomunitasRequest();
        request.loadPage(mainLayout.page);
        request.send("group");
        request.setTextCallback(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                String response = (String) result;
                if (response != null) {
                    try {
                        JSONObject responseBody = new JSONObject(response);
                        JSONArray groups = responseBody.optJSONArray("groups");
                        // groupCount takes the size of the first response only; later pages never
                        // change it.
                        if (groupCount == 0)
                            groupCount = groups.length();

                        for (int i = 0; i < groups.length(); i++) {
                            TimelineFragmentInfoDao dao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
                            QueryBuilder<TimelineFragmentInfo> queryBuilder = dao.queryBuilder();

                            JSONObject group = groups.optJSONObject(i);
                            final String tempTitle = group.optString("name");

                            TimelineFragmentInfo info = new TimelineFragmentInfo();
                            info.setId((long) group.optInt("id"));
                            info.setFragment_id(group.optInt("id"));
                            info.setParent_id(3);
                            // The order is the position within this page only, so rows from
                            // different pages can share the same order value.
                            info.setOrder(i + 1);
                            info.setTitle(tempTitle);
                            info.setUsed(false);
                            info.setTAG("$CustomGroup");
                            info.setMODE(100);
                            info.setTitle_array_index(0);

                            List<TimelineFragmentInfo> sameTitle = queryBuilder.where(TimelineFragmentInfoDao.Properties.Title.eq(tempTitle))
                                    .list();
                            // This uses the same same-title rule as the online search: one
                            // existing row with the title is left as it is, and any other count
                            // leads to insertOrReplace by id.
                            if (sameTitle.size() != 1) {
                                dao.insertOrReplace(info);
                            }

                        }
                        // The list is rebuilt from the table, so the rows just stored appear
                        // together with earlier pages in title order.
                        loadCommunities(false);

                        // A page shorter than pageLimit is the last one, so load-more is turned
                        // off. A full page advances mainLayout.page so the next load-more asks for
                        // the following page.
                        if (groups.length() < AppConstants.pageLimit) {
                            communityAdapter.setLoadMoreEnabled(false);
                        } else {
                            mainLayout.incrementPage();
                            mainLayout.showContent();
                        }
                        // The loading footer is removed after both outcomes, once the page has
                        // been handled.
                        communityAdapter.removeLoadingFooter();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else {
                    // A null response shows the no-internet status only when the list is empty, so
                    // rows that were already loaded stay visible.
                    if (communityAdapter.getItems().size() == 0) {
                        mainLayout.showStatus(MainLayout.NO_INTERNET);
                    }
                }
            }
        });
    }

    /**
     * The loading and error indicator for the topic request, created only on the topic screen.
     */
    ConnectionStateView loadingView;

    /**
     * Builds one toggle button per array entry. Entry 0 always becomes the all-categories button
     * with id "-1", whatever that entry holds. Buttons whose id is in the static
     * AppConstants.selectedIds start selected and are added to the local lists, so choices from
     * earlier visits are restored.
     */
    private void addTopicButtons(final JSONArray arrays) {

        if (getApplicationContext() == null) {
            return;
        }
        Button[] topicrButton = new Button[arrays.length()];
        for (int i = 0; i < arrays.length(); i++) {
            final int position = i;
            View v = getLayoutInflater().inflate(R.layout.item_flow_topik, topicFlowLayout, false);
            topicrButton[i] = (Button) v.findViewById(R.id.btn_topik);
            // setBackgroundResource can replace a view's padding with the padding of the new
            // drawable, so the original padding is saved here and reapplied after every background
            // change.
            int paddingLeft = topicrButton[i].getPaddingLeft();
            int paddingTop = topicrButton[i].getPaddingTop();
            int paddingRight = topicrButton[i].getPaddingRight();
            int paddingBottom = topicrButton[i].getPaddingBottom();


            // the first button stands for all categories
            String label;
            String id;
            if (i == 0) {
                label = getApplicationContext().getString(R.string.all_category);
                id = "-1";
            } else {
                label = arrays.optJSONObject(i).optString("label");
                id = arrays.optJSONObject(i).optInt("id") + "";
            }
            topicrButton[i].setText(label);

            // The ids are compared as Integers, so the all-categories id "-1" matches a stored -1.
            for (int j = 0; j < AppConstants.selectedIds.size(); j++) {


                if (AppConstants.selectedIds.get(j).equals(Integer.valueOf(id))) {
                    topicrButton[i].setBackgroundResource(R.drawable.bg_rounded_green);
                    topicrButton[i].setTextColor(ContextCompat.getColor(FilterKomunitas.this, R.color.white));
                    topicrButton[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked_topik, 0, 0, 0);
                    topicrButton[i].setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    topicrButton[i].setSelected(true);
                    selectedTopicIds.add(id + "");
                    selectedTopicNames.add(label + "");

                    break;
                }

            }
            // Final copies of the id and label let the click listener use this button's values.
            final String finalId = id;
            final String finalLabel = label;
            topicrButton[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The button's selected state works as the toggle: a click on an unselected
                    // button selects it, and a click on a selected button deselects it.
                    if (!topicrButton[position].isSelected()) {


                        // The label is compared with the two literal all-category strings.
                        // Choosing that button resets every button and clears both local lists and
                        // the global ids, and the block after the if then selects it alone with id
                        // -1.
                        if (finalLabel.equals("All Categories") || finalLabel.equals("Semua kategori")) {

                            for (Button aTopicrButton : topicrButton) {

                                aTopicrButton.setBackgroundResource(R.drawable.bg_rounded_white);
                                aTopicrButton.setTextColor(ContextCompat.getColor(FilterKomunitas.this, R.color.black));
                                aTopicrButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked_topik, 0, 0, 0);
                                aTopicrButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                aTopicrButton.setSelected(false);

                            }

                            selectedTopicIds.clear();
                            selectedTopicNames.clear();
                            AppConstants.selectedIds.clear();
                        } else {

                            // Choosing any other topic drops a selected all-categories entry. Its
                            // label is removed and all buttons are visually reset, and the global
                            // -1 is removed below, before the clicked button is selected.
                            for (int index = 0; index < selectedTopicNames.size(); index++) {
                                if (selectedTopicNames.get(index).equals("All Categories") || selectedTopicNames.get(index).equals("Semua kategori")) {

                                    for (Button aTopicrButton : topicrButton) {

                                        aTopicrButton.setBackgroundResource(R.drawable.bg_rounded_white);
                                        aTopicrButton.setTextColor(getResources().getColor(R.color.black));
                                        aTopicrButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked_topik, 0, 0, 0);
                                        aTopicrButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                        aTopicrButton.setSelected(false);

                                    }


                                    selectedTopicNames.remove(index);

                                }

                            }
                            for (int index = 0; index < AppConstants.selectedIds.size(); index++) {

                                if (AppConstants.selectedIds.get(index) == -1) {
                                    AppConstants.selectedIds.remove(index);
                                    break;

                                }


                            }


                        }
                        // The clicked button is marked selected, and its id and label are added to
                        // the local lists and to the global ids.
                        topicrButton[position].setBackgroundResource(R.drawable.bg_rounded_green);
                        topicrButton[position].setTextColor(ContextCompat.getColor(FilterKomunitas.this, R.color.white));
                        topicrButton[position].setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked_topik, 0, 0, 0);
                        topicrButton[position].setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        topicrButton[position].setSelected(true);
                        selectedTopicIds.add(finalId + "");
                        selectedTopicNames.add(finalLabel + "");
                        AppConstants.selectedIds.add(Integer.valueOf(finalId));
                    } else {
                        // Deselecting resets the button's look, then removes its id from both id
                        // lists and its label from the name list.
                        topicrButton[position].setBackgroundResource(R.drawable.bg_rounded_white);
                        topicrButton[position].setTextColor(ContextCompat.getColor(FilterKomunitas.this, R.color.black));
                        topicrButton[position].setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked_topik, 0, 0, 0);
                        topicrButton[position].setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        topicrButton[position].setSelected(false);
                        // The id is removed from AppConstants.selectedIds by value, so the two
                        // lists need not hold the same ids in the same order.
                        for (int index = 0; index < selectedTopicIds.size(); index++) {

                            if (selectedTopicIds.get(index).equals(finalId)) {

                                selectedTopicIds.remove(index);
                                AppConstants.selectedIds.remove(Integer.valueOf(finalId));
                            }
                        }
                        // Labels are removed by matching the text.
                        for (int index = 0; index < selectedTopicNames.size(); index++) {
                            if (selectedTopicNames.get(index).equals(String.valueOf(finalLabel))) {
                                selectedTopicNames.remove(index);

                            }
                        }

                    }

                }
            });

            // The scroll view is made visible once at least one button has been added.
            topicFlowLayout.addView(v);
            topicScrollView.setVisibility(View.VISIBLE);


        }
    }

    /**
     * On both screens other than the sort picker, this inflates the apply menu, keeps its item,
     * loads stored groups and requests the current page. Android calls it each time the menu is
     * prepared, so this loading runs again whenever that happens.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!source.equals(KomunitasFragment.class.getSimpleName())) {
            getMenuInflater().inflate(R.menu.menu_filter_komunitas, menu);
            applyMenuItem = menu.findItem(R.id.apply_filter_komunitas);

            try {
                TimelineFragmentInfoDao dao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
                // Rows under parent 3 with a non-empty title, ordered by Order, become the initial
                // list.
                groupInfos = dao.queryBuilder().where(TimelineFragmentInfoDao.Properties.Parent_id.eq(3), TimelineFragmentInfoDao.Properties.Title.notEq(""))
                        .orderAsc(TimelineFragmentInfoDao.Properties.Order).list();
                // stored groups are shown directly, otherwise the "all groups" entry is created first
                if (groupInfos.size() > 0) {
                    loadCommunities(true);
                } else {
                    // With no stored groups, a seed row is written first: id 0, order 0,
                    // unchecked, titled with the all-groups string. It appears in the list rebuilt
                    // after the first page.
                    TimelineFragmentInfo info = new TimelineFragmentInfo();
                    info.setId(0l);
                    info.setFragment_id(0);
                    info.setUsed(false);
                    info.setParent_id(3);
                    info.setTitle(getString(R.string.all_group));
                    info.setTAG("$CustomGroup");
                    info.setTitle_array_index(0);
                    info.setMODE(100);
                    info.setOrder(0);
                    dao.insertOrReplace(info);
                }
                // On the topic screen mainLayout is null, so this call returns at once.
                fetchGroups();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Applies the current screen's choices to the home screen and closes. It returns true for
     * every item, so no item is passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.apply_filter_komunitas) {
            // For example, ids ["4","9"] and names ["Music","Sport"] give sortOrder "4,9" and
            // filterQuery "Music, Sport". Empty ids and the all-categories id "-1" are left out of
            // sortOrder. Both fields are reset only when something is selected.
            if (source.equals(KomunitasFragment2.class.getSimpleName())) {

                if (selectedTopicIds.size() > 0) {
                    HomeKomunitas.instance.streamFragment.sortOrder = "";

                }
                if (selectedTopicNames.size() > 0) {
                    HomeKomunitas.instance.streamFragment.filterQuery = "";

                }
                for (int i = 0; i < selectedTopicIds.size(); i++) {
                    String id = selectedTopicIds.get(i);
                    if (!id.isEmpty() && !id.equals("-1")) {
                        boolean isLast = i == selectedTopicIds.size() - 1;
                        if (isLast) {
                            HomeKomunitas.instance.streamFragment.sortOrder += id;
                        } else {
                            HomeKomunitas.instance.streamFragment.sortOrder += id + ",";
                        }
                    }

                }
                for (int i = 0; i < selectedTopicNames.size(); i++) {
                    boolean isLast = i == selectedTopicNames.size() - 1;
                    if (isLast) {
                        HomeKomunitas.instance.streamFragment.filterQuery += selectedTopicNames.get(i);
                    } else {
                        HomeKomunitas.instance.streamFragment.filterQuery += selectedTopicNames.get(i) + ", ";
                    }

                }
                // Only a non-empty selection pushes the new label to the header and the sticky
                // filter, hides the panel and reloads the stream.
                if (selectedTopicIds.size() > 0) {
                    HomeKomunitas.instance.streamFragment.adapter.headerView.setFilterText(HomeKomunitas.instance.streamFragment.filterQuery);
                    HomeKomunitas.instance.filterSticky.setPanelVisible(false, false);
                    HomeKomunitas.instance.filterSticky.setFilterText(HomeKomunitas.instance.streamFragment.filterQuery);

                    // The stream list is reset to a single header, its loading row (as addHeader
                    // does, so the scroll listener asks for no second page 0) and page 0 before
                    // loadTrending, so the feed reloads from its first page.
                    HomeKomunitas.instance.streamFragment.adapter.komunitasList.clear();
                    HomeKomunitas.instance.streamFragment.adapter.komunitasList.add(new ShowHeaderKomunitas());
                    HomeKomunitas.instance.streamFragment.adapter.setLoadMoreEnabled(true);
                    HomeKomunitas.instance.streamFragment.adapter.startLoading();

                    HomeKomunitas.instance.streamFragment.adapter.notifyDataSetChanged();
                    HomeKomunitas.instance.streamFragment.layout.page = 0;
                    HomeKomunitas.instance.streamFragment.loadTrending(false);
                }

                this.finish();
            } else if (source.equals(KomunitasTimelineFragment.class.getSimpleName())) {

                // Every checked row under parent 3, in the table's query order, contributes to the
                // following fragment's query.
                List<TimelineFragmentInfo> follow = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao().queryBuilder()
                        .where(TimelineFragmentInfoDao.Properties.Parent_id.eq(3), TimelineFragmentInfoDao.Properties.Title_array_index.eq(1)).list();
                // Each checked row except an all-communities row adds its id to the query, and
                // every row adds its title to the label. For example, checked rows "Semua
                // Komunitas", "Art" (id 12) and "Dance" (id 30) give query "12,30" and label
                // "Semua Komunitas, +Art, +Dance".
                if (follow.size() > 0) {
                    HomeKomunitas.instance.followingFragment.query = "";
                    String name = "";

                    for (int i = 0; i < follow.size(); i++) {
                        boolean isLast = i == follow.size() - 1;

                        if (isLast) {
                            if (follow.get(i).getTitle().equals("All Communities") || follow.get(i).getTitle().equals("Semua Komunitas")) {
                                HomeKomunitas.instance.followingFragment.query = "" + HomeKomunitas.instance.followingFragment.query;
                                name += follow.get(i).getTitle();

                            } else {
                                HomeKomunitas.instance.followingFragment.query += follow.get(i).getId();
                                name += "+" + follow.get(i).getTitle();

                            }

                        } else {
                            if (follow.get(i).getTitle().equals("All Communities") || follow.get(i).getTitle().equals("Semua Komunitas")) {
                                HomeKomunitas.instance.followingFragment.query = "" + HomeKomunitas.instance.followingFragment.query;

                                name += follow.get(i).getTitle() + ", ";

                            } else {
                                HomeKomunitas.instance.followingFragment.query += follow.get(i).getId() + ",";
                                name += "+" + follow.get(i).getTitle() + ", ";

                            }
                        }

                    }

                    // The label goes to the loader header and to the sticky filter, the panel is
                    // hidden, and the timeline is reset so it loads with the new query.
                    HomeKomunitas.instance.followingFragment.adapter.loaderHolder.setFilterText(name);
                    HomeKomunitas.instance.filterSticky.setFilterText(name);
                    HomeKomunitas.instance.filterSticky.setPanelVisible(false, false);
                    HomeKomunitas.instance.followingFragment.resetTimeline(true);

                }
                finish();
            } else if (source.equals(TimelineFragment.class.getSimpleName())) {
                // Opened from TimelineFragment, applying only closes the screen and builds no
                // query.
                finish();
            }
        }
        return true;
    }
}
