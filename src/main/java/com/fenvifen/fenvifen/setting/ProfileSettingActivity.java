/*
 * Lets the signed-in user edit their profile: name, bio, phone, birth date and place, address,
 * sex, relationship status, avatar and header image. It sends all edits in one multipart
 * updateProfile request. On start the form is filled from UserProfile after UserProfile.load(). It
 * is then refilled when a signed viewProfile request returns, because that reply is written back
 * into UserProfile and saved. Images pass through the CropImage activity, whose result extras
 * supply the file paths and crop numbers that saveProfile later sends, and username edits go
 * through EditUsernameActivity. The hasChanges flag is set by text watchers, pickers and crop
 * results and decides whether leaving asks for confirmation; each network call here first gets a
 * timestamp and signature from a RequestSigner.
 */
package com.fenvifen.fenvifen.setting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.imaging.transform.BitmapTransform;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.SyncState;
import com.fenvifen.fenvifen.api.interfaces.LocationAPI;
import com.fenvifen.fenvifen.api.interfaces.ProfileAPI;
import com.fenvifen.fenvifen.base.LocaleAwareActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.PermissionHelper;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.activity.EditUsernameActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;
import com.fenvifen.fenvifen.helpers.Toaster;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Screen state lives in plain fields that the asynchronous callbacks fill in and saveProfile reads
 * later, so an upload uses whatever the last crop result and picker left behind.
 */
@SuppressLint("SimpleDateFormat")
public class ProfileSettingActivity extends LocaleAwareActivity {

    AppCompatEditText birthDateEdit;
    private ImageView avatarView, headerView, chooseAvatarView;
    private TextView headerTextView;
    private AppCompatEditText nameEdit, usernameEdit;
    AutoCompleteTextView addressEdit, birthPlaceEdit;
    private EditText bioEdit, phoneEdit;
    private AppCompatSpinner sexSpinner;

    /**
     * Birth date parts. After a picker choice the month is 0-based, as DatePicker and Calendar use
     * it. After populateForm parses a saved date it holds the 1-based month from the string.
     */
    int birthYear;
    int birthMonth;
    int birthDay;

    /**
     * Position in this array is the sex code kept in UserProfile.sex and sexIndex: 0 is none, 1 is
     * male, sent as "L", and 2 is female, sent as "P".
     */
    private String[] sexOptions;
    Spinner statusSpinner;


    ProgressDialog progressDialog;
    /**
     * Shared by the birth place and address fields. loadCities assigns a new list object to
     * cityList, so a new adapter has to be built over it before new suggestions can show.
     */
    ArrayAdapter<String> cityAdapter;
    ArrayList<String> cityList = new ArrayList<>();
    /**
     * Last "results" object from viewProfile, also kept in UserProfile.json.
     */
    JSONObject profileJson;
    /**
     * Header numbers from the request code 5 crop result. The original size and the crop offset
     * are sent as header_w/h and header_x/y, and they stay 0 until a header is cropped on this
     * screen.
     */
    int headerOriginalWidth, headerOriginalHeight, headerCropX, headerCropY;
    /**
     * Avatar numbers from the request code 4 crop result, sent as avatar_w/h and avatar_x/y; 0
     * until an avatar is cropped.
     */
    int avatarImageWidth, avatarImageHeight, avatarCropX, avatarCropY;
    /**
     * Size of the cropped header area, sent as image_crop_w and image_crop_h.
     */
    int headerCropWidth, headerCropHeight;
    /**
     * Set by edits, spinner choices, picker choices and crop results, and cleared once an update
     * reply reaches success; onBackPressed uses it to choose between closing and asking to save.
     */
    boolean hasChanges = false;
    /**
     * Files to upload. They are empty until a crop succeeds, then hold the rotated copy if
     * CropImage wrote one, else the saved crop.
     */
    private String headerPath = "", avatarPath = "";

