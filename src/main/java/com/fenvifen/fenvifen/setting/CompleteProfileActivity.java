/*
 * Runs the profile form shown after sign-up or from settings. It fills inputs from intent extras
 * and the static UserProfile fields, lets the user pick and crop an avatar and a header image,
 * and, outside register mode, sends the form as a signed ProfileAPI update. Image picking goes
 * from a source dialog to the CropImage screen, whose results under request codes 4 and 5 store
 * the cropped file paths and crop geometry in fields that the save handler reads later. City
 * suggestions for two inputs come from signed LocationAPI calls in loadCities. After a successful
 * save the returned profile overwrites UserProfile, the language is stored and applied, and the
 * app moves to FirstTimeTopikActivity with the back stack cleared.
 */
package com.fenvifen.fenvifen.setting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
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
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.CrashHandler;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.PermissionHelper;
import com.fenvifen.fenvifen.login.FirstTimeTopikActivity;
import com.fenvifen.fenvifen.objects.CircleImageView;
import com.fenvifen.fenvifen.objects.UserProfile;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Lets the user fill in or edit the profile details, avatar and header image.
 */
public class CompleteProfileActivity extends AppCompatActivity {
    /**
     * Form inputs bound in onCreate. The save handler reads their text when the button is clicked,
     * before the request is signed, so the values sent are the ones on screen at click time.
     */
    AppCompatEditText nameInput;
    AppCompatEditText birthDateInput;
    AppCompatEditText phoneInput;
    AppCompatEditText bioInput;
    AutoCompleteTextView addressInput;
    AutoCompleteTextView birthPlaceInput;

    /**
     * sexSpinner positions 0, 1 and 2 match the entries of sexOptions and go straight into
     * UserProfile.sex. statusSpinner is filled from a string-array resource, and its position plus
     * one is sent as status_hubungan.
     */
    AppCompatSpinner sexSpinner;
    Spinner statusSpinner;

    /**
     * Copied from intent extras in onCreate only when present, so each keeps its null default when
     * the caller leaves it out; in register mode email is replaced by a non-empty
     * UserProfile.email.
     */
    private String username, password, email;
    /**
     * Labels for the three sex choices, in resource order none, male, female. That order must
     * match the index-to-code mapping in the save handler and the code-to-index mapping in the
     * update's success handler.
     */
    private String[] sexOptions;

    /**
     * avatarView and chooseAvatarView both open the avatar source dialog; avatarView also shows
     * the transformed avatar after a crop result.
     */
    private ImageView avatarView, chooseAvatarView;
    private ImageView headerView;
    /**
     * A second tap target next to headerView that opens the same header source dialog.
     */
    private TextView headerTextView;
    /**
     * Starts disabled; the name watcher enables it only while the name field holds text, and
     * onCreate chooses its click handler from isRegister.
     */
    TextView saveButton;

    /**
     * Read from the intent in onCreate and overwritten in onResume, so later reads see the stored
     * preference.
     */
    private boolean isBangsa;
    /**
     * When true outside register mode, the phone field is prefilled from the no_hp extra and then
     * disabled.
     */
    private boolean isRegHp;

    /**
     * Suggestion adapter shared by addressInput and birthPlaceInput; loadCities replaces it with a
     * new adapter over the cities field rather than changing it in place.
     */
    ArrayAdapter<String> cityAdapter;
    /**
     * Set only when isBangsa is true at creation, and passed on to FirstTimeTopikActivity after a
     * successful save; otherwise it stays null.
     */
    String fbName;
    /**
     * Shown while a save is in flight and dismissed in the update callback's onFinish.
     */
    ProgressDialog progressDialog;
    /**
     * Avatar crop box from the crop screen's image-width, image-height, outputX and outputY extras
     * under request code 4, sent as avatar_w, avatar_h, avatar_x and avatar_y. They stay 0 until a
     * crop result arrives.
     */
    int avatarCropWidth;
    int avatarCropHeight;
    int avatarCropX;
    int avatarCropY;
    /**
     * Header geometry from request code 5: the image-ori-width and image-ori-height extras are
     * sent as header_w and header_h, image-width and image-height as image_crop_w and
     * image_crop_h, and outputX and outputY as header_x and header_y.
     */
    int headerOriginalWidth;
    int headerOriginalHeight;
    int headerCropX;
    int headerCropY;
    int headerCropWidth;
    int headerCropHeight;

