/*
 * Shows the pending join requests of one group and lets an admin open a requester's profile or
 * approve and reject requests, either one user at a time through dialogs 1 and 2 or all at once
 * through the menu. onCreate reads the group from the intent extras and calls fetchRequests. That
 * call signs a request with RequestSigner, calls GroupAPI.getGroupRequest, caches a 200 response
 * and hands it to parseRequests, which fills parallel arrays and the members list behind a
 * NeedApprovalAdapter. Action calls share one RequestSigner per call: success or failure set its
 * state, and handleActionResult in onFinish reads that state. The count in requestCount goes back
 * to the caller in the result intent.
 */
package com.fenvifen.fenvifen.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.SyncState;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.base.StartupActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.GroupMember;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NeedApprovalGroupActivity extends StartupActivity implements SwipeRefreshLayout.OnRefreshListener,
		SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

	/**
	 * Static, so it is shared by every instance. Fetch failures set it, and it is also set after
	 * every 200 or 204 response has been parsed.
	 */
	public static boolean hasError = false;
	/**
	 * Static. It is replaced with an empty JSONObject whenever a fetch or its signing fails, or
	 * its response cannot be parsed.
	 */
	public static JSONObject lastResponse;
	/**
	 * Becomes true once a fetch returns status 200.
	 */
	boolean dataLoaded;
	int groupId;
	/**
	 * Starts from the "request_count" extra. parseRequests overwrites it with the length of the
	 * server array, a single action decrements it and a bulk action sets it to 0. It is returned
	 * to the caller as "group_requests".
	 */
	int requestCount = 0;
	Toolbar toolbar;
	/**
	 * Created disabled in onCreateOptionsMenu and enabled only after a fetch delivers a "request"
	 * array. Their click handlers read adapter, which exists by then.
	 */
	MenuItem approveAllItem, rejectAllItem;
	boolean isAdmin, isOwner;

	/**
	 * The "request" array from the last parse, or null if that response had none.
	 */
	JSONArray requestArray;
	/**
	 * userIds through privateFlags are parallel arrays indexed by position in the last parsed
	 * array. They are reallocated for each non-empty parse, and the unfiltered list's item clicks
	 * read them by list position.
	 */
	int[] userIds = null;
	String[] usernames = null;
	String[] avatars = null;
	ConnectionStateView loadingHelper;
	LinearLayout emptyLayout;
	SwipeRefreshLayout swipeRefreshLayout;
	LoadMoreListView listView;
	private int[] followingFlags, statusFlags, verifiedFlags, followBackFlags, privateFlags;
	private String groupName;
	private String[] names = null;
	/**
	 * The last 200 response that carried a "request" array. showCachedRequests re-parses it, so
	 * clearing the search restores the full list without a network call. It starts empty, which
	 * parses as zero requests.
	 */
	private JSONObject cachedJson = new JSONObject();
	private ArrayList<GroupApprovalRequest> members = new ArrayList<>();
	/**
	 * True while filterMembers runs. onQueryTextChange then only records pendingQuery, and the
	 * running filter picks it up when it finishes.
	 */
	private boolean filtering = false;
	/**
	 * pendingQuery is the latest text typed into the search view, and searchQuery is the text the
	 * last filter pass used.
	 */
	private String pendingQuery = "", searchQuery = "";
	/**
	 * The single user id that dialogs 1 and 2 send, so it must hold the target user before either
	 * dialog is confirmed.
	 */
	int pendingUserId;
	ArrayList<GroupApprovalRequest> filteredMembers = new ArrayList<>();
	/**
	 * Null until the first parse. fetchRequests shows the full-screen loading view only while it
	 * is null, and the bulk menu actions take their user ids from it.
	 */
	NeedApprovalAdapter adapter = null;
	/**
	 * Shown when an approve or reject call starts, and dismissed in handleActionResult.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set to 1 as soon as any approve or reject starts. Only the toolbar navigation click returns
	 * it, as "actionRequestTrigger".
	 */
	int actionTrigger = 0;

	public NeedApprovalGroupActivity() {
		super(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		FenvifenApplication.getInstance().trackScreen("Komunitas - Menunggu persetujuan");
	}

	@Override
	@SuppressLint("InflateParams")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			// Missing extras default to 0 or false. A missing "group_id" is therefore sent to the
			// API as "0".
			groupId = getIntent().getIntExtra("group_id", 0);
			groupName = getIntent().getStringExtra("group_name");
			requestCount = getIntent().getIntExtra("request_count", 0);
			isAdmin = getIntent().getBooleanExtra("is_admin", false);
			isOwner = getIntent().getBooleanExtra("is_owner", false);
		} else {
			finish();
		}

		// Reuses the member list layout. The join-request header and the search bar inside it are
		// hidden below.
		setContentView(R.layout.activity_member_group);

		toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		toolbar.setTitle(groupName);
		// For example, a count of 3 gives the subtitle "3 " followed by the join_request string.
		toolbar.setSubtitle(requestCount + " " + getString(R.string.join_request));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The navigation click returns the count, "from_group_requests" and actionTrigger.
		// onBackPressed returns only the count.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(final View view) {
				final Intent intent = new Intent();
				intent.putExtra("group_requests", requestCount);
				intent.putExtra("from_group_requests", true);
				intent.putExtra("actionRequestTrigger", actionTrigger);
				new StringBuilder("currentCountNeedApproval--->").append(
						String.valueOf(requestCount));
				AppUtils.noop();
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		emptyLayout = (LinearLayout) findViewById(R.id.emptyView);
		loadingHelper = new ConnectionStateView(this, 100);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
		listView = (LoadMoreListView) findViewById(R.id.ptr_listview);
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);
		swipeRefreshLayout.setOnRefreshListener(this);
		// Load-more repeats the same request with no paging argument, so the whole list is fetched
		// again and re-parsed.
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public final void onLoadMore() {
				fetchRequests(groupId);
			}
		});

		RelativeLayout vJoinRequest = (RelativeLayout) findViewById(R.id.vJoinRequest);
		TextView titleMemberJR = (TextView) findViewById(R.id.titleMember);
		// The header is hidden whatever the count is; only its title text depends on requestCount
		// being non-zero.
		vJoinRequest.setVisibility(View.GONE);

		if (requestCount != 0) {
			titleMemberJR.setText(getString(R.string.join_request));
		} else {
			vJoinRequest.setVisibility(View.GONE);
		}
		fetchRequests(groupId);

		RelativeLayout laySearch = (RelativeLayout) findViewById(R.id.laySearch);
		laySearch.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Only "group_requests" is returned here, so the caller gets neither "from_group_requests"
		// nor "actionRequestTrigger" from this path.
		Intent backIntent = new Intent();
		backIntent.putExtra("group_requests", requestCount);
		setResult(RESULT_OK, backIntent);
		finish();
	}

	private void showCachedRequests() {
		// Re-parsing rebuilds the arrays, members and a new adapter from the cached response. It
		// ends any filtered view.
		parseRequests(cachedJson);
	}

	/**
	 * Melakukan filter username pada group
	 */
	private void filterMembers(String query) {
		// Matching is a case-insensitive substring test on username, with the query trimmed. For
		// example, " Ann" matches "joanna" but not "jo_an".
		filtering = true;
		searchQuery = query;
		filteredMembers.clear();

		for (int i = 0; i < members.size(); i++) {
			if (members.get(i).username.toLowerCase().contains(query.toLowerCase().trim())) {
				// The arrays at the member's own index are rewritten from the member's fields.
				// Because parseRequests builds each member positionally, the values written back
				// equal the values already there (for example, names gets the name stored in
				// userPhoto).
				userIds[i] = members.get(i).userId;
				usernames[i] = members.get(i).username;
				names[i] = members.get(i).userPhoto;
				avatars[i] = members.get(i).requestMessage;
				followingFlags[i] = members.get(i).isOwner;
				followBackFlags[i] = members.get(i).isAdmin;
				statusFlags[i] = 1;
				verifiedFlags[i] = members.get(i).groupId;
				privateFlags[i] = members.get(i).requestStatus;

				GroupApprovalRequest member =
						new GroupApprovalRequest(this, members.get(i).userId, members.get(i).username,
								members.get(i).userPhoto, members.get(i).isOwner, members.get(i).isAdmin,
								members.get(i).isOfficer, members.get(i).requestStatus, members.get(i).groupId,
								members.get(i).requestMessage);

				// Duplicates are detected through list contains, that is, through
				// GroupApprovalRequest equality.
				if (!filteredMembers.contains(member)) {
					filteredMembers.add(member);
				}
			}
		}

		// The filtered view gets its own adapter, which replaces the one over members until the
		// next parse.
		adapter =
				new NeedApprovalAdapter(NeedApprovalGroupActivity.this, NeedApprovalGroupActivity.this,
						R.layout.item_group_member, filteredMembers);
		final TextView emptyText = (TextView) findViewById(R.id.emptyText);
		// The empty view is attached only when no username matches.
		if (filteredMembers.size() == 0) {
			emptyText.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyText);
		}
		listView.setAdapter(adapter);

		// Filtered clicks index filteredMembers by position, not the parallel arrays, because the
		// positions no longer line up with them.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {

				// The list has no extra header row, so this never applies.
				if (null == null && 0 == 1) {
					position--;
				}

				// Open user profile
				JSONObject authorJson = new JSONObject();
				// If building the JSON fails, the exception is dropped and no profile opens.
				try {
					authorJson.put("user_id", filteredMembers.get(position).userId);
					authorJson.put("username", filteredMembers.get(position).username);
					// requestMessage holds the small avatar URL, because of the positional
					// constructor call in parseRequests.
					authorJson.put("avatar", filteredMembers.get(position).requestMessage);
					JSONObject requestObject = new JSONObject();
					requestObject.put("author", authorJson);

					Intent inPro = new Intent();
					inPro.setClass(NeedApprovalGroupActivity.this, UserProfileActivity.class);
					inPro.putExtra("JSON", requestObject.toString());
					startActivity(inPro);
				} catch (JSONException e) {

				}
			}
		});
		listView.invalidate();

		/*-------PEMANGGILAN ULANG FUNGSI FILTER JIKA SEARCH QUERY BARU-------*/

		if (!searchQuery.equalsIgnoreCase(pendingQuery)) {
			if (pendingQuery.isEmpty()) {
				showCachedRequests();
			} else {
				filterMembers(pendingQuery);
			}
		} else {
			filtering = false;
		}
	}

	/**
	 * Parse JSON
	 */
	private void parseRequests(JSONObject response) {
		JSONObject object;
		try {
			// optJSONArray gives null when "request" is absent or is not an array.
			requestArray = response.optJSONArray("request");
			if (requestArray == null) {
				requestCount = 0;
			} else {
				requestCount = requestArray.length();
			}
			// A missing "request" array and an empty one are treated alike. Both give a count of 0,
			// the empty view and an emptied members list, and the arrays keep whatever they held
			// before.
			if (requestCount == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				members.clear();
			} else {
				// All nine arrays are sized to the response so that index i matches list position
				// i.
				userIds = new int[requestArray.length()];
				usernames = new String[requestArray.length()];
				names = new String[requestArray.length()];
				avatars = new String[requestArray.length()];
				followingFlags = new int[requestArray.length()];
				followBackFlags = new int[requestArray.length()];
				statusFlags = new int[requestArray.length()];
				verifiedFlags = new int[requestArray.length()];
				privateFlags = new int[requestArray.length()];

				members.clear();

				for (int i = 0; i < requestArray.length(); i++) {
					object = requestArray.getJSONObject(i);
					userIds[i] = object.optInt("id");
					Log.e("id " + userIds[i], "kedua ne " + object.optInt("id"));
					usernames[i] = object.optString("username");
					names[i] = object.optString("name");
					// Only the "small" variant of the avatar object is kept.
					avatars[i] = object.optJSONObject("avatar").optString("small");
					followingFlags[i] = object.optInt("is_follow");
					// Every entry gets status 1; no response field is read for it.
					statusFlags[i] = 1;
					verifiedFlags[i] = object.optInt("verified");
					privateFlags[i] = object.optInt("is_private");
					followBackFlags[i] = object.optInt("is_follback");

					// The arguments are positional. The member's userPhoto receives the name,
					// isOwner gets is_follow, isAdmin gets is_follback, isOfficer gets 1,
					// requestStatus gets is_private, groupId gets verified and requestMessage gets
					// the avatar URL. filterMembers depends on this mapping.
					GroupApprovalRequest member =
							new GroupApprovalRequest(this, userIds[i], usernames[i], names[i], followingFlags[i],
									followBackFlags[i], statusFlags[i], privateFlags[i], verifiedFlags[i],
									avatars[i]);
					members.add(member);
				}
			}
		} catch (JSONException e) {
		}

		// A fresh adapter is built on every parse. It makes adapter non-null, so later fetches
		// skip the loading view.
		adapter = new NeedApprovalAdapter(this, this, R.layout.item_group_member, members);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
					final long id) {
				JSONObject authorJson = new JSONObject();
				try {

					// Positions past the adapter's count are ignored. The profile data comes from
					// the parallel arrays, not from members.
					if (position < adapter.getCount()) {
						authorJson.put("user_id", userIds[position]);
						authorJson.put("username", usernames[position]);
						authorJson.put("avatar", avatars[position]);
						JSONObject requestObject = new JSONObject();
						requestObject.put("author", authorJson);
						Intent inPro = new Intent();
						inPro.setClass(NeedApprovalGroupActivity.this, UserProfileActivity.class);
						inPro.putExtra("JSON", requestObject.toString());
						startActivity(inPro);
					}
				} catch (JSONException e) {

				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Ends any pending load-more state before the whole list is fetched again.
		listView.onLoadMoreComplete();
		fetchRequests(groupId);
	}

	/**
	 * Callback dari metode approve/deny group request untuk member.
	 *
	 * @param action action (accept/reject)
	 * @param bulk semua request atau bukan
	 * @param request request whose state tells whether the call failed
	 */
	final void handleActionResult(final String action, final boolean bulk,
			final RequestSigner request) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// RUNNING marks failure here: failure() and a non-200 status set it, and a 200 status sets
		// IDLE.
		if (request.state == SyncState.RUNNING) {
			if (getApplicationContext() != null) {
				Toast.makeText(getApplicationContext(), getString(R.string.error_connection),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// A single action lowers the count by one, for example from 5 to 4, and refetches. The
			// refetch then resets the count to the server's array length.
			if (!bulk) {
				requestCount--;
				toolbar.setSubtitle(requestCount + " " + getString(R.string.join_request));
				swipeRefreshLayout.setRefreshing(true);

				fetchRequests(groupId);

				if (requestCount == 0) {
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				// A bulk action empties the list locally without refetching. The reject branch
				// clears again and notifies the adapter.
				requestCount = 0;
				toolbar.setSubtitle(String.valueOf(requestCount) + " " + getString(R.string.join_request));
				members.clear();
				adapter =
						new NeedApprovalAdapter(this, getApplicationContext(), R.layout.item_group_member, members);
				listView.setAdapter(adapter);

				if (action.equals("accept")) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.all_request_has_been_successfully_approved_), Toast.LENGTH_SHORT).show();
				} else if (action.equals("reject")) {
					members.clear();
					adapter.notifyDataSetChanged();
					Toast.makeText(getApplicationContext(),
							getString(R.string.all_request_has_been_successfully_rejected_), Toast.LENGTH_SHORT).show();
				}

				listView.setCanLoadMore(false);
				swipeRefreshLayout.setRefreshing(false);
			}
			// This runs after every action that did not fail, whether single or bulk.
			MemberGroupActivity.needsRefresh = true;
		}
	}

	/**
	 * Handler dari response accept/reject group request.
	 *
	 * @param response Response JSON
	 * @param request request whose state is updated from the response status
	 */
	final void handleApprovalResponse(final String response, final RequestSigner request) {
		try {
			new StringBuilder("reject kabeh ---> ").append(response);
			AppUtils.noop();
			// For example, {"status":200} sets IDLE, and {"status":500} or a missing status sets
			// RUNNING. An unparsable body leaves the state unchanged.
			if (new JSONObject(response).optInt("status") != 200) {
				request.state = SyncState.RUNNING;
				return;
			}

			request.state = SyncState.IDLE;

			new StringBuilder("currentCountNeedApproval=").append(String.valueOf(requestCount));
			AppUtils.noop();
			// The subtitle is refreshed before handleActionResult adjusts the count, so it still
			// shows the old value.
			toolbar.setSubtitle(requestCount + " " + getString(R.string.join_request));

		} catch (JSONException ignored) {
		}
	}

	/**
	 * Fetch group requests.
	 *
	 * @param requestId group ID
	 */
	private void fetchRequests(final int requestId) {
		// The full-screen loading view appears only on the first load; later fetches rely on the
		// swipe indicator.
		if (adapter == null) {
			loadingHelper.showLoading();
		}

		final RequestSigner request = new RequestSigner("group");
		// The time string and token from signing are passed, with the user key and the group id as
		// a string, to getGroupRequest.
		request.prepareRequest(new RequestCallback() {
			@Override
			public final void onRequestPrepared(final String stringTime, final String token) {
				// Set up API.
				final RestAdapter restAdapter = new ApiClient().restAdapter;
				final GroupAPI api = restAdapter.create(GroupAPI.class);

				// Prepare request.
				api.getGroupRequest(stringTime, token, UserProfile.user_key, String.valueOf(requestId),
						new ApiCallback<String>() {
							@Override
							public final void onFinish() {
								// This runs after both success and failure. It stops the
								// indicators and disables load-more, and it shows a toast only
								// when the request was marked as failed.
								loadingHelper.hideLoading();
								listView.setCanLoadMore(false);
								swipeRefreshLayout.setRefreshing(false);
								if (request.state == SyncState.RUNNING) {
									if (getApplicationContext() != null) {
										Toast.makeText(getApplicationContext(),
												getString(R.string.error_connection),
												Toast.LENGTH_SHORT).show();
									}
								}
							}

							@Override
							public final void failure(final RetrofitError error) {
								// Marking RUNNING makes onFinish show the connection toast, and
								// the error view replaces the loading view.
								request.state = SyncState.RUNNING;
								lastResponse = new JSONObject();
								hasError = true;
								loadingHelper.showError();
								super.failure(error);
							}

							@Override
							public final void success(final String json, final Response response) {
								super.success(json, response);
								try {
									final JSONObject responseObject = new JSONObject(json);
									// A 200 response with an array is cached, stored in
									// GroupMember.allData, parsed and unlocks the bulk menu items.
									if (responseObject.optInt("status") == 200) {
										dataLoaded = true;
										request.state = SyncState.IDLE;
										final JSONArray items = responseObject.optJSONArray("request");
										if (items != null) {
											GroupMember.allData = responseObject;
											cachedJson = responseObject;
											parseRequests(GroupMember.allData);
											approveAllItem.setEnabled(true);
											rejectAllItem.setEnabled(true);
										} else {
											requestCount = 0;
											emptyLayout.setVisibility(View.VISIBLE);
										}

										// getJSONArray throws when "request" is missing, and the
										// catch below handles it, so the subtitle keeps its old
										// text in that case.
										final int itemSize = responseObject.getJSONArray("request").length();
										// Load-more is offered only above 20 items: 21 items
										// enable it and 20 do not.
										listView.setCanLoadMore(itemSize > 20);
										toolbar.setSubtitle(itemSize + " " + getString(R.string.join_request));

									} else if (responseObject.optInt("status", 0) == 204) {
										request.state = SyncState.IDLE;
										requestCount = 0;
										emptyLayout.setVisibility(View.VISIBLE);
									}

									hasError = true;
								} catch (final Exception ex) {
									lastResponse = new JSONObject();
									hasError = true;
								}
							}
						});
			}

			@Override
			public final void onRequestFailed(Throwable error, String json) {
				if (getApplicationContext() != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.error_connection),
							Toast.LENGTH_SHORT).show();
				}
				lastResponse = new JSONObject();
				hasError = true;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.header_menu_joinrequest, menu);
		// Both items start disabled. A fetch enables them once adapter holds data, since their
		// handlers read it.
		approveAllItem = (MenuItem) menu.findItem(R.id.menu_approve_all);
		rejectAllItem = (MenuItem) menu.findItem(R.id.menu_reject_all);
		approveAllItem.setEnabled(false);
		rejectAllItem.setEnabled(false);

		approveAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public final boolean onMenuItemClick(final MenuItem item) {
				String userIDs = "";

				// Builds a comma-separated id list from the adapter's current items. For example,
				// users 12, 34 and 56 give "12,34,56", and an empty list gives "".
				for (int i = 0; i < adapter.getRequests().size(); i++) {
					userIDs += ((GroupApprovalRequest) adapter.getRequests().get(i)).userId;
					if (i != (adapter.getRequests().size() - 1)) {
						userIDs += ",";
					}
				}

				final String action = "accept";
				// Despite its name, this holds the group id, which is sent as the group argument.
				final int userId = groupId;
				final String userIdList = userIDs;
				final boolean bulk = true;
				actionTrigger = 1;
				progressDialog =
						ProgressDialog.show(NeedApprovalGroupActivity.this, "",
								getString(R.string.wait), false, true);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				final RequestSigner request = new RequestSigner("group");
				request.prepareRequest(new RequestCallback() {
					@Override
					public final void onRequestPrepared(final String stringTime, final String token) {
						final RestAdapter restAdapter = new ApiClient().restAdapter;
						final GroupAPI api = restAdapter.create(GroupAPI.class);

						// bulk is fixed to true, so only requestActionBulk is called from this
						// item.
						if (bulk) {
							api.requestActionBulk(stringTime, token, UserProfile.user_key, action.trim(), String.valueOf(userId), userIdList,
									new ApiCallback<String>() {
										@Override
										public final void onFinish() {
											// handleActionResult reads the state that success or
											// failure set.
											handleActionResult(action, bulk, request);
										}

										@Override
										public final void failure(
												final RetrofitError error) {
											request.state = SyncState.RUNNING;
											super.failure(error);
										}

										@Override
										public final void success(
												final String json,
												final Response response) {
											super.success(json, response);
											handleApprovalResponse(json, request);
										}
									});
						} else {
							api.requestAction(stringTime, token, UserProfile.user_key, action.trim(), String.valueOf(userId), userIdList,
									new ApiCallback<String>() {
										@Override
										public final void onFinish() {
											handleActionResult(action, bulk, request);
										}

										@Override
										public final void failure(
												final RetrofitError error) {
											request.state = SyncState.RUNNING;
											super.failure(error);
										}

										@Override
										public final void success(
												final String json,
												final Response response) {
											super.success(json, response);
											handleApprovalResponse(json, request);
										}
									});
						}
					}

					@Override
					public final void onRequestFailed(final Throwable error, final String json) {
					}
				});
				return false;
			}
		});
		// Mirrors the approve-all handler, but sends "reject" for the same id list.
		rejectAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public final boolean onMenuItemClick(final MenuItem item) {
				String userIDs = "";

				for (int i = 0; i < adapter.getRequests().size(); i++) {
					userIDs += ((GroupApprovalRequest) adapter.getRequests().get(i)).userId;
					if (i != (adapter.getRequests().size() - 1)) {
						userIDs += ",";
					}
				}

				final String action = "reject";
				final int userId = groupId;
				final String userIdList = userIDs;
				final boolean bulk = true;
				actionTrigger = 1;
				progressDialog =
						ProgressDialog.show(NeedApprovalGroupActivity.this, "",
								getString(R.string.wait), false, true);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				final RequestSigner request = new RequestSigner("group");
				request.prepareRequest(new RequestCallback() {
					@Override
					public final void onRequestPrepared(final String stringTime, final String token) {
						final RestAdapter restAdapter = new ApiClient().restAdapter;
						final GroupAPI api = restAdapter.create(GroupAPI.class);

						if (bulk) {
							api.requestActionBulk(stringTime, token, UserProfile.user_key, action.trim(), String.valueOf(userId),
									userIdList, new ApiCallback<String>() {
										@Override
										public final void onFinish() {
											handleActionResult(action, bulk, request);
										}

										@Override
										public final void failure(
												final RetrofitError error) {
											request.state = SyncState.RUNNING;
											super.failure(error);
										}

										@Override
										public final void success(
												final String json,
												final Response response) {
											super.success(json, response);
											handleApprovalResponse(json, request);
										}
									});
						} else {
							api.requestAction(stringTime, token, UserProfile.user_key, action.trim(), String.valueOf(userId),
									userIdList, new ApiCallback<String>() {
										@Override
										public final void onFinish() {
											handleActionResult(action, bulk, request);
										}

										@Override
										public final void failure(
												final RetrofitError error) {
											request.state = SyncState.RUNNING;
											super.failure(error);
										}

										@Override
										public final void success(
												final String json,
												final Response response) {
											super.success(json, response);
											handleApprovalResponse(json, request);
										}
									});
						}
					}

					@Override
					public final void onRequestFailed(final Throwable error, final String json) {
					}
				});
				return false;
			}
		});
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_add:
			// Opens the invite screen for this group, passing its id and name.
			Intent intent = new Intent(getApplicationContext(), InviteMemberActivity.class);
			intent.putExtra("id_group", groupId);
			intent.putExtra("groupname", groupName);
			startActivity(intent);
			break;

		case android.R.id.home:
			// Home finishes without setting a result, unlike the toolbar navigation click.
			finish();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return false;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// The latest text is always recorded. When a filter pass is running, that pass re-runs
		// itself with this text when it ends.
		pendingQuery = query;

		if (!filtering) {
			if (query.length() == 0) {
				showCachedRequests();
			} else {
				filterMembers(query);
			}
		}

		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		return false;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Ids 1 and 2 confirm approving or rejecting the single user in pendingUserId.
		switch (id) {

		case 1:
			AlertDialog.Builder alertUserGroupApproval = new AlertDialog.Builder(this);
			alertUserGroupApproval.setMessage(getString(R.string.approve_this_user_));
			alertUserGroupApproval.setPositiveButton(getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							final String action = "accept";
							final int userId = groupId;
							final String userIDs = String.valueOf(pendingUserId);
							final boolean bulk = false;
							actionTrigger = 1;
							progressDialog =
									ProgressDialog.show(NeedApprovalGroupActivity.this, "",
											getString(R.string.wait), false, true);
							progressDialog.setCancelable(true);
							progressDialog.setCanceledOnTouchOutside(false);
							final RequestSigner request = new RequestSigner("group");
							request.prepareRequest(new RequestCallback() {
								@Override
								public final void onRequestPrepared(final String stringTime, final String token) {
									final RestAdapter restAdapter = new ApiClient().restAdapter;
									final GroupAPI api = restAdapter.create(GroupAPI.class);

									// bulk is fixed to false in both dialogs, so requestAction is
									// the call taken.
									if (bulk) {
										api.requestActionBulk(stringTime, token, UserProfile.user_key, action.trim(),
												String.valueOf(userId), userIDs,
												new ApiCallback<String>() {
													@Override
													public final void onFinish() {
														handleActionResult(action, bulk, request);
													}

													@Override
													public final void failure(
															final RetrofitError error) {
														request.state = SyncState.RUNNING;
														super.failure(error);
													}

													@Override
													public final void success(
															final String json,
															final Response response) {
														super.success(json, response);
														handleApprovalResponse(json, request);
													}
												});
									} else {
										api.requestAction(stringTime, token, UserProfile.user_key, action.trim(),
												String.valueOf(userId), userIDs, new ApiCallback<String>() {
													@Override
													public final void onFinish() {
														handleActionResult(action, bulk, request);
													}

													@Override
													public final void failure(
															final RetrofitError error) {
														request.state = SyncState.RUNNING;
														super.failure(error);
													}

													@Override
													public final void success(
															final String json,
															final Response response) {
														super.success(json, response);
														handleApprovalResponse(json, request);
													}
												});
									}
								}

								@Override
								public final void onRequestFailed(final Throwable error, final String json) {
								}
							});

							// Close dialog.
							dialog.dismiss();
						}
					});
			alertUserGroupApproval.setNegativeButton(getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
			// The builder shows the dialog itself and the case returns null, so the activity
			// manages no dialog for these ids.
			alertUserGroupApproval.show();
			break;

		case 2:
			AlertDialog.Builder alertUserGroupReject = new AlertDialog.Builder(this);
			alertUserGroupReject.setMessage(getString(R.string.reject_this_user_));
			alertUserGroupReject.setPositiveButton(getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							final String action = "reject";
							final int userId = groupId;
							final String userIDs = String.valueOf(pendingUserId);
							final boolean bulk = false;
							actionTrigger = 1;
							progressDialog =
									ProgressDialog.show(NeedApprovalGroupActivity.this, "",
											getString(R.string.wait), false, true);
							progressDialog.setCancelable(true);
							progressDialog.setCanceledOnTouchOutside(false);
							final RequestSigner request = new RequestSigner("group");
							request.prepareRequest(new RequestCallback() {
								@Override
								public final void onRequestPrepared(final String stringTime, final String token) {
									final RestAdapter restAdapter = new ApiClient().restAdapter;
									final GroupAPI api = restAdapter.create(GroupAPI.class);

									if (bulk) {
										api.requestActionBulk(stringTime, token, UserProfile.user_key, action.trim(),
												String.valueOf(userId), userIDs, new ApiCallback<String>() {
													@Override
													public final void onFinish() {
														handleActionResult(action, bulk, request);
													}

													@Override
													public final void failure(
															final RetrofitError error) {
														request.state = SyncState.RUNNING;
														super.failure(error);
													}

													@Override
													public final void success(
															final String json,
															final Response response) {
														super.success(json, response);
														handleApprovalResponse(json, request);
													}
												});
									} else {
										api.requestAction(stringTime, token, UserProfile.user_key, action.trim(), String.valueOf(userId), userIDs,
												new ApiCallback<String>() {
													@Override
													public final void onFinish() {
														handleActionResult(action, bulk, request);
													}

													@Override
													public final void failure(
															final RetrofitError error) {
														request.state = SyncState.RUNNING;
														super.failure(error);
													}

													@Override
													public final void success(
															final String json,
															final Response response) {
														super.success(json, response);
														handleApprovalResponse(json, request);
													}
												});
									}
								}

								@Override
								public final void onRequestFailed(final Throwable error, final String json) {
								}
							});

							// Close dialog.
							dialog.dismiss();
						}
					});
			alertUserGroupReject.setNegativeButton(getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
			alertUserGroupReject.show();
			// Shares the approve flow, differing only in the action string "reject" and the
			// message.
			break;

		default:
			return super.onCreateDialog(id);
		}
		return null;
	}
}
