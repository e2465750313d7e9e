/*
 * Shows paged search results for streams, opened either with a toolbar SearchView or, in editor
 * mode, with an in-layout edit box. A query from the intent or typed input goes through runSearch,
 * which resets paging and calls loadPage; loadPage gets a timestamp and signature from
 * RequestSigner and then calls SearchAPI. Its callbacks fill streamItems and streamResults,
 * advance page, and settle the searching and loading flags. The scroll listener asks for the next
 * page while hasMore is true and no load is running. searchId lets callbacks drop replies to
 * superseded searches. In mention mode a tapped row is returned to the caller instead of opening
 * its timeline; rows can also be unfavorited, and dialog 1 saves the current query.
 */
package com.fenvifen.fenvifen.search;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.SearchAPI;
import com.fenvifen.fenvifen.api.interfaces.StreamAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.SearchSuggestionPopup;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.PreloaderView;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * All stream search results shown in this activity
 * 
 * @see SearchGlobalActivity
 * 
 */
public class MoreSearchStreamActivity extends SearchGlobalActivity implements
		SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
	
	/**
	 * Stream information is stored in arrays.
	 * streamIds - array of stream IDs
	 * favoriteFlags - array declaring if each stream is a favorite or not
	 * streamNames - array of the name of the streams
	 * userCounts - array of # of users the stream has
	 * JSONArray streamResults - stores the results if requested from API
	 */
	int[] streamIds, userCounts; 
	/**
	 * These arrays, like streamIds and userCounts, are rebuilt only for pages after the first and
	 * then copied into StreamItem objects; page 1 fills local arrays instead.
	 */
	boolean[] favoriteFlags;
	String[] streamNames;
	/**
	 * Raw JSON for the loaded rows; item clicks index into it by list position, so it has to stay
	 * in the same order as streamItems.
	 */
	JSONArray streamResults;
	
	/**
	 * Other variables to manage the streams
	 */
	SearchView searchView;
	/**
	 * Set to empty in onCreate when no query came in, and loadPage sends nothing while it is
	 * empty.
	 */
	String currentQuery;
	/**
	 * Only looked up in editor mode; otherwise searchView is the input, and onFinish reads
	 * whichever one applies.
	 */
	EditText searchEditText;
	/**
	 * From the "is_from_editor" extra; it picks the edit box over the SearchView and starts
	 * hasMore as false.
	 */
	boolean fromEditor;
	ImageView clearAllButton;

	/**
	 * Created when the menu is built and created again each time the search item expands; it is
	 * unused in editor mode.
	 */
	SearchSuggestionPopup suggestionHelper;
	
	MenuItem searchMenuItem;
	
	/**
	 * User key and mention mode variables
	 */
	String userKey;
	/**
	 * From the "is_mention" extra: 1 makes a row click return that row's mention, and any nonzero
	 * value swaps the toolbar title for the user name.
	 */
	int mentionMode;
	
	/**
	 * UI Element
	 */
	private Toolbar toolbar;
	StreamSearchAdapter resultAdapter;
	LoadMoreListView resultList;
	ConnectionStateView listStateHelper;

	/**
	 * Current page of streams
	 */
	int page =1;
	
	/**
	 * True from runSearch until a reply settles with no newer input; while it is set, text changes
	 * and submits start no new search.
	 */
	boolean searching = false;
	
	/**
	 * Incremented by each runSearch; every request keeps the value it started with, and its
	 * callbacks do nothing once it differs. Example: a request starts with id 2, the user searches
	 * again so the id becomes 3, and the late reply for 2 is ignored.
	 */
	int searchId = 0;
	
	/**
	 * Added as a list footer while later pages load, and taken off by removeFooter.
	 */
	PreloaderView footerLoader;
	
	/**
	 * Turned off when a page brings fewer than 10 rows or the server answers 204; the scroll
	 * listener only loads more while it is true.
	 */
	boolean hasMore = true;
	/**
	 * Set when a request starts and cleared in onFinish, so scrolling cannot start a second
	 * request for the same page.
	 */
	boolean loading = false;
	
	RelativeLayout loadMoreFooter;
	
	/**
	 * List of streams
	 */
	List<StreamItem> streamItems = new ArrayList<StreamItem>();

	/**
	 * When the activity is created, load the first page
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userKey = UserProfile.user_key;
		// An empty user key is sent to the API as "0".
		if (UserProfile.user_key.length() == 0)
			userKey = "0";
		setContentView(R.layout.activity_more_search);
		
		fromEditor = getIntent().getBooleanExtra("is_from_editor", false);
		
		/**
		 * Take the initial query from the intent, preferring "lastQuery" over "query"
		 */
		if (getIntent().getStringExtra("lastQuery") != null
				&& !getIntent().getStringExtra("lastQuery").isEmpty()) {
			currentQuery = getIntent().getStringExtra("lastQuery");
		} else if (getIntent().getStringExtra("query") != null
				&& !getIntent().getStringExtra("query").isEmpty()) {
			currentQuery = getIntent().getStringExtra("query");
		}

		// With neither extra present currentQuery stays null; it is made empty so the later
		// isEmpty calls do not throw.
		if (currentQuery == null)
			currentQuery = "";
		// Editor mode starts with no further pages to fetch; hasMore comes back only when a loaded
		// page has 10 or more rows.
		hasMore = !fromEditor;
		mentionMode = getIntent().getIntExtra("is_mention", 0);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				finish();				
			}			
		});
		resultList = (LoadMoreListView) findViewById(R.id.lv_SearchResults);
		loadMoreFooter = (RelativeLayout) findViewById(R.id.load_more_footer);
		// Editor mode shows the edit box, 56 dp from the top, and wires it up; otherwise the
		// result list itself gets that 56 dp top margin.
		if (fromEditor) {
			searchEditText = (EditText) findViewById(R.id.edtCari);
			if (currentQuery != null && !currentQuery.isEmpty()) {
				searchEditText.setText(currentQuery);
				searchEditText.setSelection(searchEditText.getText().length());
			}
			RelativeLayout relativeCari = (RelativeLayout) findViewById(R.id.RelativeCari);
			relativeCari.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(
					0,
					AppUtils.dpToPixelsByDpi(56.0F),
					0,0);
			relativeCari.setLayoutParams(layoutParams);
			
			// The keyboard action key only calls showKeyboard and consumes the event; searching is
			// driven by the text watcher below.
			searchEditText
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							MoreSearchStreamActivity.this.showKeyboard();
							return true;
						}
					});
			
			clearAllButton = (ImageView) findViewById(R.id.icClearAll);
			clearAllButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					searchEditText.setText("");
					clearAllButton.setVisibility(View.GONE);
				}
			});
			// Each non-empty edit starts a new search unless one is still running; text typed in
			// the meantime is picked up by onFinish, which compares the box with currentQuery and
			// searches again.
			searchEditText.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (s.length() > 0) {
						clearAllButton.setVisibility(View.VISIBLE);
						if (!searching) {
							runSearch(s.toString());
						}
					} else {
						clearAllButton.setVisibility(View.GONE);
					}
				}

				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}

				public void afterTextChanged(Editable editable) {
				}
			});

		} else {
			((ViewGroup.MarginLayoutParams) resultList
					.getLayoutParams()).setMargins(0, AppUtils.dpToPixelsByDpi(56.0F), 0, 0); 
		}
		// Mode 0 titles the toolbar as a stream search and shows the query below it.
		if (mentionMode == 0) {
			toolbar.setTitle(this.getString(R.string.search_stream));
			toolbar.setSubtitle(currentQuery);
		}else {
			toolbar.setTitle(UserProfile.username);
			toolbar.setSubtitle(this.getString(R.string.find_hastag));
		}
		
		setSupportActionBar(toolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
		
		listStateHelper = new ConnectionStateView(this, 100);

		resultList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// Positions beyond streamItems, such as the footer row, are ignored.
						if (position < streamItems.size()) {
							JSONObject source = new JSONObject();
							try {
								// Outside mention mode the row opens its stream timeline by name;
								// the id and name put into source are not passed on.
								if (mentionMode != 1) {
									source.put("id", streamResults
											.optJSONObject(position)
											.getString("id"));
									source.put("name", streamResults
											.optJSONObject(position)
											.getString("name"));

		                            Intent intent = new Intent();
									intent.setClass(
					                         MoreSearchStreamActivity.this,
					                         StreamTimelinePagerActivity.class);
					                 intent.putExtra("streamName", streamResults
												.optJSONObject(position)
												.getString("name"));
					                 startActivity(intent);
								} else {
									// Mention mode hands the row's mention back to the caller
									// under type "stream" and closes this screen.
									Intent returnIntent = new Intent();
									returnIntent.putExtra("type", "stream");
									returnIntent.putExtra("mention",
											streamItems.get(position).mention);
									setResult(RESULT_OK, returnIntent);
									finish();
								}

							} catch (JSONException e) {
							}
						}
					}
				});
		footerLoader = new PreloaderView(getApplicationContext());

		resultList.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The next page is fetched once the last visible row is the last row. For example,
				// first row 5 plus 10 visible rows gives 15, which equals 15 items in total; calls
				// with no rows return early.
				final int lastItem = firstVisibleItem + visibleItemCount;
				if (lastItem == 0) {
					return;
				}
				if (totalItemCount == 0) {
					return;
				}

				if (lastItem == totalItemCount) {
					// hasMore stops the fetching after the last page, and loading stops repeat
					// requests while the user keeps scrolling.
					if (hasMore && !loading) {
						loadMoreFooter.setVisibility(View.VISIBLE);
						// The page field holds the next page to fetch; a successful reply
						// increments it.
						loadPage(page);
					}
				}

			}
		});
		loadPage(page);
		resultAdapter = new StreamSearchAdapter(this);
		resultList.setAdapter(resultAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		searchMenuItem = menu.findItem(R.id.menu_search);
		// Editor mode hides the search item and uses the edit box; otherwise the SearchView gets
		// listeners and a suggestion popup.
		if (fromEditor) {
			searchMenuItem.setVisible(false);
			menu.findItem(R.id.menu_launcher);
		} else {
			searchView = (SearchView) searchMenuItem.getActionView();
			searchView.setQueryHint(getText(R.string.search_stream));
			searchView.setOnQueryTextListener(this);
			searchView.setOnSuggestionListener(this);
			suggestionHelper = new SearchSuggestionPopup(this, searchView);
			suggestionHelper.setSearchType("stream_search");
			getSupportActionBar().setIcon(android.R.color.transparent);

			MenuItemCompat.setOnActionExpandListener(searchMenuItem,
					new MenuItemCompat.OnActionExpandListener() {
						@Override
						public boolean onMenuItemActionCollapse(MenuItem item) {
							// Collapsing the search view closes the suggestion popups and, outside
							// editor mode, shows the launcher item again.
							if (suggestionHelper != null && !fromEditor) {
								suggestionHelper.dismissPopups();
							}
							if (fromEditor) {
								menu.findItem(R.id.menu_launcher).setVisible(
										false);
							} else {
								menu.findItem(R.id.menu_launcher).setVisible(
										true);
							}
							return true;
						}

						// Called when SearchView is opened
						@Override
						public boolean onMenuItemActionExpand(MenuItem item) {
							// Each expand builds a new suggestion popup that lists saved searches,
							// and the launcher item is hidden while searching.
							if (!fromEditor) {
								suggestionHelper = new SearchSuggestionPopup(
										MoreSearchStreamActivity.this,
										searchView);
								suggestionHelper.loadSavedSearches();
								suggestionHelper.setupSearchPopup();
								suggestionHelper.showSearchPopup();
							}
							menu.findItem(R.id.menu_launcher).setVisible(false);
							searchView.setFocusable(true);
							searchView.setIconified(true);
							return true;
						}
					});
			// Run with post; a non-empty query keeps the search view collapsed, and an empty one
			// opens and expands it so the user can start typing.
			searchView.post(new Runnable() {
				public void run() {
					if (!currentQuery.isEmpty() || currentQuery.length() != 0) {
						return;
					}
					searchView.setIconified(false);
					searchMenuItem.expandActionView();
				}
				
			});
		}
		return true;
	}

	
	// Executes the search
	
	private void runSearch(String query) {
		// Resets to page 1, empties streamResults and increments searchId so replies to earlier
		// requests are dropped; streamItems is only replaced when the new first page arrives.
		searching = true;
		searchId++;
		currentQuery = query;
		page = 1;
		streamResults = new JSONArray();
		resultAdapter.notifyDataSetChanged();
		loadPage(1);
	}
	

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting runs the query unless a search is still running; in that case onFinish
		// notices the changed text.
		showKeyboard();
		if (!searching) {
			runSearch(query);
		}
		return true;
	}


	@Override
	public boolean onQueryTextChange(String newText) {
		// Only drives the suggestion popups: non-empty text shows prefix suggestions for it, and
		// empty text shows saved searches. Results change only on submit.
		if (!fromEditor) {
		if (suggestionHelper != null) { suggestionHelper.dismissPopups(); }
		if (newText.length() > 0) {
			suggestionHelper.queryText = newText;
			suggestionHelper.updateSuggestions();
			suggestionHelper.setupPrefixPopup();
			suggestionHelper.showPrefixPopup();
		}
		else {
			suggestionHelper.loadSavedSearches();
			suggestionHelper.setupSearchPopup();
			suggestionHelper.showSearchPopup();
		}
		}
		return true;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// Returning true marks the suggestion click as handled, so the SearchView does not act on
		// it further.
		return true;
	}
	
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);		
		switch (item.getItemId()) {
		// The toolbar home button closes the screen.
		case android.R.id.home:
			finish();
			return false;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Removes footerLoader only when the list has a footer; exceptions from the removal are
	 * ignored.
	 */
	final void removeFooter() {
		try {
			if (resultList.getFooterViewsCount() > 0) {
				resultList.removeFooterView(footerLoader);
			}
		} catch (Exception e) {
		}
	}

	private void loadPage(final int page) {
		// A first page hides the list until onFinish shows it again.
		if (page==1) {
			resultList.setVisibility(View.GONE);
		}
		// An empty query sends no request and leaves loading unset.
		if (currentQuery.isEmpty() && currentQuery.length() == 0) {

		}else {
	
		
		// Only the first page uses the full loading state; later pages show loadMoreFooter and
		// footerLoader.
		if (page ==1) listStateHelper.showLoading();
		loading = true;
		try {
			if (mentionMode == 0) {
				TextView toolbartextview = null;
				toolbartextview.setText(currentQuery);
			}
			
		} catch (Exception e) {
		}
		try {
			// These checks use the page field, not the parameter: when a later page is due, any
			// footer is removed and footerLoader is added again.
			if (this.page > 1 && resultList.getFooterViewsCount() > 0) { 
				removeFooter();
			}
		} catch (Exception e) {
		}
		if (this.page > 1 && resultList.getFooterViewsCount() == 0) {
			footerLoader.setVisibility(View.VISIBLE);
			resultList.addFooterView(footerLoader);

		}
		// Captures the search generation so all callbacks below can tell whether a newer search
		// replaced this one.
		final int requestId = searchId;
		// The API call is made only once the signer supplies a timestamp and signature through
		// onRequestPrepared.
		final RequestSigner signer = new RequestSigner("search");
		signer.prepareRequest(new RequestCallback() {
			@Override
			public void onRequestPrepared(String timestamp, String signature) {
				ApiClient client = new ApiClient();
				SearchAPI search = client.restAdapter.create(SearchAPI.class);
				search.searchFenvifen(timestamp, signature, userKey, "stream", null, currentQuery, String.valueOf(page), new ApiCallback<String>() {
					public void failure(RetrofitError error) {
						// A failure shows the error state only for the first page of the current
						// search; the load-more footer is hidden in every case.
						if (page == 1 && requestId == searchId) {
							listStateHelper.showError();
						}
						loadMoreFooter.setVisibility(View.GONE);
						super.failure(error);
					}
					public void onFinish() {
						if (requestId != searchId) return;
						// If the input changed while this request ran, onFinish searches for the
						// input instead of settling. For example, currentQuery "ab" with "abc" in
						// the box starts a new search for "abc"; differences only in letter case
						// are ignored.
						String sasQuery = "";
						if (fromEditor)
							sasQuery = searchEditText.getText().toString()
									.trim();
						else
							sasQuery = searchView.getQuery().toString()
									.trim();
						if (!sasQuery.isEmpty()
								&& !currentQuery.equalsIgnoreCase(sasQuery)) {
							runSearch(sasQuery);
						}else{
							// No newer input, so the search is done: the loading state clears,
							// loading becomes false and the list is shown.
							searching = false;
							listStateHelper.hideLoading();
							loading = false;
							loadMoreFooter.setVisibility(View.GONE);
							resultList.setVisibility(View.VISIBLE);
						}
					}
					public void success(String t, Response response) {
						super.success(t, response);
						if (requestId != searchId) return;
						try {
							JSONObject json = new JSONObject(t);
							// Status 200 carries a "streams" array. A first page replaces
							// streamItems and streamResults; later pages append to them.
							if (json.optInt("status") == 200) {
								loadMoreFooter.setVisibility(View.GONE);
								int temp;
								// This page's row count, used below to decide whether more pages
								// remain.
								temp=json.getJSONArray("streams").length();
								if (page == 1) {
									streamResults = json.getJSONArray("streams");
									streamItems.clear();
									int[] ids = new int[streamResults.length()];
									boolean[] favorites = new boolean[streamResults
											.length()];
									String[] names = new String[streamResults
											.length()];
									int[] counts = new int[streamResults.length()];
									for (int i = 0; i < streamResults.length(); i++) {
										try {
											JSONObject stream = streamResults
													.getJSONObject(i);
											ids[i] = stream
													.getInt("id_stream");
											favorites[i] = stream
													.optBoolean("is_favorite");
											names[i] = stream
													.getString("name");
											counts[i] = stream
													.getInt("users_count");
											StreamItem item = new StreamItem(MoreSearchStreamActivity.this,ids[i], favorites[i], names[i],counts[i]);
											// Rows whose StreamItem is already in the list are
											// left out.
											if (!streamItems.contains(item)) {
												streamItems.add(item);
											}
										} catch (JSONException e1) {
											// A row with a missing or malformed field ends parsing
											// for the rest of this page.
											break;
										}
									}
									resultAdapter.notifyDataSetChanged();

								} else {
									// Later pages append to streamItems, and streamResults gets
									// only the rows that were added, which keeps both aligned.
									JSONArray newStreams = json
							                    .getJSONArray("streams");
									
									streamIds = new int[newStreams.length()];
									favoriteFlags = new boolean[newStreams.length()];
									streamNames = new String[newStreams.length()];
									userCounts = new int[newStreams.length()];
									for (int i = 0; i < newStreams.length(); i++) {
										JSONObject stream = newStreams.getJSONObject(i);
										streamIds[i] = stream
												.getInt("id_stream");
										favoriteFlags[i] = stream
												.optBoolean("is_favorite");
										streamNames[i] = stream
												.getString("name");
										userCounts[i] = stream
												.getInt("users_count");
										
										StreamItem item = new StreamItem(MoreSearchStreamActivity.this,streamIds[i], favoriteFlags[i], streamNames[i],userCounts[i]);
										if (!streamItems.contains(item)) {
											streamItems.add(item);
											// keep the raw results aligned with the list for item clicks
											streamResults.put(stream);
										}
										resultAdapter.notifyDataSetChanged();
									}
							
								}
							
								// Fewer than 10 rows marks the last page: 7 rows stop paging and
								// remove the footer, while 10 rows keep it loading on scroll.
								if (temp < 10){
								hasMore = false;
								footerLoader.setVisibility(View.GONE); 
								removeFooter();
							}else {
								footerLoader.setVisibility(View.VISIBLE);
								hasMore = true;
							}
								// The empty message depends on streamResults, which holds every
								// row loaded so far.
								View emptyText = findViewById(R.id.tvEmpty);
								if (streamResults.length() > 0) {
									emptyText.setVisibility(View.GONE);
								}
								else { 
									emptyText.setVisibility(View.VISIBLE);
								}	
								saveSearchIfNew(currentQuery);
								// The page counter advances only on a 200 reply, so the next load
								// asks for the following page.
								MoreSearchStreamActivity.this.page++;
								resultAdapter.notifyDataSetChanged();
								saveSearch(currentQuery);

							} else {
								// Status 204 means no rows: paging stops, a first page clears the
								// list and shows the not-found message, and a matching server
								// message also shows the invalid keyword toast.
								if(json.optInt("status") == 204){
									hasMore = false;
									footerLoader.setVisibility(View.GONE); 
									removeFooter();
									resultList.removeFooterView(footerLoader);
									if (page == 1) {
										streamItems.clear();
										resultAdapter.notifyDataSetChanged();
										listStateHelper.showMessage(getString(R.string.dataTidakDitemukan), "", false, null);								
									}
									if(json.optString("message").equals(getString(R.string.notif_keyword))){
										Toast.makeText(getApplicationContext(), getString(R.string.invalid_keyword), Toast.LENGTH_SHORT).show();
									}
									
								}
								else {
									// Any other status shows the error state.
									listStateHelper.showError();
								}
								
							}
						} catch (JSONException e) {
						}
					}
				});
			}

			@Override
			public void onRequestFailed(Throwable t, String message) {
			}
		});
		} 

	}

	/**
	 * Signs a "stream" request and sends the action for the stream id. On status 200 the button
	 * and streamItems entry pos follow the action; on 409 the button goes back to its add state.
	 * pos has to be a valid index into streamItems.
	 */
	protected final void toggleFavorite(final String action, final int id,
			final SBImageButton btn, final int pos) {
		final RequestSigner signer = new RequestSigner("stream");
		signer.prepareRequest(new RequestCallback() {
			@Override
			public void onRequestPrepared(String timestamp, String signature) {
				ApiClient client = new ApiClient();
				final StreamAPI streams = client.restAdapter.create(StreamAPI.class);
				streams.favoriteUnfavorite(timestamp, signature, userKey, action, String.valueOf(id), new ApiCallback<String>() {
					@Override
					public void onFinish() {
					}

					@Override
					public void failure(RetrofitError error) {
						super.failure(error);
					}

					@Override
					public void success(String t, Response response) {
						super.success(t, response);
						try {
							JSONObject json = new JSONObject(t);
							new StringBuilder("json : ").append(json);
							AppUtils.noop();
							int status = json.optInt("status", 0);						
							if (status == 200) {
								if (action.equalsIgnoreCase("favorite")) {
									btn.favorited();
									streamItems.get(pos).isFavorite = true;
								} else if (action.equalsIgnoreCase("unfavorite")) {
									btn.addFavorite();
									streamItems.get(pos).isFavorite = false;
								}
							}
							else if (status == 409) { 
								btn.addFavorite();
							}
							resultAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
						} catch (Exception e) {
						}
					}

				});
			}

			@Override
			public void onRequestFailed(Throwable t, String message) {
			}
		});
	}

	/**
	 * Asks before removing a stream from the favorites
	 */
	void confirmUnfavorite(SBImageButton button, int id, String name, int position) {
		// Yes passes id, button and position to UnfavoriteConfirmListener, which unfavorites the
		// stream; No only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.unfavorite) + " #" + name + "?");
		builder.setPositiveButton(getString(R.string.yes),
				new UnfavoriteConfirmListener(this, id, button, position));
		builder.setNegativeButton(getString(R.string.no),
				new DismissListener(this));
		builder.create().show();
	}
	
	/**
	 * Dialog 1 asks whether to save currentQuery. Yes shows a progress dialog, signs a request and
	 * calls saveSearch; the reply is reported in a toast.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		switch (id) {
		case 1:
			AlertDialog.Builder dialogReason = new AlertDialog.Builder(this);
			dialogReason
					.setMessage(getString(R.string.confirm_save_search)).setPositiveButton(
							getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Removing dialog 1 makes the next request for it build a new
									// one.
									removeDialog(1);
									// Keeps the query as it was at click time, because the request
									// is only sent once signing finishes.
									final String searchText = currentQuery;
									progressDialog = ProgressDialog.show(MoreSearchStreamActivity.this, "",
											getString(R.string.waiting),
											false, false);
									final RequestSigner signer = new RequestSigner(
											"stream");
									signer.prepareRequest(new RequestCallback() {
										@Override
										public void onRequestPrepared(
												String timestamp,
												String signature) {
											ApiClient client = new ApiClient();
											final StreamAPI streams = client.restAdapter.create(StreamAPI.class);
											streams.saveSearch(timestamp,
													signature, UserProfile.user_key,
													searchText, searchText,
													new ApiCallback<String>() {

														@Override
														public void onFinish() {
															// The progress dialog is closed on finish and also
															// on failure, where a connection error toast
															// follows.
															if (progressDialog != null) {
																progressDialog
																		.dismiss();
															}
														}

														@Override
														public void failure(
																RetrofitError error) {
															if (progressDialog != null) {
																progressDialog
																		.dismiss();
															}
															Toast.makeText(
																	getApplicationContext(),
																	getString(R.string.error_connection),
																	Toast.LENGTH_SHORT)
																	.show();
															super.failure(error);
														}

														@Override
														public void success(
																String t,
																Response response) {
															super.success(t, response);
															try {
																JSONObject json = new JSONObject(
																		t);
																if (json.optInt("status") == 200) {
																	Toast.makeText(
																			getApplicationContext(),
																			getString(R.string.search_saved),
																			Toast.LENGTH_SHORT)
																			.show();

																} else {
																	// A non-200 reply shows the server's own message.
																	Toast.makeText(
																			getApplicationContext(),
																			json.optString("message"),
																			Toast.LENGTH_SHORT)
																			.show();
																}
															} catch (Exception ex) {
															}
														}
													});
										}

										@Override
										public void onRequestFailed(
												Throwable t, String phase) {
											// If signing fails, no request is sent; the progress
											// dialog closes and a connection error is shown.
											if (progressDialog != null) {
												progressDialog.dismiss();
											}
											Toast.makeText(
													getApplicationContext(),
													getString(R.string.error_connection),
													Toast.LENGTH_SHORT).show();
										}
									});
									dialog.dismiss();
								}
							}).setNegativeButton(getString(R.string.no),
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									removeDialog(1);
									dialog.dismiss();
								}
							});

			AlertDialog alertDialog = dialogReason.create();
			alertDialog.show();
			return alertDialog;

		default:
			return super.onCreateDialog(id);
		}
	}
	
}
