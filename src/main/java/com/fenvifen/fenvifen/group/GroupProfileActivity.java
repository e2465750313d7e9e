/*
 * Shows one community group's profile: a collapsing header with logo, cover, counts and join
 * button, a room spinner, and a paged timeline of the group's posts. onCreate sends users with no
 * stored user key to login. Otherwise it wires the views and calls loadProfile, whose callback
 * fills the static profileData that most click handlers read, returning early while it is null.
 * The timeline lives in timelineJson and timelineItems, with maxId as the paging cursor and roomId
 * and roomPassword choosing the room. Join, leave, block, quick-pass, settings and rename flows
 * run through dialogs and through child activities answered in onActivityResult. EventBus events
 * patch loaded posts in place or remove them.
 */
package com.fenvifen.fenvifen.group;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvifen.fenvifen.LoginActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.SplashScreenActivity;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.db.TimelineFragmentInfoDao;
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.group.preset.ActivityEditPreset;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.OptionItem;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.activity.ActivitySenggolanKomunitas;
import com.fenvifen.fenvifen.mvp.activity.DeskripsiProfileKomunitas;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.activity.InviteFollowerGroupActivity;
import com.fenvifen.fenvifen.mvp.activity.QuickPassActivity;
import com.fenvifen.fenvifen.mvp.model.entities.DeletedStatus;
import com.fenvifen.fenvifen.mvp.model.entities.PojoDetailProfileKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoProfileKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitaskuDetail;
import com.fenvifen.fenvifen.mvp.network.KomunitasRequest;
import com.fenvifen.fenvifen.mvp.shortcut.ShortcutHelper;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.adapter.KomunitasTimelineAdapter;
import com.fenvifen.fenvifen.mvp.view.adapter.RoomPasswordAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.RoomPasswordView;
import com.fenvifen.fenvifen.objects.Groups;
import com.fenvifen.fenvifen.objects.SbButton;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.sync.TabItem;
import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.userprofile.UserMediaActivity;
import com.fenvifen.fenvifen.userprofile.ViewAvatarImages;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the click listener for the header views and as the ActionListener given to MainLayout,
 * whose onAction restarts the timeline from its first page.
 */
public class GroupProfileActivity extends BaseActivity implements View.OnClickListener, ActionListener {
    /**
     * Static fields: a newer instance of this screen overwrites both until this one resumes, and
     * they outlive this activity.
     */
    public static GroupProfileActivity instance;
    public static PojoProfileKomunitas profileData;
    /**
     * Holds the profileData reference that onPause saves, so that onResume can put this screen's
     * group back into the static field after another instance replaced it.
     */
    private PojoProfileKomunitas ownProfile;
    public JSONArray jsonList = new JSONArray();
    TextView locationText, memberText, senggolanText, mediaText, allRoomText;
    LinearLayout locationLayout;
    SbButton joinButton;
    TextView titleText;
    private RelativeLayout memberLayout, senggolanLayout, mediaLayout;
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBar;
    CommunityFabController fabHelper;
    SwipeRefreshLayout swipeRefresh;
    private Bundle savedState;
    Handler handler;
    private CoordinatorLayout coordinator;
    boolean quickPassDone, statusShown;
    MenuItem postMenuItem;
    public JSONArray membersArray = new JSONArray();
    /**
     * Set from the quickpass_goHomeKomunitas extra, and only when the launch intent has quickpass
     * true; onBackPressed then opens HomeKomunitas after finishing.
     */
    private boolean goHomeAfterQuickPass;
    /**
     * When true, tapping the member row as a non-member skips the join-required dialog and does
     * nothing.
     */
    boolean joinRequested;
    Handler delayHandler;
    public AppCompatSpinner roomSpinner;
    /**
     * Backing list of the room spinner, shared with roomAdapter. populateRooms puts the all-rooms
     * entry with value -1 at index 0, then one entry per room of profileData.result.roomList, so a
     * room's spinner index is its list index plus one.
     */
    public List<OptionItem> rooms = new ArrayList<>();
    RoomPasswordAdapter roomAdapter;
    Dialog dialog;
    /**
     * A new popup is built on each tap of the more button; menuClickListener dismisses whichever
     * one is current after handling any item.
     */
    PopupWindow popupMenu;
    /**
     * Raised by requestRecreate just before recreate() so that code running during the rebuild can
     * tell a deliberate recreate apart.
     */
    public boolean needsRecreate = false;
    KomunitasTimelineAdapter timelineAdapter;
    MainLayout mainLayout;
    /**
     * maxId is the paging cursor, where "0" asks for the newest page. roomId "-1" means all rooms,
     * and the reload guard treats "0" the same way. roomPassword is sent only when roomId parses
     * to a number above zero, and it is null after onCreate if the launch intent has no
     * room_password.
     */
    String groupName, maxId = "0", roomId = "-1", roomPassword = "", statusId = "";
    /**
     * The list given to the timeline adapter. afterDeletedStatus removes entry x+1 for JSON entry
     * x, so this list carries one leading entry ahead of the posts held in timelineJson.
     */
    List<PojoTimelineKomunitaskuDetail> timelineItems  = new ArrayList<>();
    /**
     * Raw JSON of each loaded post, in timeline order. The EventBus handlers match posts here by
     * their "id" field and edit them in place.
     */
    List<JSONObject> timelineJson  = new ArrayList<>();
    List<PojoTimelineKomunitaskuDetail> loadedItems  = new ArrayList<>();
    ImageView moreButton, verifiedBadge, logoImage, coverImage, settingButton, senggolanNotice, helpButton;
    int pageOffset = 0;
    /**
     * Both storage permissions are requested together under code 111 before the avatar is cached
     * for a home-screen shortcut.
     */
    private String[] storagePermissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Handles taps inside the more-button popup. Every case falls through to popupMenu.dismiss(),
     * which relies on btn_more having created the popup before attaching this listener.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.action_create_shortcut:
                    if (profileData != null) {
                        saveAvatarImage();
                    }
                    break;
                case R.id.text_desc:
                    startActivity(new Intent(getApplicationContext(), DeskripsiProfileKomunitas.class));
                    break;
                case R.id.text_report:
                    showBlockDialog();
                    break;
                case R.id.text_copy_url:
                    // This listener is attached only in the btn_more branch, which returns first
                    // while profileData is null, so the profile fields are read here without a
                    // check.
                    AppUtils.copyToClipboard("https://groups.example/+" + profileData.result.name, getApplicationContext());
                    break;
                case R.id.text_share_quick_pass:
                    Intent intent = new Intent(GroupProfileActivity.this, QuickPassActivity.class);
                    // The quick-pass id goes with fromOptionMenu, which tells QuickPassActivity it
                    // was opened to share the pass and not from the join flow.
                    intent.putExtra("quickpass_id", profileData.result.quickPass.id);
                    intent.putExtra("fromOptionMenu", true);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            popupMenu.dismiss();
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new GroupProfileActivity$12(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupName = getIntent().getStringExtra("groupName");

        // The screen is tracked under "+" plus the group name before the login check, so visits
        // that end in the login redirect are counted too.
        FenvifenApplication.getInstance().trackScreen("PROFIL KOMUNITAS +"+groupName);

        // With no user key stored, the group name goes to LoginActivity so that it can come back
        // to this group. The screen then finishes before any view, listener or request is set up.
        if((UserProfile.user_key == null)||(UserProfile.user_key.isEmpty())) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("is_from","group_profile");
            intent.putExtra("group_name",groupName);
            startActivity(intent);
            finish();
            return;
        }

