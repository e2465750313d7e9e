/*
 * Sets up the process when it starts, then serves as the shared holder the rest of the app reads
 * from. onCreate starts crash reporting, Firebase, the Twitter SDK and analytics, prunes the
 * database directory, and opens the greenDAO database only in the main process, caching each DAO
 * from one session. It then loads stream, user and profile data, records the screen size, and
 * starts the global sync service when a profile with a user key is loaded. Other code reaches this
 * state through getInstance and the getters, converts local time to server time through
 * setServerTime and getServerTimeSeconds, and runs named callbacks kept in a map.
 */
package com.fenvifen.fenvifen;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.fenvifen.fenvifen.db.ActivitiesDao;
import com.fenvifen.fenvifen.db.CustomStreamDao;
import com.fenvifen.fenvifen.db.DaoMaster;
import com.fenvifen.fenvifen.db.DaoSession;
import com.fenvifen.fenvifen.db.DetailsDao;
import com.fenvifen.fenvifen.db.DraftDao;
import com.fenvifen.fenvifen.db.GroupsDao;
import com.fenvifen.fenvifen.db.ProfileDao;
import com.fenvifen.fenvifen.db.RecentEmotDao;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.db.StickerCategoryDao;
import com.fenvifen.fenvifen.db.StickerDao;
import com.fenvifen.fenvifen.db.StreamsDao;
import com.fenvifen.fenvifen.db.TimelineFragmentInfoDao;
import com.fenvifen.fenvifen.db.TrendingDao;
import com.fenvifen.fenvifen.db.UsersDao;
import com.fenvifen.fenvifen.helpers.AnalyticsTarget;
import com.fenvifen.fenvifen.helpers.AnalyticsTrackers;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiShortcodes;
import com.fenvifen.fenvifen.objects.Streams;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.objects.Users;
import com.fenvifen.fenvifen.services.FenvifenGlobalSync;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;

public class FenvifenApplication extends android.support.multidex.MultiDexApplication {
	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	public int lastState = 0;
	/**
	 * Starts at 1 and is replaced by AppConstants.startPage in onCreate.
	 */
	public int appMode = 1;
	public int errorCount = 0;

	/**
	 * Raw string last passed to setServerTime; empty until the first call.
	 */
	private String serverTime = "";

	/**
	 * Local wall-clock milliseconds at the moment of the last setServerTime call.
	 */
	private long syncTimeMillis = 0L;
	/**
	 * Seconds the server clock is ahead of the local clock. It stays 0 until setServerTime runs,
	 * so getServerTimeSeconds returns plain local seconds before that.
	 */
	private long serverTimeOffset = 0L;

	public MediaPlayer mediaPlayer;

	private static FenvifenApplication instance;
	/**
	 * Assigned only as the last step of onCreate, so getAppContext returns null to any code that
	 * runs earlier in onCreate, including the three load calls.
	 */
	private static Context appContext;

	public static boolean isEnabled;

	private DaoSession daoSession;
	private DraftDao draftDao;
	private ProfileDao profileDao;
	private StatusesDao statusesDao;
	private StreamsDao streamsDao;
	private UsersDao usersDao;
	private DetailsDao detailsDao;
	private GroupsDao groupsDao;
	private ActivitiesDao activitiesDao;
	private TrendingDao trendingDao;
	private CustomStreamDao customStreamDao;
	private RecentEmotDao recentEmotDao;
	private StickerDao stickerDao;
	private StickerCategoryDao stickerCategoryDao;
	private TimelineFragmentInfoDao timelineFragmentInfoDao;

	/**
	 * Created in onCreate after the database block, so registerCallback and runCallback only work
	 * once onCreate has run that far.
	 */
	private HashMap<String, ActionCallback> callbacks;

	private SQLiteDatabase database;
	private DaoMaster daoMaster;

