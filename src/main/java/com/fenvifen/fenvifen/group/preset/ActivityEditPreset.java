/*
 * Drives a group-settings screen in two layouts chosen by the is_update extra: update mode (1)
 * loads the group through GroupPresetHolder and lets the user change logo, cover, policies, place
 * and owner, while create mode (0) fills the form from the jsonProfile extra and shows a submit
 * button. loadPreset copies one group JSON object into the radio buttons, counters and row
 * visibility and re-attaches every row's click handler. Child screens, the gallery, the place
 * pickers and the crop screen report back through onActivityResult, which updates fields and
 * mostly saves through reloadGroup. Images follow gallery pick (1 logo, 2 cover), media scan, crop
 * (7 or 8), then preview and save. The activity is registered with EventBus from onCreate until
 * onDestroy so posted QuickPass objects also trigger a save.
 */
package com.fenvifen.fenvifen.group.preset;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvifen.fenvifen.Geolocation.AddLocationActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.actions.ActionCompletedListener;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.LocaleAwareActivity;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.group.InviteMemberActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.Callback2;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.PermissionHelper;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.mvp.activity.CreateQuickPass;
import com.fenvifen.fenvifen.mvp.locationpicker.view.LocationPickerActivity;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEditPreset extends LocaleAwareActivity {

    private RelativeLayout memberCountLayout,
	    quickPassLayout, geoLocLayout,
	    roomCountLayout, editPresetLayout, changeOwnerLayout,
	    postPolicyLayout, bannedMemberLayout;
    RelativeLayout groupRequestLayout;
    private View ownerBorder, bannedLine,
    roomCountSeparator;

    private TextView groupNameText, memberCountText, groupRequestText, roomCountText;

    String profileJson, tmpJson;
    SwitchCompat visibleSwitch;
    String topic_id;

    /**
     * postPolicy and joinPolicy hold the raw integers from the JSON "policy" object; loadPreset
     * maps them onto texts and radio buttons, and groupRequests holds the pending join-request
     * count shown in its row.
     */
    int current_preset_id, groupId, joinPolicy, locationId, ownerId, postPolicy = 0,
            groupRequests;
    String description, topicName, groupName, locationName, locationAddress;
    /**
     * 1 selects the update layout and 0 the create layout. Any other value gets the create layout
     * but hides the submit button and skips the create-only loading block, so the form stays at
     * its layout defaults.
     */
    int updateMode = 0;
    private int memberCount;
    RadioButton openRadio, adminApprovalRadio, adminOnlyRadio, allMemberApproveRadio,
		    allMemberRadio, publicRadio, privateRadio;
    private String picturePath;
    double Longitude, latitude;
    /**
     * Set only by request 11 in onActivityResult; navigateBack reports the new name to the caller
     * only when this is true.
     */
    private boolean nameChanged;

    ProgressDialog progressDialog;

    ImageView logoImage, coverImage, newBadgeImage;
    RelativeLayout changeCoverLayout;
    NestedScrollView scrollMain;

    /**
     * Empty until a crop result (request 7 or 8) fills them; logoRotatedPath is first set to the
     * raw gallery path in case 1 and then replaced by the crop screen's rotated path.
     */
    String logoSavePath = "", logoRotatedPath = "", coverSavePath = "", coverRotatedPath = "";
    /**
     * Logo and cover sizes are copied from the crop screen's result extras so the save that
     * follows can use them.
     */
    int logoOriginalWidth, logoOriginalHeight, logoOutputX, logoOutputY;
    int coverOriginalWidth, coverOriginalHeight, coverWidth, coverHeight,
    		coverOutputX, coverOutputY;

    TextView geoLocText, postPolicyText;

    private Toolbar toolbar;

    private RelativeLayout btnSubmit, deleteCommunityLayout;
    private TextView txtSubmit;

    PojoKomunitasDetail.QuickPass quickPass;
    private Callback2 presetListener;


    /**
     * Parsed from jsonProfile in create mode; loadPreset re-serialises this object, not its
     * argument, into profileJson, and onResume re-applies its visibility policy whenever it is
     * set.
     */
    JSONObject profileObject;
    boolean isAdmin = false, isOwner = false, locationUpdated = false;
    /**
     * Filled from the first loaded preset only, because loadPreset reads "room_list" while this is
     * still null; after that, only the room screen result (request 15) replaces it.
     */
    JSONArray roomList;

    /**
     * Request codes for the crop screen; the gallery picks that lead to them use 1 (logo) and 2
     * (cover).
     */
    final int COVER_REQUEST_CODE = 8, PROFILE_REQUEST_CODE = 7;
    

    /**
     * The refresher listener is built here so it already exists when onCreate hands it to
     * GroupPresetHolder; the location defaults mean a picker opened before any place is chosen
     * starts at 0,0.
     */
    public ActivityEditPreset() {
	Longitude = 0;
	latitude = 0;
	locationName = "";
	locationAddress = "";
	ownerId = 0;
	presetListener = new ActivityEditPreset$1(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Read before setContentView because it decides which of the two layouts is inflated, and
	// every later view lookup depends on that layout.
	updateMode = getIntent().getIntExtra("is_update", 0);
	groupName = getIntent().getStringExtra("nama_group");
	// Registration must precede any QuickPass post reaching goToSavePrivate; onDestroy undoes it.
	EventBus.getDefault().register(this);
	
	if (updateMode == 1) {	// update mode
	    setContentView(R.layout.activity_edit_preset);
	    CollapsingToolbarLayout collapsingToolbarLayout = 
	    		(CollapsingToolbarLayout) 
	    		findViewById(R.id.collapsing_toolbar);
	    
	    if (collapsingToolbarLayout != null) {
		collapsingToolbarLayout.setTitleEnabled(true);
		collapsingToolbarLayout.setTitle(groupName);
		// A transparent expanded title hides the group name over the cover, so it only appears
		// once the toolbar collapses.
		collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.transparent));
		collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.white));
	    }
    	} else {		// force create mode
	    setContentView(R.layout.activity_complete_presset);
    	}
	
	getIntent().getBooleanExtra("is_new_group", false);
	
	groupId = getIntent().getIntExtra("id_group", 0);
	description = getIntent().getStringExtra("desc");
	getIntent().getStringExtra("tag");
	current_preset_id = getIntent().getIntExtra("current_preset_id",
			0);
	profileJson = getIntent().getStringExtra("jsonProfile");
	tmpJson = getIntent().getStringExtra("tmpJson");
	topicName = getIntent().getStringExtra("topicName");
	topic_id = getIntent().getStringExtra("topicId");

	new StringBuilder("Keterangan 1topic_id : ")
		.append(topic_id);
	AppUtils.log();
	new StringBuilder("Keterangan 2topicName : ")
		.append(topicName);
	AppUtils.log();

	
	deleteCommunityLayout = (RelativeLayout) findViewById(R.id.layDeleteCommunity);
	// radio button
	openRadio = (RadioButton) findViewById(R.id.rbOpen);
	adminApprovalRadio = (RadioButton) findViewById(R.id.rbAdminApproval);

	// These buttons clear their partners by hand, making openRadio/adminApprovalRadio, the three
	// invitation buttons and publicRadio/privateRadio each act as one choice. Unchecking a partner
	// fires its own listener, but that partner is no longer checked, so nothing loops.
	openRadio
		.setOnCheckedChangeListener(new OnCheckedChangeListener() {

		    @Override
		    public void onCheckedChanged(CompoundButton buttonView,
			    boolean isChecked) {
			if (openRadio.isChecked()) {
			    adminApprovalRadio.setChecked(false);
			}
		    }

		});

	adminApprovalRadio
		.setOnCheckedChangeListener(new OnCheckedChangeListener() {

		    @Override
		    public void onCheckedChanged(CompoundButton buttonView,
			    boolean isChecked) {
			if (adminApprovalRadio.isChecked()) {
			    openRadio.setChecked(false);
			}
		    }
		});
	// adminOnlyRadio and allMemberApproveRadio are only assigned further down; the listener reads
	// the fields when it fires, so it works as long as nothing checks allMemberRadio before those
	// assignments.
	allMemberRadio = (RadioButton) findViewById(R.id.rbAllMember);
	allMemberRadio
		.setOnCheckedChangeListener(new OnCheckedChangeListener() {

		    @Override
		    public void onCheckedChanged(CompoundButton buttonView,
			    boolean isChecked) {
			if (allMemberRadio.isChecked()) {
			    adminOnlyRadio.setChecked(false);
			    allMemberApproveRadio.setChecked(false);
			}
		    }
		});
	adminOnlyRadio = (RadioButton) findViewById(R.id.rbAdminOnly);
	adminOnlyRadio
		.setOnCheckedChangeListener(new OnCheckedChangeListener() {

		    @Override
		    public void onCheckedChanged(CompoundButton buttonView,
			    boolean isChecked) {
			if (adminOnlyRadio.isChecked()) {
			    allMemberRadio.setChecked(false);
			    allMemberApproveRadio.setChecked(false);
			}
		    }
		});
	allMemberApproveRadio = (RadioButton) findViewById(R.id.rbAllMemberWithApproveAdmin);
	allMemberApproveRadio
		.setOnCheckedChangeListener(new OnCheckedChangeListener() {

		    @Override
		    public void onCheckedChanged(CompoundButton buttonView,
			    boolean isChecked) {
			if (allMemberApproveRadio.isChecked()) {
			    allMemberRadio.setChecked(false);
			    adminOnlyRadio.setChecked(false);
			}
		    }
		});
	publicRadio = (RadioButton) findViewById(R.id.rbPublic);
	privateRadio = (RadioButton) findViewById(R.id.rbPrivate);
	publicRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

	    @Override
	    public void onCheckedChanged(CompoundButton buttonView,
		    boolean isChecked) {
		if (publicRadio.isChecked()) {
		    privateRadio.setChecked(false);
		}
	    }
	});
	privateRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

	    @Override
	    public void onCheckedChanged(CompoundButton buttonView,
		    boolean isChecked) {
		if (privateRadio.isChecked()) {
		    publicRadio.setChecked(false);
		}
	    }
	});

	btnSubmit = (RelativeLayout) findViewById(R.id.btnSubmit);
	txtSubmit = (TextView) findViewById(R.id.txtSubmit);

	// The submit button exists only in create mode, where it goes on to inviting members
	// (ActivityEditPreset$5); the invite screen then opens the new group's profile.
	if (updateMode == 0) {
	    btnSubmit.setVisibility(View.VISIBLE);
	    txtSubmit.setOnClickListener(new ActivityEditPreset$5(this));
	} else {
	    btnSubmit.setVisibility(View.GONE);
	}
	
	// inisialisasi
	groupNameText = (TextView) findViewById(R.id.txtGroupname);

	geoLocLayout = (RelativeLayout) findViewById(R.id.layGeoLoc);
	quickPassLayout = (RelativeLayout) findViewById(R.id.layPostAturQuickPass);
	memberCountLayout = (RelativeLayout) findViewById(R.id.layMemberCount);
	groupRequestLayout = (RelativeLayout) findViewById(R.id.layGroupRequest);
	roomCountLayout = (RelativeLayout) findViewById(R.id.layRoomCount);
	findViewById(R.id.garisbawahRoom);
	editPresetLayout = (RelativeLayout) findViewById(R.id.relEditPreset);
	changeOwnerLayout = (RelativeLayout) findViewById(R.id.layChangeOwnerShip);
	postPolicyLayout = (RelativeLayout) findViewById(R.id.layPostPolicy);
	bannedMemberLayout = (RelativeLayout) findViewById(R.id.layBannedMember);
	ownerBorder = findViewById(R.id.OwnerBorder);
	bannedLine = findViewById(R.id.lineBanned);
	roomCountSeparator = findViewById(R.id.separatorLayRoomCount);

	geoLocText = (TextView) findViewById(R.id.txtGeoLoc);
	memberCountText = (TextView) findViewById(R.id.txtMemberCount);
	groupRequestText = (TextView) findViewById(R.id.txtGroupRequest);
	roomCountText = (TextView) findViewById(R.id.txtRoomCount);
	postPolicyText = (TextView) findViewById(R.id.txtPostPolicy);

	// update mode
	if ((updateMode == 1)) {
	    // These views exist only in the update layout, so in create mode the fields stay null and
	    // only update-mode branches touch them.
	    scrollMain = (NestedScrollView) findViewById(R.id.ScrollMain);
	    logoImage = (ImageView) findViewById(R.id.ImageLogoG);
	    coverImage = (ImageView) findViewById(R.id.ImageCoverG);
	    changeCoverLayout = (RelativeLayout) findViewById(R.id.layChangeCover);
	    RelativeLayout layCoverG = (RelativeLayout) findViewById(R.id.layCoverG);
	    // The cover is half the screen width plus 20dp, and its container is 25dp taller still.
	    // For example, on a 1080px screen where dpToPixels(20) is 60 and dpToPixels(25) is 75, the cover
	    // is 540 + 60 = 600px and the container is 675px.
	    int coverHeight = (AppConstants.screenWidth / 2) + AppUtils.dpToPixels(20);
	    coverImage.getLayoutParams().height = coverHeight;
	    layCoverG.getLayoutParams().height = coverHeight + AppUtils.dpToPixels(25);
	    // The cover image and the change-cover row share one listener (gallery request 2); the
	    // logo uses request 1.
	    coverImage.setOnClickListener(coverClickListener);
	    logoImage.setOnClickListener(logoClickListener);
	    changeCoverLayout.setOnClickListener(coverClickListener);
	}

	quickPassLayout.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		// The private state is read at click time, so the quick pass screen sees the radio as it
		// is when opened.
		openCreateQuickPass(privateRadio.isChecked());
	    }
	});

	visibleSwitch = (SwitchCompat) findViewById(R.id.switchVisible);
	geoLocLayout.setOnClickListener(new ActivityEditPreset$35(this));
	// Opens PresetGroupActivity with request 11; its reply is handled in onActivityResult case 11.
	editPresetLayout.setOnClickListener(view -> openEditPreset(groupId, groupName));

	toolbar = (Toolbar) findViewById(R.id.toolbar);
	// In update mode the title is the group name with its first letter upper-cased, e.g. "hiking"
	// becomes "Hiking"; a null name gives an empty title.
	toolbar.setTitle((updateMode == 1 )? 
		(groupName != null? groupName.substring(0, 1).toUpperCase() + groupName.substring(1) : "") 
		: getString(R.string.lengkapi_profile_group));
	if (updateMode == 1) {
	    AppUtils.log();
	    toolbar.setSubtitle(getResources().getString(R.string.settings));
	    
	    // The holder gets this activity, the refresher built in the constructor and a load
	    // listener before loadGroup is called with the group name.
	    GroupPresetHolder.context = this;
	    GroupPresetHolder.setRefresher(presetListener);
	    GroupPresetHolder.setListener(new ActivityEditPreset$34(this));
	    GroupPresetHolder.loadGroup(groupName);
	} else {	// forcecreate mode
	  
	    // Create-mode form: the member, request and room-separator rows are hidden, and the preset
	    // is loaded only when jsonProfile is non-empty; a parse error is printed and leaves the
	    // form at its layout defaults.
	    if (updateMode == 0) {
		memberCountLayout.setVisibility(View.GONE);
		roomCountSeparator.setVisibility(View.GONE);
		groupRequestLayout.setVisibility(View.GONE);
		groupNameText.setText(getResources().getString(R.string.complete_group));
		if (profileJson != null && !profileJson.isEmpty()) {
		    try {
			profileObject = new JSONObject(profileJson);
			loadPreset(profileObject, false);
		    } catch (JSONException je) {
			ThrowableExtension.printStackTrace(je);
		    }
		}
	    }
	}
	

	setSupportActionBar(toolbar);
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	// Colouring the status bar needs API 21, so older devices keep the theme's colour.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    Window win = ActivityEditPreset.this.getWindow();
	    win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	    win.setStatusBarColor(getResources().getColor(
		    R.color.primary_dark_core));
	}

	
	toolbar.setNavigationOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// The toolbar's up arrow takes the same path as the hardware back button.
		navigateBack();
	    }
	});
	
	newBadgeImage = (ImageView) findViewById(R.id.imageView_new);
	// The badge shows while the per-user "<username>_quickpass_preset" preference is 0, which is
	// also its default when unset; the null check covers a layout without the badge view.
	int quickPassPresetOpened = AppUtils.getPrefInt(getApplicationContext(), UserProfile.username + "_quickpass_preset", 0);
        if (quickPassPresetOpened == 0 && newBadgeImage != null) {
            newBadgeImage.setVisibility(View.VISIBLE);
        }
	
	
     // request runtime permission
        PermissionHelper.requestPermissions(ActivityEditPreset.this);
    }
    
    /**
     * In update mode a result carrying the new name is set only when the name changed; otherwise
     * the activity finishes with whatever result was set before. In create mode the
     * PresetGroupActivity instance is finished and the new group's profile is opened before this
     * screen closes.
     */
    final void navigateBack() {
	AppUtils.log();
	if (updateMode == 1) {
	    Intent resultIntent = new Intent();
	    if (nameChanged) {
		resultIntent.putExtra("newName", groupNameText.getText().toString());
		resultIntent.putExtra("isChangeName", nameChanged);
		this.setResult(RESULT_OK, resultIntent);
	    }
	    finish();
	} else {
	    PresetGroupActivity.getInstance().finish();
	    Intent i = new Intent(getApplicationContext(),
		    GroupProfileActivity.class);
	    i.putExtra("groupName", groupName);
	    startActivity(i);

	    finish();
	}
    }

    // picks a cover image from the gallery; handled as request 2
    private View.OnClickListener coverClickListener = v -> {
	Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	startActivityForResult(pickIntent, 2);
    };

    // picks a logo image from the gallery; handled as request 1
    private View.OnClickListener logoClickListener = v -> {
	Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	startActivityForResult(pickIntent, 1);
    };

    /**
     * Admin and owner flags come from the nested "action" object when it exists, else from the top
     * level; e.g. {"action":{"is_owner":true}} makes isOwner true whatever the top level says.
     * profilePicOnly true also loads the header image.
     */
    final void loadPreset(JSONObject presetObject, boolean profilePicOnly) {
	new StringBuilder("loadadada : ").append(presetObject);
	AppUtils.log();

	current_preset_id = presetObject.optInt("preset_id");
	profileJson = profileObject.toString();
	JSONObject policy = null;
	JSONObject action = presetObject.optJSONObject("action");

	if (action != null) {
	    policy = action;
	} else {
	    policy = presetObject;
	}

	isAdmin = policy.optBoolean("is_admin");
	isOwner = policy.optBoolean("is_owner");
	JSONObject location = presetObject.optJSONObject("location");
	// A missing or empty location object leaves locationId, locationName and the place text
	// unchanged.
	if (location != null && location.length() > 0) {
	    locationId = location.optInt("id");
	    locationName = location.optString("name");
	    geoLocText.setText(locationName);
	}
	// Runs only when the intent lacked topicId or topicName, joining every topic with commas:
	// [{id:3,label:"A"},{id:7,label:"B"}] gives "3,7" and "A,B". An empty array makes
	// getJSONObject(0) throw, leaving both strings empty.
	if (topic_id == null || topicName == null) {
	    try {
		topic_id = "";
		topicName = "";
		JSONArray topics = presetObject.optJSONArray("topics");
		topic_id += topics.getJSONObject(0).optInt("id");
		topicName += topics.getJSONObject(0).optString("label");
		for (int i = 1; i < topics.length(); i++) {
		    topic_id += "," + topics.getJSONObject(i).optInt("id");
		    topicName += "," + topics.getJSONObject(i).optString("label");
		}
	    } catch (JSONException e) {
		ThrowableExtension.printStackTrace(e);
	    }
	}
	// This local shadows the field, so the loaded name updates the text view but not the groupName
	// field used for titles and intents.
	String groupName = presetObject.optString("name");
	groupNameText.setText(groupName);
	memberCount = presetObject.optJSONObject("statistic").optInt("user", 0);
	// A count of 0 or a missing "user" key leaves the member text at its layout default.
	if (memberCount > 0) {
	    memberCountText.setText(String.valueOf(memberCount));
	}
	
	groupRequests = presetObject.optInt("group_requests", 0);
	if (groupRequests > 0) {
	    groupRequestText.setText(String.valueOf(presetObject.optInt("group_requests", 0)));
	} else {
	    groupRequestText.setText(getString(R.string.no_requests));
	}
	postPolicy = presetObject.optJSONObject("policy").optInt("post_policy");
	
	// 0 shows the all_members string, 1 the owner_dan_admin string, and any other value, such as
	// 2, the owner_admin_officer string.
	if (postPolicy == 0) {
	    postPolicyText.setText(getString(R.string.all_members));
	} else if (postPolicy == 1) {
	    postPolicyText.setText(getString(R.string.owner_dan_admin));
	} else {
	    postPolicyText.setText(getString(R.string.owner_admin_officer));
	}
	
	new StringBuilder("AF json ").append(presetObject.toString());
	AppUtils.log();

	// The ownership row is hidden for non-owners and shown for owners only in update mode. The
	// owner's JSON, when present, goes to ChangeOwnerActivity, whose reply comes back as
	// request 12.
	if (!isOwner) {
	    ownerBorder.setVisibility(View.GONE);
	    changeOwnerLayout.setVisibility(View.GONE);
	}

	if (isOwner) {
	    ownerBorder.setVisibility(View.VISIBLE);
	    changeOwnerLayout.setVisibility(((updateMode == 1) ? View.VISIBLE : View.GONE));
	    changeOwnerLayout.setOnClickListener(new ActivityEditPreset$9(this, presetObject));
	}

	postPolicyLayout.setOnClickListener(new ActivityEditPreset$10(this));

	// Later loads keep the current list, so a room list changed through request 15 is not
	// overwritten by a reload.
	if (roomList == null) {
	    roomList = presetObject.optJSONArray("room_list");
	}
	int roomCount = roomList.length();


	// The room row is shown only to owners and admins, and the banned-member row is also opened to
	// them in update mode only.
	if (!isOwner && !isAdmin) {
	    roomCountLayout.setVisibility(View.GONE);
	} else {
	    if (updateMode == 1) {
		bannedLine.setVisibility(View.VISIBLE);
		bannedMemberLayout.setVisibility(View.VISIBLE);
		bannedMemberLayout.setOnClickListener(new ActivityEditPreset$11(this));
	    }

	    roomCountLayout.setVisibility(View.VISIBLE);

	}

	if (roomCount > 0) {
	    roomCountText.setText(String.valueOf(roomCount));
	} else {
	    roomCountText.setText("0");
	}

	new StringBuilder("=> ").append(presetObject);
	AppUtils.logVerbose();
	joinPolicy = presetObject.optJSONObject("policy").optInt("join_policy");
	
	// 1 checks allMemberRadio, 2 checks allMemberApproveRadio and 0 checks adminOnlyRadio; any
	// other value leaves the three invitation buttons as they were.
	if (joinPolicy == 1) {
	    AppUtils.logVerbose();
	    adminOnlyRadio.setChecked(false);
	    allMemberApproveRadio.setChecked(false);
	    allMemberRadio.setChecked(true);
	} else {
	    if (joinPolicy == 2) {
		adminOnlyRadio.setChecked(false);
		AppUtils.logVerbose();
		allMemberApproveRadio.setChecked(true);
		allMemberRadio.setChecked(false);

	    } else {
		if (joinPolicy == 0) {
		    adminOnlyRadio.setChecked(true);
		    AppUtils.logVerbose();
		    allMemberApproveRadio.setChecked(false);
		    allMemberRadio.setChecked(false);
		}
	    }
	}
	// Only 1 means public; anything else, including a missing key (optInt gives 0), selects
	// private, forces adminOnlyRadio and disables allMemberRadio. So join_policy 1 with
	// visibility_policy 0 ends with adminOnlyRadio checked.
	int visibilityPolicy = presetObject.optJSONObject("policy").optInt("visibility_policy");
	if (visibilityPolicy == 1) {
	    publicRadio.setChecked(true);
	    privateRadio.setChecked(false);
	} else {
	    publicRadio.setChecked(false);
	    privateRadio.setChecked(true);
	    adminOnlyRadio.setChecked(true);
	    allMemberApproveRadio.setChecked(false);
	    allMemberRadio.setChecked(false);
	    allMemberRadio.setEnabled(false);
	}


	// The avatar is reloaded on every update-mode load, the cover only when profilePicOnly is
	// true.
	if (updateMode == 1) {
	    scrollMain.setVisibility(View.VISIBLE);
	    ImageLoader.loadAvatar(getApplicationContext()
		    ,presetObject.optJSONObject("avatar").optString("medium"), logoImage);
	    if (profilePicOnly) {
		ImageLoader.loadImage(getApplicationContext()
			, presetObject.optJSONObject("header").optString("medium"), coverImage);
	    }
	}
	
	// Each load replaces these click handlers, so the latest presetObject is the one passed on.
	memberCountLayout.setOnClickListener(new ActivityEditPreset$13(this, presetObject));
	roomCountLayout.setOnClickListener(new ActivityEditPreset$14(this));
	groupRequestLayout.setOnClickListener(new ActivityEditPreset$15(this));
	
	// A CompoundButton toggles its checked state before calling its click listener, so the
	// partner-clearing listeners have already run and showConfirmDialog sees the new selection.
	visibleSwitch.setOnClickListener(view -> showConfirmDialog("switch"));
	publicRadio.setOnClickListener(view -> showConfirmDialog("postingan"));
	privateRadio.setOnClickListener(view -> showConfirmDialog("postingan"));
	adminApprovalRadio.setOnClickListener(view -> showConfirmDialog("bergabung"));
	openRadio.setOnClickListener(view -> showConfirmDialog("bergabung"));
	allMemberRadio.setOnClickListener(view -> showConfirmDialog("undangan"));
	adminOnlyRadio.setOnClickListener(view -> showConfirmDialog("undangan"));
	allMemberApproveRadio.setOnClickListener(view -> showConfirmDialog("undangan"));

	 // Deletion is offered only to the owner in update mode. The return skips the hiding below;
	 // every other case hides the row.
	 if(this.deleteCommunityLayout != null) {
            	if (updateMode == 1 && this.isOwner) {
            	    this.deleteCommunityLayout.setOnClickListener(new ActivityEditPreset$25(this));
            	    return;
            	}
            	this.deleteCommunityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
	    Intent data) {
	// Request 16 is checked regardless of result code: the screen closes and the group profile is
	// opened, and the checks below still run.
	if (requestCode == 16) {
	    finish();
	    Intent i = new Intent(getApplicationContext(),
		    GroupProfileActivity.class);
	    i.putExtra("groupName", groupName);
	    startActivity(i);
	}
	if (requestCode == 17) {
	    // Request 17 updates the pending-request text from the returned count, defaulting to 0
	    // when the extra is absent.
	    groupRequests = data.getIntExtra("group_requests", 0);
	    memberCountText.getText().toString().equalsIgnoreCase(String.valueOf(groupRequests));
	    groupRequestText.setText(String.valueOf(groupRequests));
	}
	// A result code of 1 from any request opens AddLocationActivity at the current coordinates;
	// its answer comes back as request 6.
	if (resultCode == 1) {
	    data.getBooleanExtra("addnewplace", false);
	    Intent intent = new Intent(getApplicationContext(), AddLocationActivity.class);
	    intent.putExtra("lng", Longitude);
	    intent.putExtra("lat", latitude);
	    intent.putExtra("checkin", "0");
	    startActivityForResult(intent, 6);
	}
	try {
	    if (requestCode == 15) {
		// An empty JSON_ROOM leaves the list alone; a missing extra, a missing intent or malformed
		// JSON throws and is swallowed, also keeping the old list.
		if (!data.getStringExtra("JSON_ROOM").equals("")) {
		    roomList = new JSONArray(data.getStringExtra("JSON_ROOM"));
		    roomCountText.setText(String.valueOf(roomList.length()));
		    profileObject.put("room_list", roomList);
		    profileJson = profileObject.toString();
		}
	    }
	} catch (JSONException | RuntimeException je) {
	}
	// Cases ending in break (5 and COVER_REQUEST_CODE) save through the reloadGroup call after the
	// switch; cases 7, 11 and 12 save themselves and return; 1, 2, 6 and unknown codes return
	// without saving.
	if (resultCode == RESULT_OK) {
	    switch (requestCode) {
	    case 1:
		// The wait dialog stays up until the media scan callback dismisses it and opens the square
		// crop.
		ProgressDialog progress = ProgressDialog.show(this, "", getString(R.string.wait), false);

		Uri selectedImage = data.getData();
		String[] filePathColumn = {MediaStore.Images.Media.DATA};

		String selectedImagePath = "";
		// The picked URI is turned into a file path through the MediaStore DATA column, because
		// the crop screen is given a path rather than a URI.
		Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);

		cursor.moveToFirst();

		int i = cursor.getColumnIndex(filePathColumn[0]);
		picturePath = cursor.getString(i);
		selectedImagePath = picturePath;
		logoRotatedPath = selectedImagePath;

		MediaScannerConnection.scanFile(this, new String[]{new File(selectedImagePath).toString()}, null, (path, uri) -> {
		    progress.dismiss();
		    // picturePath is a field read when the scan finishes, so the crop gets whichever image
		    // was picked last.
		    openCropImage("avatar", picturePath);
		});
		return;

	    case 2:
		Uri covSelectedImage = data.getData();
		String[] covFilePathColumn = {MediaStore.Images.Media.DATA};

		String covSelectedImagePath = "";
		Cursor covCursor = getContentResolver().query(covSelectedImage, covFilePathColumn, null, null, null);

		covCursor.moveToFirst();
		int covColumnIndex = covCursor.getColumnIndex(covFilePathColumn[0]);
		picturePath = covCursor.getString(covColumnIndex);
		covSelectedImagePath = picturePath;

		// Same path lookup as the logo but with no wait dialog; the callback opens the
		// header-shaped crop.
		MediaScannerConnection.scanFile(this, new String[]{new File(covSelectedImagePath).toString()}, null, (path, uri) -> {
		    openCropImage("header", picturePath);
		});
		return;

	    case 5:
		AppUtils.log();
		Longitude = data.getDoubleExtra("longitude_by_user", 0);
		latitude = data.getDoubleExtra("latitude_by_user", 0);
		String locationIdExtra = data.getStringExtra("location_id");
		try {
		    // A null or non-numeric location_id, e.g. "abc", throws NumberFormatException and
		    // leaves locationId 0.
		    locationId = Integer.valueOf(locationIdExtra);
		} catch (NumberFormatException e) {
		    ThrowableExtension.printStackTrace(e);
		    locationId = 0;
		}
		locationName = data.getStringExtra("name");
		locationAddress = data.getStringExtra("address");
		new StringBuilder().append(locationName).append("\n").append(locationAddress);
		AppUtils.log();
		// The place row shows the name and address on two lines; the break leads to the save after
		// the switch.
		geoLocText.setText(locationName + "\n" + locationAddress);
		break;

	    case 6:
		// A place created in AddLocationActivity has no id yet, so locationId is reset to 0; the
		// place text is not refreshed and nothing is saved here.
		locationId = 0;
		locationName = data.getStringExtra("name");
		locationAddress = data.getStringExtra("address");
		Longitude = data.getDoubleExtra("longitude_by_user", 0);
		latitude = data.getDoubleExtra("latitude_by_user", 0);
		return;

	    // The logo is scaled to 100x100 before it is passed to BitmapTransform.transform. If the cropped file is
	    // missing, the default avatar is shown.
	    case PROFILE_REQUEST_CODE:
		final Bundle extras = data.getExtras();

		logoSavePath = extras.getString("save-path");
		logoRotatedPath = extras.getString("rotated-path");
		int imgOriWidth = logoOriginalWidth = extras.getInt("image-ori-width");
		int imgOriHeight = logoOriginalHeight = extras.getInt("image-ori-height");
		int imgWidth = extras.getInt("image-width");
		int imgHeight = extras.getInt("image-height");
		int outX = logoOutputX = extras.getInt("outputX");
		int outY = logoOutputY = extras.getInt("outputY");

		File imageFile = new File(logoSavePath);
		if (imageFile.exists()) {
		    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
		    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
		    Bitmap output = com.imaging.transform.BitmapTransform.transform(scaledBitmap);
		    BitmapDrawable newImg = new BitmapDrawable(getResources(), output);
		    logoImage.setImageDrawable(newImg);
		} else {
		    Drawable newImg = getResources().getDrawable(R.drawable.avatar);
		    logoImage.setImageDrawable(newImg);
		}


		reloadGroup(false);
		return;

	    case COVER_REQUEST_CODE:
		Bundle covExtras = data.getExtras();

		coverSavePath = covExtras.getString("save-path");
		coverRotatedPath = covExtras.getString("rotated-path");
		coverOriginalWidth = covExtras.getInt("image-ori-width");
		coverOriginalHeight = covExtras.getInt("image-ori-height");
		coverWidth = covExtras.getInt("image-width");
		coverHeight = covExtras.getInt("image-height");
		coverOutputX = covExtras.getInt("outputX");
		coverOutputY = covExtras.getInt("outputY");

		File covFile = new File(coverSavePath);
		new StringBuilder("coverPathCrop:").append(coverSavePath);
		AppUtils.log();
		// Shows the cropped cover, or the default cover drawable if the file was not written; the
		// break leads to the save after the switch.
		if (covFile.exists()) {
		    Drawable newImg = Drawable.createFromPath(coverSavePath);
		    coverImage.setImageDrawable(newImg);
		} else {
		    Drawable initImg = getResources().getDrawable(R.drawable.asb_bg_cover_group);
		    coverImage.setImageDrawable(initImg);
		}
		break;

	    case 11:
		current_preset_id = data.getIntExtra("current_preset_id", 0);
		topicName = data.getStringExtra("topicName");
		topic_id = data.getStringExtra("topicId");
		groupName = data.getStringExtra("nama_group");
		// Compared against the name on screen, e.g. shown "Alpha" and returned "Beta" makes
		// nameChanged true, which navigateBack then reports.
		nameChanged = !groupName.equals(groupNameText.getText().toString());
		groupNameText.setText(groupName);

		description = data.getStringExtra("desc");
		latitude = data.getDoubleExtra("lat", 0);
		Longitude = data.getDoubleExtra("lng", 0);
		locationId = data.getIntExtra("spot_id", 0);
		locationName = data.getStringExtra("spot_name");
		locationAddress = data.getStringExtra("address");
		// Marks that the fields above came back from the edit screen, so openEditPreset sends them
		// back on its next opening.
		locationUpdated = true;
		reloadGroup(false);
		return;

	    case 12:
		// The chosen owner id, 0 when absent, is stored before the save.
		ownerId = data.getIntExtra("owner_id", 0);
		new StringBuilder("AF owner id ").append(ownerId);
		AppUtils.log();

		reloadGroup(false);
		return;

	    default:
		return;

	    }
	    // Reached only by the cases that break out of the switch: a picked place (5) and a cropped
	    // cover.
	    reloadGroup(false);
	}
    }

    /**
     * Saves the form as it stands (the settings, policies, place, images and new owner).
     */
    public final void reloadGroup(final boolean changeImage) {
	submitGroupUpdate(this, false);
    }

    /**
     * Sends the whole form to the server (ActivityEditPreset$31), behind a wait dialog that its
     * answer dismisses. notify in create mode then opens the invite screen.
     */
    static void submitGroupUpdate(ActivityEditPreset preset, boolean notify) {
	preset.progressDialog = ProgressDialog.show(preset, "", preset.getString(R.string.wait), false);
	new RequestSigner("group").prepareRequest(new ActivityEditPreset$31(preset, notify));
    }

    /**
     * Offers the group's link through the share sheet.
     */
    static void showGroupShare(ActivityEditPreset preset, int groupId, String groupName) {
	Intent share = new Intent(Intent.ACTION_SEND);
	share.setType("text/plain");
	// The shared text is the group link with the name appended after "+", so "hiking" yields a
	// link ending in "+hiking".
	share.putExtra(Intent.EXTRA_TEXT, "https://groups.example/+" + groupName);
	preset.startActivity(Intent.createChooser(share, preset.getString(R.string.share_via)));
    }

    @Override
    public void onResume() {
	super.onResume();
	// Only 1 and 0 are handled here; unlike loadPreset, another value leaves the radios untouched.
	// Since onResume follows onCreate, a create-mode form gets the same visibility state applied
	// twice.
	if (profileObject != null) {
	    int visibilityPolicy = profileObject.optJSONObject("policy").optInt("visibility_policy");
    	    if (visibilityPolicy == 1) {
    		publicRadio.setChecked(true);
    		privateRadio.setChecked(false);
    	    } else if (visibilityPolicy == 0) {
    		publicRadio.setChecked(false);
    		privateRadio.setChecked(true);
    		adminOnlyRadio.setChecked(true);
    		allMemberApproveRadio.setChecked(false);
    		allMemberRadio.setChecked(false);
    		allMemberRadio.setEnabled(false);
    	    }
	}
    }

    @Override
    public void onBackPressed() {
	navigateBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
	MenuInflater mi = this.getMenuInflater();
	mi.inflate(R.menu.header_menu_member_group, menu);

	// All three items are hidden, so the help item is the only one this menu shows.
	MenuItem search = menu.findItem(R.id.menu_search);
	MenuItem addMember = menu.findItem(R.id.menu_invite);
	MenuItem skip = menu.findItem(R.id.menu_skip);

	addMember.setVisible(false);
	search.setVisible(false);
	skip.setVisible(false);
	menu.findItem(R.id.action_bantuan).setVisible(true);
	menu.findItem(R.id.action_bantuan).setIcon(R.drawable.v5_help_white);
	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	case android.R.id.home:
	    // In create mode the group profile is opened as well; both modes return the current
	    // profileJson as the result before closing.
	    if (updateMode == 0) {
		Intent i = new Intent(getApplicationContext(), GroupProfileActivity.class);
		i.putExtra("groupName", groupName);
		startActivity(i);
	    }
	    Intent intent = new Intent();
	    intent.putExtra("jsonProfile", profileJson);
	    setResult(RESULT_OK, intent);
	    finish();
	    break;
	case R.id.action_bantuan:
	    Gson gson = new GsonBuilder().create();
	    // The help screen shows one fixed post: a PojoSenggolanDetail with a preset id is turned
	    // into JSON by Gson, reshaped by PostJsonMapper and passed to PostDetailActivityLite.
	    PojoSenggolanDetail senggolanDetail = new PojoSenggolanDetail();
	    senggolanDetail.id = 1324726;
	    String senggolanDetailJson = gson.toJson(senggolanDetail);
	    PostJsonMapper postJsonMapper = new PostJsonMapper();
	    JSONObject postObject = postJsonMapper.parsePost(senggolanDetailJson, true);
	    Intent helpIntent = new Intent(ActivityEditPreset.this, PostDetailActivityLite.class);
	    helpIntent.putExtra("JSON", postObject.toString());
	    startActivity(helpIntent);
	    break;
	case R.id.menu_invite:
	    Intent inviteIntent = new Intent(getApplicationContext(), InviteMemberActivity.class);
	    inviteIntent.putExtra("id_group", groupId);
	    inviteIntent.putExtra("groupname", groupName);
	    if (updateMode == 0) {
		inviteIntent.putExtra("is_new_group", 1);
		startActivity(inviteIntent);
	    } else {
		startActivity(inviteIntent);
	    }
	    break;
	default:
	    return super.onOptionsItemSelected(item);
	}
	return false;
    }
    
    
    
    /**
     * Receives QuickPass objects posted on the default EventBus, keeps the latest one and saves at
     * once; with EventBus's default posting mode it runs on the poster's thread, and the save
     * shows a dialog.
     */
    @Subscribe
    public void goToSavePrivate(PojoKomunitasDetail.QuickPass quickPass) {
	this.quickPass = quickPass;
	reloadGroup(false);
    }
    
    @Override
    protected void onDestroy() {
	EventBus.getDefault().unregister(this);
	super.onDestroy();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        List<Boolean> permList = new ArrayList<>();
        // Only replies to PermissionHelper.REQUEST_CODE are counted, and only granted
        // read-storage, write-storage and camera entries add to the list.
        for (int i = 0; i < permission.length; i++) {
            if (requestCode == PermissionHelper.REQUEST_CODE) {
                if (permission[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResult[i] == PackageManager.PERMISSION_GRANTED) {
                    permList.add(true);
                } else {
                    if (permission[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResult[i] == PackageManager.PERMISSION_GRANTED) {
                        permList.add(true);
                    } else if (permission[i].equals(Manifest.permission.CAMERA) && grantResult[i] == PackageManager.PERMISSION_GRANTED) {
                        permList.add(true);
                    }
                }
            }
        }
        // All three must be granted; e.g. read and write granted but camera denied gives 2, so the
        // toast shows and the screen closes. A reply with another request code leaves the list
        // empty and also closes the screen.
        if (permList.size() == 3) {
            AppUtils.log();
            return;
        }
        Toast.makeText(this, getString(R.string.requested_feature), Toast.LENGTH_LONG).show();
        finish();
    }

    void openLocationPicker() {
	Intent intent = new Intent(getApplicationContext(), LocationPickerActivity.class);
	intent.putExtra("lng", Longitude);
	intent.putExtra("lat", latitude);
	intent.putExtra("checkin", "0");
	// The pick comes back as request 5 and is saved after the switch in onActivityResult.
	startActivityForResult(intent, 5);
    }

    private void openCreateQuickPass(boolean isPrivate) {
	Intent intent = new Intent(this, CreateQuickPass.class);
	intent.putExtra("is_radio_button_private", isPrivate);
	intent.putExtra("community_name", groupName);
	intent.putExtra("community_id", "" + groupId);
	intent.putExtra("json", profileJson);
	// Started without a request code, so nothing from this screen reaches onActivityResult.
	startActivity(intent);
    }

    private void openEditPreset(int id, String name) {
	Intent intent = new Intent(getApplicationContext(), PresetGroupActivity.class);
	intent.putExtra("param", "isEdit");
	intent.putExtra("id_group", id);
	intent.putExtra("nama_group", name);
	intent.putExtra("fenvifenMode", AppConstants.fenvifenMode);
	intent.putExtra("current_preset_id", current_preset_id);
	intent.putExtra("tmpJson", tmpJson);
	intent.putExtra("jsonProfile", profileJson);
	intent.putExtra("topicId", topic_id);
	intent.putExtra("topicName", topicName);
	intent.putExtra("is_owner", isOwner);
	// The location and description extras are added only after a request 11 reply set
	// locationUpdated, so the first opening sends just the preset, profile and topics.
	if (locationUpdated) {
	    intent.putExtra("setelahUpdate", 1);
	    intent.putExtra("desc", description);
	    intent.putExtra("lat", latitude);
	    intent.putExtra("lng", Longitude);
	    intent.putExtra("spot_id", locationId);
	    intent.putExtra("spot_name", locationName);
	    intent.putExtra("address", locationAddress);
	}
	startActivityForResult(intent, 11);
    }

    /**
     * Loads the join requests of group value, then opens them (request 17). The request row stays
     * disabled until the answer comes, whether the call succeeds or fails.
     */
    void sendGroupUpdate(final int value) {
	final ProgressDialog dialog = ProgressDialog.show(this, "",
		getString(R.string.process), true);
	groupRequestLayout.setEnabled(false);
	new RequestSigner("group").prepareRequest(new ActivityEditPreset$26(this, value, dialog));
    }

    void showConfirmDialog(final String type) {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	// Not cancelable, so the dialog closes only through save or cancel, both of which receive the
	// type.
	builder.setCancelable(false);
	View view = View.inflate(this, R.layout.show_dialog_community_private, null);
	TextView titleText = (TextView) view.findViewById(R.id.title_dialog);
	TextView messageText1 = (TextView) view.findViewById(R.id.message_dialog_1);
	TextView messageText2 = (TextView) view.findViewById(R.id.message_dialog_2);
	TextView messageText3 = (TextView) view.findViewById(R.id.message_dialog_3);
	TextView messageText4 = (TextView) view.findViewById(R.id.message_dialog_4);
	TextView messageText5 = (TextView) view.findViewById(R.id.message_dialog_5);
	TextView messageText6 = (TextView) view.findViewById(R.id.message_dialog_6);
	TextView messageText7 = (TextView) view.findViewById(R.id.message_dialog_7);
	view.findViewById(R.id.linear_one);
	LinearLayout linearTwo = (LinearLayout) view.findViewById(R.id.linear_two);
	LinearLayout linearThree = (LinearLayout) view.findViewById(R.id.linear_three);
	LinearLayout linearFour = (LinearLayout) view.findViewById(R.id.linear_four);
	LinearLayout linearFive = (LinearLayout) view.findViewById(R.id.linear_five);
	LinearLayout linearSix = (LinearLayout) view.findViewById(R.id.linear_six);
	LinearLayout linearSeven = (LinearLayout) view.findViewById(R.id.linear_seven);
	builder.setView(view);
	// Each type sets its title and texts from the current selection and hides unused rows:
	// "switch" keeps three message rows, "postingan" all seven, "undangan" two and "bergabung"
	// one. If no branch matches, e.g. "bergabung" with neither radio checked, the layout's default
	// texts show.
	if (type.equalsIgnoreCase("switch") && visibleSwitch.isChecked()) {
	    titleText.setText(getString(R.string.visibility_on));
	    messageText1.setText(getString(R.string.confirm_edit_preset_switch_on_1));
	    messageText2.setText(getString(R.string.confirm_edit_preset_switch_on_2));
	    messageText3.setText(getString(R.string.confirm_edit_preset_switch_on_3));
	    linearFour.setVisibility(View.GONE);
	    linearFive.setVisibility(View.GONE);
	    linearSix.setVisibility(View.GONE);
	    linearSeven.setVisibility(View.GONE);
	} else if (type.equalsIgnoreCase("switch") && !visibleSwitch.isChecked()) {
	    titleText.setText(getString(R.string.visibility_off));
	    messageText1.setText(getString(R.string.confirm_edit_preset_switch_off_1));
	    messageText2.setText(getString(R.string.confirm_edit_preset_switch_off_2));
	    messageText3.setText(getString(R.string.confirm_edit_preset_switch_off_3));
	    linearFour.setVisibility(View.GONE);
	    linearFive.setVisibility(View.GONE);
	    linearSix.setVisibility(View.GONE);
	    linearSeven.setVisibility(View.GONE);
	}
	if (type.equalsIgnoreCase("postingan") && publicRadio.isChecked()) {
	    titleText.setText(getString(R.string.tipe_postingan_publik));
	    messageText1.setText(getString(R.string.confirm_edit_preset_postingan_public_1));
	    messageText2.setText(getString(R.string.confirm_edit_preset_postingan_public_2));
	    messageText3.setText(getString(R.string.confirm_edit_preset_postingan_public_3));
	    messageText4.setText(getString(R.string.confirm_edit_preset_postingan_public_4));
	    messageText5.setText(getString(R.string.confirm_edit_preset_postingan_public_5));
	    messageText6.setText(getString(R.string.confirm_edit_preset_postingan_public_6));
	    messageText7.setText(getString(R.string.confirm_edit_preset_postingan_public_7));
	} else if (type.equalsIgnoreCase("postingan") && privateRadio.isChecked()) {
	    titleText.setText(getString(R.string.tipe_postingan_tertutup));
	    messageText1.setText(getString(R.string.confirm_edit_preset_postingan_private_1));
	    messageText2.setText(getString(R.string.confirm_edit_preset_postingan_private_2));
	    messageText3.setText(getString(R.string.confirm_edit_preset_postingan_private_3));
	    messageText4.setText(getString(R.string.confirm_edit_preset_postingan_private_4));
	    messageText5.setText(getString(R.string.confirm_edit_preset_postingan_private_5));
	    messageText6.setText(getString(R.string.confirm_edit_preset_postingan_private_6));
	    messageText7.setText(getString(R.string.confirm_edit_preset_postingan_private_7));
	}
	if (type.equalsIgnoreCase("undangan") && adminOnlyRadio.isChecked()) {
	    titleText.setText(getString(R.string.undangan_hannya_admin));
	    messageText1.setText(getString(R.string.confirm_edit_preset_undangan_admin_1));
	    messageText2.setText(getString(R.string.confirm_edit_preset_undangan_admin_2));
	    linearThree.setVisibility(View.GONE);
	    linearFour.setVisibility(View.GONE);
	    linearFive.setVisibility(View.GONE);
	    linearSix.setVisibility(View.GONE);
	    linearSeven.setVisibility(View.GONE);
	} else if (type.equalsIgnoreCase("undangan") && allMemberRadio.isChecked()) {
	    titleText.setText(getString(R.string.undangan_hannya_anggota));
	    messageText1.setText(getString(R.string.confirm_edit_preset_undangan_member_1));
	    messageText2.setText(getString(R.string.confirm_edit_preset_undangan_member_2));
	    linearThree.setVisibility(View.GONE);
	    linearFour.setVisibility(View.GONE);
	    linearFive.setVisibility(View.GONE);
	    linearSix.setVisibility(View.GONE);
	    linearSeven.setVisibility(View.GONE);
	} else if (type.equalsIgnoreCase("undangan") && allMemberApproveRadio.isChecked()) {
	    titleText.setText(getString(R.string.undangan_all_anggota_with_admin));
	    messageText1.setText(getString(R.string.invite_redaksional_persetujuan_admin_1));
	    messageText2.setText(getString(R.string.invite_redaksional_persetujuan_admin_2));
	    linearThree.setVisibility(View.GONE);
	    linearFour.setVisibility(View.GONE);
	    linearFive.setVisibility(View.GONE);
	    linearSix.setVisibility(View.GONE);
	    linearSeven.setVisibility(View.GONE);
	}
	if (type.equalsIgnoreCase("bergabung") && openRadio.isChecked()) {
	    titleText.setText(getString(R.string.bergabung_terbuka));
	    messageText1.setText(getString(R.string.confirm_edit_preset_persetujuan_terbuka));
	    linearTwo.setVisibility(View.GONE);
	    linearThree.setVisibility(View.GONE);
	    linearFour.setVisibility(View.GONE);
	    linearFive.setVisibility(View.GONE);
	    linearSix.setVisibility(View.GONE);
	    linearSeven.setVisibility(View.GONE);
	} else if (type.equalsIgnoreCase("bergabung") && adminApprovalRadio.isChecked()) {
	    titleText.setText(getString(R.string.bergabung_persetujuan_admin));
	    messageText1.setText(getString(R.string.confirm_edit_preset_persetujuan_admin));
	    linearTwo.setVisibility(View.GONE);
	    linearThree.setVisibility(View.GONE);
	    linearFour.setVisibility(View.GONE);
	    linearFive.setVisibility(View.GONE);
	    linearSix.setVisibility(View.GONE);
	    linearSeven.setVisibility(View.GONE);
	}
	builder.setPositiveButton(getString(R.string.save), new ActivityEditPreset$32(this, type));
	builder.setNegativeButton(getString(R.string.cancel), new ActivityEditPreset$33(this, type));
	AlertDialog dialog = builder.create();
	dialog.show();
	// AlertDialog creates its buttons only once shown, so the colours are applied after show();
	// the null checks cover a dialog without that button.
	Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
	Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
	if (negativeButton != null) {
	    negativeButton.setTextColor(ContextCompat.getColor(this, R.color.primary_core));
	}
	if (positiveButton != null) {
	    positiveButton.setTextColor(ContextCompat.getColor(this, R.color.primary_core));
	}
    }

    void openCropImage(String type, String imagePath) {
	// Headers crop to the AppConstants header aspect and avatars to 1:1; each file name starts
	// with the current milliseconds, e.g. "<millis>cover_croped.JPEG", so every crop writes a new
	// file under the app files directory.
	if (type.equalsIgnoreCase("header")) {
	    Intent intent = new Intent(this, CropImage.class);
	    intent.putExtra("scale", false);
	    intent.putExtra("return-data", false);
	    intent.putExtra("image-path", imagePath);
	    intent.putExtra("aspectX", AppConstants.HEADER_ASPECT_X);
	    intent.putExtra("aspectY", AppConstants.HEADER_ASPECT_Y);
	    intent.putExtra("save-path",
		    AppUtils.getFilesDirPath(getApplicationContext()) + System.currentTimeMillis() + "cover_croped.JPEG");
	    intent.putExtra("rotated-path",
		    AppUtils.getFilesDirPath(getApplicationContext()) + System.currentTimeMillis() + "rcover_croped.JPEG");
	    startActivityForResult(intent, COVER_REQUEST_CODE);
	    return;
	}
	if (type.equalsIgnoreCase("avatar")) {
	    Intent intent = new Intent(this, CropImage.class);
	    intent.putExtra("scale", false);
	    intent.putExtra("return-data", false);
	    intent.putExtra("image-path", imagePath);
	    intent.putExtra("aspectX", 1);
	    intent.putExtra("aspectY", 1);
	    intent.putExtra("save-path",
		    AppUtils.getFilesDirPath(getApplicationContext()) + System.currentTimeMillis() + "logo_croped.JPEG");
	    intent.putExtra("rotated-path",
		    AppUtils.getFilesDirPath(getApplicationContext()) + System.currentTimeMillis() + "rlogo_croped.JPEG");
	    startActivityForResult(intent, PROFILE_REQUEST_CODE);
	    return;
	}
	// Any other type starts no crop and only sets RESULT_CANCELED on this activity.
	setResult(RESULT_CANCELED);
    }

}
