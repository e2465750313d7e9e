/*
 * Shows the status timeline of one hashtag stream. Statuses are cached in the greenDAO Statuses
 * table under a tag built from the sort order and stream name, and the list is rebuilt from
 * queries on that table. On creation a StreamSearchThread is started and passes a status list back
 * through the handler; if that list is empty, fetchTimeline asks the signed timeline API for the
 * newest page. Pull-to-refresh repeats that fetch, and scrolling to the end requests older
 * statuses with lastStatusId as the cursor, then stores them and appends them below. The favorites
 * menu item toggles the stream's favorite state on the server, and EventBus delete events remove
 * statuses from the shown list.
 */
package com.fenvifen.fenvifen.stream;

import de.greenrobot.dao.query.QueryBuilder;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.DraftListActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.StreamAPI;
import com.fenvifen.fenvifen.api.interfaces.TimelineAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;
import com.fenvifen.fenvifen.mvp.model.entities.DeletedStatus;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;
import com.fenvifen.fenvifen.objects.Streams;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity passes itself to the swipe layout in onCreate, so pull-to-refresh calls onRefresh
 * here.
 */
public class StreamTimelinePagerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Held per instance, so each stream timeline keeps the tag it uses for its queries and saves.
     */
    String streamName = "";
    CommunityFabController fabController;
	private TextView streamNameView;
    Toolbar toolbar;
    ImageView settingButton;
    MenuItem favoriteMenuItem;
    LoadMoreListView listView;
    ProgressDialog progressDialog;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set only in onCreate when the stream name is non-empty, so getInstance returns the most
     * recently created timeline with a name, or null before any.
     */
    private static StreamTimelinePagerActivity instance;
    public static StreamTimelinePagerActivity getInstance() {
        return instance;
    }

	/**
	 * Static, so every instance shares it; it is the first half of each cached row's tag, e.g.
	 * "terbaru news" for stream news.
	 */
	static String sortOrder = "terbaru";

    ConnectionStateView stateView;
    /**
     * Replaced by a fresh adapter in onCreate before being attached to the list view.
     */
    public StreamTimelineAdapter adapter = new StreamTimelineAdapter(StreamTimelinePagerActivity.this);
    int streamId;
    /**
     * Mirrors the server's favorite flag from the fetch response and successful toggles; it
     * decides whether the menu sends "favorite" or "unfavorite".
     */
    boolean favorite = false;
    /**
     * Nothing in this class assigns it after this, so the favorites item is created enabled.
     */
    private boolean menuEnabled = true;

    /**
     * Cursor for paging: the smallest status_id currently shown. Reloads query ids at or above it,
     * and load-more appends ids below it and sends it to the server.
     */
    int lastStatusId;

    /**
     * Kept in descending status_id order by the queries that fill it; the last element supplies
     * lastStatusId.
     */
    List<Statuses> statuses = new ArrayList<Statuses>();

	private StreamSearchThread pollingThread;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DeletedStatus _event) {
        if (_event.statusId> 0) {
            if(statuses!=null) {
                if (Build.VERSION.SDK_INT >= 19) {
                    for (int i=0;i<statuses.size();i++) {
                        if(statuses.get(i).getStatus_id()==_event.statusId) {
                            com.fenvifen.fenvifen.objects.Statuses.deleteStatus(statuses.get(i).getStatus_id());
                            // Removing by index is only done once, and the loop stops right away,
                            // so the shifted indices are never visited.
                            statuses.remove(i);
                            break;
                        }
                    }
                } else {
                    // On platforms below API 19 the list is rebuilt without matching entries
                    // instead; this branch compares getId() and does not call deleteStatus.
                    List<Statuses> filteredStatuses = new ArrayList<>();
                    for(int i=0;i<statuses.size();i++) {
                        if(statuses.get(i).getId()!=_event.statusId)
                            filteredStatuses.add(statuses.get(i));
                    }
                    statuses = filteredStatuses;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so this instance stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

	@Override
	protected final void onConnectivityChanged(final boolean connected) {
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_timeline);

        // Every '#' is removed, so "#news" becomes "news"; the toolbar puts one back for display.
        streamName = getIntent().getStringExtra("streamName").replace("#", "");
        // Defaults to 0 when absent; fetchTimeline later overwrites it with the server's
        // id_stream.
        streamId = getIntent().getIntExtra("streamId", 0);
        new StringBuilder("streamId:").append(String.valueOf(streamId));
        AppUtils.noop();

        EventBus.getDefault().register(this);
        FenvifenApplication.getInstance().trackScreen("TIMELINE HASTAG #"+streamName);

        toolbar = (Toolbar)findViewById(R.id.toolbar_top);
        toolbar.setTitle("#" + streamName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.zero_dimen_icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow closes the screen directly, which is why the home case in
        // onOptionsItemSelected does nothing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(final View v) {
               finish();
            }
       });


        final Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // EXIT finishes and then kills the whole process; the return skips all remaining
            // setup.
            if(extras.getBoolean("EXIT") == true)
            {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                return ;
            }

            // The shared notificationShown flag is cleared, so the notification screen opens only
            // once until something sets the flag again.
            if(extras.getBoolean("NOTIFICATION") == true && AppConstants.notificationShown==true) {
                AppConstants.notificationShown =false;
                Intent intent = new Intent(this,HomeNotifikasi.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            else if(extras.getBoolean("SEND_DRAFT")) {
                final String key = extras.getString("DRAFT_ID");
                // Skips the draft keys "0" and "". A missing DRAFT_ID passes both checks and is
                // forwarded as the text "null".
                if(!"0".equals(key) && !"".equals(key)) {
                    Intent intent = new Intent(this,DraftListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("DRAFT_ID", String.valueOf(key)).putExtra("SEND_DRAFT", true);
                    startActivity(intent);
                }
            }

        }

        new PostJsonMapper();
        // A null or empty stream name leaves the list, adapter and polling thread unset and closes
        // the screen.
        if(streamName!=null && !streamName.isEmpty()) {
            instance = this;

            Streams.Save(streamName);

            streamNameView = (TextView)findViewById(R.id.txtStreamName);
            streamNameView.setText(streamName);
            settingButton = (ImageView)findViewById(R.id.btnSetting);

            stateView = new ConnectionStateView(this, 100);

            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
            listView = (LoadMoreListView) findViewById(R.id.ptr_listview);

            fabController = new CommunityFabController(this, R.id.fab);
            fabController.setStreamMention(streamName);
            fabController.setListView(listView);
            // The FAB gets the stream name as its mention and follows the list's scrolling.
            fabController.attachScrollListener(true);

            // Colors Pull to refresh
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);

            // Load-more fetches the page older than lastStatusId, stores it, and appends it
            // through appendStatusesFromDb.
            listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    new RequestSigner("timeline").prepareRequest(new RequestCallback() {
                        @Override
                        public void onRequestPrepared(final String timestamp, final String signature) {

                            String regId = GcmRegistrationHelper.getRegistrationId(StreamTimelinePagerActivity.this);
                            // An empty user key is sent as "0"; the page size comes from
                            // AppConstants.pageLimit.
                            new ApiClient().restAdapter.create(TimelineAPI.class).getStreamTimelineLatest(timestamp,signature,
                                    UserProfile.user_key.length() == 0 ? "0" : UserProfile.user_key,
                                    streamName,
                                    String.valueOf(lastStatusId),
                                    String.valueOf(AppConstants.pageLimit),
                                    "android",
                                    regId,
                                    new ApiCallback<String>() {

                                @Override
                                public void success(String s, Response response) {
                                    if ((StreamTimelinePagerActivity.this == null) && !getClass().getSimpleName().equals(StreamTimelinePagerActivity.class.getSimpleName())) {
                                        return;
                                    }

                                    if (s != null) {
                                        try {
                                            final JSONObject result = new JSONObject(s);
                                            final int status = result.optInt("status");
                                            if (status == 200) {
                                                JSONArray jrstats = result.optJSONArray("results");

                                                if (jrstats != null) {
                                                    // The new page must be saved before appending,
                                                    // because appendStatusesFromDb reads only from the
                                                    // database.
                                                    saveStatuses(jrstats, true);
                                                    appendStatusesFromDb();

                                                    int count = jrstats.length();

                                                    // A page of ten or more results keeps load-more on;
                                                    // e.g. 7 results means no older page is requested.
                                                    listView.setCanLoadMore(count > 9);
                                                }
                                            } else {
                                                // Any non-200 status ends paging once rows are
                                                // shown, and the bottom padding of 32 dp keeps the
                                                // last row clear.
                                                if (adapter.getCount() > 0) {
                                                    listView.shutDownLoadMore();
                                                    listView.setPadding(0, 0, 0, AppUtils.dpToPixels(32f));
                                                }
                                            }

                                            // 204 with nothing shown displays the empty-data
                                            // message instead of a blank list.
                                            if (status == 204 && adapter.getCount() == 0) {
                                                stateView.showMessage(getString(R.string.empty_data), "", false, null);
                                            }
                                        } catch (JSONException e) {
                                            // On unreadable JSON the cursor is reset to the last
                                            // shown status, so the next attempt resumes from the
                                            // same place.
                                            lastStatusId = statuses.size() == 0 ? 0 : statuses.get(statuses.size() - 1).getStatus_id();
                                        }
                                    } else {
                                        lastStatusId = statuses.size() == 0 ? 0 : statuses.get(statuses.size() - 1).getStatus_id();
                                    }

                                    // Stops both the pull spinner and the load-more footer
                                    // whatever the response status was.
                                    swipeRefreshLayout.setRefreshing(false);
                                    listView.onLoadMoreComplete();
                                    super.success(s, response);
                                }

                                // Unlike fetchTimeline's onFinish, this one also turns load-more
                                // off completely.
                                @Override public void onFinish() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    listView.onLoadMoreComplete();
                                    listView.disableLoadmore();
                                    listView.setCanLoadMore(false);
                                }
                                @Override
                                public void failure(RetrofitError error) {
                                    lastStatusId = statuses.size() == 0 ? 0 : statuses.get(statuses.size() - 1).getStatus_id();
                                    super.failure(error);
                                }
                            });
                        }

                        // When signing fails no request is made and nothing on screen is reset.
                        @Override
                        public void onRequestFailed(Throwable error, String content) {
                        }
                    });



                }
            });

            // The list and adapter are rebuilt before the polling thread starts, because the
            // handler replaces statuses and notifies this adapter.
            statuses = new ArrayList<Statuses>();
            adapter = new StreamTimelineAdapter(StreamTimelinePagerActivity.this);
            listView.setAdapter(adapter);

            // The thread reports back through handler, which runs on the main thread that created
            // it.
            pollingThread = new StreamSearchThread(StreamTimelinePagerActivity.this, handler);
            pollingThread.start();
        } else {
            finish();
        }

        // postIntent comes from the base class; this line runs even after finish() in the
        // empty-name branch.
        postIntent.putExtra("stream_mention", streamName);
    }

    /**
     * Replaces statuses with every cached row for this user, tag and stream whose id is at least
     * lastStatusId, newest first; unlike fetchTimeline it leaves lastStatusId unchanged.
     */
    public final void loadStatusesFromDb() {
        QueryBuilder<Statuses> qb = FenvifenApplication.getInstance().getStatusesDao().queryBuilder();
        qb.where(StatusesDao.Properties.User_id.eq(UserProfile.uid),
                StatusesDao.Properties.Tag.eq(sortOrder + " " + streamName),
                StatusesDao.Properties.Stream_ids.eq(String.valueOf(streamId)),
                StatusesDao.Properties.Status_id.ge(lastStatusId));
        qb.orderDesc(StatusesDao.Properties.Status_id);
        statuses = qb.list();

        adapter.notifyDataSetChanged();

    }

    /**
     * Loads the newest page: the spinner shows only when nothing is listed yet, and the response
     * replaces the shown list from the database.
     */
    public final void fetchTimeline() {
        if (statuses.size() == 0) {
            stateView.showLoading();
        }

		new RequestSigner("timeline").prepareRequest(new RequestCallback() {
			@Override
			public void onRequestPrepared(final String timestamp, final String signature) {

				String regId = GcmRegistrationHelper.getRegistrationId(StreamTimelinePagerActivity.this);

				// A null cursor asks for the newest statuses instead of an older page.
				new ApiClient().restAdapter.create(TimelineAPI.class).getStreamTimelineLatest(timestamp,signature,
						UserProfile.user_key.length() == 0 ? "0" : UserProfile.user_key,
						streamName,
						null,
						String.valueOf(AppConstants.pageLimit),
						"android",
						regId,
						new ApiCallback<String>() {

							@Override
							public void success(String s, Response response) {
								if ((StreamTimelinePagerActivity.this == null) && !getClass().getSimpleName().equals(StreamTimelinePagerActivity.class.getSimpleName())) {
									return;
								}

								try {
									final JSONObject jso = new JSONObject(s);

									if (jso.optInt("status") == 200) {
										// Stream id and name from the response replace the intent
										// values, so later saves and queries use the server's tag
										// and id.
										streamId = jso.optInt("id_stream");
										streamName = jso.optString("nama_stream");
										fabController.setStreamMention(streamName);
										toolbar.setTitle("#" + streamName);

										favorite = jso.optBoolean("is_favorite");
										if (!favorite) {
											// The menu may not exist yet; onCreateOptionsMenu
											// reads favorite later and sets the icon then.
											if (favoriteMenuItem != null)
												favoriteMenuItem.setIcon(getResources().getDrawable(R.drawable.add_favorit));
										} else {
											if (favoriteMenuItem != null)
												favoriteMenuItem.setIcon(getResources().getDrawable(R.drawable.added_favorit));
										}

										final JSONArray jrstats = jso.optJSONArray("results");
										if (jrstats != null) {
											// Rows are saved first and then read back with the
											// same filters as loadStatusesFromDb, so the list also
											// keeps cached rows at or above the old cursor.
											saveStatuses(jrstats, true);

											QueryBuilder<Statuses> qb = FenvifenApplication.getInstance().getStatusesDao().queryBuilder();
											qb.where(StatusesDao.Properties.User_id.eq(UserProfile.uid),
													StatusesDao.Properties.Tag.eq(sortOrder + " " + streamName),
													StatusesDao.Properties.Stream_ids.eq(String.valueOf(streamId)),
													StatusesDao.Properties.Status_id.ge(lastStatusId));
											qb.orderDesc(StatusesDao.Properties.Status_id);
											statuses = qb.list();

											for (Statuses item : statuses) {
												new StringBuilder("sadsfddsf ").append(item.getStatus_id());
												AppUtils.noop();
											}

											adapter.notifyDataSetChanged();

											// Descending order makes the last element the smallest
											// id; e.g. ids 120, 115, 103 set lastStatusId to 103.
											lastStatusId = statuses.size() == 0 ? 0 : statuses.get(statuses.size() - 1).getStatus_id();

											int count = jrstats.length();
											listView.setCanLoadMore(count > 9);
										}
									}
									// Checked separately from 200, so an empty stream shows the
									// empty message only while nothing is listed.
									if (jso.optInt("status") == 204) {
										if (adapter.getCount() == 0) {
											stateView.showMessage(getString(R.string.empty_data), "", false, null);
										}
									}

								} catch (JSONException je) {

								}

								// Reached after a JSON error too, since the catch is empty.
								swipeRefreshLayout.setRefreshing(false);
								listView.onLoadMoreComplete();
								super.success(s, response);
							}

							@Override
							public void onFinish() {
								stateView.hideLoading();
								swipeRefreshLayout.setRefreshing(false);
								listView.onLoadMoreComplete();
							}

							@Override
							public void failure(RetrofitError error) {
								// The error view replaces the list only when no statuses are
								// shown, so a failed refresh keeps older rows visible.
								if (statuses.size() == 0) {
									stateView.showError();
								}
								super.failure(error);
							}
						});
			}

			@Override
			public void onRequestFailed(Throwable error, String content) {
			}
		});


    }

    /**
     * Resets the load-more footer first, then reloads the newest page.
     */
    @Override public void onRefresh() {
        listView.onLoadMoreComplete();
        fetchTimeline();
    }

    /** Stores the first ten valid statuses of the response for this stream. */
    public final void saveStatuses(final JSONArray stats, boolean useTransaction) {
        final StatusesDao dao = FenvifenApplication.getInstance().getStatusesDao();
        for (int i=0;i<stats.length() && i<10;i++) {
            final JSONObject stat = stats.optJSONObject(i);
            if (stat == null || stat.optInt("id") <= 0)
                continue;

            final Statuses savedStat = new Statuses();
            savedStat.setStatus_id(stat.optInt("id"));
            savedStat.setUser_id(UserProfile.uid);
            // The tag and stream id written here are the same filters the queries in this class
            // use to read rows back.
            savedStat.setTag(sortOrder + " " + streamName);
            savedStat.setStream_ids(String.valueOf(streamId));
            savedStat.setText(stat.optString("text_url"));
            savedStat.setJson(stat.toString());

            // A row that conflicts with an existing key replaces it instead of raising an error,
            // so repeated pages do not fail.
            dao.insertOrReplace(savedStat);
        }

    }

	/**
	 * Adds cached rows older than lastStatusId to the end of the current list, newest first, and
	 * moves the cursor down.
	 */
	public final void appendStatusesFromDb() {
		final StatusesDao dao = FenvifenApplication.getInstance().getStatusesDao();
		final QueryBuilder<Statuses> qb = dao.queryBuilder();
		qb.where(StatusesDao.Properties.User_id.eq(UserProfile.uid),
				StatusesDao.Properties.Tag.eq(sortOrder + " " + streamName),
				StatusesDao.Properties.Stream_ids.eq(String.valueOf(streamId)),
				StatusesDao.Properties.Status_id.lt(lastStatusId));
		qb.orderDesc(StatusesDao.Properties.Status_id);
		List<Statuses> nextStatuses = qb.list();

		// The cursor drops to the smallest appended id; e.g. with cursor 103 and new rows 98, 90,
		// 85 it ends at 85.
		for(int i=0;i<nextStatuses.size();i++) {
			statuses.add(nextStatuses.get(i));
			if(lastStatusId > nextStatuses.get(i).getStatus_id())
				lastStatusId = nextStatuses.get(i).getStatus_id();
		}

		adapter.notifyDataSetChanged();
	}

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            statuses = (List<Statuses>) msg.obj;
            adapter.notifyDataSetChanged();
            // The cursor is taken from the last element of the delivered list, so that list's
            // order decides which id bounds later queries.
            lastStatusId = statuses.size() == 0 ? 0 : statuses.get(statuses.size()-1).getStatus_id();

            if(statuses.size()==0) {
                // nothing cached yet, fetch the newest statuses from the server
                fetchTimeline();
            }
        }


    };

    /** Favorites or unfavorites this stream. */
    private void toggleFavorite(final String action) {
        new StringBuilder("streamId(1):").append(String.valueOf(streamId));
        AppUtils.noop();

        // A blocking, indeterminate dialog stays up until the callback cancels or dismisses it.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.wait), true);

		new RequestSigner("stream").prepareRequest(new RequestCallback() {
			@Override
			public void onRequestPrepared(final String timestamp, final String signature) {
				// action is sent as given, and the response branches below compare it
				// case-insensitively with "favorite" and "unfavorite".
				new ApiClient().restAdapter.create(StreamAPI.class).favoriteUnfavorite(timestamp, signature,
						UserProfile.user_key, action, String.valueOf(streamId), new ApiCallback<String>() {

							@Override
							public void success(String s, Response response) {

								super.success(s, response);
								if ((StreamTimelinePagerActivity.this == null) && !getClass().getSimpleName().equals(StreamTimelinePagerActivity.class.getSimpleName())) {
									return;
								}

								try {
									final JSONObject jso = new JSONObject(s);
									// A missing status reads as 0, which matches no case, so only
									// the dialog is closed.
									switch (jso.optInt("status", 0)) {
										case 200:
											if (action.equalsIgnoreCase("unfavorite")) {
												settingButton.setImageResource(R.drawable.asb_bintang_grey);
												favoriteMenuItem.setIcon(getResources().getDrawable(R.drawable.add_favorit));
												favorite = false;
												Toast.makeText(getApplicationContext(),
														getString(R.string.hashtag) + " #" + streamName + " " + getString(R.string.success_remove_from_your_favorites),
														Toast.LENGTH_SHORT).show();
											} else if (action.equalsIgnoreCase("favorite")) {
												favorite = true;
												settingButton.setImageResource(R.drawable.asb_bintang_kuning);
												favoriteMenuItem.setIcon(getResources().getDrawable(R.drawable.added_favorit));
												Toast.makeText(getApplicationContext(),
														getString(R.string.hashtag) + " #" + streamName + " " + getString(R.string.this_stream_has_been_added_to_your_favorites),
														Toast.LENGTH_SHORT).show();
											}
											break;
										// 409 means the server already has the requested state;
										// for "favorite" the star is set yellow, but favorite
										// itself is not changed here.
										case 409:
											if (action.equalsIgnoreCase("unfavorite")) {
												Toast.makeText(getApplicationContext(),
														getString(R.string.stream_has_already_removed_from_your_favorites),
														Toast.LENGTH_SHORT).show();
											} else if (action.equalsIgnoreCase("favorite")) {
												settingButton.setImageResource(R.drawable.asb_bintang_kuning);
												Toast.makeText(getApplicationContext(),
														getString(R.string.stream_has_already_added_to_your_favorites),
														Toast.LENGTH_SHORT).show();
											}

											break;
									}
									// Skipped on a JSON error, leaving onFinish to close the
									// dialog.
									progressDialog.cancel();
								} catch(JSONException je) {

								}
							}

							@Override
							public void onFinish() {
								// Dismissing an already cancelled dialog has no further effect.
								progressDialog.dismiss();
							}

							@Override
							public void failure(RetrofitError error) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.error_connection),
										Toast.LENGTH_SHORT).show();
								super.failure(error);
							}

						});
			}

			@Override
			public void onRequestFailed(Throwable error, String content) {
				// Signing failure is reported as a connection error toast.
				Toast.makeText(getApplicationContext(),
						getString(R.string.error_connection),
						Toast.LENGTH_SHORT).show();
			}
		});
    }

    @Override
    public void onStop() {
        super.onStop();
        // The application records the id of the last view that played audio; that view is looked
        // up in this activity's layout.
        View playerView = findViewById(FenvifenApplication.getInstance().lastState);
        if(playerView!=null) {
            final String compareWith = playerView.getClass().getName();
            // An exact class-name match is required, so only a StatusItemViewNew itself has its
            // audio stopped, not a subclass.
            if (compareWith.equalsIgnoreCase("com.fenvifen.fenvifen.objects.StatusItemViewNew")) {
                ((StatusItemViewNew) playerView).stopAudio();
            }
        }
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
    public void onBackPressed() {
        // Back closes the screen directly without any extra navigation.
        finish();
    }

    @Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.header_menu_streamtimeline, menu);

        // Kept so fetchTimeline and toggleFavorite can update the star icon after the response
        // arrives.
        favoriteMenuItem = menu.findItem(R.id.menu_favorites);
        // notificationItem comes from BaseActivity and is hidden on this screen.
        if(notificationItem!=null)
            notificationItem.setVisible(false);

        // The icon follows favorite, which may already have been set by a fetch completed before
        // the menu was built.
        favoriteMenuItem.setEnabled(menuEnabled);

        if (favorite) {
            favoriteMenuItem.setIcon(getResources().getDrawable(R.drawable.added_favorit));
        } else {
            favoriteMenuItem.setIcon(getResources().getDrawable(R.drawable.add_favorit));
        }
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		// Up navigation is handled by the toolbar's listener, so nothing happens here.
		case android.R.id.home:
			break;
        case R.id.menu_favorites:
            // Chooses the action from the current state; favorite only flips after a 200 response,
            // so taps while waiting repeat the same action.
            if (favorite) {
                toggleFavorite("unfavorite");
            } else {
                toggleFavorite("favorite");
            }
            break;
		default:
			return super.onOptionsItemSelected(item);
		}
        // Handled items return false, and only unknown items go to the base class.
        return false;
	}
}
