/*
 * Shows one user's profile screen. The user comes from a JSON extra, a link path or a "username"
 * extra, and the header and counters are filled from a profile JSON before fresh data is
 * requested. Each network action (profile, timeline, follow, unfollow, mute, unblock) first gets a
 * timestamp and seal from RequestSigner and continues in a callback object built with this
 * activity. Integer flags such as isPrivate, isFollowing, isPending and isMuted hold 1 or 0 and
 * decide the centre and right buttons, the popup menu and the sub-screen openers. The screen
 * subscribes to the default EventBus to update post reactions and the timeline.
 */
package com.fenvifen.fenvifen.userprofile;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.GetFollowerFollowingActivity;
import com.fenvifen.fenvifen.LoginActivity;
import com.fenvifen.fenvifen.PageReportActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.UserDataLoader;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.badges.BadgesActivity;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.customviews.SbNestedScrollView;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.model.entities.eventbus.ActionButtonEventBus;
import com.fenvifen.fenvifen.mvp.view.custom.AvatarCircleView;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.objects.Draft;
import com.fenvifen.fenvifen.objects.Followers;
import com.fenvifen.fenvifen.objects.Following;
import com.fenvifen.fenvifen.objects.GroupFollow;
import com.fenvifen.fenvifen.objects.SbButton;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.objects.Users;
import com.fenvifen.fenvifen.search.NestedSearchActivity;
import com.fenvifen.fenvifen.setting.ProfileSettingActivity;
import com.fenvifen.fenvifen.sync.TabItem;
import com.fenvifen.fenvifen.timeline.BookmarkTimelineActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public class UserProfileActivity extends BaseActivity {

	/**
	 * Holds the most recently created profile screen; onCreate assigns it only after the login
	 * check has passed, so a screen that goes straight to login never sets it.
	 */
	public static UserProfileActivity instance;
	/**
	 * Read in onResume: when true and app data is not loading, it is reset to false and the
	 * activity is recreated.
	 */
	public static boolean needsRecreate;

	TextView emergency911TextView;
	TextView groupCountView, streamCountView, bookmarkCountView, mediaCountView, badgesCountView, postCountView,
			followingCountView, followerCountView, followbackView;
	private RelativeLayout userInfoLayout;
	LinearLayout authority911Container, itemViewLayout, badgesLayout, subBadgesLayout, statisticMenuLayout;
	private LinearLayout userMenuContainer;
	LinearLayout suspendedLayout;
	RelativeLayout lockNoticeLayout, expandCollapseLayout, rootLayout, followbackLayout, postCountLayout,
			streamLayout, bookmarkLayout, mediaLayout, badgesMenuLayout;
	private RelativeLayout followingLayout, followerLayout, groupLayout;
	ProgressBar loadMoreProgressBar;
	TextView lockNoticeBottomView, lockNoticeTopView;
	private ImageView expandIconView;
	public SwipeRefreshLayout swipeRefresh;
	ImageView avatarView, ropeView, verifiedView;
	ImageView headerImageView;
	/**
	 * 1 when the viewed user is muted. muteUser's success sets it, populateProfile shows the MUTED
	 * right button when it is 1, and the popup menu picks its mute or unmute title from it.
	 */
	public int isMuted;
	SbNestedScrollView scrollContainer;
	public SbButton centerButton, rightButton;
	/**
	 * Server booleans stored as 1 or 0. The sub-screen openers refuse with the private dialog when
	 * isFollowing != 1, isPrivate == 1 and the profile is not one's own.
	 */
	public int isPrivate, isFollowing, isPending, is911Authority, isFollowingMe;
	/**
	 * The user object that populateProfile reads. onCreate takes it from the extra's "author"
	 * object, so it stays null when the extra carried a non-empty "action" object.
	 */
	JSONObject profileJson;
	JSONArray authority911Array;
	/**
	 * One open or closed flag per 911 authority row, indexed like authority911Array; tapping a row
	 * flips its flag and shows or hides that row's sub-menu.
	 */
	boolean[] authorityChecked;
	/**
	 * The parsed JSON extra; it stays null when the extra is missing or not valid JSON, because
	 * the parse error is swallowed.
	 */
	JSONObject rootJson;
	JSONObject cachedJson;
	public boolean isBlocked = false;
	/** The username this screen was opened for. */
	String currentUsername;
	/**
	 * The profile being shown, used by fetchProfile, the openers and the dialogs. Starting as an
	 * empty string lets the many equals and equalsIgnoreCase calls run before it is set.
	 */
	public String username = "", userId = "";
	String birthDate = "", domicile = "", bio = "", extraText = "";
	String avatarUrl640 = "";
	Toast toast;
	ViewGroup avatarRootLayout;
	View interceptorView;
	CommunityFabController fabController;
	int scrollOffset;

	/**
	 * Two-slot arrays: populateProfile fills slot 0 from the profile. Slot 1 is written only for
	 * bios, and read only as the verified fallback when verifiedFlags[0] is negative.
	 */
	String[] avatarUrls = {"", ""};
	String[] usernames = {"", ""};
	String[] names = {"", ""};
	float[] karmaValues = {0.0F, 0.0F};
	int[] verifiedFlags = {0, 0};
	int[] privateFlags = {0, 0};
	String[] bios = {"", ""};

	/**
	 * Set true only when onCreate found an "author" object in the extra and the network was up.
	 */
	boolean isAuthor = false;
	/**
	 * Tracks which icon is shown; which way the rows move is decided separately by
	 * bookmarkLayout's visibility in toggleExpand.
	 */
	private boolean isExpanded = true;
	private MenuItem blockItem, muteItem, fullProfileItem, settingItem, copyUrlItem, japriItem;
	/**
	 * Request code matched in onActivityResult; an OK result for it reloads the profile named by
	 * the result's "mention" extra.
	 */
	private int mentionRequestCode = 2;
	private int defaultState = 1;
	private Toolbar toolbar;
	private TextView editProfileView;
	AppBarLayout appBarLayout;
	private boolean isSuspended;

	List<StatusItemViewNew> statusItems = new ArrayList<>();
	/**
	 * When false, openBioActivity shows the private dialog instead of the bio screen, except on
	 * one's own profile.
	 */
	boolean canViewBiodata = true;
	boolean canLoadMore = true;
	boolean isLayoutReady;
	/** True while a timeline page request is under way; the page callbacks clear it. */
	boolean pendingLoad;
	/** The follower count after the last follow or unfollow. */
	int lastPosition = 0;
	/** The BLOCKED centre button opens the unblock dialog. */
	View.OnClickListener ownerClickListener = new UserProfileActivity$12(this);

	/**
	 * Attached to the MUTED right button; it always asks to unmute by passing false.
	 */
	View.OnClickListener muteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showMuteDialog(false);
		}
	};

	/**
	 * Centre button action: when following it asks to unfollow, when a request is pending it asks
	 * to cancel it, otherwise it sends a follow request. A missing login stops it first.
	 */
	View.OnClickListener followClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!ensureLoggedIn()) {
				return;
			}
			if (isFollowing == 1) {
				showUnfollowDialog();
			} else if (isPending == 1) {
				showCancelRequestDialog();
			} else {
				followUser();
			}
		}
	};

	View.OnClickListener bioClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			openBioActivity();
		}
	};

	/**
	 * Three start paths: a JSON extra fills names[0], avatarUrls[0] and userId, draws the bundled
	 * author data when online and then refreshes; a link uses its first path segment; the
	 * "username" extra is passed straight to fetchProfile. With none of these the screen closes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a logged-in user, go to the login screen
		if (UserProfile.user_key == null || UserProfile.user_key.isEmpty()) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("is_from", "user_profile");
			intent.putExtra("JSON", getIntent().getStringExtra("JSON"));
			startActivity(intent);
			finish();
			return;
		}

		// Registered only after the login check, so a screen that leaves for login at once never
		// subscribes.
		EventBus.getDefault().register(this);

		autoSetup = false;
		instance = this;
		toast = null;
		String event = null;
		event = getIntent().getStringExtra("JSON");

		setContentView(R.layout.activity_user_profile_new);
		interceptorView = findViewById(R.id.interceptor);

		// A malformed extra leaves rootJson null; the JSON path below then throws on its first
		// read and its catch finishes the activity.
		try {
			rootJson = new JSONObject(event);
		} catch (Exception e) {
		}

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_user_profile);
		suspendedLayout = (LinearLayout) findViewById(R.id.laySuspended);

		// A suspended author stops set-up here: the suspended layout replaces the refresh layout
		// and no profile request is sent.
		if (rootJson != null && rootJson.optJSONObject("action") != null) {
			JSONObject action = rootJson.optJSONObject("action");
			boolean authorIsSuspended = action.optBoolean("is_suspended");
			if (authorIsSuspended) {
				showSuspendedScreen();
				return;
			}
		}
		suspendedLayout.setVisibility(View.GONE);
		swipeRefresh.setVisibility(View.VISIBLE);

		appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_user);

		avatarView = (ImageView) findViewById(R.id.imgAvatar);
		headerImageView = (ImageView) findViewById(R.id.imgHeader);

		swipeRefresh.setColorSchemeResources(R.color.preloader, R.color.preloader, R.color.preloader);
		// Posted to the view's message queue so the spinner starts once the layout is attached.
		swipeRefresh.post(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setRefreshing(true);
			}
		});

		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				fetchProfile(username);
			}
		});

		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			boolean isShow = false;
			int scrollRange = -1;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				if (scrollRange == -1) {
					scrollRange = appBarLayout.getTotalScrollRange();
				}
				if (scrollRange + verticalOffset == 0) {
					isShow = true;
				} else if (isShow) {
					isShow = false;
				}
			}
		});

		fabController = new CommunityFabController(this, R.id.fab);
		fabController.fab.setVisibility(View.VISIBLE);
		// Taken and chosen photos are handled the same way: both open the composer with the image
		// as a shared stream (how NewPostActivity takes an image) and EXTRA_IS_PICTURE_TAKEN true.
		fabController.setCallback(new CommunityFabController.Callback() {
			@Override
			public void onPhotoTaken(Uri uri) {
				Intent intent = new Intent(getApplicationContext(),
						NewPostActivity.class);
				intent.putExtra("EXTRA_IS_PICTURE_TAKEN", true);
				intent.setAction(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(intent);
			}

			@Override
			public void onPhotoChosen(Uri uri) {
				Intent intent = new Intent(getApplicationContext(),
						NewPostActivity.class);
				intent.putExtra("EXTRA_IS_PICTURE_TAKEN", true);
				intent.setAction(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(intent);
			}
		});

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setupToolbar((Toolbar) null);

		// Take the username from the JSON extra, else from the link or the "username" extra
		if (event != null && !event.isEmpty()) {
			try {
				// A non-empty "action" object marks the extra as a user entry: its own username,
				// name, medium avatar and numeric id are used, and profileJson stays null.
				if (rootJson.optJSONObject("action") != null && rootJson.optJSONObject("action").length() > 0) {
					username = rootJson.optString("username");
					names[0] = rootJson.optString("name");
					avatarUrls[0] = rootJson.optJSONObject("avatar").optString("medium");
					userId = String.valueOf(rootJson.optInt("id"));
				} else {
					// Otherwise the extra is read as an item with an author: the username comes
					// from the root, else from "author", else from "author.author". For example
					// {"author":{"username":"x"}} gives "x".
					username = (!rootJson.optString("username").isEmpty() ? rootJson : rootJson.optJSONObject("author"))
							.optString("username");
					if (username.isEmpty() && rootJson.optJSONObject("author") != null
							&& rootJson.optJSONObject("author").optJSONObject("author") != null) {
						username = rootJson.optJSONObject("author").optJSONObject("author").optString("username");
					}
					names[0] = !rootJson.optString("name").isEmpty() ? rootJson.optString("name") :
							(rootJson.optJSONObject("author") == null ? "" : rootJson.optJSONObject("author").optString("name"));
					// Avatar fallback order: author.avatar_size "64x64", then the root's
					// "avatar_size" read as a string, then "avatar" from the author or, without an
					// author, the root.
					avatarUrls[0] = rootJson.optJSONObject("author") == null ? "" :
							(rootJson.optJSONObject("author").optJSONObject("avatar_size") == null ?
							 "" : rootJson.optJSONObject("author").optJSONObject("avatar_size").optString("64x64"));
					if (avatarUrls[0].isEmpty()) {
						avatarUrls[0] = rootJson.optString("avatar_size");
					}
					if (avatarUrls[0].isEmpty()) {
						avatarUrls[0] = (rootJson.optJSONObject("author") != null ? rootJson.optJSONObject("author") : rootJson).optString("avatar");
					}
					if (!username.equalsIgnoreCase(UserProfile.username)) {
						String headerImageUrl = rootJson.optJSONObject("author") == null ? "" : rootJson.optJSONObject("author").optString("header_image");
						if (headerImageUrl.isEmpty() && rootJson.optJSONObject("author") != null
								&& rootJson.optJSONObject("author").optJSONObject("author") != null) {
							headerImageUrl = rootJson.optJSONObject("author").optJSONObject("author").optString("header_image");
						}
					}
					userId = rootJson.optString("id");

					profileJson = rootJson.optJSONObject("author");
				}

				bindViews();
				long start = System.currentTimeMillis();

				currentUsername = username;
				// isAuthor ends true only when an author object was found and the network is up.
				if (profileJson == null) {
					isAuthor = false;
				}
				// Offline, dialog 88 is shown and the bundled data is not drawn;
				// onConnectivityChanged fetches the profile once the connection returns.
				if (!AppUtils.isNetworkConnected(getApplicationContext())) {
					showDialog(88);
				} else {
					if (profileJson != null) {
						currentUsername = username;
						isAuthor = true;
					}

					// Draws the author data that came with the extra, so the screen is filled
					// before fetchProfile's reply arrives.
					populateProfile();

					// Own profile only: groups and streams are refreshed through UserDataLoader.
					if (userId.equals(String.valueOf(UserProfile.uid))) {
						UserDataLoader.fetchGroups();
						UserDataLoader.fetchStreams();
					}

					long end = System.currentTimeMillis();
				}

				if (AppUtils.isNetworkConnected(getApplicationContext())) {
					fetchProfile(username);
				}
				registerReceiver(notificationReceiver, new IntentFilter("notification"));
			} catch (Exception e) {
				finish();
			}
		} else {
			// No JSON extra: the first path segment of a link is the username, else the "username"
			// extra; a link with no segments closes the screen.
			Uri data = getIntent().getData();
			String uname = "";
			if (getIntent().getStringExtra("username") != null) {
				uname = getIntent().getStringExtra("username");
			}
			if (data != null) {
				List<String> params = data.getPathSegments();
				if (params.size() > 0) {
					username = params.get(0);
					registerReceiver(notificationReceiver, new IntentFilter("notification"));
					bindViews();
					fetchProfile(username);
				} else {
					finish();
				}
			} else if (!uname.isEmpty()) {
				// Here the username field is left empty and only the request gets uname.
				registerReceiver(notificationReceiver, new IntentFilter("notification"));
				bindViews();
				fetchProfile(uname);
			} else {
				finish();
			}
		}

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The edit-profile link shows for one's own profile, matched case-insensitively against
		// the field or the "username" extra, since the extra path leaves the field empty.
		if (username.equalsIgnoreCase(UserProfile.username) || (getIntent().getStringExtra("username") != null && getIntent().getStringExtra("username").equalsIgnoreCase(UserProfile.username))) {
			editProfileView = (TextView) findViewById(R.id.editprofile);
			editProfileView.setVisibility(View.VISIBLE);
			editProfileView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(UserProfileActivity.this, ProfileSettingActivity.class));
				}
			});
		}
	}

	/**
	 * Sets the enabled state on a view and, depth first, on every descendant.
	 */
	private void setEnabledRecursive(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) view;
			for (int i = 0; i < parent.getChildCount(); i++) {
				setEnabledRecursive(parent.getChildAt(i), enabled);
			}
		}
	}

	/**
	 * Looks up the profile views, resets the post and group counters to "-", hides the bookmark,
	 * media and stream rows and wires each counter row to its opener. It runs before
	 * populateProfile and fetchProfile, which use the fields it sets.
	 */
	private void bindViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.userProfile_rootView);
		statisticMenuLayout = (LinearLayout) findViewById(R.id.menuStatistic);
		// Exact, case-sensitive match here, while the edit link and the popup menu compare
		// ignoring case.
		if (username.equals(UserProfile.username)) {
			statisticMenuLayout.setVisibility(View.VISIBLE);
		}
		scrollContainer = (SbNestedScrollView) findViewById(R.id.scrollContainer);

		userMenuContainer = (LinearLayout) findViewById(R.id.UserMenuContainer);

		ropeView = (ImageView) findViewById(R.id.rope);
		groupCountView = (TextView) findViewById(R.id.txtGroupCount);

		postCountView = (TextView) findViewById(R.id.txtPostCount);
		followingCountView = (TextView) findViewById(R.id.txtFollowingCount);
		followerCountView = (TextView) findViewById(R.id.txtFollowerCount);
		badgesCountView = (TextView) findViewById(R.id.txtBadgesCount);
		streamCountView = (TextView) findViewById(R.id.txtStreamCount);
		bookmarkCountView = (TextView) findViewById(R.id.txtBookmarkCount);
		mediaCountView = (TextView) findViewById(R.id.txtMediaCount);
		followbackView = (TextView) findViewById(R.id.txtFollback);
		lockNoticeLayout = (RelativeLayout) findViewById(R.id.relKeteranganGembok);
		lockNoticeTopView = (TextView) findViewById(R.id.txtKeteranganGembokAtas);
		lockNoticeBottomView = (TextView) findViewById(R.id.txtKeteranganGembokBawah);

		centerButton = (SbButton) findViewById(R.id.btnUserCenter);
		rightButton = (SbButton) findViewById(R.id.btnUserRight);
		headerImageView = (ImageView) findViewById(R.id.imgHeader);
		itemViewLayout = (LinearLayout) findViewById(R.id.itemViewLayout);
		postCountLayout = (RelativeLayout) findViewById(R.id.relPostCount);
		followingLayout = (RelativeLayout) findViewById(R.id.relFollowing);
		followbackLayout = (RelativeLayout) findViewById(R.id.layFollback);
		userInfoLayout = (RelativeLayout) findViewById(R.id.layUserInfo);
		userInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openBioActivity();
			}
		});
		followerLayout = (RelativeLayout) findViewById(R.id.relFollower);
		groupLayout = (RelativeLayout) findViewById(R.id.relGroup);
		streamLayout = (RelativeLayout) findViewById(R.id.relStream);
		bookmarkLayout = (RelativeLayout) findViewById(R.id.relBookmark);
		mediaLayout = (RelativeLayout) findViewById(R.id.relMedia);
		badgesMenuLayout = (RelativeLayout) findViewById(R.id.relBadges);

		emergency911TextView = (TextView) findViewById(R.id.txt911);
		findViewById(R.id.txt1800);
		authority911Container = (LinearLayout) findViewById(R.id.container911);
		findViewById(R.id.container1800);
		findViewById(R.id.relativeHeader);
		postCountView.setText("-");
		groupCountView.setText("-");

		Draft.loadAll();
		findViewById(R.id.layBangsa);
		findViewById(R.id.laySubBangsa);

		badgesLayout = (LinearLayout) findViewById(R.id.layBadges);
		subBadgesLayout = (LinearLayout) findViewById(R.id.laySubBadges);
		expandIconView = (ImageView) findViewById(R.id.relExpandCollapse_icUpDown);
		expandCollapseLayout = (RelativeLayout) findViewById(R.id.relExpandCollapse);
		expandCollapseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleExpand();
			}
		});
		avatarRootLayout = (ViewGroup) findViewById(R.id.layAvatarRoot);
		loadMoreProgressBar = (ProgressBar) findViewById(R.id.load_more_progressBar);

		isLayoutReady = true;

		scrollContainer.scrollListener = new UserProfileActivity$3(this);

		// Starting hidden means the first toggleExpand, which checks bookmarkLayout, expands these
		// rows.
		bookmarkLayout.setVisibility(View.GONE);
		mediaLayout.setVisibility(View.GONE);
		streamLayout.setVisibility(View.GONE);

		postCountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollToPosts();
			}
		});

		followingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFollowing();
			}
		});

		followerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFollowers();
			}
		});

		groupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openGroups();
			}
		});

		streamLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openStreams();
			}
		});

		bookmarkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openBookmarks();
			}
		});

		mediaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openMedia();
			}
		});

		badgesMenuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openBadges();
			}
		});
	}

	void updateLockNotice(int isFollowing, int isPrivate) {
		if (isPrivate == 1 && isFollowing != 1) {
			lockNoticeTopView.setText(lockNoticeTopView.getText().toString().replace("[username]", new StringBuilder("@").append(username).toString()));
			lockNoticeBottomView.setText(lockNoticeBottomView.getText().toString().replace("[username]", new StringBuilder("@").append(username).toString()));
			lockNoticeLayout.setVisibility(View.VISIBLE);
		} else {
			lockNoticeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Stops audio on the view whose id FenvifenApplication keeps in lastState, but only when that
	 * view is a post item found in this layout.
	 */
	@Override
	public void onStop() {
		super.onStop();
		final View currentPlaying = findViewById(FenvifenApplication.getInstance().lastState);
		if (currentPlaying != null && currentPlaying instanceof StatusItemViewNew) {
			StatusItemViewNew item = (StatusItemViewNew) currentPlaying;
			item.stopAudio();
		}
	}

	/**
	 * Only an OK result for mentionRequestCode reloads; the new profile is taken from the result's
	 * "mention" extra.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;

		if (requestCode == mentionRequestCode) {
			final String username = data.getStringExtra("mention");
			fetchProfile(username);
		}
	}

	/**
	 * Gets a signature for the "user" endpoint and continues in a callback given the signer and
	 * followState; followUser passes isPrivate as that state.
	 */
	void fetchFollowState(final int followState) {
		final RequestSigner signer = new RequestSigner("user");
		signer.prepareRequest(new UserProfileActivity$17(this, signer, followState));
	}

	/**
	 * Shows the menu container, reads the push registration id, and once the "profile" signature
	 * is ready continues in a callback given the username, that id and the start time.
	 */
	void fetchProfile(final String mention) {
		final long start = System.currentTimeMillis();
		userMenuContainer.setVisibility(View.VISIBLE);
		final String token = GcmRegistrationHelper.getRegistrationId(this);

		new RequestSigner("profile").prepareRequest(new UserProfileActivity$18(this, mention, token, start));
	}

	/**
	 * Called when a timeline reply carries no more posts (false): the load-more progress goes away.
	 */
	void noContent(boolean more) {
		if (!more) {
			loadMoreProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The progress bar is shown only while no post item is listed, so loading a later page does
	 * not show it again from here.
	 */
	public final void loadTimeline(final String username) {
		userMenuContainer.setVisibility(View.VISIBLE);
		if (statusItems.size() == 0) {
			loadMoreProgressBar.setVisibility(View.VISIBLE);
		}

		new RequestSigner("timeline").prepareRequest(new UserProfileActivity$19(this, username));
	}

	/**
	 * A suspended profile gets no menu; returning false keeps the options menu hidden.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (!isSuspended) {
			getMenuInflater().inflate(R.menu.menu_user_profile, menu);
			return true;
		}
		return false;
	}

	/**
	 * The overflow item builds a new popup each time and keeps its items in the MenuItem fields.
	 * Another user's profile shows mute, block and copy URL and hides setting; one's own profile
	 * shows only setting.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.action_search:
				startActivity(new Intent(getApplicationContext(), NestedSearchActivity.class));
				break;
			case R.id.menu_option_group:
				View menuGroupView = findViewById(R.id.menu_option_group);
				final PopupMenu popupMenu = new PopupMenu(this, menuGroupView);
				popupMenu.inflate(R.menu.menu_popup_user_profile);
				muteItem = popupMenu.getMenu().findItem(R.id.item_mute);
				blockItem = popupMenu.getMenu().findItem(R.id.item_block);
				settingItem = popupMenu.getMenu().findItem(R.id.item_setting);
				copyUrlItem = popupMenu.getMenu().findItem(R.id.item_copyurl);
				japriItem = popupMenu.getMenu().findItem(R.id.item_japri);
				fullProfileItem = popupMenu.getMenu().findItem(R.id.item_full_profile);

				boolean isOwnProfile = username.equalsIgnoreCase(UserProfile.username);
				if (!isOwnProfile) {
					settingItem.setVisible(false);
					muteItem.setVisible(true);
					blockItem.setVisible(true);
					copyUrlItem.setVisible(true);

					// Hidden only for a private profile with isFollowing exactly 0.
					if (isPrivate == 1 && isFollowing == 0) {
						fullProfileItem.setVisible(false);
					}

					muteItem.setTitle((this.isMuted == 1) ? getString(R.string.un_mute) : getString(R.string.mute));
					blockItem.setTitle(isBlocked ? getString(R.string.unblock) : getString(R.string.report_block));

					// The japri item shows only when isFollowingMe is 1.
					boolean showJapri = !isOwnProfile && this.isFollowingMe == 1;
					japriItem.setVisible(showJapri);
				} else {
					settingItem.setVisible(true);
					japriItem.setVisible(false);
					muteItem.setVisible(false);
					blockItem.setVisible(false);
					copyUrlItem.setVisible(false);
				}
				popupMenu.show();

				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem menuItem) {
						switch (menuItem.getItemId()) {
							case R.id.item_mute:
								showMuteDialog(isMuted != 1);
								break;
							case R.id.item_block:
								// With an existing block it asks to unblock; otherwise it goes
								// straight to the report page.
								if (isBlocked) showBlockDialog();
								else openReportPage();
								break;
							case R.id.item_full_profile:
								openBioActivity();
								break;
							default:
								// Copy URL, japri and setting
								return new UserProfileActivity$23(UserProfileActivity.this).onMenuItemClick(menuItem);
						}
						return false;
					}
				});
				break;

			// Home closes the screen and returns at once; every other item falls through to return
			// true.
			case android.R.id.home:
				finish();
				return true;
			default:
				break;
		}
		return true;
	}

	/**
	 * Applies the same private gate as the openers when the overflow item is chosen from a context
	 * menu.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_option_group
				&& isFollowing != 1 && isPrivate == 1 && !username.equals(UserProfile.username)) {
			showPrivateDialog(false);
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Skipped while UserProfile is loading app data. For one's own profile the stored UserProfile
	 * is reloaded; needsRecreate is cleared before recreate() so the new instance does not
	 * recreate again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!UserProfile.is_onloading_app_data) {

			try {
				if (rootJson != null && rootJson.optString("username").equalsIgnoreCase(UserProfile.username)) {
					UserProfile.load();
				}
			} catch (Exception e) {}

			if (UserProfileActivity.needsRecreate) {
				UserProfileActivity.needsRecreate = false;
				recreate();
			}
		}
	}

	/**
	 * Sends the username and rootJson as text to BioActivity; for another user with canViewBiodata
	 * false the private dialog is shown instead.
	 */
	public final void openBioActivity() {
		if (!canViewBiodata && !username.equals(UserProfile.username)) {
			showPrivateDialog(true);
		} else {
			Intent i = new Intent();
			i.setClass(UserProfileActivity.this, BioActivity.class);
			i.putExtra("username", username);
			i.putExtra("json", rootJson.toString());
			UserProfileActivity.this.startActivity(i);
		}
	}

	/**
	 * The icon flips with isExpanded, but the rows follow bookmarkLayout: when it is GONE all four
	 * rows expand, otherwise all four collapse. badgesMenuLayout is animated with them even though
	 * bindViews leaves it visible.
	 */
	public final void toggleExpand() {
		if (this.isExpanded) {
			expandIconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_expand));
			this.isExpanded = false;
		} else {
			expandIconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_collapse));
			this.isExpanded = true;
		}

		if (bookmarkLayout.getVisibility() == View.GONE) {
			expandLayout(bookmarkLayout);
			expandLayout(mediaLayout);
			expandLayout(streamLayout);
			expandLayout(badgesMenuLayout);
		} else {
			collapseLayout(bookmarkLayout);
			collapseLayout(streamLayout);
			collapseLayout(mediaLayout);
			collapseLayout(badgesMenuLayout);
		}
	}

	/**
	 * Copies profileJson into the counters, flags, header texts, the own-profile fields of
	 * UserProfile, the follow or blocked button, the 911 authority list and the mute button. It
	 * all runs in one try with an empty catch, so a null profileJson or a throwing step stops
	 * there and leaves the later views as they were.
	 */
	private void populateProfile() {
		try {
			if (userId.equals(String.valueOf(UserProfile.uid)))
				Draft.loadAll();

			// Empty count strings show "-", or "0" for streams, bookmarks, media and badges.
			// Following and follower counts show "-" when zero or less, so 0 followers reads "-".
			postCountView.setText(profileJson.optString("post_count").equals("") ? "-" : profileJson.optString("post_count"));
			groupCountView.setText(profileJson.optString("groups_count").equals("") ? "-" : profileJson.optString("groups_count"));
			followingCountView.setText(profileJson.optInt("following_count") > 0 ? String.valueOf(profileJson.optInt("following_count")) : "-");
			followerCountView.setText(profileJson.optInt("followers_count") > 0 ? String.valueOf(profileJson.optInt("followers_count")) : "-");
			streamCountView.setText(profileJson.optString("stream_favorite_count").equals("") ? "0" : profileJson.optString("stream_favorite_count"));
			bookmarkCountView.setText(profileJson.optString("bookmark_count").equals("") ? "0" : profileJson.optString("bookmark_count"));
			mediaCountView.setText(profileJson.optString("media_count").equals("") ? "0" : profileJson.optString("media_count"));
			badgesCountView.setText(profileJson.optString("badges_count").equals("") ? "0" : profileJson.optString("badges_count"));
			this.isPrivate = profileJson.optBoolean("is_private") ? 1 : 0;
			this.isPending = profileJson.optBoolean("is_pending") ? 1 : 0;
			// getJSONObject throws when "avatar_size" is missing, which skips every later step.
			profileJson.getJSONObject("avatar_size").optString("s48x48");
			avatarUrl640 = profileJson.getJSONObject("avatar_size").optString("s640x640");

			String username = profileJson.optString("username");
			String realname = profileJson.optString("name");
			final JSONObject verifiedDict = profileJson.optJSONObject("verified");
			profileJson.optString("jenis_kelamin");
			birthDate = profileJson.optString("tanggal_lahir");
			domicile = profileJson.optString("domisili");
			Users.save(profileJson);

			this.bio = profileJson.optString("bio");

			this.avatarUrls[0] = profileJson.optString("avatar");
			// On one's own profile the avatar and the "is_twitter" flag, stored as "1" or "0", are
			// written to UserProfile and saved.
			if (this.username.equals(UserProfile.username)) {
				UserProfile.avatar = this.avatarUrls[0];
				UserProfile.twitter_post = profileJson.optBoolean("is_twitter", false) ? "1" : "0";
				UserProfile.save();
			}
			this.usernames[0] = profileJson.optString("username");
			this.names[0] = profileJson.optString("name");
			this.karmaValues[0] = profileJson.optInt("karma");
			this.verifiedFlags[0] = profileJson.optInt("verified");
			this.privateFlags[0] = profileJson.optBoolean("is_private") ? 1 : 0;

			this.bios[1] = bio;
			bio.equalsIgnoreCase("null");
			// Tapping the avatar opens the verified dialog only when the profile has a "verified"
			// object.
			avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (verifiedDict != null) {
						showVerifiedDialog(verifiedDict, avatarUrls[0]);
					}
				}
			});

			final TextView txtUsername = (TextView) findViewById(R.id.txtUser);
			// An empty username leaves the old text in place; an empty name falls back to the
			// username without "@".
			if (!username.equalsIgnoreCase(""))
				txtUsername.setText(new StringBuilder("@").append(username).toString());
			TextView txtRealname = (TextView) findViewById(R.id.txtRealname);
			if (!realname.isEmpty())
				txtRealname.setText(AppUtils.stripWhitespace(realname));
			else
				txtRealname.setText(username);
			final ImageView imgPrivate = (ImageView) findViewById(R.id.imgPrivate);
			final TextView txtLocation = (TextView) findViewById(R.id.txtLocation);
			final TextView txtDescription = (TextView) findViewById(R.id.description);
			LinearLayout subMenuLayout = (LinearLayout) findViewById(R.id.layContSubMenu_otherUser);
			RelativeLayout layLocation = (RelativeLayout) findViewById(R.id.layLocation);

			// The location row hides when "domisili" is empty or "No data".
			if (profileJson.optString("domisili").isEmpty() || profileJson.optString("domisili").equals("No data")) {
				layLocation.setVisibility(View.GONE);
			} else {
				layLocation.setVisibility(View.VISIBLE);
				txtLocation.setText(profileJson.optString("domisili"));
			}

			if (profileJson.optString("bio").isEmpty() || profileJson.optString("domisili").equals("No data")) {
				txtDescription.setVisibility(View.GONE);
			} else {
				txtDescription.setVisibility(View.VISIBLE);
				// Bios over 80 characters are cut: a 100-character bio shows its first 80 followed
				// by "...", and tapping opens the full bio.
				txtDescription.setText(profileJson.optString("bio").length() > 80 ? profileJson.optString("bio").substring(0, 80) + "..." : profileJson.optString("bio"));
				txtDescription.setOnClickListener(bioClickListener);
			}

			if (isPrivate != 1) {
				imgPrivate.setVisibility(View.GONE);
			} else {
				imgPrivate.setVisibility(View.VISIBLE);
			}

			if (username.equalsIgnoreCase(UserProfile.username)) subMenuLayout.setVisibility(View.GONE);
			else subMenuLayout.setVisibility(View.VISIBLE);

			if (privateFlags[0] == 1) {
				if (imgPrivate != null) {
					imgPrivate.setVisibility(View.VISIBLE);
				}
			} else {
				if (imgPrivate != null)
					imgPrivate.setVisibility(View.GONE);
			}
			if (verifiedView == null)
				verifiedView = (ImageView) findViewById(R.id.imgVerified);
			// A negative value in slot 0 falls back to slot 1, which starts at 0, so -1 shows no
			// badge; only exactly 1 shows it.
			int isVerified = verifiedFlags[0] < 0 ? verifiedFlags[1] : verifiedFlags[0];
			if (verifiedView != null) {
				if (isVerified == 1) {
					verifiedView.setVisibility(View.VISIBLE);
					if (verifiedDict != null) {
						String pictureUrl = verifiedDict.optString("file_url");
						ImageLoader.loadIcon(getApplicationContext(), pictureUrl, verifiedView);
					}
				} else {
					verifiedView.setVisibility(View.GONE);
				}
			}
			this.isPrivate = profileJson.optBoolean("is_private") ? 1 : 0;
			this.isFollowing = profileJson.optBoolean("is_follow") ? 1 : 0;
			this.isPending = profileJson.optBoolean("is_pending") ? 1 : 0;

			RelativeLayout relIsPrivate = (RelativeLayout) findViewById(R.id.isPrivatelayout);
			// Stats stay visible when following or on one's own profile; a private profile not
			// followed hides them and shows "@name" with the private message.
			if ((isFollowing == 1) || (this.username.equalsIgnoreCase(UserProfile.username))) {
				statisticMenuLayout.setVisibility(View.VISIBLE);
				relIsPrivate.setVisibility(View.GONE);
			} else {
				if (isPrivate == 1) {
					statisticMenuLayout.setVisibility(View.GONE);
					relIsPrivate.setVisibility(View.VISIBLE);
					TextView txtPesanPrivate = (TextView) findViewById(R.id.txtPesanPrivate);
					txtPesanPrivate.setText(new StringBuilder("@").append(this.username).append(" ").append(getString(R.string.user_is_private_can_not_see_post)).toString());
				} else {
					statisticMenuLayout.setVisibility(View.VISIBLE);
					relIsPrivate.setVisibility(View.GONE);
				}
			}
			// Own profile: the server's personal data is copied into UserProfile and saved.
			// "jenis_kelamin" "L" maps to 0, "P" to 1, anything else to 2, and is_bangsa is set to
			// 1 for a non-empty "bangsa" array but never set back to 0 here.
			if (profileJson.optString("username").equalsIgnoreCase(UserProfile.username)) {
				relIsPrivate.setVisibility(View.GONE);
				UserProfile.name = profileJson.optString("name");
				UserProfile.bio = profileJson.optString("bio");
				if (profileJson.optString("jenis_kelamin").equals("L")) {
					UserProfile.sex = 0;
				} else if (profileJson.optString("jenis_kelamin").equals("P")) {
					UserProfile.sex = 1;
				} else {
					UserProfile.sex = 2;
				}
				if (profileJson.optJSONArray("bangsa") != null && profileJson.optJSONArray("bangsa").length() > 0) {
					UserProfile.is_bangsa = 1;
				}

				UserProfile.date_of_birth = profileJson.optString("tanggal_lahir");
				UserProfile.address = profileJson.optString("domisili");
				UserProfile.phone = profileJson.optString("phone");
				UserProfile.is_email_verified = profileJson.optBoolean("email_verified");
				UserProfile.email = profileJson.optString("email");
				UserProfile.allow_cancel_email_request = profileJson.optBoolean("allow_cancel_email_request");
				UserProfile.save();
			}
			// Only the followed state is applied here, and the button is made visible only on
			// another user's profile.
			if (isFollowing == 1) {
				centerButton.setButtonType(SbButton.SBButtonType.FOLLOWED);
				centerButton.setText(getString(R.string.mengikuti));
				if (!profileJson.optString("username").equalsIgnoreCase(UserProfile.username))
					centerButton.setVisibility(View.VISIBLE);
			}

			// has_blocked is compared as the string "1"; a blocked profile turns the centre button
			// into an unblock entry and hides the load-more spinner.
			if (profileJson.optString("has_blocked").equalsIgnoreCase("1")) {
				isBlocked = true;
				centerButton.setButtonType(SbButton.SBButtonType.BLOCKED);
				centerButton.setText(getString(R.string.diblokir));
				centerButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showBlockDialog();
					}
				});
				loadMoreProgressBar.setVisibility(View.GONE);
			} else {
				isBlocked = false;
			}
			rootLayout.setVisibility(View.VISIBLE);
			scrollContainer.setVisibility(View.VISIBLE);
			ropeView.setVisibility(View.VISIBLE);

			// For a 911 authority one row is built per entry of "authority_911"; the container and
			// the label are both hidden here, so this method adds the rows without showing them.
			is911Authority = profileJson.optInt("is_otoritas_911");
			if (is911Authority == 1) {
				authority911Array = profileJson.optJSONArray("authority_911");
				authority911Container.setVisibility(View.GONE);
				emergency911TextView.setVisibility(View.GONE);
				authorityChecked = new boolean[authority911Array.length()];
				authority911Container.removeAllViews();
				for (int a = 0; a < authority911Array.length(); a++) {
					final int position = a;
					final JSONObject auth = authority911Array.getJSONObject(a);
					authorityChecked[a] = false;

					// Categories are read by fixed position in the "categories" array
					JSONArray kategorikejadian = auth.optJSONArray("categories");
					// Each entry needs at least eight categories; fewer make getJSONObject throw,
					// which ends populateProfile through its outer catch.
					final JSONObject jsonSemua = kategorikejadian.getJSONObject(7);
					final JSONObject jsonKebakaran = kategorikejadian.getJSONObject(5);
					final JSONObject jsonKerusuhan = kategorikejadian.getJSONObject(4);
					final JSONObject jsonKecelakaan = kategorikejadian.getJSONObject(0);
					final JSONObject jsonKejahatan = kategorikejadian.getJSONObject(3);
					final JSONObject jsonBanjir = kategorikejadian.getJSONObject(2);
					final JSONObject jsonBencana = kategorikejadian.getJSONObject(1);
					final JSONObject jsonLain = kategorikejadian.getJSONObject(6);

					View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ns_menu_911, null);
					final RelativeLayout menu911Layout = (RelativeLayout) v.findViewById(R.id.ns_menu_911_menu);

					// With two or more rows the first gets the top background and the last the
					// bottom one: three rows give row 0 top, row 2 bottom and row 1 the default. A
					// single row keeps the default.
					if (authority911Array.length() >= 2) {
						if (a == 0) {
							menu911Layout.setBackgroundResource(R.drawable.asb_selector_btn911_top);
						}
						if ((a) == (authority911Array.length() - 1)) {
							menu911Layout.setBackgroundResource(R.drawable.asb_selector_btn911_btm);
						}
					}
					final LinearLayout menu911isi = (LinearLayout) v.findViewById(R.id.v_submenuOtoritas);
					menu911isi.setVisibility(View.GONE);
					menu911Layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							authorityChecked[position] = !authorityChecked[position];
							menu911isi.setVisibility(authorityChecked[position] ? View.VISIBLE : View.GONE);
						}
					});

					TextView namaOtoritas = (TextView) v.findViewById(R.id.ns_menu_911_menu_title);
					namaOtoritas.setText(auth.optString("authority_name"));

					TextView jmlSemua = (TextView) v.findViewById(R.id.txt_jmlSemua);
					TextView jmlKejahatan = (TextView) v.findViewById(R.id.txt_jmlKejahatan);
					TextView jmlKecelakaan = (TextView) v.findViewById(R.id.txt_jmlKecelakaan);
					TextView jmlKebakaran = (TextView) v.findViewById(R.id.txt_jmlKebakaran);
					TextView jmlBanjir = (TextView) v.findViewById(R.id.txt_jmlBanjir);
					TextView jmlKerusuhan = (TextView) v.findViewById(R.id.txt_jmlKerusuhan);
					// A failure filling the counts returns from populateProfile, so the remaining
					// rows, the mute button and the lock notice are skipped.
					try {
						TextView jmlBencana = (TextView) v.findViewById(R.id.txt_jmlBencana);
						TextView jmlLain = (TextView) v.findViewById(R.id.txt_jmlLain);
						jmlSemua.setText(jsonSemua.optString("count"));
						jmlKejahatan.setText(jsonKejahatan.optString("count"));
						jmlKecelakaan.setText(jsonKecelakaan.optString("count"));
						jmlKebakaran.setText(jsonKebakaran.optString("count"));
						jmlBanjir.setText(jsonBanjir.optString("count"));
						jmlKerusuhan.setText(jsonKerusuhan.optString("count"));
						jmlBencana.setText(jsonBencana.optString("count"));
						jmlLain.setText(jsonLain.optString("count"));
						v.findViewById(R.id.v_semuaKategori);
						v.findViewById(R.id.v_kejahatan);
						v.findViewById(R.id.v_kecelakaan);
						v.findViewById(R.id.v_kebakaran);
						v.findViewById(R.id.v_banjir);
						v.findViewById(R.id.v_kerusuhan);
						v.findViewById(R.id.v_bencana);
						v.findViewById(R.id.v_lain);
					} catch (Exception e) {
						return;
					}

					authority911Container.addView(v);
					// A one-pixel divider goes between rows but not after the last: three rows
					// give two dividers.
					if (!(a == (authority911Array.length() - 1)) && authority911Array.length() >= 2) {
						LinearLayout divider = new LinearLayout(getApplicationContext());
						divider.setOrientation(LinearLayout.VERTICAL);
						ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
						divider.setLayoutParams(params2);
						divider.setBackgroundColor(Color.parseColor("#AB000000"));
						authority911Container.addView(divider);
					}
				}
			} else {
				emergency911TextView.setVisibility(View.GONE);
				authority911Container.setVisibility(View.GONE);
			}

			// Only the muted state is applied; the right button is not hidden here when isMuted is
			// 0.
			if (isMuted == 1) {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setButtonType(SbButton.SBButtonType.MUTED);
				rightButton.setOnClickListener(muteClickListener);
			}

			updateLockNotice(isFollowing, isPrivate);
		} catch (Exception e) {
		}
	}

	/**
	 * Fails only when UserProfile has loaded and its key is empty, showing login dialog 99; before
	 * loading it passes.
	 */
	public final boolean ensureLoggedIn() {
		if (UserProfile.loaded && UserProfile.user_key.length() == 0) {
			showLoginDialog(99);
			return false;
		}
		return true;
	}

	/**
	 * Picks one message: biodata refused (only with bio true and canViewBiodata false), request
	 * pending, or a private notice whose Follow button calls followUser. The dialog is not
	 * cancelable, so a button must close it.
	 */
	void showPrivateDialog(boolean bio) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		if (!canViewBiodata && bio) {
			builder.setMessage(getString(R.string.not_allowed_view_biodata));
			builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		} else if (isPending == 1) {
			builder.setMessage(getString(R.string.user_is_private_wait_confirmation));
			builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
		} else {
			builder.setMessage(getString(R.string.user_is_private_can_not_view_info));
			builder.setPositiveButton(getString(R.string.follow), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					followUser();
				}
			});
			builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
		}
		builder.show();
	}

	/**
	 * With an existing block, confirming calls unblockUser; without one, confirming opens the
	 * report page.
	 */
	public final void showBlockDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(UserProfileActivity.this);
		builder.setIcon(R.drawable.alert);
		builder.setMessage(getString(R.string.confirm_delete_data));

		if (isBlocked) {
			builder.setTitle(getString(R.string.unblock) + " @" + username);
			builder.setMessage(getString(R.string.confirm_unblock_user));
			builder.setPositiveButton(getString(R.string.unblock), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					unblockUser();
				}
			});
			builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
		} else if (!isBlocked) {
			builder.setTitle(getString(R.string.block) + " @" + username);
			builder.setMessage(getString(R.string.confirm_block_user) + " " + username + " ?");
			builder.setPositiveButton(getString(R.string.block), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					openReportPage();
				}
			});
			builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
		}
		builder.show();
	}

	/**
	 * Made visible first so it can be measured; the unconstrained measure gives its natural
	 * height, which the animator grows to from 0.
	 */
	void expandLayout(RelativeLayout layout) {
		layout.setVisibility(View.VISIBLE);

		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		layout.measure(widthSpec, heightSpec);

		ValueAnimator mAnimator = createHeightAnimator(0, layout.getMeasuredHeight(), layout);
		mAnimator.start();
	}

	/**
	 * Shrinks from the current height to 0 and hides the row only when the animation ends; a
	 * cancelled run leaves it visible at its last height.
	 */
	private void collapseLayout(final RelativeLayout layout) {
		int finalHeight = layout.getHeight();

		ValueAnimator mAnimator = createHeightAnimator(finalHeight, 0, layout);
		mAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationEnd(Animator animation) {
				layout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {}

			@Override
			public void onAnimationStart(Animator animation) {}
		});
		mAnimator.start();
	}

	/**
	 * Each frame writes the animated value into the layout's height params, so the view must
	 * already have layout params.
	 */
	private ValueAnimator createHeightAnimator(int start, int end, final RelativeLayout layout) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int value = (Integer) valueAnimator.getAnimatedValue();

				ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
				layoutParams.height = value;
				layout.setLayoutParams(layoutParams);
			}
		});

		return animator;
	}

	/**
	 * For each listed post whose id matches the event's item, rebuilds its reactor avatars from
	 * "action_list.actor_list": at most 8 avatars with the current user's first, and a "+n" label
	 * when actor_count exceeds 8, so 11 gives "+3". An empty list hides the row; errors are
	 * printed and the loop goes on.
	 */
	@Subscribe
	public void subscribeAction(ActionButtonEventBus event) {
		if (event != null) {
			for (int i = 0; i < statusItems.size(); i++) {
				try {
					JSONObject jsonObject = new JSONObject(event.itemJson);
					new StringBuilder("=> ").append(jsonObject.optInt("id")).append(" ").append(statusItems.get(i).getId());
					AppUtils.noopAlt();

					new StringBuilder("=> ").append(jsonObject.optString("text")).append(" ").append(statusItems.get(i).getId());
					AppUtils.noopAlt();

					if (jsonObject.optInt("id") == statusItems.get(i).getId()) {
						JSONObject actionList = jsonObject.optJSONObject("action_list");
						new StringBuilder("=> ").append(actionList);
						AppUtils.noopAlt();

						if (actionList.optJSONArray("actor_list") != null && actionList.optJSONArray("actor_list").length() > 0) {
							statusItems.get(i).viewHolder.linear_horizontal_scroll_view.removeAllViews();
							for (int j = 0; j < actionList.optJSONArray("actor_list").length(); j++) {
								// Only indexes 0 to 7 are drawn, however long actor_list is.
								if (j <= 7) {
									JSONObject data = actionList.optJSONArray("actor_list").optJSONObject(j);
									new StringBuilder("=> ").append(data);
									AppUtils.noopAlt();
									new StringBuilder("=> ").append(j).append(" ").append(i);
									AppUtils.noopAlt();
									AvatarCircleView avatarCircleView = new AvatarCircleView(this);
									avatarCircleView.setId(data.optInt("id"));
									avatarCircleView.setTag(data.optString("type"));
									avatarCircleView.setAvatar(data.optString("icon"), AppUtils.getVoteIconRes(data.optString("type")));
									// The current user's avatar is inserted at index 0, the others
									// appended in list order.
									if (data.optString("username").equalsIgnoreCase(UserProfile.username)) {
										statusItems.get(i).viewHolder.linear_horizontal_scroll_view.addView(avatarCircleView, 0);
									} else {
										statusItems.get(i).viewHolder.linear_horizontal_scroll_view.addView(avatarCircleView);
									}
									// Only the first eight actors are shown, the rest as a "+n" label
									if (j == 7 && actionList.optInt("actor_count") > 8) {
										TextView moreCountView = new TextView(this);
										moreCountView.setLayoutParams(new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.WRAP_CONTENT,
												ViewGroup.LayoutParams.MATCH_PARENT
										));

										moreCountView.setGravity(Gravity.CENTER_VERTICAL);
										moreCountView.setTypeface(Typeface.SANS_SERIF);
										moreCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
										moreCountView.setText("+" + (actionList.optInt("actor_count") - 8));
										statusItems.get(i).viewHolder.linear_horizontal_scroll_view.addView(moreCountView);
									}
								}
							}
						} else {
							statusItems.get(i).viewHolder.linear_horizontal_scroll_view.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Subscribe
	public void onEvent(TabItem item) {
		// A TabItem whose count equals TAB_STREAMS removes post views whose id equals its
		// position, then reloads the timeline.
		if (item.getCount() == TabItem.TAB_STREAMS) {
			for (int i = 0; i < statusItems.size(); i++) {
				if (item.getPosition() == statusItems.get(i).getId()) {
					itemViewLayout.removeView(statusItems.get(i));
					statusItems.remove(i);
				}
			}
			loadTimeline(username);
		}
	}

	/**
	 * Unregisters from the EventBus before the base class tears down.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Switches to the top toolbar with the suspended title and no menu, swaps the refresh layout
	 * for the suspended one, and shows name and username from rootJson.
	 */
	final void showSuspendedScreen() {
		isSuspended = true;
		toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		toolbar.setTitle(getString(R.string.suspended_account));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.getMenu().clear();
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		suspendedLayout.setVisibility(View.VISIBLE);
		swipeRefresh.setVisibility(View.GONE);

		TextView txtSuspendedFullname = (TextView) findViewById(R.id.txtFullNameSuspended);
		TextView txtSuspendedUsername = (TextView) findViewById(R.id.txtUsernameSuspended);
		TextView linkSuspendedInfo = (TextView) findViewById(R.id.formoreinfo);
		String mPrefix = getString(R.string.more_info_suspended);
		String mSuffix = getString(R.string.help);

		SpannableString mMessage = new SpannableString(mPrefix + ' ' + mSuffix);

		// The span runs from the prefix length to prefix + suffix + 1, covering the space and the
		// help word: a 10-character prefix and 4-character suffix give 10 to 15.
		mMessage.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
			}
		}, mPrefix.length(), mPrefix.length() + mSuffix.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mMessage.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)),
				mPrefix.length(), mPrefix.length() + mSuffix.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		linkSuspendedInfo.setMovementMethod(LinkMovementMethod.getInstance());
		linkSuspendedInfo.setText(mMessage, TextView.BufferType.SPANNABLE);

		String suspendedUsername = rootJson.optString("username");
		String suspendedFullName = rootJson.optString("name");

		txtSuspendedUsername.setText('@' + suspendedUsername);
		txtSuspendedFullname.setText(suspendedFullName);

		ImageView imgSuspendedVerified = (ImageView) findViewById(R.id.imgVerifiedSuspended);
		JSONObject verifiedDict = rootJson.optJSONObject("verified");
		// The badge shows only when verifiedFlags[0] is 1 and rootJson has a "verified" object.
		if (verifiedFlags[0] == 1 && verifiedDict != null) {
			imgSuspendedVerified.setVisibility(View.VISIBLE);
			String pictureUrl = verifiedDict.optString("file_url");
			ImageLoader.loadImage(getApplicationContext(), pictureUrl, imgSuspendedVerified, R.drawable.transparent);
		} else {
			imgSuspendedVerified.setVisibility(View.GONE);
		}
	}

	/**
	 * Offline shows a short snackbar on the refresh layout if present; back online refetches when
	 * username is set. In the "username" extra path the field stays empty, so no refetch happens.
	 */
	@Override
	protected final void onConnectivityChanged(boolean connected) {
		if (!connected) {
			if (findViewById(R.id.swipe_refresh_user_profile) != null) {
				Snackbar.make(findViewById(R.id.swipe_refresh_user_profile),
						getString(R.string.alert_no_internet_connection), Snackbar.LENGTH_SHORT).show();
			}
		} else if (username != null && !username.isEmpty()) {
			fetchProfile(username);
		}
	}

	/**
	 * Shown only when isLoggedIn() passes. true confirms a mute and false confirms an unmute.
	 */
	void showMuteDialog(boolean mute) {
		if (isLoggedIn()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.alert);
			if (mute) {
				builder.setTitle(getString(R.string.mute) + " @" + username);
				builder.setMessage(getString(R.string.notif_message_unmute));
				builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						muteUser(true);
					}
				});
				builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
			} else {
				builder.setTitle(getString(R.string.un_mute) + " @" + username);
				builder.setMessage(getString(R.string.un_mute) + " " + username + " ?");
				builder.setPositiveButton(getString(R.string.un_mute), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						muteUser(false);
					}
				});
				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
			}
			builder.show();
		}
	}

	/**
	 * Collapses the app bar, then posts the scroll so it runs after that change, aiming at the
	 * status layout's top.
	 */
	private void scrollToPosts() {
		if (!ensureLoggedIn()) {
			showLoginDialog(99);
			return;
		}
		if (isFollowing != 1 && isPrivate == 1 && !username.equals(UserProfile.username)) {
			showPrivateDialog(false);
			return;
		}
		final RelativeLayout statusLayout = (RelativeLayout) findViewById(R.id.layStatus);
		appBarLayout.setExpanded(false, true);
		scrollContainer.post(new Runnable() {
			@Override
			public void run() {
				if (statusLayout != null) {
					scrollContainer.smoothScrollTo(0, statusLayout.getTop());
				}
			}
		});
	}

	/**
	 * Resets the shared Following cache and starts loading it for this username before opening the
	 * list. is_private is sent as 0 when following, else as isPrivate.
	 */
	private void openFollowing() {
		if (ensureLoggedIn()) {
			if (isFollowing != 1 && isPrivate == 1 && !username.equals(UserProfile.username)) {
				showPrivateDialog(false);
				return;
			}
			Following.loaded = false;
			Following.allData = new JSONArray();
			Following.Load(username);
			Intent intent = new Intent();
			intent.setClass(this, GetFollowerFollowingActivity.class);
			intent.putExtra("type", "following");
			intent.putExtra("title", getApplicationContext().getString(R.string.mengikuti));
			intent.putExtra("username", username);
			if (isFollowing == 1) {
				intent.putExtra("is_private", 0);
			} else {
				intent.putExtra("is_private", isPrivate);
			}
			startActivity(intent);
		}
	}

	/**
	 * Same as openFollowing with the Followers cache and type "follower".
	 */
	private void openFollowers() {
		if (ensureLoggedIn()) {
			if (isFollowing != 1 && isPrivate == 1 && !username.equals(UserProfile.username)) {
				showPrivateDialog(false);
				return;
			}
			Followers.loaded = false;
			Followers.allData = new JSONArray();
			Followers.Load(username);
			Intent intent = new Intent();
			intent.setClass(this, GetFollowerFollowingActivity.class);
			intent.putExtra("type", "follower");
			intent.putExtra("title", getApplicationContext().getString(R.string.followers));
			intent.putExtra("username", username);
			if (isFollowing == 1) {
				intent.putExtra("is_private", 0);
			} else {
				intent.putExtra("is_private", isPrivate);
			}
			startActivity(intent);
		}
	}

	/**
	 * Clears the GroupFollow cache without starting a load; the list screen gets type "group".
	 */
	private void openGroups() {
		AppUtils.noopAlt();
		if (ensureLoggedIn()) {
			if (isFollowing != 1 && isPrivate == 1 && !username.equals(UserProfile.username)) {
				showPrivateDialog(false);
				return;
			}
			GroupFollow.loaded = false;
			GroupFollow.allData = new JSONArray();
			Intent intent = new Intent();
			intent.setClass(this, GetFollowerFollowingActivity.class);
			intent.putExtra("type", "group");
			intent.putExtra("title", getApplicationContext().getString(R.string.groups));
			intent.putExtra("username", username);
			if (isFollowing == 1) {
				intent.putExtra("is_private", 0);
			} else {
				intent.putExtra("is_private", isPrivate);
			}
			startActivity(intent);
		}
	}

	/**
	 * Stream screen takes the name under "username", unlike bookmarks and media, which use
	 * "user_name".
	 */
	private void openStreams() {
		if (ensureLoggedIn()) {
			if (isFollowing != 1 && isPrivate == 1 && !username.equals(UserProfile.username)) {
				showPrivateDialog(false);
				return;
			}
			Intent intent = new Intent(getApplicationContext(), UserStreamTimelineActivity.class);
			intent.putExtra("username", username);
			if (isFollowing == 1) {
				intent.putExtra("is_private", 0);
			} else {
				intent.putExtra("is_private", isPrivate);
			}
			startActivity(intent);
		}
	}

	private void openBookmarks() {
		if (ensureLoggedIn()) {
			if (isFollowing != 1 && isPrivate == 1 && !username.equals(UserProfile.username)) {
				showPrivateDialog(false);
				return;
			}
			Intent intent = new Intent(getApplicationContext(), BookmarkTimelineActivity.class);
			intent.putExtra("user_name", username);
			if (isFollowing == 1) {
				intent.putExtra("is_private", 0);
			} else {
				intent.putExtra("is_private", isPrivate);
			}
			startActivity(intent);
		}
	}

	private void openMedia() {
		if (ensureLoggedIn()) {
			if (isFollowing != 1 && isPrivate == 1 && !username.equals(UserProfile.username)) {
				showPrivateDialog(false);
				return;
			}
			Intent intent = new Intent();
			intent.setClass(this, UserMediaActivity.class);
			intent.putExtra("user_name", String.valueOf(username));
			if (isFollowing == 1) {
				intent.putExtra("is_private", 0);
			} else {
				intent.putExtra("is_private", isPrivate);
			}
			startActivity(intent);
		}
	}

	/**
	 * Sends the name and id, with no is_private extra.
	 */
	private void openBadges() {
		if (ensureLoggedIn()) {
			if (isFollowing != 1 && isPrivate == 1 && !username.equals(UserProfile.username)) {
				showPrivateDialog(false);
				return;
			}
			Intent intent = new Intent();
			intent.setClass(this, BadgesActivity.class);
			intent.putExtra("user_name", String.valueOf(username));
			intent.putExtra("user_id", String.valueOf(userId));
			startActivity(intent);
		}
	}

	/**
	 * isPrivate, 1 or 0, is passed as followState.
	 */
	void followUser() {
		fetchFollowState(isPrivate);
	}

	/**
	 * Confirming cancels the pending follow request.
	 */
	void showCancelRequestDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.cancel_follow_this_user_));
		builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				cancelFollowRequest();
			}
		});
		builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		builder.show();
	}

	/**
	 * Confirming calls unfollowUser.
	 */
	void showUnfollowDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.unfollow_confirm));
		builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				unfollowUser();
			}
		});
		builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		builder.show();
	}

	/**
	 * Title-less dialog with a transparent background. A _128x128 suffix on .jpeg, .jpg, .png or
	 * .gif becomes _256x256, so a_128x128.png loads as a_256x256.png; other URLs are used as is.
	 */
	void showVerifiedDialog(JSONObject verified, String avatarUrl) {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		String iconUrl = verified.optString("file_url");
		dialog.setContentView(R.layout.dialog_special_verified);
		ImageView avatarImage = (ImageView) dialog.findViewById(R.id.imgAvatarVerified);
		ImageView iconImage = (ImageView) dialog.findViewById(R.id.imgIconVerified);
		TextView descriptionView = (TextView) dialog.findViewById(R.id.txtSpecialVerified);
		// Use the 256x256 variant of a 128x128 avatar
		String largeAvatarUrl = avatarUrl.endsWith("_128x128.jpeg") ? avatarUrl.replace("_128x128.jpeg", "_256x256.jpeg")
				: avatarUrl.endsWith("_128x128.jpg") ? avatarUrl.replace("_128x128.jpg", "_256x256.jpg")
				: avatarUrl.endsWith("_128x128.png") ? avatarUrl.replace("_128x128.png", "_256x256.png")
				: avatarUrl.endsWith("_128x128.gif") ? avatarUrl.replace("_128x128.gif", "_256x256.gif") : avatarUrl;
		if (avatarUrl != null && iconUrl != null) {
			ImageLoader.loadImage(getApplicationContext(), largeAvatarUrl, avatarImage);
			ImageLoader.loadImage(getApplicationContext(), iconUrl, iconImage);
		}
		descriptionView.setText(verified.optString("description"));
		dialog.show();
	}

	/**
	 * Continues in a callback given the username once the "user" signature is ready.
	 */
	void unblockUser() {
		new RequestSigner("user").prepareRequest(new UserProfileActivity$21(this, username));
	}

	/**
	 * The button turns to FOLLOW before the request goes out, so it shows the new state while the
	 * request is under way.
	 */
	private void unfollowUser() {
		centerButton.setButtonType(SbButton.SBButtonType.FOLLOW);
		new RequestSigner("user").prepareRequest(new UserProfileActivity$15(this));
	}

	private void cancelFollowRequest() {
		new RequestSigner("user").prepareRequest(new UserProfileActivity$16(this));
	}

	/**
	 * Opens the report page with report_types 0 and the user's id and name.
	 */
	void openReportPage() {
		Intent intent = new Intent(getApplicationContext(), PageReportActivity.class);
		intent.putExtra("report_types", 0);
		intent.putExtra("target_id", userId);
		intent.putExtra("target_name", username);
		startActivity(intent);
	}

	/**
	 * After a signed "user" request, a reply with JSON status 200 sets isMuted and shows the right
	 * button for mute or hides it for unmute. A failed signing changes nothing.
	 */
	void muteUser(final boolean mute) {
		new RequestSigner("user").prepareRequest(new RequestCallback() {
			@Override
			public void onRequestPrepared(String timestamp, String seal) {
				new ApiClient().restAdapter.create(UserAPI.class).muteUnmuteUser(timestamp, seal, UserProfile.user_key,
						mute ? "mute" : "unmute", userId, new ApiCallback<String>() {
					@Override
					public void onFinish() {
					}

					@Override
					public void success(String body, Response response) {
						try {
							// Any status other than 200, or a body that isn't JSON, leaves isMuted
							// and the button unchanged.
							if (new JSONObject(body).optInt("status") != 200) {
								return;
							}
						} catch (JSONException e) {
							return;
						}
						isMuted = mute ? 1 : 0;
						rightButton.setVisibility(mute ? View.VISIBLE : View.GONE);
					}
				});
			}

			@Override
			public void onRequestFailed(Throwable e, String response) {
			}
		});
	}
}