    /**
     * Setup order matters here: extras are read first, the layout is set before any findViewById,
     * and the app language is applied to the resources before the toolbar title strings are looked
     * up, so those titles follow the app language.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Thread.setDefaultUncaughtExceptionHandler is process-wide, so CrashHandler receives
        // uncaught exceptions from every thread from now on, not only while this screen is open.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        isBangsa = getIntent().getBooleanExtra("is_bangsa", false);
        isRegHp = getIntent().getBooleanExtra("is_reg_hp", false);
        new StringBuilder("BANGSAA :: ").append(isBangsa);
        AppUtils.noop();

        // Each extra is copied only if the intent carries it; a missing key leaves the field null
        // instead of overwriting it.
        if (getIntent().hasExtra("username"))
            this.username = getIntent().getStringExtra("username");

        if (getIntent().hasExtra("password"))
            this.password = getIntent().getStringExtra("password");

        if (getIntent().hasExtra("email"))
            this.email = getIntent().getStringExtra("email");

        if (isBangsa) {
            fbName = getIntent().getStringExtra("fb_name");
        }

        // The local array and the field end up as the same reference, so the spinner adapter built
        // later in this method shows these labels either way.
        String[] sexOptions = {getString(R.string.none), getString(R.string.male), getString(R.string.female)};
        this.sexOptions = sexOptions;

        setContentView(R.layout.activity_complete_profile);

        String header = getString(R.string.please_fill_your_details_information);
        String body = getString(R.string.congratulations_you_account_has_been_created);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        // isRegister picks between the two setups below: register mode only focuses the name field
        // and prefills from UserProfile, while the other mode wires the full signed upload.
        this.isRegister = getIntent().getBooleanExtra("is_register", false);

        Resources res = getResources();  
        DisplayMetrics dm = res.getDisplayMetrics();  
        android.content.res.Configuration conf = res.getConfiguration();  
        // Before API 17 the public locale field is set, since Configuration.setLocale only exists
        // from JELLY_BEAN_MR1 on; updateConfiguration then applies it to this activity's
        // resources.
        Locale locale = new Locale(AppUtils.getAppLanguage());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }

        res.updateConfiguration(conf, dm);

        if (this.isRegister) {
            toolbar.setTitle(getString(R.string.register));
        } else {
            toolbar.setTitle(getString(R.string.complete_profile));
        }

        // useronboard overrides the title chosen just above, even in register mode.
        if (getIntent().getBooleanExtra("useronboard", false)) {
            toolbar.setTitle(getString(R.string.complete_profile));
        }

        AppUtils.noop();
        new StringBuilder("CompleteProfileActivity ").append(toolbar.getTitle().toString());
        AppUtils.noop();

        setSupportActionBar(toolbar);

        Drawable d1 = getResources().getDrawable(R.drawable.icon_collapse);
        Drawable d2 = getResources().getDrawable(R.drawable.icon_expand);

        // The layout view must be a CircleImageView for this cast to succeed, although the field
        // only needs ImageView.
        avatarView = (CircleImageView) findViewById(R.id.imgAvatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAvatarSourceDialog();
            }
        });

        chooseAvatarView = (ImageView)findViewById(R.id.imgChooiseAvatar);
        chooseAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarSourceDialog();
            }
        });

        headerView = (ImageView) findViewById(R.id.imgHeader);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHeaderSourceDialog();
            }
        });

        headerTextView = (TextView) findViewById(R.id.txtHeader);
        headerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHeaderSourceDialog();
            }
        });

        this.saveButton = (TextView) findViewById(R.id.txtSave);

        findViewById(R.id.panelContent);
        nameInput = (AppCompatEditText) findViewById(R.id.txtFullname);
        birthDateInput = (AppCompatEditText) findViewById(R.id.txtBirthDate);
        phoneInput = (AppCompatEditText) findViewById(R.id.txtNoTelp);
        bioInput = (AppCompatEditText) findViewById(R.id.txtBio);
        addressInput = (AutoCompleteTextView) findViewById(R.id.txtAddress);
        birthPlaceInput = (AutoCompleteTextView) findViewById(R.id.txtBirthPlace);
        sexSpinner = (AppCompatSpinner) findViewById(R.id.spinnerSex);

        statusSpinner = (Spinner) findViewById(R.id.spStatusHubungan);
        // The status spinner starts on its first entry, so unless the user changes it the save
        // sends status_hubungan as 1.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.status_hubungan, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(adapter);

        // This adapter wraps the list object that cities holds right now; loadCities later assigns
        // a new list and installs a new adapter built over it.
        cityAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_location_suggestion, cities);
        birthPlaceInput.setAdapter(cityAdapter);

        saveButton.setEnabled(false);
        // Enables save only for a non-empty name: typing one letter turns the button white and
        // enabled, and clearing the field turns it grey and disabled. Text set from
        // UserProfile.name further down fires this watcher too, so a loaded name enables save.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0) {
                    saveButton.setEnabled(true);
                    saveButton.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    saveButton.setEnabled(false);
                    saveButton.setTextColor(getResources().getColor(R.color.abu_abu));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Every change to the birth place text, and likewise the address text below, sends its own
        // signed location lookup with the full current text, so several lookups can be in flight
        // at once.
        birthPlaceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loadCities(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        addressInput.setAdapter(cityAdapter);
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loadCities(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Uses the managed-dialog API: onCreateDialog builds the date dialog for DATE_DIALOG_ID on
        // first show and the activity reuses that instance afterwards, so its starting date is
        // fixed at first show.
        birthDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(DATE_DIALOG_ID);
            }
        });


        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sexOptions);
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexSpinner.setAdapter(adp1);
        // Writes the position straight into the static UserProfile.sex, so choosing an entry
        // changes the shared profile even if the user never saves; the spinner also reports the
        // selection it shows after layout.
        sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                UserProfile.sex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // In register mode the button saves nothing: it moves focus to the name field and, when
        // focus is taken, asks for the soft keyboard to stay visible.
        if (this.isRegister) {
            this.saveButton.setText(getString(R.string._register));
            this.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nameInput.requestFocus()) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });

            // Each prefill runs only for a non-empty UserProfile value, so empty values leave the
            // layout text untouched; these checks need the UserProfile strings to be non-null.
            if (!UserProfile.email.equals("")) {
                this.email = UserProfile.email;
            }

            if (!UserProfile.address.equals("")) {
                this.addressInput.setText(UserProfile.address);
            }

            if (!UserProfile.name.equals("")) {
                this.nameInput.setText(UserProfile.name);
            }

            if (!UserProfile.bio.equals("")) {
                this.bioInput.setText(UserProfile.bio);
            }

            if (!UserProfile.place_of_birth.equals("")) {
                this.birthPlaceInput.setText(UserProfile.place_of_birth);
            }

            // The header placeholder is the black color resource while UserProfile.header loads.
            ImageLoader.loadAvatar(getApplicationContext(), UserProfile.avatar, this.avatarView);
            ImageLoader.loadWithPlaceholder(getApplicationContext(), UserProfile.header, this.headerView, R.color.black);
        }
        else {
            // Outside register mode the button gathers every value at click time, shows a progress
            // dialog and then sends a signed multipart update.
            this.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String name        = nameInput.getText().toString();
                    // The crop path fields start as empty strings and are set by onActivityResult;
                    // an empty header path sends neither a header file part nor any header
                    // geometry.
                    final String avatar      = (avatarCropPath == null) ? UserProfile.avatar_path : avatarCropPath;
                    final String header      = (headerCropPath == null) ? UserProfile.header_path : headerCropPath;
                    // birthDateText is the unpadded yyyy-M-d value from the date listener, the
                    // current date set at the end of onCreate, or empty when an existing profile
                    // was loaded and no new date was picked; for example, picking day 5 of month
                    // index 2 in 1990 gives 1990-3-5.
                    final String date_of_birth = birthDateText;
                    final String about       = bioInput.getText().toString();
                    final String address     = addressInput.getText().toString();
                    final String no_telp     = phoneInput.getText().toString();
                    final String birthPlace     = birthPlaceInput.getText().toString();

                    // UserProfile.sex 1 becomes L and 2 becomes P, while 0 becomes the string 0;
                    // any other value leaves sexCode at its previous value, which starts as the
                    // field default.
                    if (UserProfile.sex == 0)
                        sexCode = "0";
                    else if (UserProfile.sex == 1)
                        sexCode = "L";
                    else if (UserProfile.sex == 2)
                        sexCode = "P";

                    final String sex = sexCode;

                    // The dialog is not cancelable, so it blocks the screen until the update
                    // callback's onFinish dismisses it.
                    progressDialog = ProgressDialog.show(CompleteProfileActivity.this, "", getString(R.string.wait), false, false);

                    // The signer supplies the timestamp and signature asynchronously, so all
                    // parameters are assembled in its callback.
                    final RequestSigner request = new RequestSigner("profile");
                    request.prepareRequest(new RequestCallback() {
                        @Override
                        public void onRequestPrepared(String timeStamp, String signature) {
                            // Params carries text fields and ImageParts carries files. Optional
                            // text fields are added only when non-empty, so a blank input sends no
                            // key at all rather than an empty value.
                            Map<String, String> Params = new HashMap<>();
                            Map<String, TypedFile> ImageParts = new HashMap<>();

                            if (name != null && !name.isEmpty())
                                Params.put("name", name);

                            // This block runs when the avatar path is non-null and the name is
                            // non-empty; the file part is attached only if the file exists, but
                            // the four crop numbers are sent either way, as 0 when no avatar crop
                            // has come back.
                            if (avatar != null && !name.isEmpty() && !name.equals("")) {
                                Params.put("name", name);
                                File a = new File(avatar);
                                if(a.exists()) {
                                    ImageParts.put("avatar", new TypedFile("image/jpg", a));
                                }
                                Params.put("avatar_w", String.valueOf(avatarCropWidth));
                                Params.put("avatar_h", String.valueOf(avatarCropHeight));
                                Params.put("avatar_x", String.valueOf(avatarCropX));
                                Params.put("avatar_y", String.valueOf(avatarCropY));
                            }

                            // The header file part is skipped when the path no longer exists on
                            // disk, yet the geometry is still sent; for example, a crop that
                            // reported image-ori-width 2000 sends header_w as 2000.
                            if (header != null && !header.isEmpty()) {
                                File b = new File(header);
                                if(b.exists()) {
                                    ImageParts.put("header_image", new TypedFile("image/jpg", b));
                                }
                                Params.put("header_w", String.valueOf(headerOriginalWidth));
                                Params.put("header_h", String.valueOf(headerOriginalHeight));
                                Params.put("header_x", String.valueOf(headerCropX));
                                Params.put("header_y", String.valueOf(headerCropY));
                                Params.put("image_crop_w", String.valueOf(headerCropWidth));
                                Params.put("image_crop_h", String.valueOf(headerCropHeight));
                            }

                            if (birthPlace != null && !birthPlace.isEmpty())
                                Params.put("tempat_lahir", birthPlace);

                            if (date_of_birth != null && !date_of_birth.isEmpty())
                                Params.put("tgl_lahir", date_of_birth);

                            if (sex != null && !sex.isEmpty())
                                Params.put("jenis_kelamin", sex);

                            if (about != null && !about.isEmpty())
                                Params.put("bio", about);

                            if (address != null && !address.isEmpty())
                                Params.put("domisili", address);

                            if (no_telp != null && !no_telp.isEmpty())
                                Params.put("phone", no_telp);


                            // These two keys are always sent: the status is the spinner position
                            // plus one, so the second entry sends 2, and user_lang is en_us when
                            // the default locale's language is en and id_id otherwise.
                            Params.put("status_hubungan", String.valueOf(statusSpinner.getSelectedItemPosition() + 1));
                            Params.put("user_lang", Locale.getDefault().getLanguage().equals("en") ? "en_us" : "id_id");

                            new StringBuilder("PHONE :: ").append(no_telp);
                            AppUtils.noop();

                            // A new ApiClient is built for each save; the timestamp and signature
                            // from the signer travel with UserProfile.user_key on the update call.
                            ProfileAPI api = new ApiClient().restAdapter.create(ProfileAPI.class);
                            api.updateProfile(timeStamp, signature, UserProfile.user_key, Params, ImageParts,
                                    new ApiCallback<String>() {
                                        @Override
                                        public void onFinish() {
                                            // dismiss may throw once the activity's window is
                                            // gone, for example when the screen was closed while
                                            // the request ran, so any exception from it is
                                            // ignored.
                                            if (progressDialog != null) {
                                                try {
                                                    progressDialog.dismiss();
                                                } catch (Exception ex) {
                                                }
                                            }

                                            // failure() and a non-200 status set the request
                                            // state to RUNNING, and success() sets it to IDLE on
                                            // its other paths, including a JSON error, before it
                                            // runs this. So RUNNING here marks a failed or refused
                                            // save, and the user stays on this screen with a toast.
                                            if (request.state == SyncState.RUNNING) {
                                                if (getApplicationContext() != null)
                                                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_complete_profile_there_are_problem_while_connecting_to_server_), Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                            // The new-task and clear-task flags empty the back
                                            // stack, so back from the next screen cannot return
                                            // here. isRegister is passed as isReg and is false on
                                            // this path, because this handler is only installed
                                            // outside register mode.
                                            Intent intent = new Intent(getApplicationContext(), FirstTimeTopikActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//remove backstack
                                            intent.putExtra("is_from_login", true);
                                            intent.putExtra("fb_name", fbName);
                                            intent.putExtra("isReg", isRegister);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            request.state = SyncState.RUNNING;
                                            super.failure(error);
                                        }

                                        @Override
                                        public void success(String result, Response response) {
                                            try {
                                                JSONObject rootObj = new JSONObject(result);
                                                // Success is decided by the status value inside the
                                                // JSON body, not by the HTTP code; a missing status
                                                // reads as 0 through optInt, counts as a failure,
                                                // and the server's message is shown in a toast.
                                                int error = rootObj.optInt("status");
                                                if (error != 200) {
                                                    request.state = SyncState.RUNNING;
                                                    if (getApplicationContext() != null)
                                                        Toast.makeText(getApplicationContext(), rootObj.optString("message"), Toast.LENGTH_LONG).show();
                                                    return;
                                                }

                                                request.state = SyncState.IDLE;
                                                // getJSONObject throws when results is missing,
                                                // which ends in the catch below. The profile fields
                                                // are otherwise overwritten from the response, while
                                                // avatar_path and header_path keep the local file
                                                // paths that were uploaded.
                                                JSONObject json = rootObj.getJSONObject("results");
                                                UserProfile.uid = json.optInt("user_id");
                                                UserProfile.username = json.optString("username");
                                                UserProfile.email = json.optString("email");
                                                UserProfile.display_media = json.optBoolean("display_media");
                                                UserProfile.name = json.optString("name");
                                                UserProfile.avatar_path = avatar;
                                                UserProfile.avatar = json.optJSONObject("avatar").optString("medium");
                                                UserProfile.header = json.optJSONObject("header").optString("large");
                                                UserProfile.header_path = header;
                                                UserProfile.bio = json.optString("bio");
                                                UserProfile.address = json.optString("domisili");
                                                UserProfile.phone = json.optString("phone");
                                                // L maps to 1, P to 2 and anything else to 0,
                                                // matching the spinner order none, male, female.
                                                if (json.optString("jenis_kelamin").equals("L")) {
                                                    UserProfile.sex = 1;
                                                } else if (json.getString("jenis_kelamin").equals("P")) {
                                                    UserProfile.sex = 2;
                                                } else
                                                    UserProfile.sex = 0;

                                                UserProfile.date_of_birth = json.optString("tanggal_lahir");
                                                UserProfile.place_of_birth = json.optString("tempat_lahir");
                                                UserProfile.is_email_verified = json.optBoolean("email_verified");
                                                UserProfile.is_verified = json.optInt("verified");

                                                // Server language codes are folded to the two app
                                                // codes: en_uk and en_us become en, while id_id,
                                                // id_java and id_sunda become id. Any other value is
                                                // kept as it is, and a missing key defaults to id.
                                                String lang = json.optString("user_lang", "id");
                                                if (lang.equalsIgnoreCase("en_uk") || lang.equalsIgnoreCase("en_us"))
                                                    lang = "en";
                                                else if (lang.equalsIgnoreCase("id_id") || lang.equalsIgnoreCase("id_java") || lang.equalsIgnoreCase("id_sunda"))
                                                    lang = "id";
                                                UserProfile.lang = lang;

                                                // The language is stored under lang in the default
                                                // preferences and applied to the application's
                                                // resource configuration, so screens opened
                                                // afterwards use it; apply writes in the background.
                                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                                SharedPreferences.Editor editor = prefs.edit();
                                                editor.putString("lang", lang);
                                                editor.apply();

                                                Resources res = getApplicationContext().getResources();
                                                DisplayMetrics dm = res.getDisplayMetrics();
                                                android.content.res.Configuration conf = res.getConfiguration();
                                                Locale locale = new Locale(UserProfile.lang);

                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                    conf.setLocale(locale);
                                                } else {
                                                    conf.locale = locale;
                                                }

                                                res.updateConfiguration(conf, dm);

                                                // UserProfile.save runs only after every field above
                                                // has been set, lang included, and is skipped when
                                                // any earlier step throws.
                                                UserProfile.save();
                                            } catch (JSONException e) {
                                                new StringBuilder("exc:").append(e.getMessage());
                                                AppUtils.noop();
                                                request.state = SyncState.IDLE;
                                            } finally {
                                                // onFinish, run from here, reads the state set above.
                                                super.success(result, response);
                                            }
                                        }
                                    });
                        }

                        // Signing failed, so no update call is made on this path and the user only
                        // sees a short connection error toast.
                        @Override
                        public void onRequestFailed(Throwable e, String msg) {
                            if (getApplicationContext() != null)
                                Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            // The no_hp extra is used only when present and free of a brace character; otherwise
            // the field is cleared. The existing-profile block further down runs later and can
            // replace this text, while the field stays disabled.
            if (isRegHp) {
                if (getIntent().getStringExtra("no_hp") != null && !getIntent().getStringExtra("no_hp").contains("{")) {
                    phoneInput.setText(getIntent().getStringExtra("no_hp"));
                } else {
                    phoneInput.setText("");
                }
                phoneInput.setEnabled(false);
            }
        }

        // This runs after both branches, so in register mode it replaces the register label set
        // earlier. It reads the intent value of isBangsa, because onResume has not run yet.
        saveButton.setText(isBangsa ? getString(R.string.next) : getString(R.string.save));

        // The calendar field was created with the activity, so this is the current date formatted
        // as zero-padded yyyy-MM-dd.
        Date d = calendar.getTime();
        SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
        birthDateText = sdf_date.format(d);


        // Edit mode for a signed-in user fills every field from UserProfile and clears
        // birthDateText, so no date is sent unless one is picked. The date field shows the stored
        // text, but the picker still opens at the current date because birthYear, birthMonth and
        // birthDay come from the calendar.
        if (UserProfile.user_key.length() > 0 && !isRegister) {
            nameInput.setText(UserProfile.name);
            bioInput.setText(UserProfile.bio);

            // Phone values that contain a brace character are treated as unset and shown as empty,
            // the same rule as for the no_hp extra.
            if (UserProfile.phone.contains("{")) {
                phoneInput.setText("");
            } else {
                phoneInput.setText(UserProfile.phone);
            }

            addressInput.setText(UserProfile.address);
            birthDateInput.setText(UserProfile.date_of_birth);
            birthDateText = "";
            birthPlaceInput.setText(UserProfile.place_of_birth);
            // UserProfile.sex is used directly as the spinner position, so it is expected to lie
            // within 0 to 2.
            sexSpinner.setSelection(UserProfile.sex);
            ImageLoader.loadAvatar(getApplicationContext(), UserProfile.avatar, this.avatarView);
        }

        // Hides the soft keyboard only when some view already holds focus, since the window token
        // comes from that view.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // Requests suggestions for the query a so both inputs can have entries before the user
        // types.
        this.loadCities("a");

        /** Request permissions */
        PermissionHelper.requestPermissions(this);
    }

    /**
     * Backing list for the suggestion adapters; loadCities replaces it with a new list only when a
     * response holds at least one entry, so an empty result keeps the previous suggestions.
     */
    ArrayList<String> cities    = new ArrayList<>();
    boolean hasPendingSave      = false;
    String avatarPath = UserProfile.avatar_path;
    /**
     * Default kept when UserProfile.sex is outside 0 to 2; otherwise the save handler overwrites
     * it before use.
     */
    String sexCode = "O";
    private String selectedValue = "";
    private boolean avatarChanged = false;
    boolean isRegister = false;


    /**
     * Runs after onCreate and on every return to the screen, replacing isBangsa with the stored
     * is_bangsa_register flag, which is false when absent. The save label and fb_name were already
     * chosen in onCreate from the intent value.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        isBangsa = prefs.getBoolean("is_bangsa_register", false);
    }

    /**
     * Fetches city suggestions for query through a signed LocationAPI call. The response replaces
     * cities only for status 200 with a non-empty result array; onFinish builds a new adapter over
     * the cities field and sets it on both inputs. Signing failures and JSON errors are ignored
     * without any message.
     */
    final void loadCities(final String query) {
        RequestSigner request = new RequestSigner("location");
        request.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timeStamp, String signature) {
                LocationAPI locationApi = new ApiClient().restAdapter
                        .create(LocationAPI.class);
                locationApi.getCities(timeStamp, signature, query,
                        new ApiCallback<String>() {
                            @Override
                            public void onFinish() {
                                cityAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_location_suggestion, cities);
                                addressInput.setAdapter(cityAdapter);
                                birthPlaceInput.setAdapter(cityAdapter);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                super.failure(error);
                            }

                            @Override
                            public void success(String result, Response response) {
                                super.success(result, response);

                                try {
                                    JSONObject rootObj = new JSONObject(result);
                                    int error = rootObj.optInt("status");
                                    if (error == 200) {
                                        // Each entry is read as a string; a JSONException partway
                                        // through leaves cities holding the entries added before
                                        // it.
                                        JSONArray locationJson = rootObj.optJSONArray("result");

                                        if (locationJson.length() > 0) {
                                            cities        = new ArrayList<>();

                                            for (int i = 0; i < locationJson.length(); i++) {
                                                cities.add(locationJson.getString(i));
                                            }
                                        }
                                    }
                                } catch (JSONException ex) {
                                }
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable e, String msg) {

            }
        });
    }

    /**
     * Option labels come from the takeImageOptions array. Index 0 sends image-type avatar_pic,
     * index 1 sends avatar_cam, and any other index sends no image-type; the crop screen's answer
     * arrives in onActivityResult under request code 4.
     */
    public final void showAvatarSourceDialog() {
        String[] options = getResources().getStringArray(R.array.takeImageOptions);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                Intent cropImage = new Intent(CompleteProfileActivity.this, CropImage.class);

                cropImage.putExtra("aspectX", 1);
                cropImage.putExtra("aspectY", 1);
                // Crop output goes to fixed files in the app files directory named from
                // UserProfile.username, so each new crop overwrites the last; the aspect is fixed
                // at 1:1.
                cropImage.putExtra("save-path", AppUtils.getFilesDirPath(getApplicationContext()) + UserProfile.username + "_av.JPEG");
                cropImage.putExtra("rotated-path", AppUtils.getFilesDirPath(getApplicationContext()) + UserProfile.username + "_avr.JPEG");

                if (which == 0) {
                    cropImage.putExtra("image-type", "avatar_pic");
                } else if (which == 1) {
                    cropImage.putExtra("image-type", "avatar_cam");
                }

                cropImage.putExtra("scale", false);
                cropImage.putExtra("return-data", false);
                startActivityForResult(cropImage, 4);
            }
        });

        builder.show();
    }

    /**
     * Same flow as the avatar dialog, with the header aspect from AppConstants, the _hd and _hdr
     * files and request code 5; its two options are built inline rather than read from an array
     * resource.
     */
    public final void showHeaderSourceDialog() {
        String[] options = {getString(R.string.take_photo_from_gallery),
                getString(R.string.take_photo_from_camera)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                Intent cropImage = new Intent(CompleteProfileActivity.this, CropImage.class);

                cropImage.putExtra("aspectX", AppConstants.userHeaderAspectX);
                cropImage.putExtra("aspectY", AppConstants.userHeaderAspectY);
                cropImage.putExtra("save-path", AppUtils.getFilesDirPath(getApplicationContext()) + UserProfile.username + "_hd.JPEG");
                cropImage.putExtra("rotated-path", AppUtils.getFilesDirPath(getApplicationContext()) + UserProfile.username + "_hdr.JPEG");

                if (which == 0) {
                    cropImage.putExtra("image-type", "header_pic");
                } else if (which == 1) {
                    cropImage.putExtra("image-type", "header_cam");
                }

                cropImage.putExtra("scale", false);
                cropImage.putExtra("return-data", false);
                startActivityForResult(cropImage, 5);
            }
        });

        builder.show();
    }

    /**
     * Opens the crop screen for an already picked image, as avatar or header.
     */
    private void startCropImage(String type, String imagePath) {
        // Type names match without regard to case; for a type that is neither avatar nor header no
        // crop screen starts and only this activity's own result is set to RESULT_CANCELED.
        Intent cropImage = new Intent(this, CropImage.class);

        if (type.equalsIgnoreCase("header")) {
            cropImage.putExtra("aspectX", AppConstants.userHeaderAspectX);
            cropImage.putExtra("aspectY", AppConstants.userHeaderAspectY);
            cropImage.putExtra("save-path", AppUtils.getFilesDirPath(getApplicationContext()) + UserProfile.username + "_hd.JPEG");
            cropImage.putExtra("rotated-path", AppUtils.getFilesDirPath(getApplicationContext()) + UserProfile.username + "_hdr.JPEG");
        } else if (type.equalsIgnoreCase("avatar")) {
            cropImage.putExtra("aspectX", 1);
            cropImage.putExtra("aspectY", 1);
            cropImage.putExtra("save-path", AppUtils.getFilesDirPath(getApplicationContext()) + UserProfile.username + "_av.JPEG");
            cropImage.putExtra("rotated-path", AppUtils.getFilesDirPath(getApplicationContext()) + UserProfile.username + "_avr.JPEG");
        }

        cropImage.putExtra("scale", false);
        cropImage.putExtra("return-data", false);
        // Unlike the dialog path, this hands the crop screen an existing file through image-path
        // instead of an image-type.
        cropImage.putExtra("image-path", imagePath);

        if (type.equalsIgnoreCase("avatar")) {
            startActivityForResult(cropImage, 4);
        } else if (type.equalsIgnoreCase("header")) {
            startActivityForResult(cropImage, 5);
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    /**
     * Any result other than RESULT_OK, a cancelled crop included, is ignored, so the previous
     * images, paths and crop numbers stay as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Resolves the returned content Uri to a file path through the MediaStore DATA column,
            // then waits for a media scan of that path before opening the avatar crop. Any
            // exception here, such as a null Uri or cursor, is swallowed and nothing opens.
            case 1:
                try {
                    // Get Uri and Path
                    Uri selectedImageUri = data.getData();
                    String pathProjection[] = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImageUri, pathProjection, null, null, null);
                    cursor.moveToFirst();
                    String selectedImagePath = cursor.getString(0);
                    cursor.close();

                    // Register file path to Media Scanning List for onScanCompleted() callback
                    MediaScannerConnection.scanFile(CompleteProfileActivity.this,
                            new String[]{selectedImagePath},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                // This callback is invoked after Media Scanning is completed
                                @Override
                                public void onScanCompleted(String selectedImagePath, Uri uri) {
                                    // The parameter is the path that the scanner reports, which
                                    // shadows the path read from the cursor.
                                    startCropImage("avatar", selectedImagePath);
                                }
                            });
                } catch (Exception e) {
                }

                break;

            // Same path lookup and media scan as code 1, but the scanned file opens the header
            // crop instead.
            case 2:
                try {
                    // Get Uri and Path
                    Uri selectedImageUri = data.getData();
                    String pathProjection[] = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImageUri, pathProjection, null, null, null);
                    cursor.moveToFirst();
                    String selectedImagePath = cursor.getString(0);
                    cursor.close();

                    // Register file path to Media Scanning List for onScanCompleted() callback
                    MediaScannerConnection.scanFile(CompleteProfileActivity.this,
                            new String[]{selectedImagePath},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                // This callback is invoked after Media Scanning is completed
                                @Override
                                public void onScanCompleted(String selectedImagePath, Uri uri) {
                                    startCropImage("header", selectedImagePath);
                                }
                            });
                } catch (Exception e) {
                }
                break;

            /**
             * avatar result from the crop screen
             */
            case 4:
                // The crop screen reports both output paths and the crop box. The preview decodes
                // the saved file through BitmapTransform, while the upload prefers the rotated
                // file when it exists: with u as the username, an existing u_avr.JPEG is sent in
                // place of u_av.JPEG.
                Bundle extra = data.getExtras();
                String savePath = extra.getString("save-path");
                String rotatedPath = extra.getString("rotated-path");
                this.avatarCropWidth = extra.getInt("image-width");
                this.avatarCropHeight = extra.getInt("image-height");
                this.avatarCropX = extra.getInt("outputX");
                this.avatarCropY = extra.getInt("outputY");

                File a = new File(savePath);
                if (a.exists()) {
                    Bitmap b = BitmapFactory.decodeFile(a.getAbsolutePath());
                    Bitmap c = BitmapTransform.transform(b);
                    avatarView.setImageDrawable(new BitmapDrawable(getResources(), c));

                    // avatar_path always takes the unrotated save path, even when the upload will
                    // use the rotated file.
                    UserProfile.avatar_path = savePath;

                    if (rotatedPath != null) {
                        File rotatedFile = new File(rotatedPath);
                        if (rotatedFile.exists()) {
                            this.avatarCropPath = rotatedPath;
                        } else {
                            this.avatarCropPath = savePath;
                        }
                    } else {
                        this.avatarCropPath = savePath;
                    }
                } else {
                    // Without a saved file the default avatar is shown and avatarCropPath keeps
                    // its earlier value, although the crop numbers above were already replaced.
                    avatarView.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
                }

                this.avatarChanged = true;
                break;

            /**
             * header result from the crop screen
             */
            case 5:
                // Besides the crop box, the header result records the original image size; the
                // preview shows the saved file as decoded, without a transform.
                Bundle headerExtra = data.getExtras();
                String savePathHeader = headerExtra.getString("save-path");
                String rotatedPathHeader = headerExtra.getString("rotated-path");
                this.headerOriginalWidth    = headerExtra.getInt("image-ori-width");
                this.headerOriginalHeight    = headerExtra.getInt("image-ori-height");
                this.headerCropWidth = headerExtra.getInt("image-width");
                this.headerCropHeight = headerExtra.getInt("image-height");
                this.headerCropX = headerExtra.getInt("outputX");
                this.headerCropY = headerExtra.getInt("outputY");

                File h = new File(savePathHeader);
                if (h.exists()) {
                    Bitmap d = BitmapFactory.decodeFile(h.getAbsolutePath());
                    headerView.setImageBitmap(d);

                    UserProfile.header_path = savePathHeader;

                    if (rotatedPathHeader != null) {
                        File rotatedFile = new File(rotatedPathHeader);
                        if (rotatedFile.exists()) {
                            this.headerCropPath = rotatedPathHeader;
                        } else {
                            this.headerCropPath = savePathHeader;
                        }
                    } else {
                        this.headerCropPath = savePathHeader;
                    }
                } else {
                    headerView.setImageDrawable(getResources().getDrawable(R.drawable.default_cover_profile));
                }

                break;

            case 9:
                break;

            case 8:
                break;

            case 15:
                if(data.getStringExtra("json") != null) {
                    String json = data.getStringExtra("json");
                }

                AppUtils.noop();
                break;
        }
    }
    /**
     * Crop paths start empty and change only when a crop result with an existing saved file
     * arrives.
     */
    String headerCropPath = "", avatarCropPath = "";
    /**
     * Field initialisers run when the activity is created, so the birth fields start at the
     * current date, with birthMonth zero-based as Calendar returns it.
     */
    Calendar calendar = Calendar.getInstance();
    int birthYear     = calendar.get(Calendar.YEAR);
    int birthMonth    = calendar.get(Calendar.MONTH);
    int birthDay      = calendar.get(Calendar.DAY_OF_MONTH);
    String birthDateText = "";

    /**
     * Outside register mode back never leaves: it only shows a message asking the user to save. In
     * register mode it shows managed dialog 1, whose OK sets RESULT_OK and finishes.
     */
    @Override
    public void onBackPressed() {
        if (this.isRegister) {
            showDialog(1);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.confirmation))
                    .setMessage(getString(R.string.save_your_profile_information_to_proceed))
                    .setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * The toolbar home button finishes directly outside register mode, unlike back; the call still
     * falls through to super, which supplies the return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (this.isRegister) {
                showDialog(1);
            } else {
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The managed-dialog API calls this once per id and caches the result; the No button of dialog
     * 1 removes it, so it is rebuilt the next time it is shown.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (id) {
            case 1:
                return new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.cancel_registration_))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CompleteProfileActivity.this.setResult(RESULT_OK);
                                CompleteProfileActivity.this.finish();
                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CompleteProfileActivity.this.removeDialog(1);
                            }
                        }).create();
            // Both branches open the picker at year 2000 and day 1 when those fields are 0 and cap
            // it at the current time on API 11 and later. When AppUtils.isShortMonthEnglish() is 0
            // birthMonth is passed as it is; otherwise a birthMonth of 0 is passed as 1.
            case DATE_DIALOG_ID:
                int month;
                boolean shortCalendar = AppUtils.isShortMonthEnglish() == 0;
                if (shortCalendar) {
                    DatePickerDialog dateDialog = new DatePickerDialog(this, dateListener,
                            (this.birthYear != 0) ? this.birthYear : 2000,
                            this.birthMonth,
                            (this.birthDay != 0) ? this.birthDay : 1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        dateDialog.getDatePicker().setMaxDate(new Date().getTime());
                    }

                    return dateDialog;
                } else {
                    month = (this.birthMonth == 0) ? 1 : this.birthMonth;
                }

                DatePickerDialog dateDialog = new DatePickerDialog(this, dateListener,
                        (this.birthYear != 0) ? this.birthYear : 2000,
                        month,
                        (this.birthDay != 0) ? this.birthDay : 1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dateDialog.getDatePicker().setMaxDate(new Date().getTime());
                }

                return dateDialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    static final int DATE_DIALOG_ID = 10;
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Only a date after today is rejected: selected keeps the time of day from its own
            // getInstance, taken just before currentCal, so picking today compares as earlier and
            // passes.
            Calendar selected = Calendar.getInstance();
            selected.set(year, month, day);

            Calendar currentCal = Calendar.getInstance();
            if (currentCal.compareTo(selected) <= 0) {
                Toast.makeText(CompleteProfileActivity.this, getString(R.string.invalid_date), Toast.LENGTH_LONG).show();
                return;
            }

            birthYear = year;
            birthMonth = month;
            birthDay = day;

            // The display text is day, month name and year, for example 5, the name for month
            // index 2, then 1990. The value sent is unpadded yyyy-M-d, here 1990-3-5, built the
            // same way in both branches.
            String formattedDate = CompleteProfileActivity.this.birthDay + " ";
            formattedDate += AppUtils.getMonthName(CompleteProfileActivity.this, birthMonth);

            formattedDate += " " + CompleteProfileActivity.this.birthYear;

            birthDateInput.setText(formattedDate);

            if(AppUtils.isShortMonthEnglish() == 0) {
                birthDateText = String.valueOf(birthYear) + "-"
                        + String.valueOf(birthMonth + 1) + "-"
                        + String.valueOf(birthDay);
            } else {
                birthDateText = String.valueOf(birthYear) + "-"
                        + String.valueOf(birthMonth + 1) + "-"
                        + String.valueOf(birthDay);
            }
        }
    };

    /**
     * Counts grants only for read storage, write storage and camera under
     * PermissionHelper.REQUEST_CODE; unless exactly three grants are counted, a toast is shown and
     * the screen closes. A result for any other request code counts none and also closes it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        List<Boolean> grantedPermission = new ArrayList<>();
        for(int i = 0; i < permissions.length; i++) {
            if(requestCode == PermissionHelper.REQUEST_CODE) {
                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermission.add(true);
                } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermission.add(true);
                } else if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermission.add(true);
                }
            }
        }

        if(grantedPermission.size() == 3) {
            AppUtils.noop();
        } else {
            Toast.makeText(this, getString(R.string.requested_feature), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
