/*
 * Shows the streams a given user has favorited, loaded page by page from the server, with a search
 * box that switches to a server-side search and a query listener that filters the loaded list
 * locally. onCreate reads the username and privacy flag from the launching intent, wires the list,
 * swipe-to-refresh and paging listeners, and starts the first load unless another user's profile
 * is private. loadStreams signs a request and calls either the search or the favorites endpoint,
 * and handleResponse parses the JSON reply into the shared streams list that backs the adapter.
 * The requestPending flag and lastSearch let onRequestFinished re-issue a search for text typed
 * while a request was in flight.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.SearchAPI;
import com.fenvifen.fenvifen.api.interfaces.StreamAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.db.Streams;
import com.fenvifen.fenvifen.db.StreamsDao;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.objects.FavoriteStream;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.FenvifenSearchBox;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserStreamTimelineActivity extends BaseActivity
		implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener, SearchView.OnSuggestionListener{

    /**
     * Profile whose favorites are listed; taken from the "username" extra and sent as follow_by.
     */
    String username;
    LoadMoreListView listView;
	/**
	 * Replaced by reloadStreams and filterStreams, so it can point at either streams or
	 * filteredStreams.
	 */
	FavoriteStreamAdapter adapter =null;
	/**
	 * Backing list for the unfiltered adapter; cleared on a page-1 favorites reply or any search
	 * reply, appended to otherwise.
	 */
	ArrayList<FavoriteStream> streams = new ArrayList<>();
	/**
	 * Subset of streams matching the local filter text; rebuilt on every filter pass.
	 */
	ArrayList<FavoriteStream> filteredStreams = new ArrayList<>();
	private LinearLayout privateWarningLayout;
    /**
     * 1 marks a private profile; defaults to 0 when the extra is missing.
     */
    private int isPrivate = 0;
    /**
     * True while filterStreams runs, so onQueryTextChange only records the new text instead of
     * starting another pass.
     */
    private boolean filtering = false;
    private String lastFilter = "", queryText = "";
	private ConnectionStateView loadingIndicator;
	/**
	 * Set by each loadStreams call; while true, edits in the search box do not start new requests.
	 */
	boolean requestPending = false;
	private SwipeRefreshLayout swipeRefreshLayout;
	private FenvifenSearchBox searchBox;
    private Toolbar toolbar;
	/**
	 * Search text of the latest request, compared by onRequestFinished with the current box text.
	 */
	private String lastSearch = "";
	private CommunityFabController fabHelper;
	/**
	 * True only for loads started by the paging listener; a 204 reply then hides the empty-result
	 * view instead of showing it.
	 */
	boolean loadMore;

	static {
		new JSONArray();
		new JSONArray();
	}

	@Override
	protected void onConnectivityChanged(boolean isLoading) {

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_follower_following);

        // hide keyboard
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

		// Null if the extra is absent, in which case the own-profile check below is false.
		username = getIntent().getStringExtra("username");
        isPrivate = getIntent().getIntExtra("is_private", 0);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(username);
        toolbar.setSubtitle(getString(R.string.favorite_streams));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// init fab
		fabHelper = new CommunityFabController(UserStreamTimelineActivity.this, R.id.fab);

		findViewById(R.id.emptyView);

        searchBox = (FenvifenSearchBox) findViewById(R.id.txtSearch);
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        // Each edit resets the list to page 1 and empties it before loading with the new text;
        // edits made while a request is pending are caught up by onRequestFinished.
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!requestPending) {
                    loadMore = false;
                    streams.clear();
                    listView.setPagingNumber(1);
                    adapter.notifyDataSetChanged();
                    loadStreams(username, s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        // Returning true consumes every editor action, so the keyboard action key adds nothing
        // beyond the text watcher's loads.
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });

        loadingIndicator = new ConnectionStateView(UserStreamTimelineActivity.this, 0x64);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
		listView = (LoadMoreListView)findViewById(R.id.ptr_listview);
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);
		swipeRefreshLayout.setOnRefreshListener(this);
		fabHelper.setListView(listView);
		fabHelper.attachScrollListener(true);

		// Paging passes an empty search, so it always fetches the next favorites page at the
		// list's current paging number.
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			public void onLoadMore() {
				loadMore = true;
				loadStreams(username, "");
			}
		});

		adapter = new FavoriteStreamAdapter(UserStreamTimelineActivity.this,this, R.layout.row_follower, streams);
		listView.setAdapter(adapter);

		// Opens the stream pager for the tapped row; a position beyond the streams list throws and
		// is ignored.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Intent streamPager = new Intent();
                streamPager.setClass(UserStreamTimelineActivity.this,StreamTimelinePagerActivity.class);
                streamPager.putExtra("streamName", streams.get(position).getNameStream());
                startActivity(streamPager);
            }catch (IndexOutOfBoundsException e){
                // position outside the list, ignore the click
            }
        }
				});

		privateWarningLayout = (LinearLayout) findViewById(R.id.layout_warning_privateUser);

        // Another user's private profile shows only the warning and never loads; the current
        // user's own profile always loads.
        if(isPrivate == 1 && !UserProfile.username.equals(username)){
            privateWarningLayout.setVisibility(View.VISIBLE);
        }else{
            privateWarningLayout.setVisibility(View.GONE);
            loadMore = false;
            loadStreams(username, "");
        }

	}

    /**
     * Fetches favorites without a search and binds a fresh adapter to the full streams list,
     * undoing a filtered adapter; the paging number is left as it is.
     */
    private void reloadStreams(){
        loadMore = false;
        loadStreams(username, "");
        adapter = new FavoriteStreamAdapter(UserStreamTimelineActivity.this,this, R.layout.row_follower, streams);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent streamPager = new Intent();
                streamPager.setClass(UserStreamTimelineActivity.this,StreamTimelinePagerActivity.class);
                streamPager.putExtra("streamName", streams.get(position).getNameStream());
                startActivity(streamPager);
            }
        });
    }

    /**
     * Case-insensitive substring match against the trimmed filter; for example " Ro " matches
     * "#rockmusic", and since names carry a "#" prefix, "#ro" matches too. Items already present
     * are skipped by a contains check.
     */
    private void filterStreams(String text){
        filtering = true;
        lastFilter = text;
        filteredStreams.clear();
        for (int z = 0; z < streams.size(); z++) {
            String uname = streams.get(z).getNameStream().toLowerCase();
            if (uname.contains(text.toLowerCase().trim())) {
                if(!filteredStreams.contains(streams.get(z)))
                    filteredStreams.add(streams.get(z));
            }
        }
        adapter = new FavoriteStreamAdapter(UserStreamTimelineActivity.this,this, R.layout.row_follower, filteredStreams);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent streamPager = new Intent();
                streamPager.setClass(UserStreamTimelineActivity.this,StreamTimelinePagerActivity.class);
                streamPager.putExtra("streamName", filteredStreams.get(position).getNameStream());
                startActivity(streamPager);
            }
        });
        // the query changed while filtering, apply the latest one
        if(!lastFilter.equalsIgnoreCase(queryText)){
            if(queryText.isEmpty()){
                reloadStreams();
            }else {
                filterStreams(queryText);
            }
        }else{
            // Clearing the flag here lets the next onQueryTextChange start a new pass.
            filtering = false;
        }
    }

    /**
     * Shows the loading view only for a first load or when searchText is non-empty, so refreshes
     * and paging over existing rows keep the list visible. A blank search after trimming uses the
     * "stream" path, so " " shows the loader yet fetches favorites.
     */
    public void loadStreams(final String username, final String searchText){
        if(streams.size() == 0 || searchText.length() > 0)
            loadingIndicator.showLoading();
        requestPending = true;
        lastSearch = searchText;
		String mPath =  searchText.trim().length() >0 ? "search" : "stream";
        RequestSigner sign = new RequestSigner(mPath);
        sign.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestFailed(Throwable throwable, String response) {

            }

			@Override
			public void onRequestPrepared(String dataToSign, String signature) {
                // An empty user key is sent as "0".
                String user_key = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
                String follow_by = (UserProfile.username.equals(username)) ?
                        UserProfile.username:username;

                ApiClient client = new ApiClient();
				// The search endpoint takes no page number; the return keeps the favorites request
				// from also being sent.
				if(searchText.trim().length() > 0){
                    client.restAdapter.create(SearchAPI.class).searchFavoriteStream
							(dataToSign, signature, user_key, searchText, follow_by, new ApiCallback<String>() {
						@Override
						public void onFinish() {
							UserStreamTimelineActivity.this.onRequestFinished();
						}

						@Override
						public void failure(RetrofitError error) {
							UserStreamTimelineActivity.this.onRequestFailed();
							super.failure(error);
						}

						@Override
						public void success(String result, Response response) {
							UserStreamTimelineActivity.this.handleResponse(result, searchText);
							super.success(result, response);
						}
					});
					return;
				}
                // Favorites are paginated by the list's current paging number, sent as a string.
                client.restAdapter.create(StreamAPI.class).getFavoritedStream
						(dataToSign, signature, user_key, follow_by,
								String.valueOf(listView.getPagingNumber()), new ApiCallback<String>() {
					@Override
					public void onFinish() {
						UserStreamTimelineActivity.this.onRequestFinished();
					}

					@Override
					public void failure(RetrofitError error) {
						UserStreamTimelineActivity.this.onRequestFailed();
						super.failure(error);
					}

					@Override
					public void success(String result, Response response) {
						UserStreamTimelineActivity.this.handleResponse(result, searchText);
						super.success(result, response);
					}
				});
			}
		});
	}

	/**
	 * Compares the trimmed box text with lastSearch, ignoring case. Example: a request for "ro" is
	 * in flight and the user types "rock"; the watcher skips it as pending, and here "ro" differs
	 * from "rock", so "rock" is loaded with requestPending still true. Only on a match is the flag
	 * cleared and the loader hidden.
	 */
	void onRequestFinished(){
		String lastInput = searchBox.getText().toString().trim();
		if(!lastSearch.equalsIgnoreCase(lastInput)){
			adapter.notifyDataSetChanged();
			loadStreams(username, lastInput);
		}else {
			requestPending = false;
			loadingIndicator.hideLoading();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Ends the refresh and load-more states and disables paging; the error view appears only when
	 * page 1 failed, so rows already shown stay visible.
	 */
	void onRequestFailed(){
		swipeRefreshLayout.setRefreshing(false);
		listView.onLoadMoreComplete();
		listView.disableLoadmore();
		if (listView.getPagingNumber() == 1)
			loadingIndicator.showError();
	}
	
	/**
	 * The "status" field in the body picks the branch: 200 parses results, 204 means nothing
	 * found, 401 shows the unauthorized text and any other status shows the server message. A
	 * reply that does not parse as JSON is dropped, and the refresh spinner is stopped in every
	 * case.
	 */
	void handleResponse(String result, String keyword){
		try {
			JSONObject json = new JSONObject(result);
			int stat = json.optInt("status", 0);
			AppUtils.noop();
			json.optString("message");
            LinearLayout emptyResult = (LinearLayout) findViewById(R.id.linEmptyResult);
            TextView tvEmpty = (TextView) findViewById(R.id.emptyResult);
            if(stat == 200){
				try {
					int searchTextLength = keyword.trim().length();
					// A blank keyword means a favorites page: page 1 replaces the list, later
					// pages append.
					if(searchTextLength == 0){
                        if(listView.getPagingNumber() == 1){
                            streams.clear();
                        }
                        JSONArray list = json.getJSONArray("result");
						for(int i =0; i< list.length();i++ ){
							JSONObject strObj = list.getJSONObject(i);

							String nameStream = strObj.optString("name_stream");
                            FavoriteStream the_stream = new FavoriteStream();
                            // The "#" prefix is added for display and local filtering; the raw
                            // name is what gets stored locally.
                            the_stream.setNameStream("#"+nameStream);
                            the_stream.setImageStream(strObj.optString("avatar"));
							the_stream.setIdStream(strObj.optInt("id", 0));
							the_stream.setIsFavorite(strObj.optBoolean("is_favorite", true));
							streams.add(the_stream);

							// save stream name
                            StreamsDao dao = FenvifenApplication.getInstance().getStreamsDao();
							QueryBuilder<Streams> queryBuilder = dao.queryBuilder();
							// Inserts the stream name into the local Streams table only when no
							// row matches it with LIKE, so a count of 0 means a new name.
							queryBuilder.where(StreamsDao.Properties.Name.like(nameStream), new WhereCondition[0]);
							long count = queryBuilder.count();
							if(count == 0){
								Streams stream = new Streams();
								stream.setName(nameStream);
								dao.insertOrReplace(stream);
							}
						}
                        int itemCount = json.getJSONArray("result").length();
                        // In this branch the keyword is always blank, so paging stays enabled even
                        // after a short page.
                        listView.setCanLoadMore(itemCount > 19 ||
								keyword.trim().length() == 0);
					}else{
						// Search replaces the whole list; results come under "stream" with "name"
						// and "id_stream" rather than the favorites keys.
						streams.clear();
						JSONArray list = json.optJSONArray("stream");
						new StringBuilder("json stream ").append(list.toString());
						AppUtils.noop();
						for(int i =0; i< list.length();i++ ){
							String nameStream = list.getJSONObject(i).optString("name");
							String profile_image = list.getJSONObject(i).optString("avatar");
                            FavoriteStream the_stream = new FavoriteStream();
                            the_stream.setNameStream("#"+nameStream);
                            the_stream.setImageStream(profile_image);
							the_stream.setIdStream(list.getJSONObject(i).optInt("id_stream", 0));
							the_stream.setIsFavorite(list.getJSONObject(i).optBoolean("is_favorite", true));
							streams.add(the_stream);
						}
						int itemCount = list.length();
						// Paging is enabled only for 20 or more results: 20 gives true, 19 gives
						// false.
						listView.setCanLoadMore(itemCount > 19);
					}
				}catch (NullPointerException e){
					ThrowableExtension.printStackTrace(e);
                    emptyResult.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.VISIBLE);
				}
				swipeRefreshLayout.setRefreshing(false);
				listView.onLoadMoreComplete();
				listView.disableLoadmore();
				adapter.notifyDataSetChanged();
				emptyResult.setVisibility(View.GONE);
				tvEmpty.setVisibility(View.GONE);
			}  else  if(stat == 204){
				if(loadMore){
                    emptyResult.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.GONE);
                }else {
                    String status_lang = json.optString("status_lang");
                    if(status_lang.contains("empty")) {
                        emptyResult.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
				}
				if(streams.size() == 0){
                    loadingIndicator.showMessage(json.getString("message"), "", false, null);
				}else{
					listView.shutDownLoadMore();
				}
                swipeRefreshLayout.setRefreshing(false);
				listView.disableLoadmore();
                adapter.notifyDataSetChanged();
			}else if(stat == 401){
                loadingIndicator.showMessage(getString(R.string.unathorized), "", false, null);
            }else{
				loadingIndicator.showMessage(json.getString("message"), "", false, null);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			new StringBuilder("Streammmm ").append(e.getMessage());
			AppUtils.noop();
		}
		swipeRefreshLayout.setRefreshing(false);
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // A result for request code 1 closes this screen whatever the result code.
       if(requestCode == 1){
    	   finish();
       }
	}

    @Override
    public void onBackPressed(){
		finish();
    }

    @Override
    public void onRefresh() {
        listView.onLoadMoreComplete();
        loadMore = false;
        listView.setPagingNumber(1);
        loadStreams(username,"");
    }

    @Override
             public boolean onCreateOptionsMenu(Menu menu) {
                 return super.onCreateOptionsMenu(menu);
             }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        queryText = s;
        if(!filtering){
            if(s.isEmpty()){
                reloadStreams();
            }else {
                filterStreams(s);
            }
        }
        return true;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Suggestion selection is left unhandled, while clicks are consumed.
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up button closes the screen and returns false.
            case android.R.id.home: {
                finish();
                return false;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