        // Registers for the DeletedStatus and TabItem events handled below; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Claims the static instance at once, before the layout exists, so code elsewhere that
        // reaches this screen through instance sees the newest one.
        instance = this;
        setContentView(R.layout.profile_komunitas_new);
        handler = new Handler();
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        coordinator = (CoordinatorLayout) findViewById(R.id.cor);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_parent_group);
        // Pull-to-refresh starts disabled. When enabled and pulled, it reloads the profile with
        // swipeRefresh true, which refreshes the header and then the timeline.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setColorSchemeResources(R.color.preloader, R.color.preloader, R.color.preloader);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProfile(true);
            }
        });

        fabHelper  =  new CommunityFabController(this, R.id.fab);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);

        // A missing or empty room_id extra becomes "-1" (all rooms). Later code calls equals and
        // Integer.valueOf on roomId, so it must not stay null.
        roomId = getIntent().getStringExtra("room_id");
        roomPassword = getIntent().getStringExtra("room_password");

        savedState = savedInstanceState;
        if (null==roomId || roomId.isEmpty()){
            roomId="-1";
        }


        // A missing group name is detected only here, after tracking and EventBus registration,
        // and it closes the screen before any profile request is sent.
        if ((groupName == null) || groupName.isEmpty()) {
            finish(); return;
        }
        locationLayout = (LinearLayout) findViewById(R.id.linear_layout_location);
        joinButton = (SbButton) findViewById(R.id.btnJoin);
        if (joinButton != null) {
            joinButton.setOnClickListener(this);
        }
        titleText = (TextView) findViewById(R.id.txtGroupTitle);
        // Keeps the title 100 pixels narrower than the screen so that it leaves room beside it in
        // the header.
        titleText.setMaxWidth(AppUtils.getScreenWidth(this) - 100);

        if (titleText != null) {
            titleText.setOnClickListener(this);
        }
        locationText = (TextView) findViewById(R.id.txtGroupLocation);
        memberText = (TextView) findViewById(R.id.txtMember);
        senggolanText = (TextView) findViewById(R.id.txtSenggolan);
        mediaText = (TextView) findViewById(R.id.txtMedia);
        allRoomText = (TextView) findViewById(R.id.txtAllRoom);
        mediaLayout = (RelativeLayout) findViewById(R.id.relative_media);
        memberLayout = (RelativeLayout) findViewById(R.id.relative_member);
        senggolanLayout = (RelativeLayout) findViewById(R.id.relative_senggolan);
        if (mediaLayout != null) {
            mediaLayout.setOnClickListener(this);
        }
        if (memberLayout != null) {
            memberLayout.setOnClickListener(this);
        }
        if (senggolanLayout != null) {
            senggolanLayout.setOnClickListener(this);
        }

        verifiedBadge = (ImageView) findViewById(R.id.imgVerified);
        senggolanNotice = (ImageView) findViewById(R.id.notif_senggolan);
        logoImage = (ImageView) findViewById(R.id.imgLogo);
        if (logoImage != null) {
            logoImage.setOnClickListener(this);
        }
        coverImage = (ImageView) findViewById(R.id.cover_profile_community);
        coverImage.setOnClickListener(this);
        settingButton = (ImageView) findViewById(R.id.btn_setting);
        helpButton = (ImageView) findViewById(R.id.btn_bantuan);
        if (settingButton != null) {
            settingButton.setOnClickListener(this);
        }

        if (helpButton != null) {
            helpButton.setOnClickListener(this);
        }

        // Shows the name from the intent at once. The first profile fetch starts here, before the
        // spinner and the timeline adapter below are created.
        titleText.setText("+"+groupName);
        loadProfile(false);

        roomSpinner = (AppCompatSpinner) findViewById(R.id.spinner_choose_room);
        roomSpinner.clearFocus();

        if (roomSpinner != null) {
            // The adapter holds the same rooms list, so populateRooms only has to add entries and
            // call notifyDataSetChanged. RoomSpinnerListener reacts to the user's room choice.
            roomAdapter = new RoomPasswordAdapter(this, rooms);
            roomSpinner.setAdapter(roomAdapter);
            roomSpinner.setOnItemSelectedListener(new RoomSpinnerListener(this));
        }

        moreButton = (ImageView) findViewById(R.id.btn_more);

        if (moreButton != null) {
            moreButton.setOnClickListener(this);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (toolbar != null) {
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The toolbar's up arrow finishes the screen directly, without the shortcut and
            // quick-pass handling in onBackPressed.
            toolbar.setNavigationOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick (View view) {
                    finish();
                }
            });
        }
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitleEnabled(true);
            collapsingToolbar.setTitle("+"+groupName);
            // With the expanded title transparent, the group name shows only in the collapsed
            // toolbar, in white, because the header already carries the title text view.
            collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(this, R.color.transparent));
            collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.white));
        }

        final SafeLayoutManager layoutManager = new SafeLayoutManager(this, this);

        layoutManager.setOrientation(RecyclerView.VERTICAL);

        mainLayout = (MainLayout) findViewById(R.id.main_layout_profile_komunitas);

        if (mainLayout != null) {
            mainLayout.swipeRefresh.setEnabled(false);
            mainLayout.setCallback(this);
            mainLayout.showRope();
            mainLayout.showLoading();
            mainLayout.recyclerView.setLayoutManager(layoutManager);
            // Asks for the next page only once timelineJson holds at least one post. This keeps a
            // scroll to the end from requesting maxId "0" before the first page has arrived.
            timelineAdapter = new KomunitasTimelineAdapter(mainLayout.recyclerView, timelineItems, new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (timelineJson.size() > 0) {
                        loadMoreTimeline();
                    }
                }
            }, null, layoutManager);
            mainLayout.recyclerView.setAdapter(timelineAdapter);
            // A tap on the empty timeline area retries the load, which covers a first load that
            // failed or returned nothing.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (timelineAdapter.getItems().size() == 0) {
                        resetTimeline();
                    }
                }
            });
        }
        // For a screen opened after quick pass, one snackbar is chosen in this order: pending,
        // joined, banned, and otherwise the free-text message extra.
        if (getIntent().getBooleanExtra("quickpass", false)){
            goHomeAfterQuickPass=getIntent().getBooleanExtra("quickpass_goHomeKomunitas", false);
            if (getIntent().getBooleanExtra("qp_isPending", false)) {
                Snackbar.make(coordinator, getString(R.string.notif_pending), Snackbar.LENGTH_LONG).show();
            } else if (getIntent().getBooleanExtra("qp_has_joined", false)) {
                Snackbar.make(coordinator, getString(R.string.notif_joined), Snackbar.LENGTH_LONG).show();
            } else if (getIntent().getBooleanExtra("cekal", false)) {
                Snackbar.make(coordinator, getString(R.string.user_banned), Snackbar.LENGTH_LONG).show();
            }
            else if (!getIntent().getStringExtra("message").isEmpty()){
                Snackbar.make(coordinator, getIntent().getStringExtra("message"), Snackbar.LENGTH_LONG).show();
            }
        }

        statusId = getIntent().getStringExtra("status_id");
        new StringBuilder("=> ").append(needsRecreate);
        AppUtils.noopAlt();
        if (mainLayout.recyclerView != null) {
            mainLayout.recyclerView.addOnScrollListener(scrollListener);
        }
        appBar.addOnOffsetChangedListener(new OffsetChangedListener(this));

        delayHandler = new Handler();
        // After 500 ms, shows the revealed background, switches the faded view to the yellow
        // rounded drawable and turns the senggolan count and label black. onStop drops the
        // runnable if it has not run yet.
        final View gray = findViewById(R.id.faded_bg_senggolan);
        final View yellow = findViewById(R.id.revealed_bg_senggolan);
        if (gray != null && yellow != null) {
            int green = Color.parseColor("#55000000");
            final int black = Color.parseColor("#000000");
            int white = Color.parseColor("#ffffff");
            int darkGray = Color.parseColor("#b1b1b1");
            final Drawable bgYellow = ContextCompat.getDrawable(this, R.drawable.bg_rounded_yellow);
            Drawable bgGray = ContextCompat.getDrawable(this, R.drawable.bg_rounded_white_stroke_grey);
            final TextView textSenggolan = (TextView) findViewById(R.id.txtSenggolan);
            final TextView label = (TextView) findViewById(R.id.label_senggolan);
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    yellow.setVisibility(View.VISIBLE);
                    setBackgroundCompat(gray, bgYellow);
                    setTextColorSafe(textSenggolan, black);
                    setTextColorSafe(label, black);
                }
            }, 500L);
        }
    }

    @Override
    protected void onStop() {
        // Removes the pending 500 ms highlight so that it cannot touch the views once the screen
        // is stopped.
        delayHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // If the screen was opened from a home-screen shortcut, the splash screen starts and
        // finishAffinity closes this activity and those below it in the task, so the app starts
        // fresh. After quick pass, HomeKomunitas opens with is_first_use.
        super.onBackPressed();
        if(getIntent().hasExtra("isFromShortcut") && getIntent().getBooleanExtra("isFromShortcut", false)){
            startActivity(new Intent(this,SplashScreenActivity.class));
            finishAffinity();
        }
        finish();
        if (goHomeAfterQuickPass) {
            Intent intent=new Intent();
            intent.putExtra("is_first_use", true);
            intent.setClass(GroupProfileActivity.this, HomeKomunitas.class);
            startActivity(intent);
        }
    }

    /**
     * Fetches the profile for groupName; GroupProfileActivity$5 stores it in profileData, binds
     * the header, rooms and join button and loads the timeline (swipeRefresh: the header only,
     * then the timeline again).
     */
    public final synchronized void loadProfile(final boolean swipeRefresh) {

        // Start download
        final String gcmId = GcmRegistrationHelper.getRegistrationId(this);

        KomunitasRequest request = new KomunitasRequest();
        request.loadProfile(groupName, "android", gcmId);
        request.setProfileCallback(new GroupProfileActivity$5(this, swipeRefresh));
        request.send("group");
    }

    /**
     * Restarts the timeline from its first page: both stored lists are emptied, the pinned posts
     * head the list (GroupProfileActivity$8, which needsAlt also refreshes in the header) and
     * the room's posts follow.
     */
    public final synchronized void loadTimeline(final boolean needsClearing, final boolean needsAlt) {
        AppUtils.noop();
        new RequestSigner("timeline").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(final String key, final String signature) {
                // The cursor and both lists are reset only after the signer succeeds. When signing
                // fails, the loaded posts stay on screen and only the refresh spinner stops.
                maxId = "0";
                timelineJson.clear();
                timelineItems.clear();
                new GroupProfileActivity$8(GroupProfileActivity.this, false, needsAlt).onRequestPrepared(key, signature);
            }

            @Override
            public void onRequestFailed(final Throwable error, final String message) {
                mainLayout.swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Builds a title-less dialog with a transparent window around dialog_special_verified. Both
     * images load only when the logo and the badge URLs are non-empty, and the text is always set.
     * The caller in onClick passes the avatar's medium URL as the logo.
     */
    public final void showVerifiedDialog(Context context, String imgUrl, String text, String imgLogo) {
        final Dialog dialog  =  new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_special_verified);

        ImageView logo = (ImageView) dialog.findViewById(R.id.imgAvatarVerified);
        ImageView img = (ImageView) dialog.findViewById(R.id.imgIconVerified);
        TextView txt = (TextView) dialog.findViewById(R.id.txtSpecialVerified);
        if (!imgLogo.isEmpty() && !imgUrl.isEmpty()) {
            ImageLoader.loadWithPlaceholder(getApplicationContext(), imgLogo, logo, R.drawable.transparent);
            ImageLoader.loadWithPlaceholder(getApplicationContext(), imgUrl, img, R.drawable.transparent);
        }
        txt.setText(text);
        dialog.show();
    }

    /**
     * Each branch either returns while profileData is null or, for the join button, goes to
     * joinGroup, which makes the same check. This keeps taps made before the first profile
     * response harmless.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btnJoin:
                joinGroup();
                break;

            case R.id.txtGroupTitle:
                if (profileData == null) {
                    break;
                }
                startActivity(new Intent(getApplicationContext(), DeskripsiProfileKomunitas.class));
                break;

            case R.id.relative_member:
                if (profileData == null) {
                    break;
                }
                // A private group (visibility 0) hides its members from non-members: a snackbar
                // says the request is pending or invites joining. A public group's non-member who
                // is not admin or owner gets the pending dialog, or the join dialog unless a join
                // was already requested.
                if ((profileData.result.policy.visibilityPolicy == 0) && !profileData.result.action.isMember) {
                    if (profileData.result.action.isPending) {
                        Snackbar.make(coordinator, getString(R.string.pending_group_information), Snackbar.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(coordinator, getString(R.string.redaksional_gabung_komunitas), Snackbar.LENGTH_SHORT).show();
                    }
                    break;
                }
                if (!profileData.result.action.isMember &&
                        !profileData.result.action.isAdmin  &&
                        !profileData.result.action.isOwner ) {
                    if (profileData.result.action.isPending) {
                        showPendingDialog();
                        break;
                    } else if (!profileData.result.action.isMember &&
                            !joinRequested) {
                        showJoinRequiredDialog();
                        break;
                    }
                    break;
                }

                intent = new Intent();
                intent.setClass(this, MemberGroupActivity.class);
                intent.putExtra("groupName", profileData.result.name);
                intent.putExtra("id_group", profileData.result.id);
                // Role flags go as ints, 1 or 0, which is the form MemberGroupActivity reads.
                intent.putExtra("is_follow", profileData.result.action.isMember ? 1 : 0);
                intent.putExtra("is_owner", profileData.result.action.isOwner ? 1 : 0);
                intent.putExtra("is_admin", profileData.result.action.isAdmin ? 1 : 0);
                intent.putExtra("member_count", profileData.result.statistic.user);
                intent.putExtra("invitation_policy", profileData.result.policy.invitationPolicy);
                intent.putExtra("group_requests", profileData.result.groupRequests);
                // The current room name is taken from the last entry of roomList. For rooms [A, B,
                // C] it is "C", and for an empty list it is "".
                intent.putExtra("currentRoomName", profileData.result.roomList.size() == 0 ? "" : profileData.result.roomList.get(profileData.result.roomList.size()-1).roomName);

                // roomList passes through Gson and back into a JSONArray so that it can travel as
                // a string extra. If parsing fails, "[]" is sent.
                Gson gson  =  new GsonBuilder().create();
                String json  =  gson.toJson(profileData.result.roomList);
                JSONArray array = null;

                try {
                    array = new JSONArray(json);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                intent.putExtra("roomList", (array == null ? new JSONArray() : array).toString());
                startActivity(intent);
                break;

            case R.id.relative_senggolan:
                if (profileData==null) {
                    break;
                }
                if ((profileData.result.policy.visibilityPolicy == 0) && !profileData.result.action.isMember) {
                    if (profileData.result.action.isPending) {
                        Snackbar.make(coordinator, getString(R.string.pending_group_information), Snackbar.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(coordinator, getString(R.string.redaksional_gabung_komunitas), Snackbar.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Same gating as the member row, except that resharePolicy 1 lets non-members
                // through and no joinRequested check applies.
                if (!profileData.result.action.isMember &&
                        !profileData.result.action.isAdmin  &&
                        !profileData.result.action.isOwner &&
                        profileData.result.policy.resharePolicy!=1) {
                    if (profileData.result.action.isPending) {
                        showPendingDialog();
                        break;
                    } else if (!profileData.result.action.isMember) {
                        showJoinRequiredDialog();
                        break;
                    }
                    break;
                }

                intent  =  new Intent(this, ActivitySenggolanKomunitas.class);
                intent.putExtra("name_community", profileData.result.name);
                intent.putExtra("group_id", profileData.result.id.toString());
                new StringBuilder("group_id:dataProfile.result.id:").append(profileData.result.id);
                AppUtils.noop();
                intent.putExtra("is_allowed_post", profileData.result.action.isAllowedPost);
                new StringBuilder("isAllowedPost:").append(profileData.result.action.isAllowedPost);
                AppUtils.noop();
                intent.putExtra("policy_label", profileData.result.policy.postPolicyLabel);
                intent.putExtra("pojoKomunitasDetail.admin", profileData.result.action.isAdmin);
                intent.putExtra("pojoKomunitasDetail.owner", profileData.result.action.isOwner);
                startActivity(intent);
                // The new-activity notice is hidden once the senggolan screen has been started.
                senggolanNotice.setVisibility(View.GONE);
                break;

            case R.id.relative_media:
                if (profileData==null) {
                    break;
                }
                // The media row uses the senggolan gating: private groups stop non-members with a
                // snackbar, and resharePolicy 1 opens the media to everyone else.
                if ((profileData.result.policy.visibilityPolicy == 0) && !profileData.result.action.isMember) {
                    if (profileData.result.action.isPending) {
                        Snackbar.make(coordinator, getString(R.string.pending_group_information), Snackbar.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(coordinator, getString(R.string.redaksional_gabung_komunitas), Snackbar.LENGTH_SHORT).show();
                    }
                    break;
                }
                if (!profileData.result.action.isMember &&
                        !profileData.result.action.isAdmin  &&
                        !profileData.result.action.isOwner &&
                        profileData.result.policy.resharePolicy!=1) {
                    if (profileData.result.action.isPending) {
                        showPendingDialog();
                        break;
                    } else if (!profileData.result.action.isMember) {
                        showJoinRequiredDialog();
                        break;
                    }
                    break;
                }

                intent  =  new Intent();
                intent.setClass(this, UserMediaActivity.class);
                intent.putExtra("user_name", profileData.result.name);
                intent.putExtra("is_group", 1);
                // is_private depends only on membership, so an admin or owner who is not flagged
                // as a member is still sent 1.
                if (profileData.result.action.isMember) {
                    intent.putExtra("is_private", 0);
                } else {
                    intent.putExtra("is_private", 1);
                }
                new StringBuilder("=> ")
                        .append(profileData.result.policy.invitationPolicy);
                AppUtils.noopAlt();
                intent.putExtra("groupId", profileData.result.id);
                intent.putExtra("is_follow", profileData.result.action.isMember ? 1 : 0);
                intent.putExtra("is_owner", profileData.result.action.isOwner ? 1 : 0);
                intent.putExtra("is_admin", profileData.result.action.isAdmin ? 1 : 0);
                final Gson gsonMedia  =  new GsonBuilder().create();
                final String jsonString  =  gsonMedia.toJson(profileData.result.roomList);
                JSONArray arrayMedia = null;

                try {
                    arrayMedia = new JSONArray(jsonString);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                intent.putExtra("roomList", (arrayMedia == null ? new JSONArray() : arrayMedia).toString());
                intent.putExtra("member_count", profileData.result.statistic.user);
                intent.putExtra("invitation_policy", profileData.result.policy.invitationPolicy);
                intent.putExtra("group_requests", profileData.result.groupRequests);
                intent.putExtra("currentRoomName",
                        profileData.result.roomList.size() == 0 ? "" : profileData.result.roomList.get(profileData.result.roomList.size()-1).roomName);
                startActivity(intent);
                break;


            case R.id.imgLogo:
                if (profileData == null) {
                    break;
                }
                // Without a verification file URL, the full avatar opens, using the original image
                // or, if that is null, the large one. Verified groups show the badge dialog
                // instead.
                if (profileData.result.verified.fileUrl == null) {
                    intent  =  new Intent(this, ViewAvatarImages.class);
                    intent.putExtra("url", profileData.result.avatar.original != null ? profileData.result.avatar.original : profileData.result.avatar.large);
                    startActivity(intent);
                    break;
                }

                showVerifiedDialog(GroupProfileActivity.this, profileData.result.verified.fileUrl, profileData.result.verified.description, profileData.result.avatar.medium);
                break;

            case R.id.linear_layout_location:
                if (profileData == null) {
                    break;
                }
                final String locationName;
                // When the location has no name, its address is shown as the title of the location
                // timeline.
                if ((profileData.result.location.name == null) || profileData.result.location.name.isEmpty()) {
                    locationName = profileData.result.location.address;
                } else {
                    locationName = profileData.result.location.name;
                }

                Intent locationIntent  =  new Intent();
                locationIntent.setClass(getApplicationContext(), LocationTimelineActivity.class);
                locationIntent.putExtra("spot_id", profileData.result.location.id);
                locationIntent.putExtra("location_name", locationName);
                startActivity(locationIntent);
                break;

            case R.id.btn_more:
                if (profileData == null) {
                    break;
                }
                View popupView = getLayoutInflater().inflate(R.layout.custom_text_view_menu_profile_komunitas, null);
                // The popup is 210 dp wide and focusable, so it takes touches until it is
                // dismissed, and it is anchored under the more button.
                popupMenu = new PopupWindow(popupView, AppUtils.dpToPixels(210.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupMenu.setAnimationStyle(android.R.style.Animation_Dialog);
                popupMenu.setBackgroundDrawable(ContextCompat.getDrawable(GroupProfileActivity.this, R.drawable.transparent));
                popupMenu.setOutsideTouchable(false);

                popupMenu.showAsDropDown(moreButton);
                ((TextView) popupView.findViewById(R.id.text_desc)).setOnClickListener(menuClickListener);
                ((TextView) popupView.findViewById(R.id.text_copy_url)).setOnClickListener(menuClickListener);
                TextView reportComment = (TextView) popupView.findViewById(R.id.text_report);
                reportComment.setOnClickListener(menuClickListener);
                popupView.findViewById(R.id.action_create_shortcut).setOnClickListener(menuClickListener);
                TextView sharePasswordButton = (TextView) popupView.findViewById(R.id.text_share_quick_pass);
                // Sharing the quick pass is offered to admins and owners of private groups and to
                // members of public groups. In other cases the item keeps the layout's visibility
                // and has no listener.
                if (profileData.result.policy.visibilityPolicy == 0 &&
                        (profileData.result.action.isAdmin || profileData.result.action.isOwner)) {
                    sharePasswordButton.setVisibility(View.VISIBLE);
                    sharePasswordButton.setOnClickListener(menuClickListener);
                } else if (profileData.result.policy.visibilityPolicy == 1 && profileData.result.action.isMember) {
                    sharePasswordButton.setVisibility(View.VISIBLE);
                    sharePasswordButton.setOnClickListener(menuClickListener);
                }
                View divider = popupView.findViewById(R.id.divider);
                // Owners cannot report their own group, so the report item and its divider are
                // hidden.
                if (profileData.result.action.isOwner) {
                    reportComment.setVisibility(View.GONE);
                    reportComment.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
                // For a blocked group the report item reads unblock. showBlockDialog picks block
                // or unblock from the same isBlock flag.
                if (profileData.result.action.isBlock) {
                    reportComment.setText(getString(R.string.unblock));
                    break;
                }
                break;

            case R.id.btn_setting:
                if (profileData == null) {
                    break;
                }
                // Only owners and admins reach the editor. The whole result is passed as JSON, and
                // request code 47 lets onActivityResult restart this screen under a new name.
                if (profileData.result.action.isOwner ||
                        profileData.result.action.isAdmin) {
                    Gson profileGson = new GsonBuilder().create();
                    String profileJson = profileGson.toJson(profileData.result);
                    intent = new Intent(this, ActivityEditPreset.class);
                    intent.putExtra("is_update", 1);
                    intent.putExtra("id_group", profileData.result.id);
                    intent.putExtra("nama_group", profileData.result.name);
                    intent.putExtra("jsonProfile", profileJson);
                    startActivityForResult(intent, 47);
                }
                break;

            case R.id.btn_bantuan:
                if (profileData == null) {
                    break;
                }
                // Owners and admins get a post detail screen for a hard-coded post id. The bare
                // pojo goes through Gson and PostJsonMapper to produce the JSON that
                // PostDetailActivityLite expects.
                if (profileData.result.action.isOwner ||
                        profileData.result.action.isAdmin) {
                    gson  =  new GsonBuilder().create();
                    PojoSenggolanDetail pojoSenggolanDetail  =  new PojoSenggolanDetail();
                    pojoSenggolanDetail.id = 1324726;
                    String jsonPost  =  gson.toJson(pojoSenggolanDetail);
                    JSONObject jsonArray = new PostJsonMapper().parsePost(jsonPost, true);
                    intent  =  new Intent(this, PostDetailActivityLite.class);
                    intent.putExtra("JSON", jsonArray.toString());
                    startActivity(intent);
                }
                break;

            case R.id.cover_profile_community:
                if (profileData == null) {
                    break;
                }
                intent  =  new Intent(this, ViewAvatarImages.class);
                // The cover view opens the original header image full screen.
                intent.putExtra("url", profileData.result.header.original);
                new StringBuilder("original:").append(profileData.result.header.original);
                AppUtils.noop();
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    final void joinGroup() {
        // The button is disabled first so that repeated taps cannot send a second request. Each
        // early exit below that ends the flow here re-enables it.
        setJoinButtonEnabled(false);
        final KomunitasRequest request = new KomunitasRequest(GroupProfileActivity.class.getSimpleName());
        if (profileData == null) {
            setJoinButtonEnabled(true);
            return;
        }
        // Members are offered leave and pending users are offered to cancel their request, both
        // through showJoinLeaveDialog. Blocked users get the unblock dialog.
        if (profileData.result.action.isMember) {

            showJoinLeaveDialog(profileData.result.id + "", profileData.result, joinButton);

        } else if (profileData.result.action.isBlock) {
            showBlockDialog();
        } else if (profileData.result.action.isPending) {
            showJoinLeaveDialog(profileData.result.id + "", profileData.result, joinButton);
        } else {
            // A private group (visibility 0) with a quick-pass password goes through
            // QuickPassActivity, and its result arrives as request 46. status_id and room_id are
            // forwarded unchanged from this screen's launch intent, with this group's name.
            if (profileData.result.policy.visibilityPolicy == 0 && profileData.result.quickPass.is_password) {
                Intent intent = new Intent(this, QuickPassActivity.class);
                intent.putExtra("quickpass_id", profileData.result.quickPass.id);
                intent.putExtra("fromGroupProfile", true);
                intent.putExtra("status_id", getIntent().getStringExtra("status_id"));
                intent.putExtra("room_id", getIntent().getStringExtra("room_id"));
                intent.putExtra("group_name", groupName);
                if (getIntent().getBooleanExtra("is_from_detail_senggolan", false)) {
                    intent.putExtra("is_from_detail_senggolan", true);
                }
                startActivityForResult(intent, 46);
                FenvifenApplication.getInstance().trackEvent("PROFIL KOMUNITAS", "QUICKPASS", "+"+profileData.result.name);
                setJoinButtonEnabled(true);
                return;
            }

            // The button changes before the server answers. Join policies 0 and 2 show pending,
            // and any other policy shows joined. GroupProfileActivity$9 handles the response.
            if (profileData.result.policy.joinPolicy == 0
                    || profileData.result.policy.joinPolicy == 2) {
                joinButton.setButtonType(SbButton.SBButtonType.PENDING);
            } else {
                joinButton.setButtonType(SbButton.SBButtonType.JOINED);
            }



            request.joinGroup(profileData.result.id + "");
            request.setCallback(new GroupProfileActivity$9(this));
            request.send("group");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 46 is the quick-pass result. After the snackbar, a loaded timeline is emptied
        // and the profile loads again from scratch.
        if (requestCode == 46 && resultCode == RESULT_OK){
            if (data.getBooleanExtra("qp_isPending", false)) {
                Snackbar.make(coordinator, getString(R.string.notif_pending), Snackbar.LENGTH_LONG).show();
            } else if (data.getBooleanExtra("qp_has_joined", false)) {
                Snackbar.make(coordinator, getString(R.string.notif_joined), Snackbar.LENGTH_LONG).show();
            } else if (data.getBooleanExtra("cekal", false)) {
                Snackbar.make(coordinator, getString(R.string.user_banned), Snackbar.LENGTH_LONG).show();
            }
            if (timelineAdapter.getItems().size() > 0) {
                maxId  =  "0";
                roomId  =  "-1";
                timelineAdapter.getItems().clear();
                timelineJson.clear();
                // Emptying the room list is what lets populateRooms build the spinner again,
                // because it adds entries only while the adapter is empty. roomId also goes back
                // to all rooms.
                rooms.clear();
                roomAdapter.clear();
                if (timelineAdapter.headerView != null) {
                    timelineAdapter.headerView.reset();
                }
                timelineAdapter.setLoadMoreEnabled(true);
                timelineAdapter.notifyDataSetChanged();
                roomAdapter.notifyDataSetChanged();
                loadProfile(false);
            }
        } else if ((requestCode == 49) && (resultCode == 49)) {
            Groups.deleteByName(profileData.result.name);
            profileData.result.action.isBlock = true;
            profileData.result.action.isMember = false;
            joinButton.setButtonType(SbButton.SBButtonType.BLOCKEDGROUP);
            if (profileData.result.action.isAdmin) {
                profileData.result.action.isAdmin = false;
                settingButton.setVisibility(View.GONE);
                helpButton.setVisibility(View.GONE);
            }
            if (HomeTimelineActivity.getInstance() != null) {
                HomeTimelineActivity.getInstance().forceReloadFragments(0);
                HomeTimelineActivity.getInstance().refreshGroupFragments(profileData.result.id.intValue(), profileData.result.name, true);
            }
            if (HomeKomunitas.instance != null &&
                    HomeKomunitas.instance.groupFragment != null &&
                    HomeKomunitas.instance.groupFragment.layout != null) {
                // The group list restarts at page 1 and the trending stream at page 0. These are
                // the starting pages of those two fragments.
                HomeKomunitas.instance.groupFragment.layout.page = 1;
                HomeKomunitas.instance.groupFragment.adapter.startLoading();
                KomunitasFragment.fetchGroups();
                HomeKomunitas.instance.groupFragment.loadData(true);
            }
            if (HomeKomunitas.instance != null &&
                    HomeKomunitas.instance.streamFragment != null &&
                    HomeKomunitas.instance.streamFragment.layout != null) {
                HomeKomunitas.instance.streamFragment.layout.page = 0;
                HomeKomunitas.instance.streamFragment.adapter.startLoading();
                HomeKomunitas.instance.streamFragment.loadTrending(true);
            }
            final TimelineFragmentInfoDao fragmentInfoDao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
            // The cached timeline fragment entry for this group is deleted, using the group id as
            // its key.
            if (fragmentInfoDao.loadAll().size() > 0) {
                fragmentInfoDao.deleteByKey((long) profileData.result.id.intValue());
            }
            // The following timeline is reset only when its adapter holds more than one item.
            if (HomeKomunitas.getInstance() != null &&
                    HomeKomunitas.getInstance().followingFragment != null &&
                    HomeKomunitas.getInstance().followingFragment.adapter != null &&
                    HomeKomunitas.getInstance().followingFragment.adapter.getItems().size() > 1) {
                HomeKomunitas.instance.followingFragment.resetTimeline(false);
            }
        } else if (requestCode == 47 && resultCode == RESULT_OK && data.getBooleanExtra("isChangeName", false)) {
            String newGroupName = data.getStringExtra("newName");
            finish();
            Intent groupIntent = new Intent(this, GroupProfileActivity.class);
            groupIntent.putExtra("groupName", newGroupName);
            startActivity(groupIntent);
        }
    }

    private void showPendingDialog() {
        final AlertDialog.Builder builder  =  new AlertDialog.Builder(GroupProfileActivity.this);
        builder.setMessage(getString(R.string.pending_group_information));
        builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showJoinRequiredDialog() {
        final AlertDialog.Builder builder  =  new AlertDialog.Builder(GroupProfileActivity.this);
        builder.setMessage(getString(R.string.mari_bergabung_di_komunitas));

        // Only public groups (visibility 1) offer a join button here. Private ones show a plain
        // OK, since joining them needs the quick pass.
        if (profileData.result.policy.visibilityPolicy == 1) {

            builder.setPositiveButton(getString(R.string.join), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    joinGroup();
                }
            });

            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {}
            });
        } else {
            builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }

        builder.show();
    }

    private void showJoinLeaveDialog(final String id, final PojoDetailProfileKomunitas result, final SbButton btnJoin) {
        final AlertDialog.Builder builder  =  new AlertDialog.Builder(GroupProfileActivity.this);
        // Starts empty. joinGroup calls this only for members or pending users, so one of the two
        // branches below fills both button labels.
        String[] message  =  new String[0];

        if (result.action.isMember) {
            message = new String[]{getString(R.string.leave), getString(R.string.cancel)};
            builder.setTitle(getString(R.string.leave) + " +" + result.name + "?");
            builder.setIcon(R.drawable.alert);
            builder.setMessage(String.format(getString(R.string.notif_message_leave), "+"+result.name));
        } else if (result.action.isPending) {
            message = new String[]{getString(R.string.yes), getString(R.string.cancel)};

            builder.setMessage(getString(R.string.cancel_join) + " +" + result.name + "?");
        }

        // GroupProfileActivity$15 handles confirming the leave or the cancel for this group id and
        // button. Declining, or cancelling the dialog, re-enables the join button.
        builder.setPositiveButton(message[0], new GroupProfileActivity$15(this, result, id, btnJoin));

        builder.setNegativeButton(message[1], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                resetJoinButton();
            }
        });
        builder.setOnCancelListener(new ProfileCancelListener(this));
        builder.show();
    }

    final void resetJoinButton() {setJoinButtonEnabled(true);}

    final void showBlockDialog() {
        final AlertDialog.Builder builder  =  new AlertDialog.Builder(GroupProfileActivity.this);
        builder.setIcon(R.drawable.alert);

        // Offers to unblock when the group is already blocked and to block otherwise;
        // GroupProfileActivity$17 and $18 carry out the choice.
        if (profileData.result.action.isBlock) {
            builder.setTitle(getString(R.string.unblock) + " +" + profileData.result.name);
            builder.setMessage(getString(R.string.unblock_group) + " +" + profileData.result.name + "?");
            builder.setPositiveButton(getString(R.string.unblock), new GroupProfileActivity$17(this));
        } else {
            builder.setTitle(getString(R.string.block) + " +" + profileData.result.name);
            builder.setMessage(getString(R.string.confirm_block_group) + " " + profileData.result.name + " ?");
            builder.setPositiveButton(getString(R.string.block), new GroupProfileActivity$18(this));
            // The block branch re-enables the join button at once, because it can be reached from
            // joinGroup, which disabled it.
            setJoinButtonEnabled(true);
        }
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.setOnCancelListener(new ProfileDismissListener(this));
        builder.show();
    }

    /**
     * Sends a group action ("block" or "unblock") for groupId; GroupProfileActivity$20 applies the
     * answer.
     */
    final void performGroupAction(final String action, final int groupId) {
        new RequestSigner("group").prepareRequest(new GroupProfileActivity$20(this, action, groupId));
    }

    final void resetJoinButtonAlt() {
        setJoinButtonEnabled(true);
    }

    /**
     * Shows the loader and loads the timeline again from its first page.
     */
    final void resetTimeline() {
        maxId = "0";
        timelineAdapter.getItems().clear();
        mainLayout.showContent();
        mainLayout.showLoading();
        loadTimeline(false, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group_profile, menu);
        // Keeps the invite item so that other code can reach it after the menu is built.
        postMenuItem = menu.findItem(R.id.invite_member);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.invite_member) {
            // Inviting is open to admins and owners, and to everyone when joinPolicy is not 0.
            // Otherwise the server's invitation policy label is shown as a toast. For example, a
            // plain member of a group with joinPolicy 0 sees the toast.
            if ((profileData != null) && (profileData.result != null) && (profileData.result.action.isAdmin || profileData.result.action.isOwner || (profileData.result.policy.joinPolicy != 0))){
                Intent intent  =  new Intent();
                intent.setClass(getApplicationContext(), InviteFollowerGroupActivity.class);
                intent.putExtra("id_group", profileData.result.id);
                intent.putExtra("groupname", profileData.result.name);
                intent.putExtra("invitation_policy", profileData.result.policy.invitationPolicy);
                intent.putExtra("isAdminOwner", profileData.result.action.isAdmin || profileData.result.action.isOwner);
                startActivity(intent);
            } else if  (profileData != null) {
                Toast.makeText(getApplicationContext(), profileData.result.policy.invitationPolicyLabel, Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the newest post of a room on top (RefreshResultCallback), e.g. after a push about it.
     * The guard lets the call through when roomId is 0, or when
     * no single room is selected (this.roomId is "-1" or "0"). Otherwise only the room already
     * stored in this.roomId may load. Example: with this.roomId "5", a call for room 7 returns at
     * once, and a call for room 5 or room 0 proceeds. Callers therefore store the new room id
     * before calling.
     */
    public final void reloadTimelinePage(int roomId, boolean isFirst) {
        if ((roomId != 0) && !(this.roomId.equals("-1")) && !(this.roomId.equals("0"))) {
            if (roomId != Integer.valueOf(this.roomId)) {
                return;
            }
        }

        AppUtils.noopAlt();
        // The password goes only with a stored room id above zero. With roomId "-1" or "0" an
        // empty password is sent, and with "5" the stored roomPassword is sent.
        final String pass = Integer.valueOf(this.roomId) > 0 ? roomPassword : "";
        mainLayout.swipeRefresh.setEnabled(true);
        mainLayout.swipeRefresh.setRefreshing(true);
        KomunitasRequest request = new KomunitasRequest();
        // Cursor "0" asks for the newest page of the room given as the argument.
        // RefreshResultCallback places the result on top.
        request.loadRoomTimeline(groupName, String.valueOf(roomId), "0", pass);
        request.setValueCallback(new RefreshResultCallback(this));
        request.send("timeline");
    }

    final synchronized void loadMoreTimeline() {
        final KomunitasRequest request = new KomunitasRequest();
        // Continues the stored room from the maxId cursor. The same password rule applies as for
        // the reloads, and TimelineResultCallback receives the next page.
        final String pass = Integer.valueOf(roomId) > 0 ? roomPassword : "";
        request.loadRoomTimeline(groupName, roomId, maxId, pass);
        request.setValueCallback(new TimelineResultCallback(this));
        request.send("timeline");
    }

    /**
     * Loads the group's officers and members into membersArray, for the description screen.
     */
    final synchronized void loadGroupList() {
        new RequestSigner("group").prepareRequest(new MembersRequestCallback(this));
    }

    @Override
    public final void onAction() {
        resetTimeline();
    }

    @Override
    public void onResume() {
        new StringBuilder("onResume ").append(savedState);
        AppUtils.noopAlt();
        super.onResume();
        // On the first resume ownProfile is still null, so profileData is left alone. Later, if
        // another instance took over the static field, this screen's saved profile is put back.
        if (instance != this && ownProfile != null) {
            profileData = ownProfile;
        }
        instance = this;
    }

    @Override
    protected void onPause() {
        // Saves whatever profileData holds when the screen leaves the foreground, so that onResume
        // can restore it.
        ownProfile = profileData;
        super.onPause();
    }

    public final void refreshHeaderImages() {
        // Both images reload only when the profile and both views exist. The cover uses the
        // original header image and the logo uses the medium avatar.
        if (profileData!=null && coverImage!=null && logoImage!=null) {
            ImageLoader.loadImage(this, profileData.result.header.original, coverImage);
            ImageLoader.loadAvatar(this, profileData.result.avatar.medium, logoImage);
        }
    }

    /**
     * Puts the newest post of the given room on top with no room guard. The password depends on
     * the stored roomId, not on the argument.
     */
    public final void loadTimelinePage(final int roomId) {

        mainLayout.swipeRefresh.setEnabled(true);
        mainLayout.swipeRefresh.setRefreshing(true);
        AppUtils.noopAlt();
        final String pass = Integer.valueOf(this.roomId) > 0 ? roomPassword : "";
        final KomunitasRequest request = new KomunitasRequest();
        request.loadRoomTimeline(groupName, String.valueOf(roomId), "0", pass);
        request.setValueCallback(new RefreshResultCallback(this));
        request.send("timeline");
    }

    /**
     * No thread mode is given, so EventBus runs this on the posting thread. Only the first post
     * whose id matches is removed, together with its adapter entry one position further on. For
     * example, JSON index 2 removes item 3.
     */
    @Subscribe
    public void afterDeletedStatus(final DeletedStatus event) {
        if (event != null) {
            new StringBuilder().append(timelineJson.size()).append(" <=> ").append(timelineItems.size());
            AppUtils.noopAlt();
            new StringBuilder("=> ").append(event.statusId);
            AppUtils.noopAlt();
            for (int x = 0; x < timelineJson.size(); x++) {
                new StringBuilder("=> ").append(timelineJson.get(x).optInt("id"));
                AppUtils.noopAlt();
                if (timelineJson.get(x) != null && timelineJson.get(x).optInt("id") == event.statusId) {
                    timelineItems.remove(x+1);
                    timelineJson.remove(x);
                    timelineAdapter.notifyDataSetChanged();
                    mainLayout.recyclerView.invalidate();
                    // The floating button is shown again after a deletion, together with a success
                    // toast.
                    fabHelper.fab.setVisibility(View.VISIBLE);
                    Toast.makeText(this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }

    /**
     * A TabItem's position is a post id, its count selects the kind of change, and its title
     * carries the JSON. Positions of 0 or below are ignored. Any JSON or lookup exception is
     * caught and printed, which leaves the timeline unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabItem tabItem) {
        try {
            int id = tabItem.getPosition();
            if (id <= 0) {
                return;
            }
            new StringBuilder("SYNC ").append(tabItem.getCount());
            new StringBuilder().append(getClass().getSimpleName()).append(" => ").append(tabItem.getTitle());
            AppUtils.noopAlt();
            // Profile-tab changes copy statistic, action_list and action from the event into the
            // matching post. A count of 0 replaces the whole post with the event's "post" object.
            if (tabItem.getCount() == TabItem.TAB_PROFILE) {
                for (int x = 0; x < timelineJson.size(); x++) {
                    JSONObject json = timelineJson.get(x);
                    if (json.optInt("id") == id) {
                        JSONObject t = new JSONObject(tabItem.getTitle());
                        json.put("statistic", t.optJSONObject("statistic"));
                        json.put("action_list", t.optJSONObject("action_list"));
                        json.put("action", t.optJSONObject("action"));
                        timelineJson.set(x, json);
                        timelineAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (tabItem.getCount() == 0) {
                for (int x = 0; x < timelineJson.size(); x++) {
                    if (timelineJson.get(x).optInt("id") == id) {
                        JSONObject t = new JSONObject(tabItem.getTitle());
                        timelineJson.set(x, t.optJSONObject("post"));
                        timelineAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (tabItem.getCount() == TabItem.TAB_HOME) {
                JSONObject t  =  new JSONObject(tabItem.getTitle());
                for (int x = 0; x < timelineJson.size(); x++) {
                    // A post with all three parent ids at 0 is a standalone post, so its own text
                    // and text_url are updated. In the other case the event object becomes entry 0
                    // of the matching post's conversation array.
                    boolean standAlone  =  ((t.optInt("parent_id") == 0) && (t.optInt("parent_id_1") == 0) && (t.optInt("parent_id_2") == 0));
                    if (standAlone && (tabItem.getPosition() == timelineJson.get(x).optInt("id"))) {
                        JSONObject json = timelineJson.get(x);
                        json.put("text", t.optString("text"));
                        json.put("text_url", t.optString("text_url"));
                        timelineJson.set(x, json);
                        timelineAdapter.notifyDataSetChanged();
                        break;
                    } else {
                        if (timelineJson.get(x).optInt("id") == tabItem.getPosition()) {
                            JSONArray conArr = timelineJson.get(x).optJSONArray("conversation");
                            conArr.put(0, t);
                            break;
                        }
                    }
                }
            } else if (tabItem.getCount() == TabItem.TAB_FOLLOWING) {
                JSONObject t = new JSONObject(tabItem.getTitle());
                for (int x = 0; x < timelineJson.size(); x++) {
                    if (timelineJson.get(x).optInt("id") == tabItem.getPosition()) {
                        JSONArray conArr = timelineJson.get(x).optJSONArray("conversation");
                        conArr.put(0, t);
                        break;
                    }
                }
            } else if (tabItem.getCount() == TabItem.TAB_STREAMS) {
                // Stream-tab changes reload the timeline from its first page.
                loadTimeline(true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public final void requestRecreate() {
        new StringBuilder("=> ").append(needsRecreate);
        AppUtils.noopAlt();
        // The flag is raised before recreate() so that it is already true while the screen is
        // rebuilt.
        needsRecreate = true;
        new StringBuilder("=> ").append(needsRecreate);
        AppUtils.noopAlt();
        recreate();
    }

    final void saveAvatarImage() {
        if (profileData != null) {
            // Without both storage permissions, the request goes out under code 111 and returns.
            // onRequestPermissionsResult calls this method again once everything is granted.
            if (!AppUtils.hasPermissions(this, storagePermissions)) {
                ActivityCompat.requestPermissions(this, storagePermissions, 111);
                return;
            }
            // Caches the medium avatar; ShortcutNameCallback receives the cached file for the
            // shortcut icon.
            ShortcutHelper.cacheImage(this, profileData.result.avatar.medium, new ShortcutNameCallback(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == 111) {
            // An empty result array, as for a cancelled request, does nothing. isAllGranted turns
            // false at the first denied entry and the loop stops, so [granted, denied] gives
            // false.
            if (grantResults.length > 0) {
                boolean isAllGranted = false;
                for (int result : grantResults) {
                    isAllGranted = result == PackageManager.PERMISSION_GRANTED;
                    if (!isAllGranted) {
                        break;
                    }
                }
                if (isAllGranted) {
                    saveAvatarImage();
                } else {
                    // When any permission is refused, a dialog offers the app's system settings
                    // page. Ignore closes it without action.
                    AppUtils.showTwoButtonDialog(this,
                            getString(R.string.title_permission_needed),
                            getString(R.string.alert_permission_needed), getString(R.string.title_setting),
                            getString(R.string.title_ignore), new AppUtils.TwoButtonListener() {
                                @Override
                                public void onButtonOneClick() {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }

                                @Override
                                public void onButtonTwoClick() {

                                }
                            });
                }
            }
        }
    }

    final void setJoinButtonEnabled(boolean enabled) {
        // The button is looked up again on each call instead of using the joinButton field.
        findViewById(R.id.btnJoin).setEnabled(enabled);
    }

    /**
     * The password dialog cannot be cancelled. Submit opens the room with that password (a wrong
     * one is refused when its timeline loads), and cancel puts the spinner back on the current
     * room. The dialog is kept in a field because RoomSelectedCallback dismisses it.
     */
    void showRoomPasswordDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        RoomPasswordView passwordView = new RoomPasswordView(this);
        passwordView.setCallback(new RoomSelectedCallback(this, position));
        passwordView.bindRoom(rooms.get(position).roomList);
        builder.setView(passwordView);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    void clearAndReloadTimeline() {
        // Besides emptying both lists and the cursor, this turns load-more back on and reloads
        // through loadTimeline with needsAlt true, so the header is refreshed as well.
        maxId = "0";
        timelineJson.clear();
        loadedItems.clear();
        timelineAdapter.getItems().clear();
        timelineAdapter.notifyDataSetChanged();
        timelineAdapter.setLoadMoreEnabled(true);
        mainLayout.showContent();
        loadTimeline(false, true);
        AppUtils.noopAlt();
    }

    void selectCurrentRoom() {
        // Moves the spinner to the entry whose value string equals roomId. For example, "-1"
        // selects index 0. With no match the selection stays where it is.
        for (int x = 0; x < rooms.size(); x++) {
            new StringBuilder().append(roomId).append(" showDialogPassword ")
                    .append(rooms.get(x).value.toString());
            AppUtils.noopAlt();
            if (rooms.get(x).value.toString().equals(roomId)) {
                roomSpinner.setSelection(x);
                return;
            }
        }
    }

    /**
     * Reloads the profile after one second through handler. onStop does not clear this handler.
     */
    private void postDelayedReload(final boolean swipeRefresh) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadProfile(swipeRefresh);
            }
        }, 1000L);
    }

    /**
     * Shows the message with a single OK button whose listeners do nothing.
     */
    void showMessageDialog(String message) {
        HashMap<String, String> map = new HashMap<>();
        map.put("message", message);
        map.put("positive", getString(R.string.ok));
        AppUtils.showDialog(this, map, new AppUtils.TwoButtonListener() {
            @Override
            public void onButtonOneClick() {
            }

            @Override
            public void onButtonTwoClick() {
            }
        }, 0);
    }

    /**
     * Cannot be dismissed by back or an outside tap; the user must choose join, which runs
     * joinGroup, or cancel.
     */
    void showJoinToSeePostDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.join_for_see_post));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.join), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                joinGroup();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    void populateRooms() {
        // Builds the list only while the adapter is empty, so later profile loads do not add the
        // rooms twice.
        if (roomAdapter.getCount() == 0) {
            rooms.add(new OptionItem(getString(R.string.all_room), Integer.valueOf(-1)));
            new StringBuilder("add room:").append(getString(R.string.all_room)).append(":-1");
            AppUtils.noop();
            int selectedIndex = 0;
            if (profileData != null && profileData.result != null && profileData.result.roomList != null) {
                for (int x = 0; x < profileData.result.roomList.size(); x++) {
                    new StringBuilder("add room:").append(profileData.result.roomList.get(x).roomName)
                            .append(":").append(profileData.result.roomList.get(x).roomId);
                    AppUtils.noop();
                    OptionItem item = new OptionItem(profileData.result.roomList.get(x).roomName,
                            profileData.result.roomList.get(x).roomId);
                    PojoDetailProfileKomunitas.RoomList room = profileData.result.roomList.get(x);
                    item.roomList = room;
                    if (room != null) {
                        new StringBuilder("=> ").append(room.password);
                        AppUtils.noopAlt();
                        new StringBuilder("=> ").append(room.roomName);
                        AppUtils.noopAlt();
                        new StringBuilder("=> ").append(room.hint);
                        AppUtils.noopAlt();
                        new StringBuilder("=> ").append(room.hint);
                        AppUtils.noopAlt();
                    } else {
                        new StringBuilder("=> ").append(room);
                        AppUtils.noopAlt();
                    }
                    new StringBuilder("room: ").append(profileData.result.roomList.get(x).roomName);
                    AppUtils.noopAlt();
                    new StringBuilder("room: ").append(profileData.result.roomList.get(x).password);
                    AppUtils.noopAlt();
                    new StringBuilder("room: ").append(profileData.result.roomList.get(x).roomId);
                    AppUtils.noopAlt();
                    new StringBuilder("room: ").append(profileData.result.roomList.get(x).hint);
                    AppUtils.noopAlt();
                    rooms.add(item);
                    // The matching room's spinner index is its list index plus one, because of the
                    // all-rooms entry. If roomId "7" is at list index 2, selectedIndex is 3.
                    if (roomId.equalsIgnoreCase(String.valueOf(profileData.result.roomList.get(x).roomId))) {
                        selectedIndex = x + 1;
                    }
                }
            }
            roomAdapter.notifyDataSetChanged();
            // roomId "0" selects index 1, the first real room. With no match, selectedIndex stays
            // 0, which is all rooms.
            if (roomId.equalsIgnoreCase("0")) {
                roomSpinner.setSelection(1);
            } else {
                roomSpinner.setSelection(selectedIndex);
            }
            new StringBuilder("add room:notifyDataSetChanged():selected:").append(roomId).append(", index ke:")
                    .append(selectedIndex);
            AppUtils.noop();
        }
    }

    /**
     * Cannot be cancelled, and its only button closes the screen, so the user must leave.
     */
    void showBackDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.back), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    private void unlockRoom(final String password, final int room) {
        new RequestSigner("group").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(final String key, final String signature) {
                // Password and room are stored only after signing succeeds and before the reload.
                // This lets reloadTimelinePage's guard accept the new room. If signing fails, the
                // spinner goes back to the current room.
                roomPassword = password;
                roomId = String.valueOf(room);
                reloadTimelinePage(room, true);
            }

            @Override
            public void onRequestFailed(final Throwable error, final String message) {
                selectCurrentRoom();
            }
        });
    }

    void createShortcut(String label, String iconPath) {
        // The shortcut reopens this screen by group name and sets isFromShortcut, which
        // onBackPressed checks to restart the app from the splash screen.
        Intent intent = new Intent(this, GroupProfileActivity.class);
        intent.putExtra("groupName", profileData.result.name);
        intent.putExtra("isFromShortcut", true);
        intent.setAction(Intent.ACTION_MAIN);
        if (ShortcutHelper.addShortcut(this, intent, label, iconPath, R.drawable.ic_launcher)) {
            // The ready snackbar appears only below API 26. On newer versions a successful add
            // shows nothing here, and a failure offers a retry that starts again from the
            // permission check.
            if (Build.VERSION.SDK_INT < 26) {
                Snackbar.make(swipeRefresh, getString(R.string.shortcut_ready), Snackbar.LENGTH_SHORT).show();
                return;
            }
        } else {
            Snackbar.make(swipeRefresh, getString(R.string.failed_create_shortcut), Snackbar.LENGTH_LONG)
                    .setAction(R.string.action_retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveAvatarImage();
                        }
                    })
                    .show();
        }
    }

    void setTextColorSafe(TextView view, int color) {
        // Tolerates views missing from the layout, since the senggolan label and count are looked
        // up without a check.
        if (view != null) {
            view.setTextColor(color);
        }
    }

    // setBackground is only available from API 16
    void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
            return;
        }
        view.setBackground(drawable);
    }

    /**
     * Connectivity changes reported by BaseActivity are ignored on this screen.
     */
    @Override
    protected final void onConnectivityChanged(final boolean active) {}

}