	/**
	 * Null until onCreate has begun; set first there, since AppConstants' static initialiser reads it.
	 */
	public static FenvifenApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return FenvifenApplication.appContext;
	}

	@Override
	public void onLowMemory() {
		// Calls UserProfile.load again, the same step onCreate runs once the DAOs are set.
		UserProfile.load();
	}

	public final DaoSession getDaoSession() {
		return daoSession;
	}

	public final String getServerTime() {
		return serverTime;
	}

	/**
	 * The value must be the server clock in whole seconds as a decimal string. It is stored before
	 * parsing, so a non-numeric value throws NumberFormatException with serverTime already changed
	 * and the old offset kept. Example: "5000" while the local clock reads 4,900,000 ms gives 4900
	 * local seconds and an offset of 100.
	 */
	public final void setServerTime(String value) {
		serverTime = value;

		long remoteTime = Long.valueOf(serverTime);
		syncTimeMillis = System.currentTimeMillis();
		serverTimeOffset = remoteTime - (syncTimeMillis / 1000);
	}

	public final long getSyncTimeMillis() {
		return syncTimeMillis;
	}

	/**
	 * Adds the stored offset to the current local seconds. With an offset of 100, a local reading
	 * of 6,000,000 ms returns 6100.
	 */
	public final long getServerTimeSeconds() {
		return (System.currentTimeMillis() / 1000) + serverTimeOffset;
	}

	public final DraftDao getDraftDao() {
		return draftDao;
	}

	public final DetailsDao getDetailsDao() {
		return detailsDao;
	}

	public final ProfileDao getProfileDao() {
		return profileDao;
	}

	public final StatusesDao getStatusesDao() {
		return statusesDao;
	}

	public final StreamsDao getStreamsDao() {
		return streamsDao;
	}

	public final UsersDao getUsersDao() {
		return usersDao;
	}

	public final GroupsDao getGroupsDao() {
		return groupsDao;
	}

	public final ActivitiesDao getActivitiesDao() {
		return activitiesDao;
	}

	public final TrendingDao getTrendingDao() {
		return trendingDao;
	}

	public final CustomStreamDao getCustomStreamDao() {
		return customStreamDao;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A host that makes a new application in the same process (Robolectric, once per test)
		// keeps the process-wide trackers made by the first one.
		boolean firstInProcess = instance == null;
		instance = this;

		// Crash reporting is the first service registered, and its core is built with
		// disabled(false) so reports are collected.
		com.crashlytics.android.Crashlytics.Builder crashBuilder = new com.crashlytics.android.Crashlytics.Builder();
		CrashlyticsCore.Builder crashCoreBuilder = new CrashlyticsCore.Builder();
		io.fabric.sdk.android.Fabric.with(this,
			crashBuilder
				.core(crashCoreBuilder.disabled(false).build()).build(),
				new com.crashlytics.android.Crashlytics()
		);

		FirebaseApp.initializeApp(this);

		// Set up Twitter
		TwitterAuthConfig authConfig = new TwitterAuthConfig(getResources().getString(R.string.twitter_consumer_key), getResources().getString(R.string.twitter_consumer_secret));
		// Log level 3 is android.util.Log.DEBUG; together with debug(true), the SDK logs at debug
		// level.
		com.twitter.sdk.android.core.Twitter.initialize(new com.twitter.sdk.android.core.TwitterConfig.Builder(this)
			.logger(new com.twitter.sdk.android.core.DefaultLogger(3))
			.twitterAuthConfig(authConfig)
			.debug(true)
			.build());

		if (firstInProcess) {
			AnalyticsTrackers.initialize(this);
		}
		AnalyticsTrackers.getInstance().getTracker(AnalyticsTarget.APP);

		android.support.multidex.MultiDex.install(getApplicationContext());

		// Opening page mode taken from AppConstants; the field's default of 1 only holds until
		// this line.
		appMode = AppConstants.startPage;

		// The database is "fenvifen-db-82". Every other file in its directory, except its
		// -journal, -wal and -shm files, is deleted on each start, so databases under other
		// names do not survive.
		File databaseFile = getDatabasePath("fenvifen-db-82");
		String DBPath = databaseFile.getAbsolutePath();

		try {
			// Cuts the path at its last "/" to get the directory that holds the database. For
			// example, …/databases/fenvifen-db-82 becomes …/databases.
			String basicDB = DBPath.substring(0, DBPath.lastIndexOf("/"));

			File dir = new File(basicDB);
			File[] directoryListing = dir.listFiles();
			// listFiles returns null when the directory does not exist yet, for example on first
			// launch; pruning is then skipped.
			if (directoryListing != null) {
				for (File child : directoryListing) {
					if (!child.getName().equalsIgnoreCase("fenvifen-db-82") && !child.getName().equalsIgnoreCase("fenvifen-db-82" + "-journal")
							&& !child.getName().equalsIgnoreCase("fenvifen-db-82" + "-wal") && !child.getName().equalsIgnoreCase("fenvifen-db-82" + "-shm"))
						child.delete();
				}
			}

			String appProcess = getCurrentProcessName(this);

			// The process name is used as a regular expression against the package name, so only
			// the main process, whose name equals the package, opens the database. A process named
			// with a ":suffix", or "" when the lookup fails, does not match, and its DAO getters
			// return null.
			if (getPackageName().matches(appProcess)) {
				// greenDAO's DevOpenHelper drops and recreates all tables when the schema version
				// changes, so stored rows do not survive a schema change.
				DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(this.getApplicationContext(), "fenvifen-db-82", null);

				database = helper.getWritableDatabase();

				daoMaster = new DaoMaster(database);

				this.daoSession = daoMaster.newSession();

				// Every DAO comes from the same session, so they share that session's entity
				// cache.
				this.draftDao = this.daoSession.getDraftDao();
				this.profileDao = this.daoSession.getProfileDao();
				this.statusesDao = this.daoSession.getStatusesDao();
				this.streamsDao = this.daoSession.getStreamsDao();
				this.usersDao = this.daoSession.getUsersDao();
				this.detailsDao = this.daoSession.getDetailsDao();
				activitiesDao = this.daoSession.getActivitiesDao();
				trendingDao = this.daoSession.getTrendingDao();
				groupsDao = this.daoSession.getGroupsDao();
				customStreamDao = this.daoSession.getCustomStreamDao();
				this.recentEmotDao = this.daoSession.getRecentEmotDao();
				this.stickerDao = this.daoSession.getStickerDao();
				this.stickerCategoryDao = this.daoSession.getStickerCategoryDao();
				this.timelineFragmentInfoDao = this.daoSession.getTimelineFragmentInfoDao();

				// These loads run only after every DAO field is set.
				Streams.load();
				Users.load();

				JSONArray iid = new JSONArray();

				UserProfile.load();
			}
		} catch(Exception e) {
			// Any exception from pruning or opening the database is printed and logged, and
			// onCreate goes on. DAO fields not yet assigned stay null.
			ThrowableExtension.printStackTrace(e);

			Log.e("kkkkkkk", e.toString());
		}

		callbacks = new HashMap<>();

		AppConstants.screenWidth = AppUtils.getScreenWidth(getApplicationContext());
		AppConstants.screenHeight = AppUtils.getScreenHeight(getApplicationContext());

		// The sync service starts only when a profile has loaded and its user_key is non-empty.
		// Otherwise no service is started here.
		if (UserProfile.loaded && !UserProfile.user_key.isEmpty()) {
			Intent globalSync = new Intent(getApplicationContext(), FenvifenGlobalSync.class);

			// From API 26 a service started while the app is in the background must use
			// startForegroundService. An exception from it is printed, and the service is then not
			// running.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				try {
					startForegroundService(globalSync);
				} catch (Exception ex) {
					ThrowableExtension.printStackTrace(ex);
				}
			} else {
				startService(globalSync);
			}
		}

		EmojiShortcodes.loadShortcodes();

		FenvifenApplication.appContext = getApplicationContext();
	}

	/**
	 * Deletes everything in the app's data directory (the parent of the cache dir), keeping only
	 * paths that contain "fenvifen-db".
	 */
	public final void clearCache() {
		File cacheDir = new File(getCacheDir().toString());

		// The parent of the cache directory is the app's own data directory, so clearCache walks
		// every entry there and not only the cache.
		File fenvifenDir = new File(cacheDir.getParent());
		if (fenvifenDir.exists()) {
			String dirs[] = fenvifenDir.list();
			for (String dir : dirs) {
				deleteRecursive(new File(fenvifenDir, dir));
			}
		}
	}

	/**
	 * A path containing "fenvifen-db" counts as deleted without being removed. A directory still
	 * holding such a file fails its own delete and returns false, which stops the walk of its
	 * parent. clearCache ignores the result and goes on with the next entry.
	 */
	private boolean deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			String[] children = fileOrDirectory.list();
			for (int i = 0; i < children.length; i++)
				if (!deleteRecursive(new File(fileOrDirectory, children[i])))
					return false;
		}

		// A child's path contains its parent's path, so everything under a directory whose path
		// contains "fenvifen-db" is also kept.
		if (fileOrDirectory.getPath().contains("fenvifen-db"))
			return true;

		// File.delete returns false for a directory that still has entries and for any failed
		// removal; that false value is what stops the parent's loop.
		return fileOrDirectory.delete();
	}

	public final RecentEmotDao getRecentEmotDao() {
		return this.recentEmotDao;
	}

	public final StickerDao getStickerDao() {
		return this.stickerDao;
	}

	public final void registerCallback(String name, ActionCallback callback) {
		// A second registration under the same name replaces the first.
		callbacks.put(name, callback);
	}

	public final void runCallback(String name) {
		// An unknown name does nothing. An exception thrown by the callback is printed and not
		// rethrown, so the caller cannot tell that it failed.
		if (callbacks.containsKey(name)) {
			try {
				callbacks.get(name).execute();
			} catch (Exception ex) {
				ThrowableExtension.printStackTrace(ex);
			}
		}
	}

	public final StickerCategoryDao getStickerCategoryDao() {
		return this.stickerCategoryDao;
	}

	public final TimelineFragmentInfoDao getTimelineFragmentInfoDao() {
		return this.timelineFragmentInfoDao;
	}

	/**
	 * Synchronized on the application object, so concurrent trackScreen and trackEvent calls fetch
	 * the tracker one at a time.
	 */
	private synchronized Tracker getTracker() {
		return AnalyticsTrackers.getInstance().getTracker(AnalyticsTarget.APP);
	}

	/***
	 * Tracking screen view

	 * @param screenName screen name to be displayed on GA dashboard
	 */
	public final void trackScreen(String screenName) {
		new StringBuilder("GOOGLE_ANALYTICS-TEST-TRACK-SCREEN:").append(screenName);
		AppUtils.noop();

		Tracker t = getTracker();

		// Set screen name.
		t.setScreenName(screenName);

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());

		// Asks Analytics to send queued hits now instead of waiting for its periodic dispatch.
		// trackEvent does not do this, so events wait for the next dispatch.
		GoogleAnalytics.getInstance(this).dispatchLocalHits();
	}

	/***
	 * Tracking event

	 * @param category event category
	 * @param action action
	 * @param label label
	 */
	public final void trackEvent(String category, String action, String label) {
		new StringBuilder("GOOGLE_ANALYTICS-TEST-TRACK-EVENT:").append(category).append(" | ").append(action).append(" | ")
				.append(label);
		AppUtils.noop();

		Tracker t = getTracker();

		// Build and send an Event.
		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}

	private static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		if (mActivityManager != null) {
			// Finds this process by matching its pid against the running-process list.
			for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
				if (appProcess.pid == pid)
					return appProcess.processName;
			}
		}

		// Returned when there is no ActivityManager or no entry matches; onCreate then skips
		// opening the database.
		return "";
	}
}
