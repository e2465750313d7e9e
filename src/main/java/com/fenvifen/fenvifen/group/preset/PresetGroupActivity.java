/*
 * Drives the screen for creating a community group or editing an existing one. onCreate reads the
 * mode, ids, topic and profile JSON from the launching intent, fills the form and attaches the
 * listener classes. Those listeners write into the package-private fields here: name box, desc,
 * location, and crop paths and sizes. The request classes read the same fields when they build the
 * create, update or upload request. Creating runs createGroup, then handleCreateGroupResponse,
 * then uploadGroupImages when images were cropped, while saving an edit sends an update plus, when
 * needed, an upload.
 */
package com.fenvifen.fenvifen.group.preset;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.LocaleAwareActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.login.FirstTimeTopikActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment;
import com.fenvifen.fenvifen.objects.CircleImageView;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The preference listener methods have empty bodies; of the three interfaces, only the focus
 * listener does work.
 */
@SuppressWarnings("deprecation")
public class PresetGroupActivity extends LocaleAwareActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceClickListener,
        View.OnFocusChangeListener
{

    /**
     * Set to the newest activity in onCreate.
     */
    private static  PresetGroupActivity instance;

    /**
     * Preset id sent by createGroup from the menu save item. It is 0 when creating and
     * currentPresetId when editing.
     */
    public int presetId = 0;
    /**
     * Filled by the suggested-users reply, which clears the list before each refill.
     */
    List<PresetOption> suggestions = new ArrayList<>();

    /**
     * Scrolls the main view to a fixed offset for the name or description field. The flag hasFocus is
     * ignored, so losing focus scrolls too. The same offset is applied again 300 ms later by a
     * posted Runnable.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        switch (view.getId())
        {
            case R.id.edtNamaGroup:
                mainScroll.setScrollY(397);
                mainScroll.postDelayed(new PresetGroupActivity$2(this), 300L);
                break;

            case R.id.txtDesc:
                mainScroll.setScrollY(495);
                mainScroll.postDelayed(new PresetGroupActivity$3(this), 300L);
            break;
        }
    }

    public static PresetGroupActivity getInstance(){
        if (instance==null){
            instance=new PresetGroupActivity();
        }
        return instance;
    }

    /**
     * Read first from the launching intent. The create request is sent only when this is 100.
     */
    int mode = 0;
    private String[] categoryNames;

    /**
     * Selects edit mode when it equals "isEdit" in any letter case. The launching intent must
     * supply it, because several equalsIgnoreCase calls need a non-null value.
     */
    String param = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored before anything else, so static lookups return this activity from here on.
        instance = this;

        // Every value read here is only a starting point: later steps in this method and
        // onActivityResult may replace it.
        mode = getIntent().getIntExtra("fenvifenMode", 0);
        param = getIntent().getStringExtra("param");
        topicId = getIntent().getStringExtra("topicId");
        currentPresetId = getIntent().getIntExtra("current_preset_id", 0);
        groupId = getIntent().getIntExtra("id_group", 0);
        groupName = getIntent().getStringExtra("nama_group");
        isCreateGroup = getIntent().getBooleanExtra("create_group", false);
        topicName = getIntent().getStringExtra("topicName");
        String community_name = getIntent().getStringExtra("community_name");
        new StringBuilder("community_name : ").append(community_name);
        AppUtils.debug();
        profileJson = getIntent().getStringExtra("jsonProfile");
        new StringBuilder("AF JsonProfile intent 2 ").append(profileJson);
        AppUtils.debug();

        // Reset to 0 for create mode; the edit branch below copies currentPresetId into it.
        presetId = 0;

        int arrayId = R.array.preset_group_category;

        // When is_bangsa is 1, the alternate category list is used for both the label array and
        // the adapter; otherwise both use the default list.
        if (UserProfile.is_bangsa == 1) {
            categoryNames = getResources().getStringArray(R.array.preset_group_category_tki);
            arrayId = R.array.preset_group_category_tki;
        }else{
            categoryNames = getResources().getStringArray(R.array.preset_group_category);
        }

        categoryAdapter = ArrayAdapter.createFromResource(this, arrayId, android.R.layout.simple_spinner_item);

        setContentView(R.layout.activity_preset_group);

        RequestSigner signature = new RequestSigner("user");
        // Starts the suggested-users fetch for user id 0 straight away; the reply fills
        // suggestions later.
        signature.prepareRequest(new PresetGroupActivity$9(this, 0));


        this.groupNamaLabel = (TextView) findViewById(R.id.labelNamaGroup);
        this.imageLogo = (CircleImageView) this.findViewById(R.id.ImageLogoG);
        this.imageCover = (ImageView) this.findViewById(R.id.ImageCoverG);
        this.topicTextView = (TextView) findViewById(R.id.txtTopic);

        this.topicTextView.setText(this.topicName);

        this.imageLogo.setOnClickListener(new PresetGroupActivity$10(this));

        this.imageCover.setOnClickListener(new PresetGroupActivity$11(this));

        ((RelativeLayout)this.findViewById(R.id.layTopic)).setOnClickListener(new PresetGroupActivity$12(this));

        this.categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        groupNameLayout = (RelativeLayout) this.findViewById(R.id.layNamaGroup);
        this.groupNameEdit = (AppCompatEditText) this.findViewById(R.id.edtNamaGroup);
        this.groupNameEdit.addTextChangedListener(new GroupNameWatcher(this, this.groupNameEdit));

        this.locationLayout = (RelativeLayout) this.findViewById(R.id.layLocation);
        // locationClickListener is set by a field initialiser at construction, so it is already
        // non-null when onCreate runs.
        this.locationLayout.setOnClickListener(this.locationClickListener);

        this.createButton = (TextView) this.findViewById(R.id.txtCreate);
        this.geoLocText = (TextView) this.findViewById(R.id.txtGeoLoc);
        this.mainScroll = (ScrollView) this.findViewById(R.id.ScrollMain);
        this.presetTypeText = (TextView) this.findViewById(R.id.txtTypePreset);
        this.layDesc = (RelativeLayout) this.findViewById(R.id.layDesc);
        this.txtDesc = (AppCompatEditText) findViewById(R.id.txtDesc);

        // Seeds desc from the layout's initial text before the watcher takes over keeping it
        // current.
        desc = this.txtDesc.getText().toString();

        txtDesc.addTextChangedListener(new PresetGroupActivity$13(this));

        this.toolbar = (Toolbar) findViewById(R.id.toolbar_top);

        this.toolbar.setTitle(getString(R.string.create_group));

        // Not focusable, so a tap opens the picker instead of giving the text focus.
        this.geoLocText.setFocusable(false);
        this.geoLocText.setOnClickListener(new PresetGroupActivity$14(this));

        setSupportActionBar(this.toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.toolbar.setNavigationOnClickListener(new PresetGroupActivity$15(this));

        // Edit mode puts the existing name in the box, the label and the title. It also labels the
        // button save and keeps the current preset id for the menu save.
        if(param.equalsIgnoreCase("isEdit")){
            this.groupNameEdit.setText(groupName);
            this.groupNamaLabel.setText(groupName);
            this.toolbar.setTitle(groupName);
            this.toolbar.setSubtitle(getString(R.string.edit_group));
            createButton.setText(getString(R.string.save));
            presetId = currentPresetId;
        }else{
            this.toolbar.setTitle(getString(R.string.create_group));
        }

        // Profile JSON from the intent prefills the images, description and location; a parse
        // error leaves whatever was set before it.
        if( this.profileJson != null && !this.profileJson.isEmpty()){
            try
            {
                JSONObject subObject;
                JSONObject json = new JSONObject(this.profileJson);

                JSONObject datPreset = json.optJSONObject("data_preset");

                currentPresetId = 0;

                switch(currentPresetId)
                {
                    case 5:
                        subObject = datPreset;
                        this.groupNameEdit.setText(subObject.optString("nama"));
                        break;
                    case 6:
                        subObject = datPreset;
                        this.groupNameEdit.setText(subObject.optString("nama"));
                        break;

                    case 8:
                        subObject = datPreset;
                        this.groupNameEdit.setText(subObject.optString("nama"));
                        break;

                    case 7:
                    case 1:
                        this.groupNameEdit.setText(this.groupName);
                        break;

                    default:
                        break;

                }

                new StringBuilder("AF Json profile ").append(json.toString());
                AppUtils.debug();
                // The profile must contain header and avatar objects, because optJSONObject
                // returns null otherwise.
                String imageCoverUrl = json.optJSONObject("header").optString("large");
                String imageLogoUrl = json.optJSONObject("avatar").optString("medium");

                if (imageCoverUrl != null && imageCoverUrl.length() > 0) {
                    ImageLoader.displayImage(
                            getApplicationContext(),
                            imageCoverUrl,
                            imageCover
                    );
                }

                if (imageLogoUrl != null && imageLogoUrl.length() > 0) {
                    ImageLoader.loadAvatar(
                            getApplicationContext(),
                            imageLogoUrl,
                            imageLogo
                    );
                }

                // Setting the text fires the description watcher, so desc takes on the profile's
                // description.
                String desc = json.optString("description");

                this.txtDesc.setText(desc);

                if (json.optJSONObject("location") != null) {
                    String locName = json.optJSONObject("location").optString("name");
                    String locAddress = json.optJSONObject("location").optString("address");

                    // Shows the place name, and falls back to the address when the name is empty.
                    if (locName != null && !locName.isEmpty()) {
                        this.geoLocText.setText(locName);
                    } else {
                        this.geoLocText.setText(locAddress);
                    }
                }


            }
            catch(JSONException e)
            {

            }

        }

        // The category label always shows the first entry of the chosen list.
        this.presetTypeText.setText(categoryNames[0]);

        this.groupNameLayout.setVisibility(View.VISIBLE);
        // Forces mode to 100 whatever "fenvifenMode" held, so createGroup always uses the "group"
        // signing.
        this.mode = 100;
        this.layDesc.setVisibility(View.VISIBLE);

        createButton.setOnClickListener(new PresetGroupActivity$16(this));

        // Both fields send focus changes to onFocusChange, which picks a scroll offset by view id.
        txtDesc.setOnFocusChangeListener(this);
        groupNameEdit.setOnFocusChangeListener(this);


        // When setelahUpdate is 1, restores the location and description passed back in the
        // intent, overriding the profile values above.
        if(getIntent().getIntExtra("setelahUpdate",0) == 1){

            String updatedDesc = getIntent().getStringExtra("desc");

            p_lat = getIntent().getDoubleExtra("lat", 0);
            p_long = getIntent().getDoubleExtra("lng", 0);
            spotId = getIntent().getIntExtra("spot_id", 0);
            spotName = getIntent().getStringExtra("spot_name");
            address = getIntent().getStringExtra("address");
            // The description watcher updates desc from this text as well.
            txtDesc.setText(updatedDesc);
            geoLocText.setText(spotName);
        }

        isOwner = getIntent().getBooleanExtra("is_owner",false);

        // Applies only when not creating. Owners get the editable name box and others the
        // read-only label; when creating, the layout's own visibility is kept.
        if(!isCreateGroup&&isOwner){
            groupNamaLabel.setVisibility(View.GONE);
            groupNameEdit.setVisibility(View.VISIBLE);
        }else if(!isCreateGroup){
            groupNamaLabel.setVisibility(View.VISIBLE);
            groupNameEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Location row listener; it opens the picker or the clear-or-change dialog depending on
     * whether a spot name is set.
     */
    private View.OnClickListener locationClickListener = new PresetGroupActivity$1(this);
    boolean isCreateGroup;
    int groupId;

    private RelativeLayout groupNameLayout, locationLayout, layDesc;
    AppCompatEditText groupNameEdit;
    TextView geoLocText, createButton;
    private TextView groupNamaLabel;
    ScrollView mainScroll;
    private ArrayAdapter<CharSequence> categoryAdapter;
    private Toolbar toolbar;
    private TextView topicTextView, presetTypeText;

    /**
     * Preset id from the intent; an update returns it to the caller as current_preset_id.
     */
    int currentPresetId;
    private ImageView  imageCover;
    private CircleImageView imageLogo;

    private boolean isOwner;
    /**
     * Group object from the create reply; the upload reply reads it to open the preset editor.
     */
    JSONObject groupDetail;
    /**
     * Created by createGroup and dismissed by the create request classes.
     */
    ProgressDialog progressDialog;
    /**
     * Original image size reported by the cover crop; the upload sends it for both avatar and
     * header.
     */
    int coverOriginalWidth;
    int coverOriginalHeight;

    /**
     * Offsets reported by the cover crop as outputX and outputY.
     */
    int cropX;
    int cropY;

    /**
     * Crop size reported by the cover crop as image-width and image-height.
     */
    int imageCropWidth;
    int imageCropHeight;

    private AppCompatEditText txtDesc;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.header_menu_preset_group, menu);

        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    /**
     * Shows a non-cancelable progress dialog and stores it on the activity, so the request classes
     * can dismiss it. The request is then signed and the create request sent. A mode other than
     * 100 would sign with an empty scope.
     */
    void createGroup(final int presetId){
        progressDialog = ProgressDialog.show(PresetGroupActivity.this, "", getString(R.string.creating_group), true);
        progressDialog.setCancelable(false);

        String signing_custom = mode==100 ? "group" : "";

        RequestSigner signature = new RequestSigner(signing_custom);

        signature.prepareRequest(new PresetGroupActivity$5(this, presetId));
    }

    // Handles the create-group response: refreshes the community list, then either opens the
    // preset editor directly or uploads the chosen images first.
    void handleCreateGroupResponse(String s, int selectedPresetId) {
        AppUtils.debug();
        try {
            JSONObject jsonResult = new JSONObject(s);

            // Anything other than status 200 shows the server's message and keeps the form open.
            if (jsonResult.optInt("status") == 200) {
                // Refreshes the community list from page 1 only when the home screen, its fragment
                // and the fragment's layout all exist.
                if (HomeKomunitas.getInstance() != null && HomeKomunitas.instance.groupFragment != null
                        && HomeKomunitas.instance.groupFragment.layout != null) {
                    HomeKomunitas.instance.groupFragment.layout.page = 1;
                    HomeKomunitas.instance.groupFragment.adapter.startLoading();
                    KomunitasFragment.fetchGroups();
                    HomeKomunitas.instance.groupFragment.loadData(true);
                }

                // The reply must contain group_detail, because its id is read next; it is also
                // kept for the upload reply.
                groupDetail = jsonResult.optJSONObject("group_detail");
                int newGroupId = groupDetail.optInt("id");

                if (HomeTimelineActivity.getInstance() != null) {
                    HomeTimelineActivity.getInstance().refreshGroupFragments(newGroupId, groupDetail.optString("name"), false);
                }

                GroupPresetHolder.setGroup(groupDetail);

                // With no cropped images, goes straight to the preset editor with the new group's
                // id and data, then closes the topic screen and this one. The return skips the
                // upload below.
                if (savePath.isEmpty() && coverSavePath.isEmpty()) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), ActivityEditPreset.class);

                    intent.putExtra("current_preset_id", selectedPresetId);
                    intent.putExtra("id_group", newGroupId);
                    intent.putExtra("nama_group", groupNameEdit.getText().toString());
                    intent.putExtra("is_update", 0);
                    intent.putExtra("desc", desc);
                    intent.putExtra("is_new_group", true);
                    intent.putExtra("topicId", topicId);
                    intent.putExtra("topicName", topicName);
                    intent.putExtra("jsonProfile", groupDetail.toString());
                    startActivity(intent);

                    FirstTimeTopikActivity.getInstance().finish();

                    finish();
                    return;
                }

                // With images, the upload reply opens the preset editor instead, provided
                // isCreateGroup is true.
                uploadGroupImages(newGroupId, selectedPresetId);
            } else {
                String message = jsonResult.optString("message");

                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e1) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        FenvifenApplication app = FenvifenApplication.getInstance();
        app.trackScreen("Buat Komunitas");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Home finishes at once, without the exit confirmation that onBackPressed shows.
                finish();
                return false;
            case R.id.menu_save:
                // The menu save item sends the create request directly, without the name check or
                // the confirmation dialog.
                createGroup(presetId);
                return false;
        }

        return super.onOptionsItemSelected(item);
    }

    private String groupName = "";
    private String profileJson = "";
    JSONObject presetJson = new JSONObject();
    private String communityDesc = "";

    /**
     * Location state written by the pickers and read by every request builder. A spotId of 0 and
     * an empty spotName mean no spot, so those keys are left out of requests.
     */
    int spotId = 0;
    double p_long = 0.0;
    double p_lat = 0.0;
    String spotName = "";
    String address = "";
    /**
     * Kept current by the description watcher; requests send this value, not the box text.
     */
    String desc = "";
    String topicName = "";
    String topicId = "";
    /**
     * Only the emptiness of the save paths is checked, to decide whether an upload is needed; the
     * rotated paths name the files that are actually sent.
     */
    String savePath = "", coverSavePath = "";
    String rotatedPath = "",coverRotatedPath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            data.getBooleanExtra("addnewplace", false);
        }

        // Every branch below reads extras from data, so only RESULT_OK results get that far.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode)
        {
            // Logo crop: keeps both paths and previews the saved file as a 100 by 100 bitmap
            // passed through BitmapTransform; a missing file shows the default avatar.
            case 7:
                Bundle result = data.getExtras();
                savePath = result.getString("save-path");
                rotatedPath = result.getString("rotated-path");

                File avatarImg = new File(savePath);
                if (avatarImg.exists()) {
                    Bitmap _bitmap = BitmapFactory.decodeFile(avatarImg.getAbsolutePath());

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                            _bitmap,
                            100,
                            100,
                            true
                    );

                    Bitmap rotated = com.imaging.transform.BitmapTransform.transform(scaledBitmap);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), rotated);

                    this.imageLogo.setImageDrawable(bitmapDrawable);
                }else{
                    this.imageLogo.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
                }
                break;

            // Cover crop: stores the paths, original size, crop size and offsets that the upload
            // sends, and previews the saved file or a default cover.
            case 8:
                Bundle coverResult = data.getExtras();
                coverSavePath = coverResult.getString("save-path");
                coverRotatedPath = coverResult.getString("rotated-path");
                coverOriginalWidth = coverResult.getInt("image-ori-width");
                coverOriginalHeight = coverResult.getInt("image-ori-height");
                imageCropWidth = coverResult.getInt("image-width");
                imageCropHeight = coverResult.getInt("image-height");

                cropX = coverResult.getInt("outputX");
                cropY = coverResult.getInt("outputY");

                File coverImg = new File(coverSavePath);
                new StringBuilder("coverPath:").append(coverSavePath);
                AppUtils.debug();
                if (coverImg.exists()) {
                    this.imageCover.setImageDrawable(Drawable.createFromPath(coverSavePath));
                }else{
                    this.imageCover.setImageDrawable(getResources().getDrawable(R.drawable.asb_bg_cover_group));
                }
                break;
            // Location picker: location_id must parse as an int. For example "42" gives 42, while
            // null or "abc" throw NumberFormatException and give 0.
            case 3:
                p_long = data.getDoubleExtra("longitude_by_user", 0);
                p_lat = data.getDoubleExtra("latitude_by_user", 0);

                String id = data.getStringExtra("location_id");

                try {
                    spotId = Integer.valueOf(id);
                } catch (NumberFormatException e) {
                    ThrowableExtension.printStackTrace(e);

                    spotId = 0;
                }

                spotName = data.getStringExtra("name");
                address = data.getStringExtra("address");

                new StringBuilder().append(spotName).append("\n").append(address);
                AppUtils.debug();

                // Shows the name, or the address when the name is null or empty.
                this.geoLocText.setText(spotName);

                if (spotName == null || spotName.isEmpty()) {
                    this.geoLocText.setText(address);
                }
                break;


            // Code 4 resets the spot id to 0 but stores name, address and coordinates, showing
            // name and address on two lines.
            case 4:
                spotId = 0;

                spotName = data.getStringExtra("name");
                address = data.getStringExtra("address");

                p_long = data.getDoubleExtra("longitude_by_user", 0);
                p_lat = data.getDoubleExtra("latitude_by_user", 0);

                new StringBuilder().append(spotName).append("\n").append(address);
                AppUtils.debug();

                geoLocText.setText(spotName + "\n" + address);
                break;

            // Topic chooser: copies back the topic and description. Setting the box text also
            // updates desc through the watcher.
            case 5:

                topicId = data.getStringExtra("topicId");
                topicName = data.getStringExtra("topicName");
                communityDesc = data.getStringExtra("community_desc");
                topicTextView.setText(topicName);
                txtDesc.setText(communityDesc);
                break;

        }
    }

    /**
     * Signs with the group scope, then sends the multipart upload for groupId; both ids travel on
     * to the reply handler.
     */
    public final void uploadGroupImages(final int groupId, final int presetId) {
        RequestSigner signature = new RequestSigner("group");

        signature.prepareRequest(new PresetGroupActivity$6(this, groupId, presetId));
    }

    @Override
    public void onBackPressed() {

        // Back always asks before leaving: yes finishes the screen, no only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(getString(R.string.exit_confirm));

        builder.setPositiveButton(getString(R.string.yes), new PresetGroupActivity$7(this));
        builder.setNegativeButton(getString(R.string.no), new PresetGroupActivity$8(this));

        builder.show();
    }

}