    /**
     * Builds the form and fills it from the stored profile at once, so the screen is usable before
     * the server answers. It then requests the current profile and refills the form from the
     * reply. It also starts a city lookup, shows the username row only when the launching intent
     * asks for it, and requests runtime permissions, whose result can close the screen.
     */
    @Override
    @SuppressLint("SimpleDateFormat")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_profile);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.edit_profile));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Status bar colouring needs API 21; older versions keep the theme's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.primary_dark_core));
        }
        // The toolbar's up arrow goes through the same leave-or-confirm logic as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nameEdit = (AppCompatEditText) findViewById(R.id.e_fullname);
        bioEdit = (EditText) findViewById(R.id.e_bio);
        phoneEdit = (EditText) findViewById(R.id.e_phone);
        birthPlaceEdit = (AutoCompleteTextView) findViewById(R.id.e_BirthPlace);
        addressEdit = (AutoCompleteTextView) findViewById(R.id.e_Address);
        statusSpinner = (Spinner) findViewById(R.id.spStatusHubungan);
        // Relationship choices come from a string array. The selected position plus one is sent as
        // status_hubungan, and populateForm maps a server id back by subtracting one.
        ArrayAdapter<CharSequence> statusAdapter = ArrayAdapter.createFromResource(
                this, R.array.status_hubungan, android.R.layout.simple_spinner_item);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);
        cityAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.item_location_suggestion, cityList);
        birthPlaceEdit.setAdapter(cityAdapter);
        // Fires on every change, including the setText in populateForm, so each change starts a
        // getCities request for the current text.
        birthPlaceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loadCities(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Marks a change only when the text differs from the stored place of birth, so
                // refilling the same value leaves hasChanges as it was.
                if (!UserProfile.place_of_birth.equals(birthPlaceEdit.getText().toString())) {
                    hasChanges = true;
                }
            }
        });
        addressEdit.setAdapter(cityAdapter);
        // Address text also drives suggestion requests; its change tracking comes from
        // formTextWatcher, which populateForm attaches.
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loadCities(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });


        // Tapping the avatar, or the small choose-avatar icon below, opens the same avatar source
        // chooser.
        avatarView = (ImageView) findViewById(R.id.imgAvatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePickerDialog();
            }
        });
        // The header image and its caption share one listener that opens the header source
        // chooser.
        headerView = (ImageView) findViewById(R.id.imgHeader);
        headerView.setOnClickListener(headerPickerListener);
        chooseAvatarView = (ImageView) findViewById(R.id.imgChooiseAvatar);
        chooseAvatarView.setOnClickListener(chooseAvatarListener);
        headerTextView = (TextView) findViewById(R.id.txtHeader);
        headerTextView.setOnClickListener(headerPickerListener);
        birthDateEdit = (AppCompatEditText) findViewById(R.id.tv_BirthDate);
        // Id 10 is the date picker built in onCreateDialog; a choice there comes back through
        // dateSetListener.
        birthDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // birth date picker dialog
                showDialog(10);
            }
        });
        sexSpinner = (AppCompatSpinner) findViewById(R.id.r_Sex);
        // Order matters: positions 0, 1 and 2 must line up with the sex codes that the viewProfile
        // and updateProfile replies map "L" and "P" to.
        sexOptions = new String[3];
        sexOptions[0] = getString(R.string.none);
        sexOptions[1] = getString(R.string.male);
        sexOptions[2] = getString(R.string.female);
        ArrayAdapter<String> sexAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, sexOptions);
        sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexSpinner.setAdapter(sexAdapter);
        sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Writes the chosen index both to UserProfile.sex and to sexIndex; saveProfile
                // builds jenis_kelamin from sexIndex.
                UserProfile.sex = position;
                sexIndex = position;
                hasChanges = true;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Hides the keyboard only if a view already holds focus at this point.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        // First fill from stored values. False because no form watchers are attached yet, so there
        // is nothing to remove.
        populateForm(false);
        // The "profile" signer supplies the timestamp and signature that viewProfile needs. If
        // preparing them fails, nothing happens and the form keeps the stored values.
        final RequestSigner requestSigner = new RequestSigner("profile");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timeStamp, String signature) {
                // Requests the user's own profile by user key and username, passing the two
                // trailing arguments as null.
                new ApiClient().restAdapter.create(ProfileAPI.class)
                        .viewProfile(timeStamp, signature, UserProfile.user_key,
                                UserProfile.username, null, null, new ApiCallback<String>() {
                                    @Override
                                    public void onFinish() {
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        super.failure(error);
                                    }

                                    @Override
                                    public void success(String response, Response response2) {
                                        super.success(response, response2);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            int statusCode = jsonObject.optInt("status");
                                            // Only a body status of 200 updates anything; any
                                            // other status leaves the form on the stored values.
                                            if (statusCode == 200) {
                                                profileJson = jsonObject.getJSONObject("results");
                                                UserProfile.json = profileJson;
                                                UserProfile.name = profileJson.optString("name");
                                                UserProfile.bio = profileJson.optString("bio");
                                                UserProfile.avatar = profileJson.optJSONObject("avatar").optString("medium");
                                                UserProfile.header = profileJson.optJSONObject("header").optString("large");

                                                AppUtils.noop();
                                                // Maps jenis_kelamin to the spinner index: "L" gives
                                                // 1, "P" gives 2, anything else 0.
                                                if (profileJson.getString("jenis_kelamin").equals("L")) {
                                                    UserProfile.sex = 1;
                                                } else if (profileJson.getString("jenis_kelamin").equals("P")) {
                                                    UserProfile.sex = 2;
                                                } else {
                                                    UserProfile.sex = 0;
                                                }
                                                // getString and getJSONObject throw JSONException
                                                // when a key is missing. The catch below then skips
                                                // save() and populateForm, though UserProfile fields
                                                // already assigned above keep their new values.
                                                UserProfile.date_of_birth = profileJson.getString("tanggal_lahir");
                                                UserProfile.place_of_birth = profileJson.getString("tempat_lahir");
                                                UserProfile.address = profileJson.getString("domisili");
                                                UserProfile.phone = profileJson.getJSONObject("phone").optString("number");
                                                UserProfile.is_email_verified = profileJson.optBoolean("email_verified");
                                                // The final phone is country_code followed by
                                                // number, replacing the number-only value assigned a
                                                // few lines up.
                                                JSONObject phoneObj = profileJson.getJSONObject("phone");
                                                UserProfile.phone = phoneObj.optString("country_code") + phoneObj.optString("number");
                                                UserProfile.email = profileJson.getString("email");
                                                UserProfile.is_active = profileJson.optBoolean("is_active");
                                                // is_twitter becomes the string "1" or "0", and "0"
                                                // when the key is absent.
                                                UserProfile.twitter_post = profileJson.optBoolean("is_twitter", false) ? "1" : "0";
                                                // Must come before populateForm(true), because
                                                // populateForm calls UserProfile.load() and so reads
                                                // back what is saved here.
                                                UserProfile.save();
                                                AppUtils.noop();
                                                populateForm(true);
                                            }
                                        } catch (JSONException e) {
                                            AppUtils.noop();
                                        }

                                    }
                                });
            }

            @Override
            public void onRequestFailed(Throwable e, String message) {

            }
        });
        // Primes the suggestion list with a one-letter query before the user types anything.
        loadCities("a");
        // The username row is found and wired only on request, so usernameEdit and usernameLayout
        // stay null otherwise. Request code 46 can only be started from this row's listener, so
        // its result handler can rely on usernameEdit.
        if (getIntent().getBooleanExtra("show_edit_username", false)) {
            usernameLayout = (LinearLayout) findViewById(R.id.linUsername);
            usernameEdit = (AppCompatEditText) findViewById(R.id.e_txtUsername);
            usernameEdit.setOnClickListener(usernameClickListener);
            usernameLayout.setVisibility(View.VISIBLE);
            usernameEdit.setText(UserProfile.username);
            usernameLayout.setOnClickListener(usernameClickListener);
        }

        // The permission result handler closes the screen unless all three storage and camera
        // permissions are granted.
        PermissionHelper.requestPermissions(this);
    }

    private LinearLayout usernameLayout;

    /**
     * Request code 46 routes the returned username to its case in onActivityResult.
     */
    private View.OnClickListener usernameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ProfileSettingActivity.this, EditUsernameActivity.class);
            startActivityForResult(intent, 46);
        }
    };

    private View.OnClickListener chooseAvatarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showImagePickerDialog();
        }
    };
    /**
     * Offers gallery or camera for the header. Both open CropImage with request code 5, which
     * onActivityResult handles as a cropped header.
     */
    private View.OnClickListener headerPickerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String[] options = {getString(R.string.take_photo_from_gallery), getString(R.string.take_photo_from_camera)};
            AlertDialog.Builder builder = new AlertDialog.Builder(ProfileSettingActivity.this);
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(ProfileSettingActivity.this, CropImage.class);
                    // Header crops use the shared header aspect ratio from AppConstants, while
                    // avatar crops use 1:1.
                    intent.putExtra("aspectX", AppConstants.userHeaderAspectX);
                    intent.putExtra("aspectY", AppConstants.userHeaderAspectY);
                    // Both output names sit in the app files directory, start with the current
                    // time in milliseconds and carry the username; CropImage returns them under
                    // the same keys in its result.
                    intent.putExtra("save-path", AppUtils.getFilesDirPath(getApplicationContext()) + "/" + System.currentTimeMillis() + UserProfile.username + "_hd.JPEG");
                    intent.putExtra("rotated-path", AppUtils.getFilesDirPath(getApplicationContext()) + "/" + System.currentTimeMillis() + "_" + UserProfile.username + "_hdr.JPEG");
                    // Index 0 is the gallery entry and 1 the camera entry, in the order of options
                    // above.
                    if (which == 0) {
                        intent.putExtra("image-type", "header_pic");
                    } else if (which == 1) {
                        intent.putExtra("image-type", "header_cam");
                    }
                    intent.putExtra("scale", false);
                    // No bitmap is expected back in the intent; the request code 5 handler decodes
                    // the image from the save-path file instead.
                    intent.putExtra("return-data", false);
                    startActivityForResult(intent, 5);
                }
            });
            builder.show();
        }
    };

    /**
     * Shared by name, address, bio and phone. Any edit to them marks the form as changed.
     */
    private TextWatcher formTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            hasChanges = true;
            AppUtils.noop();
            AppUtils.noop();
        }
    };


    /**
     * Copies UserProfile into every field after UserProfile.load(). The form watchers are attached
     * only after the fields are filled, so filling them never sets hasChanges. When isAPICallback
     * is true they are removed first, which also keeps a single registration per field on the
     * second pass. birthPlaceEdit's own watcher stays attached, so filling it still starts a city
     * lookup.
     */
    public void populateForm(boolean isAPICallback) {
        if (isAPICallback) {
            nameEdit.removeTextChangedListener(formTextWatcher);
            addressEdit.removeTextChangedListener(formTextWatcher);
            bioEdit.removeTextChangedListener(formTextWatcher);
            phoneEdit.removeTextChangedListener(formTextWatcher);
        }
        UserProfile.load();
        AppUtils.noop();
        AppUtils.noop();
        nameEdit.setText(UserProfile.name);
        bioEdit.setText(UserProfile.bio);
        phoneEdit.setText(UserProfile.phone);
        addressEdit.setText(UserProfile.address);
        birthPlaceEdit.setText(UserProfile.place_of_birth);
        // UserProfile.sex must stay within 0 to 2, the sexOptions positions.
        sexSpinner.setSelection(UserProfile.sex);
        try {
            // Server ids start at 1 and map to position id - 1, so id 3 selects position 2. An id
            // of 0 or less leaves the spinner alone. A missing json or status_hubungan object
            // throws NullPointerException, which is caught and ignored.
            if (UserProfile.json.optJSONObject("status_hubungan").optInt("id") > 0) {

                statusSpinner.setSelection(UserProfile.json.optJSONObject("status_hubungan").optInt("id") - 1);
            }
        } catch (NullPointerException e) {
        }
        ImageLoader.loadImage(getApplicationContext(), UserProfile.avatar, avatarView);
        ImageLoader.loadImageWithPlaceholder(getApplicationContext(), UserProfile.header, headerView, R.drawable.default_cover_profile);
        if (UserProfile.date_of_birth.length() > 0) {
            // The stored date is read as year-month-day. For example "1990-07-15" shows as "15",
            // the month name for index 6, and "1990"; the month in the string is 1-based, hence
            // the minus one.
            String[] dateElements = UserProfile.date_of_birth.split("-");
            birthDateEdit.setText(dateElements[2] + " " + AppUtils.getMonthName(this, Integer.parseInt(dateElements[1]) - 1) + " " + dateElements[0]);
            for (int i = 0; i < dateElements.length; i++) {
                AppUtils.noop();
            }
            // Keeps the stored value as the one to send, so saving without touching the picker
            // resends the same date.
            birthDateValue = UserProfile.date_of_birth;
        } else {
            // Empty date: the field stays blank and birthDateValue keeps its old value, empty on
            // the first fill.
            birthDateEdit.setText(UserProfile.date_of_birth);
        }
        if (!UserProfile.date_of_birth.equals("")) {
            String[] dateElements = UserProfile.date_of_birth.split("-");
            // These keep the stored 1-based month, for example 7 for "1990-07-15".
            birthYear = Integer.parseInt(dateElements[0]);
            birthMonth = Integer.parseInt(dateElements[1]);
            birthDay = Integer.parseInt(dateElements[2]);
        } else {
            // No stored date: use today, where Calendar.MONTH is 0-based.
            Calendar c = Calendar.getInstance();
            birthYear = c.get(Calendar.YEAR);
            birthMonth = c.get(Calendar.MONTH);
            birthDay = c.get(Calendar.DAY_OF_MONTH);
        }
        AppUtils.noop();
        AppUtils.noop();

        nameEdit.addTextChangedListener(formTextWatcher);
        addressEdit.addTextChangedListener(formTextWatcher);
        bioEdit.addTextChangedListener(formTextWatcher);
        phoneEdit.addTextChangedListener(formTextWatcher);
        AppUtils.noop();
    }


    /**
     * Fetches city names that match query from the location API, signed with "location". A status
     * 200 reply with a non-empty result array replaces cityList with a new list of those names. An
     * empty array, another status or a parse error leaves the previous list in place. Both
     * location fields call this for every text change.
     */
    private void loadCities(final String query) {
        final RequestSigner requestSigner = new RequestSigner("location");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timeStamp, String signature) {
                new ApiClient().restAdapter.create(LocationAPI.class).
                        getCities(timeStamp, signature, query, new ApiCallback<String>() {
                            @Override
                            public void onFinish() {
                                // Builds a new adapter over whatever list cityList refers to at
                                // this moment and sets it on both fields. Reassigning cityList
                                // does not change the list an existing adapter was built with.
                                cityAdapter = new ArrayAdapter<>(getApplicationContext(),
                                        R.layout.item_location_suggestion, cityList);
                                addressEdit.setAdapter(cityAdapter);
                                birthPlaceEdit.setAdapter(cityAdapter);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                super.failure(error);
                            }

                            @Override
                            public void success(String response, Response response2) {
                                super.success(response, response2);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);

                                    int statusCode = jsonObject.optInt("status");
                                    if (statusCode == 200) {
                                        JSONArray jsonArray = jsonObject.optJSONArray("result");
                                        // An empty result keeps the old suggestions rather than
                                        // clearing them.
                                        if (jsonArray.length() > 0) {
                                            cityList = new ArrayList<>();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                cityList.add(jsonArray.getString(i));
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable e, String message) {

            }
        });

    }

    /**
     * Offers the choices from R.array.takeImageOptions and opens CropImage for a square avatar
     * with request code 4. Choice 0 sends image-type avatar_pic and choice 1 avatar_cam; any other
     * index sends no image-type.
     */
    public void showImagePickerDialog() {
        String[] options = getResources().getStringArray(R.array.takeImageOptions);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ProfileSettingActivity.this, CropImage.class);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                // Output names are unique by the current time and carry the username; the crop
                // result returns both under the same keys.
                intent.putExtra("save-path", AppUtils.getFilesDirPath(getApplicationContext()) + "/" + System.currentTimeMillis() + "_" + UserProfile.username + "_av.JPEG");
                intent.putExtra("rotated-path", AppUtils.getFilesDirPath(getApplicationContext()) + "/" + System.currentTimeMillis() + "_" + UserProfile.username + "_avr.JPEG");
                if (which == 0) {
                    intent.putExtra("image-type", "avatar_pic");
                } else if (which == 1) {
                    intent.putExtra("image-type", "avatar_cam");
                }
                intent.putExtra("scale", false);
                intent.putExtra("return-data", false);
                startActivityForResult(intent, 4);
            }
        });
        builder.show();
    }

    /**
     * Acts only on RESULT_OK, so cancelled results change nothing. Codes 1 and 2 turn a gallery
     * image into a file path and pass it to CropImage. Codes 4 and 5 take the cropped avatar and
     * header files, and 46 applies a changed username. Codes 8, 9 and any others are accepted and
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // avatar picked from the gallery
                case 1:
                    String selectedImage = "";
                    try {
                        // Resolves the content URI to a file path through the DATA column. A null
                        // intent, null cursor or empty result throws, and the catch below drops
                        // the pick with no message.
                        Cursor cursor = getContentResolver().query(
                                data.getData(),
                                new String[]{MediaStore.Images.ImageColumns.DATA},
                                null,
                                null,
                                null);
                        cursor.moveToFirst();
                        selectedImage = cursor.getString(0);
                        cursor.close();
                        // The crop screen is opened from the scan-completed callback, using the
                        // path that the scanner reports.
                        MediaScannerConnection.scanFile(this, new String[]{selectedImage}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Intent intent = new Intent(ProfileSettingActivity.this, CropImage.class);
                                        // scale is true here, unlike the direct choosers, and the
                                        // source file goes in as image-path.
                                        intent.putExtra("scale", true);
                                        intent.putExtra("return-data", false);
                                        intent.putExtra("image-path", path);
                                        // taskType is fixed to "avatar", so this case always opens
                                        // the square avatar crop with request code 4.
                                        String taskType = "avatar";
                                        if (taskType.equalsIgnoreCase("header")) {
                                            intent.putExtra("aspectX", AppConstants.userHeaderAspectX);
                                            intent.putExtra("aspectY", AppConstants.userHeaderAspectY);
                                            intent.putExtra("save-path", AppUtils.getFilesDirPath(getApplicationContext()) + "/" + System.currentTimeMillis() + "_" + UserProfile.username + "_hd.JPEG");
                                            intent.putExtra("rotated-path", AppUtils.getFilesDirPath(getApplicationContext()) + "/" + System.currentTimeMillis() + "_" + UserProfile.username + "_hdr.JPEG");
                                            startActivityForResult(intent, 5);
                                        } else if (taskType.equalsIgnoreCase("avatar")) {
                                            intent.putExtra("aspectX", 1);
                                            intent.putExtra("aspectY", 1);
                                            intent.putExtra("save-path", AppUtils.getFilesDirPath(getApplicationContext()) + "/" + System.currentTimeMillis() + "_" + UserProfile.username + "_av.JPEG");
                                            intent.putExtra("rotated-path", AppUtils.getFilesDirPath(getApplicationContext()) + "/" + System.currentTimeMillis() + "_" + UserProfile.username + "_avr.JPEG");
                                            startActivityForResult(intent, 4);
                                        }
                                    }
                                });
                    } catch (Exception e) {
                    }
                    break;

                // header picked from the gallery
                case 2:
                    String selectedImageHeader = "";
                    try {
                        Cursor cursor = getContentResolver().query(
                                data.getData(),
                                new String[]{MediaStore.Images.ImageColumns.DATA},
                                null,
                                null,
                                null);
                        cursor.moveToFirst();
                        selectedImageHeader = cursor.getString(0);
                        cursor.close();
                        MediaScannerConnection.scanFile(this, new String[]{selectedImageHeader}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(
                                            String path, Uri uri) {
                                        Intent intent = new Intent(ProfileSettingActivity.this, CropImage.class);
                                        intent.putExtra("scale", true);
                                        intent.putExtra("return-data", false);
                                        intent.putExtra("image-path", path);
                                        // Fixed to "header", so this case always opens the header
                                        // crop with request code 5.
                                        String taskType = "header";
                                        if (taskType.equalsIgnoreCase("header")) {
                                            intent.putExtra("aspectX", AppConstants.userHeaderAspectX);
                                            intent.putExtra("aspectY", AppConstants.userHeaderAspectY);
                                            intent.putExtra("save-path", AppUtils.getFilesDirPath(getApplicationContext()) + "/" + System.currentTimeMillis() + "_" + UserProfile.username + "_hd.JPEG");
                                            intent.putExtra("rotated-path", AppUtils.getFilesDirPath(getApplicationContext()) + "/" + System.currentTimeMillis() + "_" + UserProfile.username + "_hdr.JPEG");
                                            startActivityForResult(intent, 5);
                                        } else if (taskType.equalsIgnoreCase("avatar")) {
                                            intent.putExtra("aspectX", 1);
                                            intent.putExtra("aspectY", 1);
                                            intent.putExtra("save-path", AppUtils.getFilesDirPath(getApplicationContext()) + "/" + System.currentTimeMillis() + "_" + UserProfile.username + "_av.JPEG");
                                            intent.putExtra("rotated-path", AppUtils.getFilesDirPath(getApplicationContext()) + "/" + System.currentTimeMillis() + "_" + UserProfile.username + "_avr.JPEG");
                                            startActivityForResult(intent, 4);
                                        }
                                    }
                                });
                    } catch (Exception e) {

                    }
                    break;

                // cropped avatar
                case 4:
                    // The local avatarPath hides the field of the same name; this.avatarPath below
                    // is the file saveProfile uploads.
                    Bundle cropResult_Avatar = data.getExtras();
                    String avatarPath = cropResult_Avatar.getString("save-path");
                    String avatarRotatedImage = cropResult_Avatar.getString("rotated-path");
                    // image-width and image-height go out as avatar_w and avatar_h, and outputX
                    // and outputY as avatar_x and avatar_y.
                    avatarImageWidth = cropResult_Avatar.getInt("image-width");
                    avatarImageHeight = cropResult_Avatar.getInt("image-height");
                    avatarCropX = cropResult_Avatar.getInt("outputX");
                    avatarCropY = cropResult_Avatar.getInt("outputY");
                    File avatarImageFile = new File(avatarPath);
                    // A missing output file shows the default avatar and leaves the upload path
                    // unchanged, but the form is still marked as changed.
                    if (avatarImageFile.exists()) {
                        Bitmap logoBitmap = BitmapFactory.decodeFile(avatarImageFile.getAbsolutePath());
                        // The decoded crop is passed through BitmapTransform.transform before it
                        // is shown. UserProfile.avatar_path keeps the save path, not the rotated
                        // one.
                        BitmapDrawable logoDrawable = new BitmapDrawable(getResources(), BitmapTransform.transform(logoBitmap));
                        avatarView.setImageDrawable(logoDrawable);
                        UserProfile.avatar_path = avatarPath;
                        // The upload uses the rotated copy when CropImage reports one and it
                        // exists on disk, otherwise the saved crop.
                        if (avatarRotatedImage != null) {
                            File rotatedFile = new File(avatarRotatedImage);
                            if (rotatedFile.exists()) {
                                this.avatarPath = avatarRotatedImage;
                            } else {
                                this.avatarPath = avatarPath;
                            }
                        } else {
                            this.avatarPath = avatarPath;
                        }
                    } else {
                        avatarView.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
                    }
                    hasChanges = true;
                    break;

                // cropped header
                case 5:
                    Bundle cropResult_Header = data.getExtras();
                    // Also hides the field of the same name; this.headerPath below is the file to
                    // upload.
                    String headerPath = cropResult_Header.getString("save-path");
                    String headerRotatedImage = cropResult_Header.getString("rotated-path");
                    // The header keeps the original image size (header_w/h), the crop size
                    // (image_crop_w/h) and the crop offset from outputX/Y (header_x/y).
                    headerOriginalWidth = cropResult_Header.getInt("image-ori-width");
                    headerOriginalHeight = cropResult_Header.getInt("image-ori-height");
                    headerCropWidth = cropResult_Header.getInt("image-width");
                    headerCropHeight = cropResult_Header.getInt("image-height");
                    headerCropX = cropResult_Header.getInt("outputX");
                    headerCropY = cropResult_Header.getInt("outputY");
                    File headerImageFile = new File(headerPath);
                    // Same choice as the avatar: a missing file shows the default cover, and a
                    // rotated copy on disk is preferred for the upload.
                    if (headerImageFile.exists()) {
                        Bitmap headerBitmap = BitmapFactory.decodeFile(headerImageFile.getAbsolutePath());
                        headerView.setImageBitmap(headerBitmap);
                        UserProfile.header_path = headerPath;
                        if (headerRotatedImage != null) {
                            File rotatedFile = new File(headerRotatedImage);
                            if (rotatedFile.exists()) {
                                this.headerPath = headerRotatedImage;
                            } else {
                                this.headerPath = headerPath;
                            }
                        } else {
                            this.headerPath = headerPath;
                        }
                    } else {
                        headerView.setImageDrawable(getResources().getDrawable(R.drawable.default_cover_profile));
                    }
                    hasChanges = true;
                    break;
                case 8:
                    break;
                case 9:
                    break;
                // username changed in EditUsernameActivity
                case 46:
                    // EditUsernameActivity returns the new name under newUsername. It is saved at
                    // once, apart from any profile update, and the drawer menu is refreshed if
                    // that screen's instance exists.
                    Bundle extras = data.getExtras();
                    String newUsername = extras.getString("newUsername");
                    usernameEdit.setText(newUsername);
                    UserProfile.username = newUsername;
                    UserProfile.save();
                    if (HomeKomunitas.instance != null) {
                        HomeKomunitas.instance.refreshDrawerMenu();
                    }
                    // Anchored on nameEdit so the Snackbar finds a parent view on this screen.
                    Snackbar.make(nameEdit, getString(R.string.edit_username_alert), Snackbar.LENGTH_LONG).show();
                    break;
                default:
                    break;

            }

        }

    }

    /**
     * An empty name always shows dialog 3 and keeps the screen open, even when nothing changed.
     * Otherwise pending changes show dialog 1, which offers save or discard, and an unchanged form
     * just closes.
     */
    @Override
    public void onBackPressed() {
        if (nameEdit.getText().toString().isEmpty()) {
            showDialog(3);
        } else if (hasChanges) {
            showDialog(1);
        } else {
            finish();
        }
    }

    /**
     * Clears ImageLoader's cache and, if the timeline screen is alive, asks it to reload fragment
     * index 0 before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        ImageLoader.clearCache(getApplicationContext());
        if (HomeTimelineActivity.getInstance() != null) {
            HomeTimelineActivity.getInstance().forceReloadFragments(0);
        }
        super.onDestroy();
    }

    /**
     * Inflates the save menu from header_menu_save; returning true makes it shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.header_menu_save, menu);
        return true;
    }

    /**
     * Save and skip both run saveProfile. The home item opens dialog 1 without checking
     * hasChanges.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                saveProfile();
                break;
            case R.id.menu_skip:
                saveProfile();
                break;
            case android.R.id.home:
                showDialog(1);
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * Date sent as tgl_lahir in year-month-day order. It is set from the stored date in
     * populateForm or from the picker.
     */
    String birthDateValue = "";

    /**
     * Rejects a date that is not before the current moment with a toast and keeps the previous
     * values. Otherwise it stores the parts, shows them as day, month name and year, and builds
     * birthDateValue.
     */
    private OnDateSetListener dateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar dob = Calendar.getInstance();
            dob.set(year, month, day);
            Calendar today = Calendar.getInstance();
            // compareTo <= 0 means the chosen date is now or later.
            if (today.compareTo(dob) <= 0) {
                Toast.makeText(ProfileSettingActivity.this, getString(R.string.invalid_date), Toast.LENGTH_LONG).show();
            } else {
                birthYear = year;
                birthMonth = month;
                birthDay = day;
                birthDateEdit.setText(birthDay + " " + AppUtils.getMonthName(ProfileSettingActivity.this, birthMonth) + " " + birthYear);
                if (AppUtils.isShortMonthEnglish() == 0) {
                    // The value is not zero-padded. For example, year 1990, picker month 6 and day
                    // 5 give "1990-7-5" in both branches, as the picker's month is always 0-based.
                    birthDateValue = String.valueOf(birthYear) + "-" + String.valueOf(birthMonth + 1) + "-" + String.valueOf(birthDay);
                } else {
                    birthDateValue = String.valueOf(birthYear) + "-" + String.valueOf(birthMonth + 1) + "-" + String.valueOf(birthDay);
                }
                // Marks a change only when the new value differs from the stored string.
                if (!birthDateValue.equals(UserProfile.date_of_birth)) {
                    hasChanges = true;
                }
            }
        }
    };
    DatePickerDialog birthDatePicker;

    /**
     * Builds the managed dialogs opened through showDialog. The platform keeps a dialog per id
     * after its first creation. Ids 1, 2 and 3 call removeDialog when a button is pressed, so they
     * are built again next time. The picker for id 10 is created once and reused, keeping its own
     * state between openings.
     */
    @Override
    @Deprecated
    public Dialog onCreateDialog(int id) {
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final AlertDialog.Builder builder;
        switch (id) {
            // birth date picker
            case 10:
                // Splits the stored date as year-month-day. An empty string splits into one empty
                // element, which the checks below turn into 0 for all three parts.
                String[] birthYearData = UserProfile.date_of_birth.split("-");
                Calendar c = Calendar.getInstance();
                if (UserProfile.date_of_birth != null) {
                    // Empty or missing parts become 0, which the constructor call below replaces:
                    // a year of 0 opens at 2000 and a day of 0 at day 1.
                    birthYear = Integer.parseInt(birthYearData[0].isEmpty() ? "0" : birthYearData[0]);
                    birthMonth = Integer.parseInt(birthYearData.length >= 2 && !birthYearData[1].isEmpty() ? birthYearData[1] : "0");
                    birthDay = Integer.parseInt(birthYearData.length >= 3 && !birthYearData[2].isEmpty() ? birthYearData[2] : "0");
                } else {
                    birthYear = 0;
                    birthMonth = 0;
                    birthDay = 0;
                }
                if (AppUtils.isShortMonthEnglish() == 0) {
                    // The stored month is 1-based and the picker wants 0-based, in both branches.
                    // For example, "1990-07-15" opens at 1990, month index 6, day 15. A month of
                    // 0 is passed unchanged.
                    birthDatePicker = new DatePickerDialog(this, dateSetListener,
                            birthYear == 0 ? 2000 : birthYear, birthMonth == 0 ? birthMonth : birthMonth - 1, birthDay == 0 ? 1 : birthDay);
                } else {
                    birthDatePicker = new DatePickerDialog(this, dateSetListener,
                            birthYear == 0 ? 2000 : birthYear, birthMonth == 0 ? birthMonth : birthMonth - 1, birthDay == 0 ? 1 : birthDay);
                }

                // Touches outside the picker don't close it; only its buttons or the back key do.
                birthDatePicker.setCanceledOnTouchOutside(false);
                // Consumes every key, sets hasChanges on any key press, and closes the picker on
                // back.
                birthDatePicker.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        hasChanges = true;
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            birthDatePicker.dismiss();
                        }
                        return true;
                    }
                });
                // Stops the picker at the current moment; setMaxDate needs API 11.
                if (Build.VERSION.SDK_INT >= 11) {
                    birthDatePicker.getDatePicker().setMaxDate(new Date().getTime());
                }
                return birthDatePicker;

            // confirm leaving the screen
            case 1:
                // Yes runs saveProfile, which decides whether to close after the reply; No closes
                // without saving.
                builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.confirm_cancel_setting));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        removeDialog(1);
                        saveProfile();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        removeDialog(1);
                        finish();
                        dialog.dismiss();
                    }
                });
                return builder.create();

            // confirm saving the profile
            case 2:
                // Sets finishAfterSave before saving. onFinish calls finish() only when that flag
                // is false, so after a save from here the screen stays open on success.
                builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.confirm_save_profile_setting));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        removeDialog(2);
                        finishAfterSave = true;
                        saveProfile();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        removeDialog(2);
                        dialog.dismiss();
                    }
                });
                return builder.create();

            // full name must not be empty
            case 3:
                // Tells the user the full name is empty; its only button just closes the dialog
                // and keeps the form open.
                builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.nama_lengkap_kosong));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        removeDialog(3);
                        dialog.dismiss();
                    }
                });
                return builder.create();

            default:
                return super.onCreateDialog(id);

        }

    }

    /**
     * Read in the update's onFinish: true keeps the screen open after a successful save.
     */
    boolean finishAfterSave = false;

    /**
     * Checks the name, then copies every field into final locals before the signed request, so
     * edits made while it runs don't change what is sent. One updateProfile call carries the text
     * params and up to two image files. On a 200 reply it copies the server's values into
     * UserProfile, saves them and flags other screens to refresh. A progress dialog covers the
     * screen until the reply, or until signing fails.
     */
    void saveProfile() {
        final String nameText, birthDateText;
        String bioText, birthPlaceText, addressText, phoneText;
        nameText = nameEdit.getText().toString().trim();
        // The trimmed name must not be empty; dialog 3 is shown instead and nothing is sent.
        if (nameText.isEmpty()) {
            showDialog(3);
        } else {
            // Not cancelable, so it stays until onFinish, failure or onRequestFailed dismisses it.
            progressDialog = ProgressDialog.show(ProfileSettingActivity.this, "",
                    getString(R.string.wait), false, false);
            final String avatarPathText = avatarPath == null ? UserProfile.avatar_path : avatarPath;
            final String headerPathText = headerPath == null ? UserProfile.header_path : headerPath;
            birthDateText = birthDateValue;
            // sexIndex 1 gives "L", 2 gives "P", and anything else gives "O".
            final String sexCodeText = sexIndex == 1 ? "L" : sexIndex == 2 ? "P" : "O";
            AppUtils.noop();
            bioText = bioEdit.getText().toString();
            // Line breaks are removed only when the bio ends with one, and then all of them:
            // "a\nb\n" becomes "ab", while "a\nb" is sent as is.
            if (bioText.endsWith("\n")) {
                bioText = bioText.replace("\n", "");
            }
            birthPlaceText = birthPlaceEdit.getText().toString();
            addressText = addressEdit.getText().toString();
            phoneText = phoneEdit.getText().toString();
            AppUtils.noop();
            final String finalBio = bioText;
            final String finalBirthPlace = birthPlaceText;
            final String finalAddress = addressText;
            final String finalPhone = phoneText;
            final RequestSigner requestSigner = new RequestSigner("profile");
            requestSigner.prepareRequest(new RequestCallback() {
                @Override
                public void onRequestPrepared(String timeStamp, String signature) {
                    Map<String, String> params = new HashMap<>();
                    Map<String, TypedFile> fileMap = new HashMap<>();
                    params.put("name", nameText);
                    // With no new avatar the path is an empty string, so no file part is added,
                    // and the crop fields go out as their current values, 0 if nothing was
                    // cropped.
                    if (avatarPathText != null || !avatarPathText.equalsIgnoreCase("")) {
                        File avatarFile = new File(avatarPathText);
                        if (avatarFile.exists()) {
                            // Files are sent as image/jpg parts named avatar and header_image.
                            fileMap.put("avatar", new TypedFile("image/jpg", avatarFile));
                        }
                        params.put("avatar_w", String.valueOf(avatarImageWidth));
                        params.put("avatar_h", String.valueOf(avatarImageHeight));
                        params.put("avatar_x", String.valueOf(avatarCropX));
                        params.put("avatar_y", String.valueOf(avatarCropY));
                    }
                    if (headerPathText != null || !headerPathText.equalsIgnoreCase("")) {
                        File headerFile = new File(headerPathText);
                        if (headerFile.exists()) {
                            fileMap.put("header_image", new TypedFile("image/jpg", headerFile));
                        }
                        params.put("header_w", String.valueOf(headerOriginalWidth));
                        params.put("header_h", String.valueOf(headerOriginalHeight));
                        params.put("header_x", String.valueOf(headerCropX));
                        params.put("header_y", String.valueOf(headerCropY));
                        params.put("image_crop_w", String.valueOf(headerCropWidth));
                        params.put("image_crop_h", String.valueOf(headerCropHeight));
                    }
                    params.put("tgl_lahir", birthDateText);
                    params.put("jenis_kelamin", sexCodeText);
                    params.put("tempat_lahir", finalBirthPlace);
                    params.put("bio", finalBio);
                    params.put("domisili", finalAddress);

                    // A blank phone is sent as "-". A leading 0 is replaced by 62, so "08123" is
                    // sent as "628123"; any other value goes as typed.
                    if (finalPhone.trim().length() == 0) {
                        params.put("phone", "-");
                    } else {
                        if (finalPhone.substring(0, 1).equalsIgnoreCase("0")) {
                            params.put("phone", "62" + finalPhone.substring(1));
                        } else {
                            params.put("phone", finalPhone);
                        }
                    }

                    // Position 0 is sent as 1, the inverse of populateForm's id - 1.
                    params.put("status_hubungan", String.valueOf(statusSpinner.getSelectedItemPosition() + 1));

                    new ApiClient().restAdapter.create(ProfileAPI.class)
                            .updateProfile(timeStamp, signature, UserProfile.user_key, params, fileMap,
                                    new ApiCallback<String>() {
                                        @Override
                                        public void onFinish() {
                                            // requestSigner.state serves as the outcome flag.
                                            // RUNNING means the update failed, set by failure or
                                            // by a non-200 status; IDLE means it went through.
                                            progressDialog.dismiss();
                                            if (requestSigner.state == SyncState.RUNNING) {
                                                Toaster.showToast(getApplicationContext(),
                                                        getString(R.string.failed_updating_profile_setting));
                                            } else {
                                                Toaster.showToast(getApplicationContext(),
                                                        getString(R.string.success_updating_profile_settings));
                                                if (!finishAfterSave) {
                                                    finish();
                                                }
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            progressDialog.dismiss();
                                            // Sets the flag that onFinish reads to choose the
                                            // failure toast.
                                            requestSigner.state = SyncState.RUNNING;
                                            super.failure(error);
                                        }

                                        @Override
                                        public void success(String response, Response response2) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if (jsonObject.optInt("status") == 200) {
                                                    requestSigner.state = SyncState.IDLE;
                                                    // The server's stored profile; the local image paths
                                                    // are kept next to the returned image URLs.
                                                    JSONObject result = jsonObject.getJSONObject("results");
                                                    UserProfile.name = result.getString("name");
                                                    UserProfile.avatar_path = avatarPathText;
                                                    // The avatar URL is taken at large size here, where
                                                    // viewProfile stores the medium one.
                                                    UserProfile.avatar = result.optJSONObject("avatar").optString("large");
                                                    UserProfile.header = result.optJSONObject("header").optString("large");
                                                    UserProfile.header_path = headerPathText;
                                                    UserProfile.bio = result.getString("bio");
                                                    UserProfile.address = result.getString("domisili");
                                                    UserProfile.phone = result.optJSONObject("phone").optString("country_code")
                                                            + result.optJSONObject("phone").optString("number");
                                                    UserProfile.date_of_birth = result.optString("tanggal_lahir");
                                                    UserProfile.place_of_birth = result.optString("tempat_lahir");
                                                    if (result.getString("jenis_kelamin").equals("L")) {
                                                        UserProfile.sex = 1;
                                                    } else {
                                                        if (result.getString("jenis_kelamin").equals("P")) {
                                                            UserProfile.sex = 2;
                                                        } else {
                                                            UserProfile.sex = 0;
                                                        }
                                                    }
                                                    UserProfile.is_active = result.optBoolean("is_active");
                                                    UserProfile.display_media = result.optBoolean("display_media");
                                                    // Replaces the server's tanggal_lahir set above with
                                                    // the exact string that was sent.
                                                    UserProfile.date_of_birth = birthDateText;
                                                    UserProfile.place_of_birth = result.getString("tempat_lahir");
                                                    UserProfile.is_email_verified = result.optBoolean("email_verified");
                                                    UserProfile.save();
                                                    if (HomeKomunitas.instance != null) {
                                                        HomeKomunitas.instance.refreshDrawerMenu();
                                                    }
                                                    // Sets UserProfileActivity.needsRecreate; the pref
                                                    // strings below record changed images under launcher
                                                    // and userprofile keys.
                                                    UserProfileActivity.needsRecreate = true;
                                                    if (avatarPathText != null || !avatarPathText.equalsIgnoreCase("")) {
                                                        File avatarFile = new File(avatarPathText);
                                                        // The pref flags are set only when a real file, not
                                                        // a directory, was uploaded.
                                                        if (avatarFile.exists() && !avatarFile.isDirectory()) {
                                                            AppUtils.setPrefString(getApplicationContext(), "avatar_changed_launcher", "true");
                                                            AppUtils.setPrefString(getApplicationContext(), "avatar_changed_userprofile", "true");
                                                        }
                                                    }
                                                    if (headerPathText != null || !headerPathText.equalsIgnoreCase("")) {
                                                        File headerFile = new File(headerPathText);
                                                        if (headerFile.exists() && !headerFile.isDirectory()) {
                                                            AppUtils.setPrefString(getApplicationContext(), "header_changed_launcher", "true");
                                                            AppUtils.setPrefString(getApplicationContext(), "header_changed_userprofile", "true");
                                                        }
                                                    }
                                                } else {
                                                    requestSigner.state = SyncState.RUNNING;
                                                }
                                            } catch (JSONException e) {
                                                // A body that isn't JSON also sets IDLE, so onFinish
                                                // reports it as a success.
                                                requestSigner.state = SyncState.IDLE;
                                            }
                                            // Cleared for every reply that reaches success, a
                                            // non-200 one included, before onFinish runs.
                                            hasChanges = false;
                                            // onFinish, run from here, reads the state set above.
                                            super.success(response, response2);
                                        }
                                    });
                }

                @Override
                public void onRequestFailed(Throwable e, String message) {
                    // Signing failed before any request was sent: report failure and remove the
                    // progress dialog.
                    Toaster.showToast(getApplicationContext(), getString(R.string.failed_updating_profile_setting));
                    progressDialog.dismiss();
                }
            });
        }

    }

    /**
     * Spinner index of the chosen sex, 0 to 2; saveProfile maps it to the jenis_kelamin code.
     */
    int sexIndex = 0;

    /**
     * Counts grants of the three storage and camera permissions for PermissionHelper.REQUEST_CODE.
     * Fewer than three grants, including any result for another request code, shows a toast and
     * closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Boolean> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (requestCode == PermissionHelper.REQUEST_CODE) {
                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(true);
                } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(true);
                } else if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(true);
                }
            }
        }
        if (permissionList.size() == 3) {
            AppUtils.noop();
        } else {
            Toast.makeText(this, getString(R.string.requested_feature), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
