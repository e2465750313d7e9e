/*
 * Lets the user pick people to invite into a group, then sends the picked user ids in one signed
 * request. onCreate reads the group extras, wires the views and calls loadFollowers(1). Follower
 * pages and searchFriends results land in shared static JSON arrays, and populateList turns them
 * into the candidates rows the adapter shows. Tapping an eligible row toggles its isChecked flag,
 * adds or removes a chip in the mention bar, and keeps a copy in selectedCandidates. Chips are
 * tagged with usernames, which isSelected and removeSelectedItem match against; submit joins the
 * checked ids with commas and calls the group invite API.
 */
package com.fenvifen.fenvifen.group;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.AutoCompleteItem;
import com.fenvifen.fenvifen.objects.Followers;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the pull-to-refresh listener only so that onRefresh can stop the spinner; a pull
 * never reloads data.
 */
public class InviteGroupActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Its paging number is read by onLoadMore to choose the next follower page and by populateList
	 * to decide whether to clear candidates.
	 */
	LoadMoreListView listView;

	private RelativeLayout submitLayout;
	EditText searchInput;
	RelativeLayout rootLayout;
	SearchView searchView;

	ConnectionStateView pageState;
	RelativeLayout emptyView;
	ProgressDialog progressDialog;

	/**
	 * Created in onCreate and replaced by a fresh adapter whenever a chip is tapped, so the list
	 * redraws from scratch.
	 */
	InviteGroupAdapter adapter = null;

	/**
	 * Taken from the "id_group" extra, 0 when absent, and sent with every request this screen
	 * makes.
	 */
	int groupId;
	/**
	 * 1 marks a just-created group: the skip menu item is shown, and a successful invite or a skip
	 * opens GroupProfileActivity.
	 */
	int isNewGroup = 0;
	String groupName;
	private int invitationPolicy = 0;

	/**
	 * The rows on screen, in list order, so onItemClick can index it by the tapped position.
	 */
	ArrayList<InviteCandidate> candidates = new ArrayList<>();
	/**
	 * Copies of the picked rows; submit only counts entries whose isChecked is set, and removal
	 * matches by id or username.
	 */
	ArrayList<InviteCandidate> selectedCandidates = new ArrayList<>();

	/**
	 * False until populateList has run once; taps on submit before then do nothing.
	 */
	boolean dataReady;
	/**
	 * True while the list shows search results; load-more is then switched off, because search
	 * returns a single unpaged list.
	 */
	boolean fromFriends;

	private SwipeRefreshLayout refreshLayout;
	private Toolbar toolbar;

	private LinearLayout overlay;

	RelativeLayout selectedLayout;
	LinearLayout mentionBar;

	/**
	 * Lets only one search run at a time; lastKeyword is what that search asked for, and onFinish
	 * compares it with the live query text.
	 */
	boolean searching = false;
	String lastKeyword = "";
	TextView submitText;

	/**
	 * Static, so it is shared by every instance; it holds the last search result and is reset to
	 * empty on each failure path, while friendsLoaded is set true on every completion path,
	 * success or failure.
	 */
	public static JSONArray cachedFriends = new JSONArray();
	public static boolean friendsLoaded;
	/**
	 * Whichever array populateList is reading: the follower page or the search result.
	 */
	private JSONArray sourceList;

	/**
	 * Connectivity changes are ignored, and the method is final, so subclasses can't react to them
	 * either.
	 */
	@Override
	protected final void onConnectivityChanged(boolean canLoadMore) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_group);

		// Extras fall back to 0 or null when missing, so a launch without "id_group" invites to
		// group 0.
		groupId = getIntent().getIntExtra("id_group", 0);
		groupName = getIntent().getStringExtra("groupname");
		getIntent().getStringExtra("ispreset");

		isNewGroup = getIntent().getIntExtra("is_new_group", 0);

		invitationPolicy = getIntent().getIntExtra("invitation_policy", 0);
		new StringBuilder("AF invitation_policy ").append(invitationPolicy);
		AppUtils.noop();

		dataReady = false;

		toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		toolbar.setTitle(getString(R.string.invite_members));
		// The toolbar's back arrow just closes the screen without sending anything.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		overlay = (LinearLayout) findViewById(R.id.bgOverlayHitam);

		selectedLayout = (RelativeLayout) findViewById(R.id.layUserInvite);
		rootLayout = (RelativeLayout) findViewById(R.id.layRoot);

		mentionBar = (LinearLayout) findViewById(R.id.mention_bar);
		searchInput = (EditText) findViewById(R.id.edtCari);

		// Returning false leaves every IME action unconsumed, so the keyboard's default handling
		// runs.
		searchInput
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						return false;
					}
				});

		pageState = new ConnectionStateView(this, 100);

		emptyView = (RelativeLayout) findViewById(R.id.emptyView);

		listView = (LoadMoreListView) findViewById(R.id.ptr_listview);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);

		// populateList, reached from the response, uses the adapter and submit views set up below,
		// so the response must arrive after onCreate returns.
		loadFollowers(1);


		submitLayout = (RelativeLayout) findViewById(R.id.btnSubmit);
		submitText = (TextView) findViewById(R.id.txtSubmit);
		// Submit starts disabled and greyed out; a row tap enables it and removing the last chip
		// disables it again.
		submitLayout.setVisibility(View.VISIBLE);
		submitText.setEnabled(false);
		submitText.setTextColor(getResources().getColor(R.color.abu_abu));
		submitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored until the first list has been populated.
				if (dataReady) {
					String hasil = "";
					String hasils = "";
					// Builds a comma-joined id string and a newline-joined name string from the
					// checked copies, for example checked ids 12 and 40 give "12,40"; the first
					// entry is spotted by the id string still being empty.
					for (int i = 0; i < selectedCandidates.size(); i++) {
						if (selectedCandidates.get(i).isChecked) {
							if (hasil.equalsIgnoreCase("")) {
								hasil += String
										.valueOf(selectedCandidates.get(i).id);
								hasils += selectedCandidates.get(i).name;
							} else {
								hasil += "," + selectedCandidates.get(i).id;
								hasils += "\n" + selectedCandidates.get(i).name;
							}
						}
					}
					new StringBuilder("Hasil s : ").append(hasil);
					AppUtils.noop();
					new StringBuilder("Hasil n : ").append(hasils);
					AppUtils.noop();

					// The number of chips, not the id string, decides whether anything is
					// selected; with no chips a long snackbar reports that nothing is selected.
					if (mentionBar.getChildCount() > 0) {
						final String inviteIds = hasil;

						// The dialog is shown before signing and dismissed in onFinish, in
						// failure, or in onRequestFailed.
						progressDialog = ProgressDialog.show(
								InviteGroupActivity.this, "",
								getString(R.string.invites_friend));
						// The signer yields a signed client key and signature, which go first in
						// the invite call, followed by the user key, the id list and the group id.
						new RequestSigner("group")
								.prepareRequest(new RequestCallback() {
									@Override
									public void onRequestPrepared(
											String mSignedClientKey,
											String mSignature) {
										new ApiClient()
												.restAdapter
												.create(GroupAPI.class)
												.inviteUser(
														mSignedClientKey,
														mSignature,
														UserProfile.user_key,
														inviteIds,
														String.valueOf(groupId),
														new ApiCallback<String>() {

															@Override
															public void onFinish() {
																progressDialog
																		.dismiss();
															}

															@Override
															public void failure(
																	RetrofitError err) {
																Snackbar.make(
																		rootLayout,
																		getString(R.string.error_connection),
																		Snackbar.LENGTH_SHORT)
																		.show();
																progressDialog
																		.dismiss();

																super.failure(err);
															}

															@Override
															public void success(
																	String result,
																	Response response) {
																super.success(
																		result,
																		response);
																try {
																	JSONObject json = new JSONObject(
																			result);

																	// Success is judged by the "status" field in the
																	// JSON body, not by the HTTP code, and the snackbar
																	// wording depends on isNewGroup.
																	if (json.optInt(
																			"status",
																			0) == 200) {
																		Snackbar.make(
																				rootLayout,
																				(isNewGroup == 1) ? getString(R.string.success_invite_member_group)
																						: getString(R.string.success_invite_member_group_old),
																				Snackbar.LENGTH_SHORT)
																				.show();

																		// Leaving is delayed by 1000 ms so the snackbar can
																		// be seen; a new group then opens its profile with
																		// NEW_TASK and CLEAR_TOP carrying groupName, and the
																		// screen finishes in both cases.
																		rootLayout
																				.postDelayed(
																						new Runnable() {
																							@Override
																							public void run() {
																								if (isNewGroup == 1) {
																									Intent intent = new Intent(
																											getApplicationContext(),
																											GroupProfileActivity.class);
																									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
																											| Intent.FLAG_ACTIVITY_CLEAR_TOP);
																									intent.putExtra(
																											"groupName",
																											groupName);
																									startActivity(intent);
																								}
																								finish();
																							}
																						},
																						1000L);
																	} else {
																		// Any other status shows the server's "message"
																		// text; a body that is not JSON shows nothing at
																		// all.
																		Snackbar.make(
																				rootLayout,
																				json.optString("message"),
																				Snackbar.LENGTH_SHORT)
																				.show();
																	}
																} catch (JSONException e) {
																}
															}
														});
									}

									@Override
									public void onRequestFailed(
											Throwable throwable,
											String message) {
										// Signing failed, so nothing was sent; the signer's
										// message is shown and the dialog is closed.
										Snackbar.make(rootLayout, message,
												Snackbar.LENGTH_SHORT)
												.show();
										progressDialog.dismiss();
									}
								});
					} else {
						Snackbar.make(rootLayout,
								getString(R.string.nothing_selected),
								Snackbar.LENGTH_LONG).show();
					}
				}
			}
		});

		adapter = new InviteGroupAdapter(this, this,
				R.layout.item_invite_group);
		listView.setAdapter(adapter);

		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Follower lists page through loadFollowers, while search results stop load-more
				// for good.
				if (!fromFriends) {
					loadFollowers(listView.getPagingNumber());
				} else {
					listView.setCanLoadMore(false);
					listView.disableLoadmore();
				}

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Tapping a row while the list is empty only greys submit out.
				if (candidates.size() > 0) {

					AppCompatCheckBox checkbox = (AppCompatCheckBox) view
							.findViewById(R.id.chkInvite);

					try {
						// Only rows with none of the three flags set can be toggled; other taps
						// return before the search box is cleared.
						if (!candidates.get(position).isNotMember
								&& !candidates.get(position).isInvited
								&& !candidates.get(position).isBanned) {
							submitText.setEnabled(true);
							submitText
									.setTextColor(getResources().getColor(
											R.color.white));

							// Toggle on: mark the row, tick its box, make the selected area
							// visible and add a removable chip for the user.
							if (!candidates.get(position).isChecked) {
								candidates.get(position).isChecked = true;
								checkbox.setChecked(true);

								if (selectedLayout.getVisibility() == View.GONE) {
									selectedLayout.setVisibility(View.VISIBLE);
								}

								/** start add mention **/
								final AutoCompleteItem item = new AutoCompleteItem(
										getApplicationContext());

								// The chip shows the avatar and "@username" with a cross.
								item.setAvatar(candidates.get(position).avatarUrl);
								item.setUsingCross(true);
								item.setLabel("@"
										+ candidates.get(position).username);
								// The username tag is the key that isSelected, removeSelectedItem
								// and the untick loop below use to find this chip.
								item.setTag(candidates.get(position).username);
								mentionBar.addView(item);

								final InviteCandidate candidate = candidates
										.get(position);

								if (mentionBar.getChildCount() > 0) {
									submitText.setEnabled(true);
									submitText.setTextColor(getResources()
											.getColor(R.color.white));
								}

								// Tapping the chip clears the flag on this same row object,
								// removes the chip, drops every selected copy with the row's id,
								// and rebuilds the adapter so the tick disappears.
								item.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										candidate.isChecked = false;
										mentionBar.removeView(item);
										for (int j = 0; j < selectedCandidates
												.size(); j++) {
											Log.wtf("invite "
													+ selectedCandidates.get(j).id,
													"user_id " + candidate.id);
											if (selectedCandidates.get(j).id == candidate.id) {
												selectedCandidates.remove(j);
											}
										}


										// The replacement adapter uses the row_follower_centang
										// layout, so after a chip tap the list is drawn with that
										// layout instead of item_invite_group.
										adapter = new InviteGroupAdapter(
												InviteGroupActivity.this,
												InviteGroupActivity.this,
												R.layout.row_follower_centang);
										listView.setAdapter(adapter);
										adapter.notifyDataSetChanged();

									}
								});
								/** end add mention **/

								InviteCandidate selectedCandidate = new InviteCandidate(
										InviteGroupActivity.this,
										candidates.get(position).id,
										candidates.get(position).name,
										candidates.get(position).username,
										candidates.get(position).avatarUrl,
										"",
										candidates.get(position).isLocked,
										candidates.get(position).verifiedStatus,
										isSelected(candidates.get(position).username),
										true,
										candidates.get(position).isNotMember,
										candidates.get(position).isInvited,
										candidates.get(position).isBanned);
								// The copy mirrors the row's fields, except that bio is left
								// empty.
								selectedCandidates.add(selectedCandidate);
							} else {

								// Toggle off: clear the flag and the tick, then remove the
								// matching chip and selected copy.
								candidates.get(position).isChecked = false;
								checkbox.setChecked(false);

								// search dan ilangin mention
								for (int h = 0; h < mentionBar.getChildCount(); h++) {
									// Only the first chip with this username is removed; the break
									// stops the loop right after removeViewAt shifts the later
									// children.
									if (mentionBar.getChildAt(h)
											.getTag()
											.equals(candidates.get(position).username)) {
										mentionBar.removeViewAt(h);
										break;
									}
								}

								// With no chips left, submit is greyed out and the selected area
								// is hidden.
								if (mentionBar.getChildCount() == 0) {
									submitText.setEnabled(false);
									submitText.setTextColor(getResources()
											.getColor(R.color.abu_abu));
								}

								if (mentionBar.getChildCount() == 0)
									selectedLayout.setVisibility(View.GONE);

								// Selected copies are matched by user id here, while the chip was
								// matched by username.
								for (int j = 0; j < selectedCandidates.size(); j++) {
									if (selectedCandidates.get(j).id == candidates
											.get(position).id) {
										selectedCandidates.remove(j);
									}
								}
							}
							// Re-applies the flag to the checkbox so the tick shows the final
							// state after either branch.
							checkbox.setChecked(candidates.get(position).isChecked);
						} else {
							// members, invited and banned users can't be picked
							return;
						}

					} catch (IndexOutOfBoundsException ie) {

					}

					// Clears the EditText after each pick, including when a stale position fell
					// into the catch; the toolbar SearchView query is left as it is.
					searchInput.setText("");
				} else {
					// Reached only when no rows are loaded, so nothing can be picked.
					submitText.setEnabled(false);
					submitText.setTextColor(getResources().getColor(
							R.color.abu_abu));
				}

			}
		});

	}

	/**
	 * The skip item also has its own click listener, and that listener returns true, which
	 * consumes the click, so the menu_skip case runs only when that listener is absent.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_skip:

			// For an existing group, skip does nothing here.
			if (isNewGroup == 1) {
				finish();
				Intent intent = new Intent(getApplicationContext(),
						GroupProfileActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("groupName", groupName);
				startActivity(intent);
				finish();
			}
			break;

		case android.R.id.home:
			// Home finishes the screen and returns false, the same value as the skip path.
			finish();
			return false;

		default:
			return super.onOptionsItemSelected(item);
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu with the search action and the skip item.
		getMenuInflater().inflate(R.menu.header_menu_friends_to_invite_group,
				menu);
		MenuItem skip = menu.findItem(R.id.menu_skip);

		final MenuItem searchViewItem = menu.findItem(R.id.action_cari);
		searchView = (SearchView) MenuItemCompat.getActionView(searchViewItem);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		// Ties the action-bar SearchView to this activity's searchable configuration.
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting is consumed without a new request, because every keystroke already
				// searches.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String keyword) {

				// Each text change starts a search unless one is already running; that search's
				// onFinish then catches up with the latest text.
				if (!searching) {
					searchFriends(groupId, keyword);
					return true;
				}

				return false;
			}
		});

		// Skip is offered only for a new group, and it jumps straight to the group profile.
		if (isNewGroup == 1) {
			skip.setVisible(true);
			skip.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {

					Intent intent = new Intent(getApplicationContext(),
							GroupProfileActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("groupName", groupName);
					startActivity(intent);
					finish();
					return true;
				}
			});
		} else {
			skip.setVisible(false);
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen to the application's tracker under a fixed screen name.
		FenvifenApplication.getInstance().trackScreen(
				"Komunitas - Undang Anggota");
	}

	/**
	 * Searches the people who can be invited to groupId by keyword, through the signed "esearch"
	 * request with the "groups" scope, and shows the hits in place of the follower list.
	 */
	public final void searchFriends(final int groupId, String keyword) {
		if (candidates.size() == 0)
			pageState.showLoading();

		// Marks a search as running and records the keyword as typed, before any '@' is handled.
		searching = true;
		lastKeyword = keyword;
		emptyView.setVisibility(View.GONE);
		pageState.showLoading();

		// If an '@' appears anywhere, the first character is dropped: "@abc" becomes "abc", but
		// "x@y" becomes "@y".
		if (keyword.contains("@"))
			keyword = keyword.substring(1);

		new StringBuilder("keyword changes : ").append(keyword);
		AppUtils.noop();

		final String finalKeyword = keyword;
		new RequestSigner("esearch").prepareRequest(new RequestCallback() {
			@Override
			public void onRequestPrepared(String mSignedClientKey,
					String mSignature) {
				new ApiClient().restAdapter.create(SearchAPI.class)
						.eSearchInviteFriends(mSignedClientKey, mSignature,
								UserProfile.user_key, "groups",
								String.valueOf(groupId), finalKeyword,
								new ApiCallback<String>() {

									@Override
									public void onFinish() {
										// Compares the live query with lastKeyword, ignoring case;
										// if it is non-empty and different, a fresh search starts
										// and searching stays true, otherwise the flag is
										// released.
										String newKeyword = searchView
												.getQuery().toString().trim();

										// the query changed while this search ran: search again
										if (!newKeyword.isEmpty()
												&& !lastKeyword.equalsIgnoreCase(newKeyword)) {
											searchFriends(groupId, newKeyword);
											return;
										}

										searching = false;
										pageState.hideLoading();
									}

									@Override
									public void failure(RetrofitError err) {
										// A failed call empties the cached results, but the list
										// keeps whatever it showed before.
										cachedFriends = new JSONArray();
										friendsLoaded = true;
										pageState.hideLoading();

										super.failure(err);
									}

									@Override
									public void success(String result,
											Response response) {
										super.success(result, response);

										new StringBuilder("InviteGroupActivity => ").append(result);
										AppUtils.noopAlt();
										try {

											JSONObject json = new JSONObject(
													result);

											final String mStatus = json
													.optInt("status", 0) + "";

											// On 200, the "friend" array is copied into a new
											// cachedFriends, the keyboard is hidden, and
											// populateList(true) swaps the list over to the
											// results.
											if (Integer.parseInt(mStatus) == 200) {
												emptyView
														.setVisibility(View.GONE);
												cachedFriends = new JSONArray();
												JSONArray jData = json
														.getJSONArray("friend");
												for (int i = 0; i < jData
														.length(); i++) {
													JSONObject jOb = jData
															.getJSONObject(i);
													cachedFriends.put(jOb);
												}
												InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(
														searchInput
																.getWindowToken(),
														0);

												friendsLoaded = true;
												populateList(true);

											} else if (Integer
													.parseInt(mStatus) == 204) {
												pageState
														.showMessage(
																getString(R.string.empty_data),
																"", false, null);
												cachedFriends = new JSONArray();
												friendsLoaded = true;

												listView.onLoadMoreComplete();
											}
										} catch (JSONException e) {
											cachedFriends = new JSONArray();
											friendsLoaded = true;
										}

										// Runs after every parsed or unparsed response, so search
										// results never trigger load-more.
										listView.onLoadMoreComplete();
										listView.disableLoadmore();
									}
								});
			}

			@Override
			public void onRequestFailed(Throwable throwable, String message) {
				// Signing failed, so no request was made and the page shows its error state.
				cachedFriends = new JSONArray();
				friendsLoaded = true;
				pageState.showError();
			}
		});
	}

	/**
	 * Requests one page of followers who can be invited to groupId through the signed "user"
	 * request and hands the result to populateList(false); page 1 also drives the loading state.
	 */
	public final void loadFollowers(final int page) {
		// Only the first page covers the screen with the loading state; later pages use the list's
		// own load-more footer.
		if (page == 1)
			pageState.showLoading();

		new RequestSigner("user").prepareRequest(new RequestCallback() {
			@Override
			public void onRequestPrepared(String mSignedClientKey,
					String mSignature) {
				new ApiClient().restAdapter.create(UserAPI.class)
						.inviteGroupList(mSignedClientKey, mSignature,
								UserProfile.user_key, String.valueOf(groupId),
								null, String.valueOf(page),
								new ApiCallback<String>() {

									@Override
									public void onFinish() {
										pageState.hideLoading();

									}

									@Override
									public void failure(RetrofitError err) {
										Followers.followerToInvite = new JSONArray();
										friendsLoaded = true;
										pageState.hideLoading();

										super.failure(err);
									}

									@Override
									public void success(String result,
											Response response) {
										super.success(result, response);

										try {
											JSONObject json = new JSONObject(
													result);

											final String mStatus = json
													.optInt("status", 0) + "";

											if (Integer.parseInt(mStatus) == 200) {

												new StringBuilder("AF foll invite ").append(
														Followers.followerToInvite
																.length());
												AppUtils.noop();

												// Either branch replaces followerToInvite with only
												// this page's entries, so populateList must append
												// them to candidates rather than rebuild from the
												// array.
												if (page == 1) {
													Followers.followerToInvite = json
															.getJSONArray("followers");
												} else {
													JSONArray jData = json
															.getJSONArray("followers");
													Followers.followerToInvite = new JSONArray();
													for (int i = 0; i < jData
															.length(); i++) {
														JSONObject jOb = jData
																.getJSONObject(i);
														Followers.followerToInvite
																.put(jOb);
													}
												}
												InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(
														searchInput
																.getWindowToken(),
														0);

												friendsLoaded = true;
												populateList(false);

												listView.onLoadMoreComplete();
												// The paging number is updated only after
												// populateList has run, so populateList still sees
												// the previous value.
												listView.setPagingNumber(page);
											} else if (Integer
													.parseInt(mStatus) == 204) {

												// A 204 with nothing loaded yet shows the not-found
												// message; a 204 after some pages means the last
												// page was passed, so load-more is shut down.
												if (adapter.getCount() == 0) {
													pageState
															.showMessage(
																	getString(R.string.dataTidakDitemukan),
																	"", false,
																	null);
													Followers.followerToInvite = new JSONArray();
													friendsLoaded = true;
												} else {
													listView.shutDownLoadMore();
													listView.disableLoadmore();
												}
											} else {
												// Any other status also ends paging, so a failed
												// page is not retried by scrolling.
												listView.shutDownLoadMore();
												listView.disableLoadmore();
											}
										} catch (JSONException e) {
											Followers.followerToInvite = new JSONArray();
											friendsLoaded = true;
										}
									}
								});
			}

			@Override
			public void onRequestFailed(Throwable throwable, String message) {
				// Signing failed, so no request was made; the loading state shown for page 1 is
				// not hidden here.
				Followers.followerToInvite = new JSONArray();
				friendsLoaded = true;
			}
		});

	}

	/**
	 * Turns sourceList into candidates rows and refreshes the adapter, with isSearch choosing
	 * between search results and follower pages.
	 */
	final void populateList(boolean isSearch) {
		overlay.setVisibility(View.GONE);

		fromFriends = isSearch;

		// Follower pages append to candidates unless the paging number is 1.
		if (listView.getPagingNumber() == 1)
			candidates.clear();

		if (!fromFriends) {
			sourceList = Followers.followerToInvite;
		} else {
			// Search results always replace the whole list.
			candidates.clear();
			sourceList = cachedFriends;
		}

		try {
			for (int i = 0; i < sourceList.length(); i++) {
				JSONObject jOb = sourceList.getJSONObject(i);

				int idUser = jOb.optInt("id");
				String name = jOb.optString("name");
				String username = jOb.optString("username");
				JSONObject avatar = jOb.optJSONObject("avatar");
				// A missing avatar object gives an empty URL.
				String avatarUrl = avatar != null ? avatar.optString("small") : "";
				boolean isLocked = jOb.optBoolean("is_private");
				String bio = jOb.optString("bio");
				// A user who already has a chip stays marked after the list reloads.
				boolean isMentionSelected = isSelected(jOb
						.optString("username"));
				// Counts as verified only when "verified" is a non-empty object, which is passed
				// on as 1, otherwise 0.
				boolean isVerified = jOb.optJSONObject("verified") != null
						&& jOb.optJSONObject("verified").length() > 0;

				// is_join and is_invite count only when equal to 1, while is_banned is read as a
				// boolean.
				boolean isMember = jOb.optInt("is_join", 0) == 1;
				boolean isInvited = jOb.optInt("is_invite", 0) == 1 ? true
						: false;
				boolean isBanned = jOb.optBoolean("is_banned") ? true : false;

				// Entries whose id is missing or not a number give 0 from optInt and are skipped.
				if (idUser != 0) {

					InviteCandidate candidate = new InviteCandidate(this,
							idUser, name, username, avatarUrl, bio, isLocked,
							isVerified ? 1 : 0, isMentionSelected, true, isMember, isInvited, isBanned);
					candidates.add(candidate);
				}
			}
		} catch (JSONException e) {
			// a malformed entry stops the list at that point
		}
		adapter.notifyDataSetChanged();

		// Submit starts reacting to taps from this point.
		dataReady = true;

		// The empty view is hidden when rows exist but is not shown here when there are none.
		if (candidates.size() > 0)
			emptyView.setVisibility(View.GONE);
	}

	/**
	 * Adds the chip of a candidate picked with its checkbox, tagged with the username.
	 */
	final void addSelectedItem(int userId, String avatarUrl, String userName, int pos) {
		// Unlike the row-tap path, it adds nothing to selectedCandidates and leaves
		// selectedLayout's visibility as it is.
		AutoCompleteItem item = new AutoCompleteItem(getApplicationContext());
		item.setAvatar(avatarUrl);
		item.setUsingCross(true);
		item.setLabel("@" + userName);
		item.setTag(userName);
		mentionBar.addView(item);
		submitText.setEnabled(true);
		submitText.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Removes the chip tagged with the username; the last one greys submit out again.
	 */
	final void removeSelectedItem(String userName) {
		// Stops at the first chip with this tag, so each call removes at most one chip.
		for (int h = 0; h < mentionBar.getChildCount(); h++) {
			if (mentionBar.getChildAt(h).getTag().equals(userName)) {
				mentionBar.removeViewAt(h);
				break;
			}
		}
		// Walks backwards so that remove(j) can't skip the entry that slides into index j; every
		// copy with this username goes.
		for (int j = selectedCandidates.size() - 1; j >= 0; j--) {
			if (selectedCandidates.get(j).username.equals(userName)) {
				selectedCandidates.remove(j);
			}
		}
		if (mentionBar.getChildCount() == 0) {
			submitText.setEnabled(false);
			submitText.setTextColor(getResources().getColor(R.color.abu_abu));
		}
	}

	/**
	 * A linear scan over the chip tags, so it costs one equals call per chip and is false when the
	 * bar is empty.
	 */
	final boolean isSelected(String username) {
		boolean result = false;

		// seraching for the username in the mention bar
		for (int i = 0; i < mentionBar.getChildCount(); i++) {
			if (mentionBar.getChildAt(i).getTag().equals(username)) {
				result = true;
				break;
			}
		}

		return result;
	}

	@Override
	public void onRefresh() {
		// Stops the refresh spinner at once; nothing is reloaded.
		refreshLayout.setRefreshing(false);
	}

}
