/*
 * Shows a paged list returned by the signed "activities" request, filling either a user list or a
 * group list depending on the "type" field of each response. onCreate reads the activity id and
 * mode from the intent, wires pull-to-refresh and load-more to loadData, and starts the first
 * load. loadData first obtains a timestamp and signature from RequestSigner, then calls the
 * endpoint with the current page and parses the JSON on the main thread. The page counter is
 * shared state: each status-200 response advances it, and onRefresh resets it to 1 and asks
 * loadData to clear the matching list before parsing.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.User;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class AktifitasListActor extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	ConnectionStateView pageStateHelper;
	/**
	 * Next page to request; starts at 1, is incremented after every status-200 response and reset
	 * to 1 by onRefresh, e.g. the first load asks for page 1 and the next load-more asks for page
	 * 2.
	 */
	int					page							= 1;
	String				mode							= "";
	String				activityId						= "";
	/**
	 * Set from each status-200 response; "user" routes results to users and "group" to groups,
	 * while any other value adds nothing but still advances the page.
	 */
	String				type							= "";

	/**
	 * Both lists are appended to page after page and are cleared only on a refresh, so they
	 * accumulate every loaded page.
	 */
	List<User>			users							= new ArrayList<User>();
	List<PojoKomunitasDetail> groups						= new ArrayList<PojoKomunitasDetail>();

	AktifitasListAdapter adapter;

	SwipeRefreshLayout	swipeRefreshLayout;
	LoadMoreListView	loadMoreListView;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trending_fragment);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		toolbar.setTitle(getString(R.string.notification));
		toolbar.setNavigationIcon(R.drawable.close_new);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				finish();
			}
		});

		// Both extras are passed unchanged as request parameters, and neither is checked for null
		// here.
		activityId = getIntent().getStringExtra("id_activities");
		mode = getIntent().getStringExtra("mode");

		pageStateHelper = new ConnectionStateView(this, 100);
		pageStateHelper.showLoading();

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
		swipeRefreshLayout.setOnRefreshListener(this);
		loadMoreListView = (LoadMoreListView) findViewById(R.id.ptr_listview);
		loadMoreListView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);

		loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore () {
				// Load-more keeps the current page number and passes false, so new results are
				// appended to what is already loaded.
				loadData(false);
			}

		});

		adapter = new AktifitasListAdapter(this);
		loadMoreListView.setAdapter(adapter);
		// Initial load; the loading state shown above stays until onComplete calls hideLoading.
		loadData(false);

	}

	final void loadData (final boolean isRefresh) {
		RequestSigner signer = new RequestSigner("activities");
		signer.prepareRequest(new RequestCallback() {
			@Override
			public void onRequestFailed (Throwable e, String m) {
				// When signing fails no request is sent, so only the refresh spinner is stopped
				// and the page state is left as it was.
				swipeRefreshLayout.setRefreshing(false);

			}

			@Override
			public void onRequestPrepared (String timestamp, String signature) {
				// Network work runs on the io scheduler and the callbacks below run on the main
				// thread, so they can touch views directly.
				RetrofitFactory.createCustomService(EndpointRequest.class).getAktifitasListActorResultString(timestamp, signature, UserProfile.user_key, activityId, mode, page, AppConstants.pageLimit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
					@Override
					public void onSubscribe (Disposable disposable) {}

					@Override
					public void onNext (String response) {
						try {
							JSONObject object = new JSONObject(response);

							if (object.optInt("status") == 200) {
								type = object.optString("type");
	
								if (type.equals("user")) {
									// On a refresh only the list matching the returned type is
									// cleared; the other list keeps its entries.
									if (isRefresh) users.clear();
	
									parseUsers(object);
	
								} else if (type.equals("group")) {
									if (isRefresh) groups.clear();
	
									parseGroups(object);
								}
								// The page advances only after parsing returns; if parsing throws,
								// the catch below skips this step and the next load asks for the
								// same page again.
								page++;
								adapter.notifyDataSetChanged();
								loadMoreListView.onLoadMoreComplete();
	
							} else if (object.optInt("status") == 500) {
								pageStateHelper.showMessage(getString(R.string.internal_server_error), getString(R.string.tap_to_retry), true, new Runnable() {
									@Override
									public void run () {

										pageStateHelper.showLoading();
										// Retry restarts from page 1 as a refresh.
										onRefresh();
									}
								});
							} else if (object.optInt("status") == 204) {
								// 204 means no more results: the empty message appears only when
								// nothing has been loaded yet, and load-more is switched off so
								// paging stops at the last page.
								if (adapter.getCount() == 0) pageStateHelper.showMessage(getString(R.string.empty_data), "", false, null);
	
								loadMoreListView.disableLoadmore();
								loadMoreListView.shutDownLoadMore();
							} else {
								pageStateHelper.showMessage(getString(R.string.error_connection), getString(R.string.tap_to_retry), true, new Runnable() {
									@Override
									public void run () {
	
										pageStateHelper.showLoading();
										onRefresh();
									}
								});
							}
						} catch (Exception e) {
							// Any exception while handling the response lands here, so the lists
							// keep whatever was added before the failure and no message is shown.
							new StringBuilder("getAktifitasListActorResultString => ").append(e.getMessage());
							AppUtils.noopAlt();
	
						}
					}

					@Override
					public void onError (Throwable e) {
						new StringBuilder("getData ").append(e.getMessage());
						AppUtils.noopAlt();


						// A failed request stops both the spinner and the load-more footer before
						// the retry prompt is chosen.
						swipeRefreshLayout.setRefreshing(false);

						loadMoreListView.onLoadMoreComplete();

						// Errors whose message contains "500" show the server error prompt. Other
						// errors show the connection error prompt.
						if (e.getMessage() != null && e.getMessage().contains("500")) pageStateHelper.showMessage(getString(R.string.internal_server_error), getString(R.string.tap_to_retry), true, new Runnable() {
							@Override
							public void run () {

								pageStateHelper.showLoading();
								onRefresh();
							}
						});
						else pageStateHelper.showMessage(getString(R.string.error_connection), getString(R.string.tap_to_retry), true, new Runnable() {
							@Override
							public void run () {

								pageStateHelper.showLoading();
								onRefresh();
							}
						});
					}

					@Override
					public void onComplete () {
						swipeRefreshLayout.setRefreshing(false);

						// Runs when the stream ends without error; it stops the spinner, disables
						// load-more and hides the loading state whatever status onNext handled.
						loadMoreListView.disableLoadmore();
						pageStateHelper.hideLoading();

					}
				});
			}
		});
	}

	@Override
	public void onRefresh () {
		// Resetting to page 1 and passing true makes the next response replace, rather than
		// extend, the list of its type.
		page = 1;
		loadMoreListView.onLoadMoreComplete();
		loadData(true);
	}

	private void parseUsers (JSONObject object) {
		// A missing "results" array makes optJSONArray return null and this line throw; the
		// exception reaches the catch in onNext.
		for (int i = 0; i < object.optJSONArray("results").length(); i++) {
			JSONObject item = object.optJSONArray("results").optJSONObject(i);
			// Each field defaults to an empty string or 0, so an entry with absent keys still
			// builds a User.
			String username = "";
			String name = "";
			String avatarUrl = "";
			String url_verified = "";
			if (item.optString("username") != null) username = item.optString("username");
			if (item.optString("name") != null) name = item.optString("name");
			if (item.optJSONObject("avatar") != null) if (item.optJSONObject("avatar").optString("medium") != null) avatarUrl = item.optJSONObject("avatar").optString("medium");
			int isFollow = 0;
			// Follow and pending flags come from the nested "action" object and are stored as 1 or
			// 0.
			if (item.optJSONObject("action") != null)
				if (item.optJSONObject("action").optBoolean("is_follow")) isFollow = 1;
			int isPending = 0;
			if (item.optJSONObject("action") != null)
				if (item.optJSONObject("action").optBoolean("is_pending")) isPending = 1;

			int isVerified = 0;
			// A user counts as verified when a "verified" object is present; its file_url is then
			// attached to the User.
			if (item.optJSONObject("verified") != null && item.optJSONObject("verified").optString("file_url") != null) {
				url_verified = item.optJSONObject("verified").optString("file_url");
				isVerified = 1;
			}

			User user = new User(item.optInt("id"), username, name, avatarUrl, isFollow, item.optBoolean("is_private") ? 1 : 0, isPending, isVerified);
			if (isVerified == 1) user.setUrl_verified(url_verified);

			users.add(user);
		}
	}

	private void parseGroups (JSONObject object) {
		for (int i = 0; i < object.optJSONArray("results").length(); i++) {
			try {
				// Each element is turned back into a JSON string and mapped by Gson onto
				// PojoKomunitasDetail.
				String groupJson = object.optJSONArray("results").optJSONObject(i).toString();
				Gson gson = new Gson();
				PojoKomunitasDetail group = gson.fromJson(groupJson, PojoKomunitasDetail.class);
				groups.add(group);
			} catch (Exception e) {
				new StringBuilder("exception => ").append(e.getMessage());
				AppUtils.noopAlt();
			}
		}
	}

	@Override
	protected final void onConnectivityChanged(boolean isGranted) {

	}
}
