/*
 * Lets the user pick people to invite to a group. The list shows either paged followers from the
 * user API or, while a search is typed, friend results from the search API. Both sources are
 * parsed by populateUsers into displayedUsers, and the list adapter is notified afterwards.
 * Tapping an eligible row toggles its check, adds or removes a chip in selectedContainer and a
 * copy in selectedUsers. submitInvites sends the checked ids as one comma-separated string; on
 * success it either opens the group profile for a new group or rebuilds the list from allFriends
 * with the invitees flagged. Every network call first gets a key and signature from RequestSigner
 * and calls the Retrofit interface only inside onRequestPrepared.
 */
package com.fenvifen.fenvifen.group;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.api.interfaces.SearchAPI;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.AutoCompleteItem;
import com.fenvifen.fenvifen.objects.Followers;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.LoadMoreListView.OnLoadMoreListener;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements OnRefreshListener only to stop the pull-to-refresh spinner; the list changes through
 * load-more paging and search instead.
 */
public class InviteMemberActivity extends BaseActivity
		implements SwipeRefreshLayout.OnRefreshListener
{
	private Toolbar				toolbar;
	LinearLayout				overlayLayout, selectedContainer;

	RelativeLayout				inviteLayout, rootLayout;

	/**
	 * Created in onCreate and replaced by a fresh instance when a chip is tapped in
	 * addSelectedItem; changes to displayedUsers are followed by notifyDataSetChanged on whichever
	 * instance is current.
	 */
	InviteMemberAdapter2		adapter		= null;

	RelativeLayout				emptyView;
	ConnectionStateView			loader;

	private SwipeRefreshLayout	refreshLayout;

	SearchView					searchView;

	/**
	 * groupId is sent with the list, search and invite requests; isNewGroup == 1 makes both a
	 * successful invite and the up button open GroupProfileActivity.
	 */
	int							groupId, isNewGroup = 0;
	private int					invitationPolicy = 0;
	String						groupName;
	ProgressDialog				progressDialog;
	LoadMoreListView			memberList;

	MenuItem					inviteMenuItem;

	/**
	 * Rows backing the list, indexed by list position in the click listener: replaced by search
	 * results, extended by later follower pages, and rebuilt from allFriends after an invite.
	 */
	ArrayList<InviteMemberItem>	displayedUsers	= new ArrayList<>();
	/**
	 * Copies of checked rows in tap order; submitInvites reads ids and names from here, while the
	 * chip count in selectedContainer decides whether a request goes out at all.
	 */
	ArrayList<InviteMemberItem>	selectedUsers	= new ArrayList<>();

	/**
	 * dataLoaded keeps the invite action inert until populateUsers or markInvited has run;
	 * searchInProgress drops text changes while a search is in flight.
	 */
	boolean						dataLoaded, searchInProgress = false;
	/**
	 * Holds the untrimmed text of the most recent search, compared case-insensitively with the
	 * trimmed current query when that search finishes.
	 */
	String						lastQuery = "";

	/**
	 * Static, so both outlive this activity instance and are shared by every instance in the
	 * process; friendsCache holds the raw friend objects of the last search.
	 */
	public static boolean		friendsLoaded	= false;
	public static JSONArray		friendsCache	= new JSONArray();
	private JSONArray			followerList;
	/**
	 * True while the list shows search results; load-more then switches paging off instead of
	 * fetching another follower page.
	 */
	boolean						usingFriendList	= false;

	/**
	 * Follower items parsed from follower pages only, never from search results, accumulated
	 * across pages; markInvited rebuilds the list from it.
	 */
	ArrayList<InviteMemberItem>	allFriends		= new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_member);

		// Missing extras default to 0, so a launch without id_group sends every request for group
		// 0.
		groupId = getIntent().getIntExtra("id_group", 0);
		groupName = getIntent().getStringExtra("groupname");
		getIntent().getStringExtra("ispreset");
		isNewGroup = getIntent().getIntExtra("is_new_group", 0);
		invitationPolicy = getIntent().getIntExtra("invitation_policy", 0);

		new StringBuilder("AF invitation_policy ").append(invitationPolicy);
		AppUtils.noop();
		
		dataLoaded = false;

		toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		toolbar.setTitle(getString(R.string.invite_members_title));
		toolbar.setNavigationOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(
							View v)
					{
						finish();
					}
				});
		toolbar.setTitleTextAppearance(this, R.style.toolbarTitleText);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		overlayLayout = (LinearLayout) findViewById(R.id.bgOverlayHitam);
		inviteLayout = (RelativeLayout) findViewById(R.id.layUserInvite);

		rootLayout = (RelativeLayout) findViewById(R.id.layRoot);
		selectedContainer = (LinearLayout) findViewById(R.id.mention_bar);

		searchView = (SearchView) findViewById(R.id.edtCari);		
		
		// Restyle the platform SearchView's internal plate and text field
		int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
		View searchPlateView = searchView.findViewById(searchPlateId);		
        // getIdentifier returns 0 when the framework id is absent, so each lookup may yield null
        // and each step is guarded.
        if (searchPlateView!=null) 
        {
        	searchPlateView.setBackgroundColor(getResources().getColor(R.color.abu_lay_invite_member));
        	int searchTextId = searchPlateView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        	TextView searchTextView = (TextView) searchPlateView.findViewById(searchTextId);
        	if (searchTextView!=null) 
        	{
        		searchTextView.setHintTextColor(Color.WHITE);
        		searchTextView.setTextSize(15);
        		searchTextView.setPadding(0, 10, 0, 0);
        	}
        }

		// Tapping the collapsed search view expands it and requests focus so typing can start at
		// once.
		searchView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				searchView.setIconifiedByDefault(true);
				searchView.setFocusable(true);
				searchView.setIconified(false);
				searchView.requestFocusFromTouch();
			}
		});
		searchView.setOnQueryTextListener(new OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextSubmit(
					String query)
			{
				// Results already follow every text change, so submitting only hides the keyboard.
				hideKeyboard();
				return true;
			}

			@Override
			public boolean onQueryTextChange(
					String newText)
			{
				// Only one search runs at a time; text typed meanwhile is picked up when the
				// running search finishes and compares the box with lastQuery.
				if (!searchInProgress) searchUsers(groupId, newText);
				return true;
			}
		});

		loader = new ConnectionStateView(this, 100);
		emptyView = (RelativeLayout) findViewById(R.id.emptyView);
		memberList = (LoadMoreListView) findViewById(R.id.ptr_listview);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);

		// Page 1 shows the loader and replaces the shared follower array; currentPage starts at 1
		// and counts up once per page that loads.
		loadUsersPage(1);
		currentPage = 1;
		adapter = new InviteMemberAdapter2(this, this,
				R.layout.item_invite_group);
		memberList.setAdapter(adapter);

		memberList.setOnLoadMoreListener(new OnLoadMoreListener()
		{
			
			@Override
			public void onLoadMore()
			{
				// Search results are a single page, so load-more is turned off; otherwise the page
				// number reported by the list picks the follower page to fetch.
				if (!usingFriendList)
					loadUsersPage(memberList.getPagingNumber());
				else {
					memberList.setCanLoadMore(false);
					memberList.disableLoadmore();
				}
			}
		});

		memberList.setOnItemClickListener(
				new OnItemClickListener()
				{
					@Override
					public void onItemClick(
							AdapterView<?> adapterView,
							View view,
							int position, long id)
					{
						// With an empty list a tap only disables the invite action.
						if (displayedUsers.size() > 0)
						{
							AppCompatCheckBox invitedCheck = (AppCompatCheckBox) view
									.findViewById(R.id.chkInvite);
							// A position past the end of displayedUsers throws and the tap is
							// ignored.
							try
							{
								// Rows are selectable only when isNotMember, isInvited and
								// isBanned are all false; other rows ignore taps entirely.
								if (!displayedUsers.get(position).isNotMember
										&& !displayedUsers
												.get(position).isInvited
										&& !displayedUsers
												.get(position).isBanned)
								{
									inviteMenuItem.setEnabled(true);

									if (!displayedUsers.get(position).isChecked)
									{
										displayedUsers.get(position)
												.isChecked = true;
										
										invitedCheck.setChecked(true);

										if (inviteLayout
												.getVisibility() == View.GONE)
											inviteLayout
													.setVisibility(View.VISIBLE);

										// The chip is added before the copy below is built, so
										// isSelected(username) finds it and passes true.
										addSelectedItem(
												displayedUsers.get(position).id,
												displayedUsers.get(position).avatarUrl,
												displayedUsers.get(position).username,
												position);

										// The copy carries the row's flags; submitInvites later
										// sends only copies whose isChecked is set.
										selectedUsers
												.add(
														new InviteMemberItem(
																InviteMemberActivity.this,
																displayedUsers
																		.get(position).id,
																displayedUsers
																		.get(position).name,
																displayedUsers
																		.get(position).username,
																displayedUsers
																		.get(position).avatarUrl,
																"",
																displayedUsers
																		.get(position).isLocked,
																displayedUsers
																		.get(position).verifiedStatus,
																isSelected(
																		displayedUsers
																				.get(position).username),
																true,
																displayedUsers
																		.get(position).isNotMember,
																displayedUsers
																		.get(position).isInvited,
																displayedUsers
																		.get(position).isBanned));
									} else
									{
										// Unchecking removes the chip by username and the copy by
										// id, and hides the selection bar once no chips remain.
										displayedUsers.get(position).isChecked = false;
										
										invitedCheck.setChecked(false);

										removeSelectedItem(displayedUsers
												.get(position).username);

										if (selectedContainer
												.getChildCount() == 0)
											inviteLayout.setVisibility(View.GONE);

										for (int j = 0; j < selectedUsers
												.size(); j++)
										{
											if (selectedUsers.get(j).id == displayedUsers
													.get(position).id)
												selectedUsers.remove(j);
										}
									}
									
									// Re-applies the item's flag so the checkbox view matches the
									// item after either branch.
									invitedCheck.setChecked(displayedUsers.get(position).isChecked);
								}
							} catch (IndexOutOfBoundsException e)
							{
								
							}
						} else
						{
							inviteMenuItem.setEnabled(false);
						}
					}
				});
	}

	/**
	 * Sends one invite request for all checked selections. Nothing is sent unless at least one
	 * chip is shown, and the search box and chips are reset right after the request is started.
	 */
	private void submitInvites()
	{
		hideKeyboard();

		String s = "", n = "";
		// Only checked copies are joined: ids 12 and 40 give "12,40", with their names joined by
		// newlines.
		for (int i = 0; i < selectedUsers.size(); i++)
		{
			if (selectedUsers.get(i).isChecked)
			{
				if (s.equalsIgnoreCase(""))
				{
					s += String.valueOf(selectedUsers.get(i).id);
					n += selectedUsers.get(i).name;
				} else
				{
					s += "," + String.valueOf(selectedUsers.get(i).id);
					n += "\n" + selectedUsers.get(i).name;
				}
			}
		}

		new StringBuilder("Hasil s : ").append(s);
		AppUtils.noop();
		new StringBuilder("Hasil n : ").append(n);
		AppUtils.noop();

		// The chip count, not the size of selectedUsers, decides whether a request is sent.
		if (selectedContainer.getChildCount() > 0)
		{
			final String finalInviteId = s;
			final int groupIdValue = groupId;
			if (searchView != null) {
				searchView.setQuery("", false);
				searchView.clearFocus();
				searchView.onActionViewCollapsed();
			}

			hideKeyboard();

			// Dismissed by onFinish, by the failure callback, or by onRequestFailed when signing
			// fails.
			progressDialog = ProgressDialog.show(this, "", getString(R.string.invite_members));
										
			// Signing comes first; the invite call runs only inside onRequestPrepared with the
			// returned key and signature.
			new RequestSigner("group")
					.prepareRequest(new RequestCallback()
					{
						@Override
						public void onRequestPrepared(
								String secKey, String sign)
						{
							GroupAPI api = new ApiClient().restAdapter
									.create(GroupAPI.class);
							api.inviteUser(secKey, sign, UserProfile.user_key,
									finalInviteId, String.valueOf(groupIdValue),
									new ApiCallback<String>()
								{
									@Override
									public void success(
											String response,
											Response rawResponse)
									{
										hideKeyboard();

										super.success(response, rawResponse);

										try
										{
											JSONObject jobj = new JSONObject(
													response);
											// Only status 200 counts as success; any other status
											// shows the server's message text in a snackbar.
											if (jobj.optInt("status", 0) == 200)
											{
												// A new group moves on to its profile screen with
												// NEW_TASK and CLEAR_TOP, and this screen finishes.
												if (isNewGroup == 1) {
													Intent activityWrite = new Intent(
															getApplicationContext(),
															GroupProfileActivity.class);

													activityWrite.addFlags(
															Intent.FLAG_ACTIVITY_NEW_TASK
																	| Intent.FLAG_ACTIVITY_CLEAR_TOP);

													activityWrite.putExtra("groupName",
															groupName);

													startActivity(activityWrite);
													
													finish();													
												}
												else {
													if (searchView != null) {
														searchView.setQuery("", false);
														searchView.clearFocus();
														searchView.onActionViewCollapsed();
													}
													hideKeyboard();
													// An existing group stays on this screen: lists and
													// chips are cleared, and the list is rebuilt from
													// allFriends with the invitees flagged.
													displayedUsers.clear();
													selectedUsers.clear();
													for (int i = selectedContainer.getChildCount() - 1; i >= 0; i--) {
														selectedContainer.removeViewAt(i);
													}
													
													// Needs the same comma-separated id string that was
													// sent, since markInvited parses each part as an
													// integer.
													markInvited(finalInviteId);
													inviteMenuItem.setEnabled(false);
													
													Snackbar.make(rootLayout,
															getString(
																	R.string.success_invite_member_group),
															Snackbar.LENGTH_LONG)
															.show();
												}
											} else
											{
												Snackbar.make(
														rootLayout,
														jobj.optString(
																"message"),
														Snackbar.LENGTH_SHORT)
														.show();
											}

										} catch (JSONException e)
										{
											
										}
									}

									@Override
									public void failure(
											RetrofitError error)
									{
										Snackbar.make(rootLayout,
												getString(R.string.error_connection),
												Snackbar.LENGTH_SHORT).show();

										progressDialog.dismiss();

										super.failure(error);

										// On a network failure, the chips and selections are cleared as well.
										clearSelectedViews();
										// A failed request also drops every selection and unchecks
										// all rows, so the user must pick again.
										selectedUsers.clear();
										for (InviteMemberItem member : displayedUsers)
											member.isChecked = false;
										adapter.notifyDataSetChanged();
									}

									@Override
									public void onFinish()
									{
										progressDialog.dismiss();
									}
								});
						}

						@Override
						public void onRequestFailed(
								Throwable e, String message)
						{
							// Signing failed before any request was made; the signer's own message
							// is shown.
							Snackbar.make(rootLayout, message,
									Snackbar.LENGTH_SHORT).show();
							progressDialog.dismiss();
						}
					});

			// Runs right after prepareRequest returns, whatever the invite outcome; selectedUsers
			// is not cleared here but in the callbacks.
			clearSelectedViews();

			inviteLayout.setVisibility(View.GONE);
			if (searchView != null) {
				searchView.setQuery("", false);
				searchView.clearFocus();
				searchView.onActionViewCollapsed();
			}
			hideKeyboard();
		} else
		{
			Snackbar.make(rootLayout, getString(R.string.nothing_selected),
					Snackbar.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns false for the two handled items and hands anything else to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(
			MenuItem menuItem)
	{
		int id = menuItem.getItemId();

		if (id == android.R.id.home)
		{
			// The up button mirrors a successful invite: a new group goes on to its profile
			// screen, and this screen always finishes.
			if (isNewGroup == 1)
			{
				Intent activityWrite = new Intent(
						getApplicationContext(),
						GroupProfileActivity.class);

				activityWrite.addFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				activityWrite.putExtra("groupName",
						groupName);

				startActivity(activityWrite);
			}
			finish();
		} else if (id == R.id.menu_invite_user)
		{
			// Ignored until a list has been populated.
			if (dataLoaded)
			{				
				submitInvites();
			}
		}
		else
			return super.onOptionsItemSelected(menuItem);
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(
			Menu menu)
	{
		// Runs each time the menu is prepared, so the invite action starts disabled again; row
		// taps and new chips re-enable it.
		inviteMenuItem = menu.findItem(R.id.menu_invite_user);
		inviteMenuItem.setEnabled(false);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(
			Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.header_menu_invite911, menu);
		return true;
	}

	@Override
	protected final void onConnectivityChanged(
			boolean connected)
	{
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports a screen view under this fixed name on every resume.
		FenvifenApplication.getInstance().trackScreen("Komunitas - Undang Anggota");
	}
	
	/**
	 * Searches the user's friends for this group by name and shows the results in place of the
	 * follower list. Calls are serialized through searchInProgress; onFinish re-runs the search
	 * when the box text has changed since this one started.
	 */
	public final void searchUsers(
			final int groupId, final String participantName)
	{		
		if (displayedUsers.size() == 0)
			loader.showLoading();

		searchInProgress = true;
		lastQuery = participantName;
		emptyView.setVisibility(View.GONE);
		loader.showLoading();

		// A query containing "@" loses its first character, whatever position the "@" is at:
		// "@budi" becomes "budi".
		final String participantNameFinal = participantName.contains("@")
				? participantName.substring(1)
				:
				participantName;

		new RequestSigner("esearch")
				.prepareRequest(
						new RequestCallback()
						{
							@Override
							public void onRequestPrepared(
									String secKey,
									String sign)
							{
								SearchAPI api = new ApiClient().restAdapter
										.create(SearchAPI.class);
								api.eSearchInviteFriendsNew(secKey, sign,
										UserProfile.user_key,
										"groups", String.valueOf(groupId),
										participantNameFinal,
										"friend",
										new ApiCallback<String>()
										{
											@Override
											public void success(
													String response,
													Response rawResponse)
											{
												super.success(response,
														rawResponse);
												
												new StringBuilder("InviteMemberActivity => ").append(response);
												AppUtils.noopAlt();
												
												try
												{
													JSONObject jobj = new JSONObject(
															response);

													if (jobj.optInt(
														"status", 0) == 200)
													{													
														emptyView.setVisibility(
																View.GONE);
														
														// Each successful search replaces the cache rather
														// than appending to it.
														friendsCache = new JSONArray();
														
														JSONArray jarr = jobj.getJSONArray("friend");
														
														for (int i = 0; i < jarr.length();
																i++)
														{
															JSONObject itemObj = jarr.getJSONObject(i);
															
															friendsCache.put(itemObj);
														}

														hideKeyboard();

														friendsLoaded = true;
														// Passing true makes populateUsers clear the list
														// and show only these results.
														populateUsers(true);
													}
													else if (jobj.optInt(
															"status", 0) == 204)
													{													
														// Status 204 means no matches: a message replaces
														// the list and the cache is emptied.
														loader.showMessage(
																getString(
																		R.string.empty_data),
																"", false,
																null);														
														friendsCache = new JSONArray();
														friendsLoaded = true;		
														
														memberList.onLoadMoreComplete();														
													}
												} catch (JSONException e)
												{
													friendsCache = new JSONArray();
													friendsLoaded = true;
												}

												// Runs after every successful response, parse errors
												// included, since search results have no further
												// pages.
												memberList.onLoadMoreComplete();
												memberList.disableLoadmore();
											}

											@Override
											public void failure(
													RetrofitError error)
											{
												friendsCache = new JSONArray();
												
												friendsLoaded = true;
												loader.hideLoading();
												super.failure(error);
											}

											@Override
											public void onFinish()
											{
												// Comparison example: lastQuery "budi " and box text
												// "budi" differ after trimming the box only, so the
												// search runs again; "Budi" against "budi" does not.
												String searchQuery = searchView
														.getQuery()
														.toString()
														.trim();

												// Re-run the search if the query changed while this one was running
												if (!searchQuery.isEmpty())
												{
													if (!lastQuery
															.equalsIgnoreCase(
																	searchQuery))
													{
														// Calls searchUsers directly while searchInProgress
														// is still true, bypassing the text listener's
														// guard.
														searchUsers(groupId,
																searchQuery);
													}
													else
													{
														searchInProgress = false;
														loader.hideLoading();
													}
												}
												else
												{
													// An empty query just ends the search; the follower
													// list is not reloaded here.
													searchInProgress = false;
													loader.hideLoading();
												}
											}
										});

							}

							@Override
							public void onRequestFailed(
									Throwable t, String message)
							{
								friendsCache = new JSONArray();
								friendsLoaded = true;
								searchInProgress = false;
								loader.showError();
							}
						});
	}

	/**
	 * Uses the search view's window token, so the search view must already be found in onCreate.
	 */
	final void hideKeyboard()
	{
		((InputMethodManager) getSystemService(
				Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						searchView.getWindowToken(), 0);
	}

	/**
	 * Set to 1 in onCreate and incremented after each follower page that returns 200. After pages
	 * 1 and 2 load it is 3, and markInvited sets the list's paging number to 2.
	 */
	int currentPage = 0;
	
	/**
	 * Fetches one page of followers who can be invited to this group into the shared
	 * Followers.followerToInvite array, then appends them to the list. Status 200 adds rows, 204
	 * ends paging or shows the empty message, and any other status shuts load-more down.
	 */
	public final void loadUsersPage(final int page)
	{
		new StringBuilder("page page : ").append(memberList.getPagingNumber());
		AppUtils.noop();
		
		if (page == 1)
			loader.showLoading();

		new RequestSigner("user")
				.prepareRequest(new RequestCallback()
				{
					@Override
					public void onRequestPrepared(
							String secKey, String sign2)
					{
						UserAPI api = new ApiClient().restAdapter
								.create(UserAPI.class);

						api.inviteGroupList(secKey, sign2,
								UserProfile.user_key, String.valueOf(groupId),
								null, String.valueOf(page),
								new ApiCallback<String>()
								{
									@Override
									public void success(
											String response,
											Response rawResponse)
									{
										super.success(response, rawResponse);
										JSONObject jobj;
										try
										{
											jobj = new JSONObject(response);

											if (jobj.optInt("status", 0) == 200)
											{
												new StringBuilder("AF foll invite ").append(Followers.followerToInvite.length());
												AppUtils.noop();
												// Page 1 takes the array as parsed, and later pages
												// copy it into a new array; either way
												// followerToInvite holds only the latest page, which
												// populateUsers appends.
												if (page == 1)
													Followers.followerToInvite = jobj.getJSONArray("followers");
												else {

													JSONArray jarr = jobj.getJSONArray("followers");
													Followers.followerToInvite = new JSONArray();

													for (int i = 0; i < jarr
															.length(); i++)
													{
														JSONObject itemObj = jarr
																.getJSONObject(i);

														Followers.followerToInvite
																.put(itemObj);
													}
												}
												hideKeyboard();	

												friendsLoaded = true;
												populateUsers(false);		

												memberList.onLoadMoreComplete();
												// The list's paging number is updated only after the
												// rows are in, so load-more then works from the page
												// just shown.
												memberList.setPagingNumber(page);
												currentPage++;
											} else
											{
												// Any status other than 200 or 204 ends paging
												// without touching the list.
												if (jobj.optInt("status",
														0) != 204)
												{
													memberList.shutDownLoadMore();
													memberList.disableLoadmore();
													return;
												}
												
												// A 204 with no rows yet means there is nothing to
												// invite; with rows already shown it marks the end
												// of the pages.
												if (adapter.getCount() == 0)
												{
													loader.showMessage(
															getString(
																	R.string.dataTidakDitemukan),
															"", false, null);

													Followers.followerToInvite = new JSONArray();
													friendsLoaded = true;
												}
												else
												{
													memberList.shutDownLoadMore();
													memberList.disableLoadmore();
												}
											}
										} catch (JSONException e)
										{
											// A malformed response leaves an empty shared array
											// and keeps the rows already shown.
											Followers.followerToInvite = new JSONArray();
											friendsLoaded = true;
										}
									}

									@Override
									public void failure(
											RetrofitError error)
									{
										Followers.followerToInvite = new JSONArray();
										friendsLoaded = true;
										loader.hideLoading();
										super.failure(error);
									}

									@Override
									public void onFinish()
									{
										loader.hideLoading();
									}
								});
					}

					@Override
					public void onRequestFailed(
							Throwable t, String message)
					{
						Followers.followerToInvite = new JSONArray();
						friendsLoaded = true;
						loader.hideLoading();
					}
				});
	}

	/**
	 * Turns the current JSON source into InviteMemberItem rows in displayedUsers. Search results
	 * replace the list; follower pages replace it on page 1 and are appended otherwise.
	 */
	final void populateUsers(
			boolean fromFriendList)
	{
		overlayLayout.setVisibility(View.GONE);		

		usingFriendList = fromFriendList;
		
		if (memberList.getPagingNumber() == 1)
			displayedUsers.clear();
		
		if (!fromFriendList)
			followerList = Followers.followerToInvite;
		else
		{
			// Search results always replace the whole list, whatever the paging number.
			displayedUsers.clear();
			followerList = friendsCache;
		}

		try
		{			
			for (int i = 0; i < followerList.length(); i++)
			{
				JSONObject itemObj = followerList.getJSONObject(i);

				int userId = itemObj.optInt("id");
				String name = itemObj.optString("name");
				String username = itemObj.optString("username");
				// A missing avatar object gives an empty URL instead of failing the row.
				String avatarUrl = itemObj.optJSONObject("avatar") != null ? itemObj.optJSONObject("avatar").optString("small") : "";
				String bio = itemObj.optString("bio");
				boolean isLocked = itemObj.optBoolean("is_private");
				boolean isSelected = isSelected(itemObj.optString("username"));
				// A user counts as verified, as 1, when the verified object exists and has at
				// least one key.
				int verifiedStatus = itemObj.optJSONObject("verified") != null && itemObj.optJSONObject("verified").length() > 0 ? 1 : 0;
				boolean isMember = itemObj.optInt("is_join", 0) == 1 ? true : false;
				boolean isInvited = itemObj.optInt("is_invite", 0) == 1 ? true : false;
				boolean isBanned = itemObj.optBoolean("is_banned");

				// optInt returns 0 for a missing id, so entries without one are skipped.
				if (userId != 0)
				{
					InviteMemberItem inviteMemberItem = new InviteMemberItem(
							this, userId, name,
							username, avatarUrl, bio, isLocked,
							verifiedStatus, isSelected,
							true, isMember, isInvited, isBanned);
					displayedUsers.add(inviteMemberItem);
					
					if (!fromFriendList) {
						// Only follower pages feed allFriends, which markInvited later uses to
						// rebuild the list.
						allFriends.add(inviteMemberItem);
					}
				}
			}
		} catch (JSONException e)
		{
			
		}

		adapter.notifyDataSetChanged();
		dataLoaded = true;

		if (displayedUsers.size() > 0)
			emptyView.setVisibility(View.GONE);

		// The list reports one row more than displayedUsers when the blank footer is attached,
		// e.g. 20 users and a count of 21, and the footer is then removed.
		if ((displayedUsers.size()+1) == memberList.getCount())
		{	
			AppUtils.noop();
			memberList.removeBlankFooter();
		}
	}

	/**
	 * Matches by the chip tag, which addSelectedItem sets to the username.
	 */
	boolean isSelected(
			String username)
	{
		boolean result = false;
		for (int i = 0; i < selectedContainer.getChildCount(); i++)
		{
			if (selectedContainer.getChildAt(i).getTag().equals(username))
			{
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Removes chips from last to first so the remaining indices stay valid; selectedUsers, row
	 * flags and the bar visibility are left unchanged.
	 */
	final void clearSelectedViews()
	{
		for (int i = selectedContainer.getChildCount() - 1; i >= 0; i--)
		{
			selectedContainer.removeViewAt(i);
		}
	}

	/**
	 * Stops the spinner at once; pulling to refresh reloads nothing.
	 */
	@Override
	public void onRefresh()
	{
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Adds a removable chip for a selected user and enables the invite action. Tapping the chip
	 * undoes the selection.
	 */
	void addSelectedItem(
			final int userId,
			String avatarUrl,
			String userName,
			final int pos)
	{
		final AutoCompleteItem item = new AutoCompleteItem(
				getApplicationContext());
		item.setAvatar(avatarUrl);
		item.setUsingCross(true);
		item.setLabel(userName);
		item.setTag(userName);
		selectedContainer.addView(item);
		// Captures the item now, so the chip's tap unchecks this object even if the row at pos
		// later holds a different one.
		final InviteMemberItem member = displayedUsers.get(pos);

		if (selectedContainer.getChildCount() > 0)
			inviteMenuItem.setEnabled(true);

		item.setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(
							View view)
					{
						member.isChecked = false;
						selectedContainer.removeView(item);

						for (int j = 0; j < selectedUsers.size(); j++)
						{
							Log.wtf("invite " + selectedUsers.get(j).id,
									"user_id " + userId);
							if (selectedUsers.get(j).id == userId)
								selectedUsers.remove(j);
						}

						// A fresh adapter using the row_follower_centang layout replaces the
						// current one, unlike the item_invite_group layout set in onCreate.
						adapter = new InviteMemberAdapter2(
								InviteMemberActivity.this,
								InviteMemberActivity.this,
								R.layout.row_follower_centang);
						memberList.setAdapter(adapter);

						adapter.notifyDataSetChanged();

						if (selectedContainer.getChildCount() == 0)
						{
							inviteLayout.setVisibility(View.GONE);
							inviteMenuItem.setEnabled(false);
						}
					}
				});
	}

	/**
	 * Removes only the first chip whose tag equals the username.
	 */
	void removeSelectedItem(
			String userName)
	{
		for (int i = 0; i < selectedContainer.getChildCount(); i++)
		{
			if (selectedContainer.getChildAt(i).getTag().equals(userName))
			{
				selectedContainer.removeViewAt(i);
				break;
			}
		}

		if (selectedContainer.getChildCount() == 0)
		{
			inviteMenuItem.setEnabled(false);
			inviteLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Marks the just-invited users and shows the whole accumulated follower list again, leaving
	 * search mode. Items from search results that are not in allFriends drop out of the list.
	 */
	private void markInvited(
			String inviteId) {
		overlayLayout.setVisibility(View.GONE);
		String[] arr = inviteId.split(",");
		
		displayedUsers.clear();
		// Rewinds the paging number to the last loaded page so load-more continues after the pages
		// already in allFriends.
		memberList.setPagingNumber(currentPage-1);
		usingFriendList = false;
		
		for (InviteMemberItem member : allFriends) {
			for (String s : arr) {
				// Each part must parse as an integer; with "12,40", items with id 12 or 40 get
				// isInvited and can no longer be tapped into the selection.
				if (member.id == Integer.parseInt(s)) {
					member.isInvited = true;
					break;
				}
			}
			displayedUsers.add(member);
		}
		
		adapter.notifyDataSetChanged();
		dataLoaded = true;

		if (displayedUsers.size() > 0)
			emptyView.setVisibility(View.GONE);
	}
}
