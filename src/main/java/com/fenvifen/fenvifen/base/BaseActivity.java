package com.fenvifen.fenvifen.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.LoginActivity;
import com.fenvifen.fenvifen.LoginAltActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.bangsa.ChooseRegisterActivity;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.customviews.CountBadgeView;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.CrashHandler;
import com.fenvifen.fenvifen.helpers.ExpandableDrawerAdapter;
import com.fenvifen.fenvifen.helpers.FenvifenExpandableListView;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.model.Badge;
import com.fenvifen.fenvifen.model.BadgeGroup;
import com.fenvifen.fenvifen.objects.SbDrawerLayout;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.search.NestedSearchActivity;
import com.fenvifen.fenvifen.setting.SettingActivity;
import com.fenvifen.fenvifen.setting.TimelineSettingActivity;
import com.fenvifen.fenvifen.timeline.PrivateConversationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's main screens: the navigation drawer (built by setupToolbar), the notification
 * bell in the options menu, the server clock, the connectivity receiver that feeds
 * onConnectivityChanged, the login gate and the managed dialogs 25 (quick pass tip), 88 (connection
 * error) and 99 (login).
 */
public abstract class BaseActivity extends AppCompatActivity {
    DrawerLayout drawerLayout;
    FenvifenExpandableListView navList;
    ExpandableDrawerAdapter drawerAdapter;
    /** The drawer group kept expanded; 3 is the only group with children. */
    int selectedGroup = 3;
    final Handler clockHandler = new Handler();
    /** True while a login prompt of checkLogin is on screen, so taps do not stack prompts. */
    boolean dialogShowing;
    /** Refreshes the bell when a "notification" broadcast arrives. */
    public BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshNotificationBadge();
        }
    };
    private final BroadcastReceiver connectivityReceiver = new BaseActivity$15(this);
    private final Runnable clock = new BaseActivity$2(this);
    public ActionBarDrawerToggle drawerToggle;
    /** The items of the base menu; only the bell (notificationItem) is visible by default. */
    public MenuItem searchItem, notificationItem, settingItem, messageItem, editItem;
    private CountBadgeView badgeView;
    /** Started by the compose item; screens add their extras (group, room, stream, place). */
    public Intent postIntent = new Intent();
    /** Screens with a form clear it on an edit; back then asks before leaving. */
    public boolean inputUnchanged = true;
    /** When false, onResume leaves an unloaded profile to the screen itself. */
    public boolean autoSetup = true;
    /** Kind of empty view the screen's lists show (AppUtils.showEmptyView). */
    public int emptyViewType;
    private int screenState;

    /**
     * The screen's reaction to the network: called with false when the connection is lost and
     * true when it is back.
     */
    protected abstract void onConnectivityChanged(boolean connected);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // An unloaded profile registers the receiver once BaseActivity$21 has loaded it.
        if (UserProfile.loaded) {
            registerReceiver(notificationReceiver, new IntentFilter("notification"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        clockHandler.post(clock);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (autoSetup && !UserProfile.loaded) {
            loadAppData(AppConstants.routeAfterLoad);
        }
    }

    @Override
    protected void onPause() {
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    protected void onStop() {
        clockHandler.removeCallbacks(clock);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(notificationReceiver);
        } catch (IllegalArgumentException notRegistered) {
            AppUtils.noop();
        }
        super.onDestroy();
    }

    /**
     * Receivers of the app's own broadcasts stay private to the app; from API 33 that must be
     * said when registering (targetSdk 34 refuses it otherwise).
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        }
        return super.registerReceiver(receiver, filter);
    }

    /**
     * Puts this screen inside the navigation drawer and wires its entries; with a toolbar the
     * toolbar becomes the action bar and gets the drawer toggle. Call after setContentView.
     */
    public void setupToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        View page = content.getChildAt(0);
        content.removeView(page);
        drawerLayout = new SbDrawerLayout(this);
        drawerLayout.addView(page, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View panel = getLayoutInflater().inflate(R.layout.navigation_drawer, drawerLayout, false);
        ((DrawerLayout.LayoutParams) panel.getLayoutParams()).gravity = GravityCompat.START;
        drawerLayout.addView(panel);
        content.addView(drawerLayout);

        navList = (FenvifenExpandableListView) panel.findViewById(R.id.nav_list);
        drawerAdapter = new ExpandableDrawerAdapter(this);
        drawerAdapter.setGroups(drawerGroups());
        navList.setAdapter(drawerAdapter);
        navList.setOnGroupClickListener(new BaseActivity$19(this, toolbar));
        navList.setOnChildClickListener(new BaseActivity$20(this));
        ImageView header = (ImageView) panel.findViewById(R.id.nav_header_image);
        ImageView avatar = (ImageView) panel.findViewById(R.id.nav_avatar);
        header.setOnClickListener(new BaseActivity$12(this));
        avatar.setOnClickListener(new BaseActivity$18(this));
        panel.findViewById(R.id.nav_create_community).setOnClickListener(new BaseActivity$16(this));
        drawerLayout.addDrawerListener(new BaseActivity$17(this, header, avatar));
        if (toolbar != null) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
    }

    /** Rebuilds the drawer entries, e.g. after the language changed. */
    public final void refreshDrawerMenu() {
        if (drawerAdapter != null) {
            drawerAdapter.setGroups(drawerGroups());
            drawerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The drawer entries in the order BaseActivity$19 handles them; group 3 holds bookmarks and
     * favourite streams. Quick pass is marked new until its tip has been shown.
     */
    private List<BadgeGroup> drawerGroups() {
        int[] titles = {R.string.setting_profile, R.string.mengikuti, R.string.followers, R.string.favorite,
                R.string.badges, R.string.multimedia, R.string.private_message, R.string.quick_pass, R.string.explore,
                R.string.title_create_senggolan, R.string.kelolah_senggolan, R.string.petunjuk, R.string.help};
        int[] icons = {R.drawable.setting_drawer, R.drawable.i_follow, R.drawable.i_followed, R.drawable.favorit,
                R.drawable.badges, R.drawable.icon_play_timeline, R.drawable.v4_icon_japri_orange,
                R.drawable.icon_unlock_green_large, R.drawable.v4_komunitas, R.drawable.v4_senggolan,
                R.drawable.v4_senggolan_active, R.drawable.v5_help_grey, R.drawable.v5_help_green};
        List<BadgeGroup> groups = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            BadgeGroup group = new BadgeGroup();
            group.title = getString(titles[i]);
            group.id = icons[i];
            groups.add(group);
        }
        int[][] children = {{R.string.bookmark, R.drawable.submenu_bookmark_hover}, {R.string.favorite_streams, R.drawable.favorit_active}};
        for (int[] child : children) {
            Badge badge = new Badge();
            badge.title = getString(child[0]);
            badge.id = child[1];
            groups.get(3).badges.add(badge);
        }
        groups.get(7).expanded = AppUtils.getPrefInt(getApplicationContext(), UserProfile.username + "_quickpass_navbar", 0) < 3;
        return groups;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_menu_base, menu);
        searchItem = menu.findItem(R.id.base_search);
        notificationItem = menu.findItem(R.id.menu_launcher);
        settingItem = menu.findItem(R.id.base_settings);
        messageItem = menu.findItem(R.id.base_message);
        editItem = menu.findItem(R.id.base_compose);
        badgeView = new CountBadgeView(this);
        badgeView.setOnClickListener(new BaseActivity$22(this));
        badgeView.setCount(PreferenceManager.getDefaultSharedPreferences(this).getInt("notification_count_pref", 0));
        notificationItem.setActionView(badgeView);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.base_search) {
            startActivity(new Intent(this, NestedSearchActivity.class));
        } else if (id == R.id.base_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.base_message) {
            startActivity(new Intent(this, PrivateConversationActivity.class));
        } else if (id == R.id.base_compose) {
            if (postIntent.getComponent() == null) {
                postIntent.setClass(this, NewPostActivity.class);
            }
            startActivity(postIntent);
        } else if (id == R.id.custom_timeline) {
            // HomeTimelineActivity relaunches on result 16 so the edited tabs show.
            startActivityForResult(new Intent(this, TimelineSettingActivity.class), 16);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Asks the server for the unread notification count; BaseActivity$3$1 shows it on the bell. */
    public final void refreshNotificationBadge() {
        if (isLoggedIn()) {
            new RequestSigner("user").prepareRequest(new BaseActivity$3(this));
        }
    }

    /**
     * Marks the notifications read up to the last one pushed to this device, or all of them when
     * none was pushed (an empty id); the bell is refreshed once the server accepts it.
     */
    public final void markNotificationsRead() {
        String lastId = PreferenceManager.getDefaultSharedPreferences(this).getString("last_notification_id", "");
        if (isLoggedIn()) {
            new RequestSigner("user").prepareRequest(new BaseActivity$4(this, lastId));
        }
    }

    /**
     * Shows count on the bell (nothing at 0) and keeps it for the next screens. seen clears the
     * flag a pushed notification sets.
     */
    public final void showNotificationCount(boolean seen, int count) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("notification_count_pref", count);
        if (seen) {
            editor.putBoolean("is_notificaton_fired_pref", false);
        }
        editor.apply();
        if (badgeView != null) {
            badgeView.setCount(count);
        }
    }

    /** Keeps the server time used to sign requests running; BaseActivity$2 calls it every second. */
    final void updateClock() {
        FenvifenApplication app = FenvifenApplication.getInstance();
        if (!app.getServerTime().isEmpty()) {
            app.setServerTime(String.valueOf(app.getServerTimeSeconds()));
        }
    }

    final void updateNetworkState(boolean connected) {
        onConnectivityChanged(connected);
    }

    public final boolean isNetworkAvailable() {
        return AppUtils.isNetworkConnected(this);
    }

    public final boolean isLoggedIn() {
        return !UserProfile.user_key.isEmpty();
    }

    /**
     * True when signed in. Otherwise a login prompt is shown (once at a time) and false returned;
     * cancelling the prompt finishes the screen when finishOnCancel is set.
     */
    public final boolean checkLogin(boolean finishOnCancel) {
        if (isLoggedIn()) {
            return true;
        }
        if (!dialogShowing) {
            dialogShowing = true;
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.need_to_login)
                    .setPositiveButton(R.string.login, (d, which) -> startActivity(new Intent(this, LoginActivity.class)))
                    .setNegativeButton(R.string.cancel, new BaseActivity$13(this, finishOnCancel))
                    .create();
            dialog.setOnDismissListener(new BaseActivity$14(this));
            dialog.show();
        }
        return false;
    }

    /** Shows one of the managed dialogs 25, 88 or 99. */
    public final void showLoginDialog(int id) {
        showDialog(id);
    }

    final void showQuickPassTip() {
        showDialog(25);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case 25:
                AlertDialog tip = builder.setTitle(R.string.quick_pass).setMessage(R.string.quick_pass_tip)
                        .setPositiveButton(R.string.ok, new BaseActivity$6(this)).create();
                tip.setOnKeyListener(new BaseActivity$7(this));
                return tip;
            case 88:
                AlertDialog error = builder.setMessage(R.string.error_connection)
                        .setPositiveButton(R.string.retry, (d, which) -> {
                            removeDialog(88);
                            recreate();
                        })
                        .setNegativeButton(R.string.back, (d, which) -> {
                            removeDialog(88);
                            finish();
                        }).create();
                error.setCancelable(false);
                return error;
            case 99:
                return builder.setMessage(R.string.need_to_login)
                        .setPositiveButton(R.string.login, (d, which) -> {
                            removeDialog(99);
                            startActivity(new Intent(this, LoginActivity.class));
                        })
                        .setNegativeButton(R.string.register, (d, which) -> {
                            removeDialog(99);
                            startActivity(new Intent(this, ChooseRegisterActivity.class));
                        })
                        .setNeutralButton(R.string.cancel, new BaseActivity$5(this)).create();
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Sets how the screen leaves (StateConstants): FIRST with the animations its intent names
     * ("anim id in"/"anim id out"), SECOND sliding down, THIRD fading.
     */
    public final void setState(int state) {
        screenState = state;
    }

    @Override
    public void finish() {
        super.finish();
        if (screenState == StateConstants.FIRST) {
            overridePendingTransition(getIntent().getIntExtra("anim id in", R.anim.fade_in), getIntent().getIntExtra("anim id out", R.anim.left_out));
        } else if (screenState == StateConstants.SECOND) {
            overridePendingTransition(R.anim.down_in, R.anim.down_out);
        } else if (screenState == StateConstants.THIRD) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /** Loads the profile and language off the main thread (BaseActivity$21). */
    public void loadAppData(Boolean routeWhenDone) {
        new BaseActivity$21(this, routeWhenDone).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** After a routing load: login without a user key, else the home timeline. */
    static void onAppDataLoaded(BaseActivity activity) {
        AppConstants.flagSix = false;
        Intent intent = new Intent();
        if (UserProfile.user_key.isEmpty()) {
            AppConstants.counterP = 1;
            intent.setClass(activity.getApplicationContext(), FenvifenApplication.getInstance().appMode == 1 ? LoginActivity.class : LoginAltActivity.class);
        } else {
            AppConstants.flagThree = false;
            AppConstants.counterP = 3;
            intent.setClass(activity.getApplicationContext(), HomeTimelineActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
