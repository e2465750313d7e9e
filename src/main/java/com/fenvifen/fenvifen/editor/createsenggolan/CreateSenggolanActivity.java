/*
 * Builds the screen for writing a new community post or editing an existing one: a title, the post
 * text, up to AppConstants.maxImages images, and optional extras for status, attachments,
 * location, schedule, invitees, a poll and a password. Each extra has an icon in the bar and a
 * panel inside footerLayout, and showOnlyPanel keeps one panel open at a time. The extras are
 * edited on other screens started with startActivityForResult, and onActivityResult stores what
 * they return in this activity's fields. When postId is above zero (edit mode), each change is
 * also written straight into Draft.params or Draft.files, and posting adds the rest. A new post is
 * built in one go by submitPost. Both paths end with Draft.saveAndSend and finish. Image removal
 * goes through EventBus as DeleteImageEvent, which onMessageEvent handles.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.editor.FooterThumbnailLayout;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.PermissionHelper;
import com.fenvifen.fenvifen.mvp.activity.SenggolanFilterKomunitasActivity;
import com.fenvifen.fenvifen.mvp.activity.SenggolanTertutupActivity;
import com.fenvifen.fenvifen.mvp.activity.TambahPollingActivity;
import com.fenvifen.fenvifen.mvp.activity.TambahStatusActivity;
import com.fenvifen.fenvifen.mvp.activity.TambahUndanganActivity;
import com.fenvifen.fenvifen.mvp.model.entities.Author;
import com.fenvifen.fenvifen.mvp.model.entities.Avatar;
import com.fenvifen.fenvifen.mvp.model.entities.DeleteImageEvent;
import com.fenvifen.fenvifen.mvp.model.entities.ListMember;
import com.fenvifen.fenvifen.mvp.model.entities.Member;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail.Waktu;
import com.fenvifen.fenvifen.mvp.model.entities.Poll;
import com.fenvifen.fenvifen.mvp.model.entities.PollingData;
import com.fenvifen.fenvifen.mvp.network.KomunitasRequest;
import com.fenvifen.fenvifen.mvp.view.custom.FooterPollingView;
import com.fenvifen.fenvifen.mvp.view.custom.FooterStatusView;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanFooter;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanOptionsSheet;
import com.fenvifen.fenvifen.objects.Draft;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in fields. Three groups of state are read back when the user posts or
 * leaves: postId (edit mode), the unchanged flag, and whether each footer icon is visible (whether
 * that extra has content). A new extra must keep all three in step with its own data.
 */
public class CreateSenggolanActivity extends BaseActivity {
    // Footer panels, all children of footerLayout
    public AttachmentFooterView attachmentContainer;
    SenggolanFooter memberView;
    FooterStatusView statusView;
    TimeFooterView timeView;
    FooterPollingView pollView;
    LocationItemView locationView;
    FooterThumbnailLayout editorView;
    ChooseImageFooter imageBar;

    /**
     * The post text runs every edit through replaceEmojiCode via its TextWatcher. In edit mode,
     * handleBackExit compares both texts with the loaded post, and validateForm requires both to
     * be non-blank.
     */
    EditText postText, titleText;

    RelativeLayout imageGridLayout;

    ImageView attachImageIcon, statusIcon, locationIcon, timeIcon,
            attachmentIcon, inviteIcon, pollIcon, editorIcon, addImageButton;
    /**
     * Turned visible by validateForm when no image slot is filled, and hidden again each time
     * showImagePanel opens the image bar.
     */
    private ImageView redDotAttachImage;

    /**
     * tapHereLabel appears together with the help popups, and dismissTipPopups hides it again.
     */
    TextView groupLabel, categoryLabel, tapHereLabel;

    /**
     * Parent of every footer panel. showOnlyPanel walks its children and matches them by class
     * name, so each panel here must be the only child of its class.
     */
    private RelativeLayout footerLayout;
    private Toolbar toolbar;

    // Help tips
    boolean helpTipShown, showKeyboard = false;
    /**
     * Toggles the help tips. It shows the green icon while the tips are up and the grey one after
     * hideHelpTips.
     */
    ImageView helpButton;
    /**
     * Both stay null until showHelpPopups first runs. dismissTipPopups therefore does nothing
     * until both exist, and hideHelpTips checks each one separately.
     */
    PopupWindow communityTipPopup, categoryTipPopup;
    /**
     * Runs the delayed task in showHelpPopups that places the two tip popups 500 ms after they are
     * built.
     */
    private Handler handler = new Handler();
    /**
     * True until a non-empty password is set. The trash button makes it true again. While it is
     * false, the lock button passes the current password to the password screen.
     */
    boolean isPublic;
    ImageView lockIcon, trashIcon;

    /**
     * Read from the preference "sudah_post_senggolan" in onCreate. submitPost sets that preference
     * to true on the first post attempt, before validation runs, so a rejected attempt also
     * counts.
     */
    private boolean hasPostedBefore;

    /**
     * Opens the password screen with request code 15. Its background, label, lock icon and trash
     * icon switch together between the public and private looks.
     */
    LinearLayout lockButtonLayout;
    TextView lockLabel;

    // Image management
    String cameraImagePath;
    /**
     * Set when a gallery or camera result returns OK. When there is no text and no extra,
     * handleBackExit counts images as unsaved content only if this flag is set, so images loaded
     * from an existing post do not count by themselves.
     */
    private boolean imagePicked;

    /**
     * The options sheet opened by addImageButton. Clicks inside it go to panelClickListener.
     */
    SenggolanOptionsSheet buttonPanel;

    private View.OnClickListener imageActionListener = new View.OnClickListener() {
        // Tapping a preview picks the slot that the next image replaces: previewImage1 to
        // previewImage4 map to slots 0 to 3. Any other view leaves imageTargetSlot unchanged
        // before the source dialog opens.
        @Override
        public void onClick(View v) {
            if (v == imageBar.previewImage1) {
                imageTargetSlot = 0;
            } else if (v == imageBar.previewImage2) {
                imageTargetSlot = 1;
            } else if (v == imageBar.previewImage3) {
                imageTargetSlot = 2;
            } else if (v == imageBar.previewImage4) {
                imageTargetSlot = 3;
            }
            // The slot stays in imageTargetSlot until onActivityResult uses it. For example,
            // tapping previewImage3 sets slot 2, so the next gallery or camera image fills slot 2
            // and, in edit mode, is queued as imagefile3.
            showImageSourceDialog();
        }
    };
    /**
     * Five url slots: the links of the attachment screen, sent as url_1..url_5. In edit mode
     * they are blanked when all attachments are removed.
     */
    String[] urlSlots = new String[5];

    /* === Post metadata === */
    int postId = 0;
    /**
     * The total member count from the invite screen ("semua_anggota"). invite_all is sent only
     * when inviteAll is set and this is non-zero. With inviteAll set and zero here, remove_uids is
     * sent instead.
     */
    private int allMembersCount;
    /**
     * Filled from request 9 ("jsonArray") and passed back to the category screen on its next open,
     * together with the current id and label.
     */
    String categoryJson;

    /**
     * The "tampil_poll" flag from the poll screen. A new post sends it as is_allow_poll_detail (1
     * or 0), and it is handed back when the poll screen is reopened.
     */
    private boolean showPollInPost;

    /* === Community === */
    int communityId = 0, previousCommunityId = 0, categoryId = 0;
    int communityUserCount = 0;
    /**
     * May become null when the intent has no "community_name" extra, so every use checks for null
     * and empty before setting the "+name" label.
     */
    private String communityName = "";
    /**
     * Empty or null means public. Before sending, both posting paths replace null or empty with a
     * single space, and the trash button also stores " ", so the password and hint keys are
     * written on every post.
     */
    String password;
    String passwordHint;

    /* === Status === */
    String statusLabel = "";
    /**
     * The "labelWaktu" text returned with a status, or the remaining text of the loaded post's
     * status. clearStatus resets it to empty.
     */
    String statusRemaining;
    /**
     * statusType follows the posting branches: 1 sends statusProgress, 2 sends startTime and
     * endTime, and any other value sends no status keys. statusProgress starts at 0.
     */
    int statusType, statusProgress = 0;
    /**
     * Used only for a type 2 status. They are filled from the status screen's result or, on the
     * first open in edit mode, from the loaded post.
     */
    private long startTime, endTime;

    /* === Schedule === */
    String waktuJson;
    boolean hasAttachments;

    /* === Location === */
    private boolean locationDeleted = false;

    /* === Attachments === */
    private boolean attachmentsRemoved = false;
    /**
     * Five parallel arrays indexed by attachment slot 0 to 4, filled from the request 12 extras
     * filename_N, simple_filename_N, md5_N and id_N (N = slot + 1). submitPost reads them at the
     * same index as the rows in attachmentContainer.attachmentList.
     */
    private File[] attachmentFiles = new File[5];
    private String[] attachmentFileNames = new String[5];
    private String[] attachmentSimpleNames = new String[5];
    private String[] attachmentMd5s = new String[5];
    private int[] attachmentIds = new int[5];
    /**
     * Accumulated across request 12 results in edit mode. removedFiles holds ids joined by "-".
     * renamedFiles holds "id-name" pairs joined by "##". Both are parsed into numbered id_file_N
     * entries when posting.
     */
    private String removedFiles = "", renamedFiles = "";

    /* === Community meta === */
    boolean isAdmin, isOwner;

    /* === Polling === */
    private PollingData pollingData;
    String pollsJson;

    /* === Members === */
    private boolean inviteAll;
    /**
     * When true, a community pick (request 3) clears this flag, remembers the community in
     * previousCommunityId, and opens the invite screen at once with createBelumDipost set.
     */
    boolean openInviteOnReturn = false;
    /**
     * The preview list shown in memberView when inviting everyone. It is replaced by the Gson
     * result of the "memberPreview" extra.
     */
    private ListMember memberPreview = new ListMember();
    /**
     * inviteMode is 0 for an explicit invitee list and 1 for invite-all. joinButtonState is 1 or 0
     * and is sent as is_join_button.
     */
    int inviteMode = 0, joinButtonState;
    /**
     * Comma-joined member ids, for example "3,8,11". Only one of the two is sent, chosen by the
     * inviteAll and allMembersCount checks at post time.
     */
    String joinUids = "", removeUids = "";
    /**
     * Starts empty, and the request 10 result replaces it with a fresh Gson list. In edit mode it
     * is first filled with the loaded participants.
     */
    private ListMember invitedMembers = new ListMember();
    /**
     * Only populateEditData fills it, with the participants the loaded post already has. It goes
     * to the invite screen as "memberListInvitedAlreadySend".
     */
    private ListMember alreadyInvitedMembers = new ListMember();
    /**
     * Members left out of an invite-all. Their ids become removeUids, and any of them found in
     * invitedMembers is dropped from that list.
     */
    private ListMember notInvitedMembers = new ListMember();
    /**
     * Passed to the invite screen as "createBelumDipost" and reset from its result. The request 10
     * branch uses it to choose how the uid lists are built.
     */
    boolean createBeforePost = false;

    /* === Edit mode === */
    PojoSenggolanDetail senggolanDetail;
    /**
     * Comes from the "isEdit" intent extra. Edit data loads only when this is set and the
     * "dataSenggolan" JSON parsed to an object.
     */
    boolean isEdit;
    /**
     * Lets openStatusActivity copy a type 2 status's start and end times from the loaded post only
     * on the first open. Later opens use whatever the status screen returned.
     */
    private boolean statusFirstTime = true;

    /* === Text field listeners === */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        // Records whether a text field has focus in showKeyboard. showKeyboardIfNeeded reads it
        // after onResume to reopen the soft keyboard.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            showKeyboard = hasFocus;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Tapping either text field hides every footer panel through showOnlyPanel(null), which
        // also resets the icon backgrounds.
        @Override
        public void onClick(View v) {
            showOnlyPanel(null);
        }
    };

    // === Back navigation ===

    /** Back handler with unsaved-changes guard. */
    final void handleBackExit() {
        // Edit mode: the activity closes without asking only when the title and text still equal
        // the loaded post and unchanged is still true. Any result, clear or hide action sets
        // unchanged to false. A key event in the title does too. Text changes in the post body are
        // caught by the direct comparison instead.
        if (postId > 0) {
            if (senggolanDetail.text.equals(postText.getText().toString())
                    && senggolanDetail.senggolan.mTitle.equals(titleText.getText().toString())
                    && unchanged) {
                dismissTipPopups();
                finish();
                return;
            }
            showDiscardDialog();
            return;
        }
        // New post: the activity closes silently only when both fields are blank after trimming,
        // every footer icon is hidden, editorView has no filled items, and no image was picked
        // into the bar. Any one of these failing brings up the discard dialog.
        if (titleText.getText().toString().trim().length() <= 0
                && postText.getText().toString().trim().length() <= 0
                && attachmentIcon.getVisibility() != View.VISIBLE
                && statusIcon.getVisibility() != View.VISIBLE
                && locationIcon.getVisibility() != View.VISIBLE
                && timeIcon.getVisibility() != View.VISIBLE
                && pollIcon.getVisibility() != View.VISIBLE
                && inviteIcon.getVisibility() != View.VISIBLE
                && editorView.countFilledItems() <= 0
                && (!imagePicked || !imageBar.hasAnyImage())) {
            dismissTipPopups();
            finish();
            return;
        }
        showDiscardDialog();
    }

    /** Dismiss help tip popups. */
    final void dismissTipPopups() {
        // Does nothing until showHelpPopups has created both popups. The guide preference is
        // cleared only when neither popup is showing at the time of the call, so the tips stop
        // appearing automatically on later visits.
        if (communityTipPopup != null && categoryTipPopup != null) {
            if (!communityTipPopup.isShowing() && !categoryTipPopup.isShowing()) {
                AppUtils.setPrefBoolean(CreateSenggolanActivity.this, AppConstants.createSenggolanGuideKey, false);
            }
            tapHereLabel.setVisibility(View.GONE);
            communityTipPopup.dismiss();
            categoryTipPopup.dismiss();
        }
    }

    private void showDiscardDialog() {
        // "Yes" closes the screen without calling Draft.saveAndSend, so nothing is posted. "No"
        // only closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(CreateSenggolanActivity.this);
        dialog.setTitle(R.string.confirmation);
        dialog.setIcon(R.drawable.alert);
        dialog.setMessage(AppUtils.capitalizeFirst(getString(R.string.cancel_new)));
        dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dismissTipPopups();
                CreateSenggolanActivity.this.finish();
            }
        });
        dialog.show();
    }

    /** Target slot for image upload: 0-3 = specific slot, 4 = next available slot */
    int imageTargetSlot = 4;

    /** true = fresh/unchanged form, false = user has made changes */
    boolean unchanged = true;

    /* === Click listeners === */
    private View.OnClickListener footerClickListener = new View.OnClickListener() {
        // Routes bar and header clicks. The image bar's gallery and camera options always target
        // the next free slot (4). Each icon opens its panel. The group and category labels start
        // picker screens with request codes 3 and 9, whose results onActivityResult handles.
        @Override
        public void onClick(View v) {
            // These views are matched by reference before the switch on ids, so they are handled
            // even though the switch has no case for them.
            if (v == imageBar.galleryOption) {
                imageTargetSlot = 4;
                openGallery();
                return;
            }
            if (v == imageBar.cameraOption) {
                imageTargetSlot = 4;
                openCamera();
                return;
            }
            // editorIcon is editorView's add button. Matching it by reference sends it to the
            // image panel, like the attach-image icon.
            if (v == editorIcon) {
                showImagePanel(true);
                return;
            }
            switch (v.getId()) {
                case R.id.imgAttachImage:
                case R.id.relimgimg:
                    showImagePanel(true);
                    break;
                case R.id.imgStatus:
                    showStatusPanel(true);
                    break;
                case R.id.imgLampiran:
                    showAttachmentPanel(true);
                    break;
                case R.id.imgLokasi:
                    showLocationPanel(true);
                    break;
                case R.id.imgUndangan:
                    showMemberPanel(true);
                    break;
                case R.id.imgPol:
                    showPollPanel(true);
                    break;
                case R.id.imgWaktu:
                    showSchedulePanel(true);
                    break;
                case R.id.txtSelect_group:
                    // The community picker uses request code 3. Its result is read only when it
                    // comes back with result code 2.
                    startActivityForResult(new Intent(CreateSenggolanActivity.this, SenggolanFilterKomunitasActivity.class)
                            .putExtra("isFromCreateSenggolan", true), 3);
                    break;
                case R.id.txtKategori_senggolan:
                    // The category picker gets the current id, label and cached list, and comes
                    // back with request code 9.
                    Intent i = new Intent(CreateSenggolanActivity.this, ChooseOneCategoryActivity.class);
                    i.putExtra("checked_id", categoryId);
                    i.putExtra("category_label", categoryLabel.getText().toString());
                    i.putExtra("jsonArray", categoryJson);
                    startActivityForResult(i, 9);
                    break;
            }
        }
    };

    /** A filled image slot opens its preview (with delete), an empty one the source chooser ($23). */
    private View.OnClickListener mediaClickListener = new CreateSenggolanActivity$23(this);

    /** The options sheet and the place/time edit buttons open their editors through $24. */
    private View.OnClickListener panelClickListener = new CreateSenggolanActivity$24(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A community id of 0 means none was chosen. validateForm then blocks a new post until one
        // is picked through request 3.
        communityId = getIntent().getIntExtra("community_id", 0);
        communityName = getIntent().getStringExtra("community_name");
        isAdmin = getIntent().getBooleanExtra("pojoKomunitasDetail.admin", false);
        isOwner = getIntent().getBooleanExtra("pojoKomunitasDetail.owner", false);
        setContentView(R.layout.activity_create_senggolan);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.title_create_senggolan));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow uses the same unsaved-changes check as the back key.
        toolbar.setNavigationOnClickListener(new Toolbar.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackExit();
            }
        });

        // === Views ===
        postText = (EditText) findViewById(R.id.textPost);
        postText.setOnClickListener(clickListener);
        postText.setOnFocusChangeListener(focusListener);
        // onTextChanged records where the insert started and how many characters it added.
        // afterTextChanged passes that range to replaceEmojiCode. The watcher fires again for the
        // edits replaceEmojiCode makes itself.
        postText.addTextChangedListener(new TextWatcher() {
            private int changeStart;
            private int changeCount;

            public void afterTextChanged(Editable s) {
                replaceEmojiCode(s, changeStart, changeCount);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeStart = start;
                changeCount = count;
            }
        });

        titleText = (EditText) findViewById(R.id.textJudul);
        titleText.setOnClickListener(clickListener);
        titleText.setOnFocusChangeListener(focusListener);
        // Any key event on the title marks the form as changed, even one that does not alter the
        // text. Returning false lets the field still handle the key as usual.
        titleText.setOnKeyListener( new View.OnKeyListener() {
            public boolean onKey( View v, int keyCode, KeyEvent event) {
                unchanged = false;
                return false;
            }
        });


        groupLabel = (TextView) findViewById(R.id.txtSelect_group);
        tapHereLabel = (TextView) findViewById(R.id.txt_tap_here);
        categoryLabel = (TextView) findViewById(R.id.txtKategori_senggolan);
        attachImageIcon = (ImageView) findViewById(R.id.imgAttachImage);
        redDotAttachImage = (ImageView) findViewById(R.id.image_dot_red_attach_image);
        statusIcon = (ImageView) findViewById(R.id.imgStatus);
        locationIcon = (ImageView) findViewById(R.id.imgLokasi);
        timeIcon = (ImageView) findViewById(R.id.imgWaktu);
        pollIcon = (ImageView) findViewById(R.id.imgPol);
        attachmentIcon = (ImageView) findViewById(R.id.imgLampiran);
        inviteIcon = (ImageView) findViewById(R.id.imgUndangan);
        findViewById(R.id.icon_bar);
        footerLayout = (RelativeLayout) findViewById(R.id.layout_bar_footer);
        // === Footer subviews ===
        imageBar = new ChooseImageFooter(this);
        footerLayout.addView(imageBar);
        imageBar.galleryOption.setOnClickListener(footerClickListener);
        imageBar.cameraOption.setOnClickListener(footerClickListener);
        imageBar.container1.setOnClickListener(mediaClickListener);
        imageBar.container2.setOnClickListener(mediaClickListener);
        imageBar.container3.setOnClickListener(mediaClickListener);
        imageBar.container4.setOnClickListener(mediaClickListener);

        editorView = new FooterThumbnailLayout(this);
        editorView.setVisibility(View.GONE);
        footerLayout.addView(editorView);
        editorIcon = editorView.addImageButton;

        statusView = new FooterStatusView(this);
        statusView.setVisibility(View.GONE);
        footerLayout.addView(statusView);

        // The location panel's edit button goes to panelClickListener, the same handler as the
        // options sheet.
        locationView = new LocationItemView(this);
        locationView.setVisibility(View.GONE);
        locationView.editButton.setOnClickListener(panelClickListener);
        footerLayout.addView(locationView);

        attachmentContainer = new AttachmentFooterView(this);
        attachmentContainer.setVisibility(View.GONE);
        footerLayout.addView(attachmentContainer);

        timeView = new TimeFooterView(this);
        timeView.setVisibility(View.GONE);
        // The schedule panel's edit button also goes to panelClickListener.
        timeView.editButton.setOnClickListener(panelClickListener);
        footerLayout.addView(timeView);

        memberView = new SenggolanFooter(this);
        memberView.setVisibility(View.GONE);
        footerLayout.addView(memberView);

        pollView = new FooterPollingView(this);
        pollView.setVisibility(View.GONE);
        footerLayout.addView(pollView);
        // Arms the one-shot status listener after statusView is in the layout, so the status icon
        // shows if a status label is already set.
        setupStatusLayoutListener();

        // === Image section ===
        imageGridLayout = (RelativeLayout) findViewById(R.id.relimgimg);
        addImageButton = (ImageView) findViewById(R.id.imgAdd);

        // === Help tips ===
        helpTipShown = false;
        // Switches between showing the tips with the green icon and hideHelpTips, which restores
        // the grey icon.
        helpButton = (ImageView) findViewById(R.id.img_bantuan);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpTipShown) {
                    hideHelpTips();
                } else {
                    showHelpPopups();
                    helpButton.setImageResource(R.drawable.v5_help_green);
                    helpTipShown = true;
                }
            }
        });

        // The guide preference defaults to true, so the tips show on a first visit, and a
        // markFirstSenggolan request is sent with "senggolan". The preference stays true until
        // dismissTipPopups finds both popups hidden.
        if (AppUtils.getPrefBoolean(CreateSenggolanActivity.this, AppConstants.createSenggolanGuideKey, true)) {
            showHelpPopups();
            KomunitasRequest request = new KomunitasRequest("");
            request.markFirstSenggolan();
            request.send("senggolan");
            helpButton.setImageResource(R.drawable.v5_help_green);
            helpTipShown = true;
        }

        // === Listeners ===
        groupLabel.setOnClickListener(footerClickListener);
        categoryLabel.setOnClickListener(footerClickListener);

        attachImageIcon.setOnClickListener(footerClickListener);
        statusIcon.setOnClickListener(footerClickListener);
        editorView.addImageButton.setOnClickListener(footerClickListener);
        locationIcon.setOnClickListener(footerClickListener);
        attachmentIcon.setOnClickListener(footerClickListener);
        timeIcon.setOnClickListener(footerClickListener);
        inviteIcon.setOnClickListener(footerClickListener);
        pollIcon.setOnClickListener(footerClickListener);
        imageGridLayout.setOnClickListener(footerClickListener);

        // === Soft keyboard detection ===
        final View activityRootView = findViewById(R.id.activity_create_senggolan);
        // Treats the soft keyboard as open when the root view's height exceeds the visible frame
        // by more than 100 dp, and then dismisses the tips. For example, a root of 1920 px with a
        // visible frame of 1100 px differs by 820 px, which is above 300 px (100 dp at 3x
        // density).
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        activityRootView.getWindowVisibleDisplayFrame(r);
                        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                        if (heightDiff > AppUtils.dpToPixels(100f)) {
                            dismissTipPopups();
                        }
                    }
                }
        );

        // === Image deletion from slot overlays ===
        for (int i = 0; i < AppConstants.maxImages; i++) {
            // A final copy of the loop index, so each delete button's listener keeps its own slot
            // number.
            final int index = i;
            imageBar.thumbnailDeleteButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts the filled slots, where an empty string marks an empty slot. The
                    // count picks the dialog variant: one image, or several images with a per-slot
                    // choice.
                    int filledCount = 0;
                    for (String path : imageBar.imagePaths) {
                        if (!path.isEmpty()) {
                            filledCount++;
                        }
                    }
                    showRemoveImageDialog(filledCount, index);
                }
            });
        }

        // All four previews share imageActionListener, which picks the target slot before asking
        // for the image source.
        imageBar.previewImage1.setOnClickListener(imageActionListener);
        imageBar.previewImage2.setOnClickListener(imageActionListener);
        imageBar.previewImage3.setOnClickListener(imageActionListener);
        imageBar.previewImage4.setOnClickListener(imageActionListener);

        // The options sheet sends its clicks to panelClickListener, like the location and schedule
        // edit buttons.
        buttonPanel = new SenggolanOptionsSheet(panelClickListener);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addImageButton opens the options sheet through the support fragment manager,
                // with no tag.
                buttonPanel.show(fragmentManager, null);
            }
        });

        if (communityName != null && !communityName.isEmpty()) {
            groupLabel.setText("+" + communityName);
        }

        // Every form starts public. populateEditData or a request 15 result switches it to
        // private.
        isPublic = true;
        lockIcon = (ImageView) findViewById(R.id.img_gembok);
        trashIcon = (ImageView) findViewById(R.id.img_trash);
        lockLabel = (TextView) findViewById(R.id.txt_ket_gembok);
        lockLabel.setTextColor(ContextCompat.getColor(CreateSenggolanActivity.this.getApplicationContext(), R.color.black_54));
        lockButtonLayout = (LinearLayout) findViewById(R.id.lay_tutup_buka);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        String dataSenggolan = getIntent().getStringExtra("dataSenggolan");
        // Gson returns null for a null string, so without a "dataSenggolan" extra senggolanDetail
        // stays null and the form works as a new post.
        senggolanDetail = new Gson().fromJson(dataSenggolan, PojoSenggolanDetail.class);
        // The community values come from the loaded post and override the intent extras. The
        // password is read before populateEditData, which checks it to pick the private look.
        if (isEdit&&senggolanDetail!=null) {
            communityUserCount = senggolanDetail.group.statistic.user;
            communityId = senggolanDetail.group.id;
            isAdmin = senggolanDetail.group.action.isAdmin;
            isOwner = senggolanDetail.group.action.isOwner;
            password = senggolanDetail.senggolan.password;
            passwordHint = senggolanDetail.senggolan.hint;
            populateEditData();
            // Runs after populateEditData has put the loaded text into postText, so emoji codes in
            // the loaded text get image spans.
            highlightEmoji();
        }

        hasPostedBefore = AppUtils.getPrefBoolean(CreateSenggolanActivity.this, "sudah_post_senggolan", false);

        trashIcon.setOnClickListener(new View.OnClickListener() {
            // Switches back to public. The password and hint are set to " " rather than emptied,
            // the same value the posting paths send for "no password".
            public void onClick(View v) {
                password = " ";
                passwordHint = " ";
                isPublic = true;
                lockButtonLayout.setBackgroundResource(R.drawable.selector_button_senggolan_terbuka_green);
                lockLabel.setText(getString(R.string.public_));
                lockLabel.setTextColor(ContextCompat.getColor(CreateSenggolanActivity.this.getApplicationContext(), R.color.black_54));
                trashIcon.setVisibility(View.GONE);
                lockIcon.setImageResource(R.drawable.v5_icon_gembok_gray);
            }
        });
        lockButtonLayout.setOnClickListener(new View.OnClickListener() {
            // Opens the password screen with request code 15. When the post is already private,
            // the current password and hint are passed so they can be edited.
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CreateSenggolanActivity.this, SenggolanTertutupActivity.class);
                if (!isPublic) {
                    i.putExtra("isEdit", true);
                    i.putExtra("passwordSenggolan", password);
                    i.putExtra("passwordSenggolanHint", passwordHint);
                }
                startActivityForResult(i, 15);
            }
        });

        // The image bar is the panel open by default. The permission result then finishes the
        // screen unless storage and camera access are all granted.
        showImagePanel(true);

        PermissionHelper.requestPermissions(this);
    }

    /**
     * Handles image deletion for one slot. In edit mode it also drops the slot's pending upload
     * and, when the slot held one of the loaded post's images, records which server image was
     * removed. indexDelete is 0-based.
     */
    @Subscribe
    public void onMessageEvent(DeleteImageEvent deleteImageEvent) {
        // indexDelete is 0-based, while the Draft keys are 1-based: index 2 maps to imagefile3 and
        // imageid3.
        int indexDelete = deleteImageEvent.indexDelete;
        imageBar.clearImage(indexDelete);
        if (postId > 0) {
            // Removes any image queued for upload in this slot during edit mode, so only the
            // visible state is sent.
            Draft.files.remove("imagefile" + (indexDelete + 1));
        }
        // Only slots that held one of the loaded post's images get a delete entry. For example,
        // with two server images, deleting index 1 writes imageid2 with the second image's id and
        // imageact2 "delete".
        if (postId > 0 && senggolanDetail.media.image.size() > indexDelete) {
            try {
                int slot = indexDelete + 1;
                Draft.params.put("imageid" + slot, senggolanDetail.media.image.get(indexDelete).id);
                Draft.params.put("imageact" + slot, "delete");
            } catch (JSONException ignored) {
            }
        }
        // Stops this event from reaching any other subscriber after this one.
        EventBus.getDefault().cancelEventDelivery(deleteImageEvent);
    }

    /** Replaces emoji codes in the post text with image spans. */
    private void highlightEmoji() {
        // Splits on the same delimiters as replaceEmojiCode. Each token whose lowercase form has
        // an icon gets an image span. searchFrom moves past each match, so when the same code
        // appears twice, each occurrence gets its own span.
        String sentence = postText.getText().toString();
        String emojis[] = sentence.split(" |\\n|!|\\?|\\,");
        int searchFrom = 0;
        for (int i = 0; i < emojis.length; i++) {
            if (EmojiIcons.getInstance().getIconResId(emojis[i].toLowerCase()) > 0) {
                Drawable d = EmojiIcons.getInstance().getDrawable(emojis[i]);
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                int startIndex = postText.getText().toString().indexOf(emojis[i], searchFrom);
                searchFrom = startIndex + emojis[i].length();
                postText.getText().setSpan(span, startIndex, searchFrom, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    final void showHelpPopups() {
        // Builds two popups, 150 dp wide and not touchable, from the same layout: one for the
        // community label and one for the category label. They are shown from a delayed runnable,
        // so the labels' getY values are read after a 500 ms delay.
        View content = getLayoutInflater().inflate(R.layout.layout_klik_di_sini_panah_keatas, null);
        TextView tvKlikDisini = (TextView) content.findViewById(R.id.txtKlikDisini);
        tvKlikDisini.setText(getString(R.string.choose_community));
        communityTipPopup = new PopupWindow(
                content,
                AppUtils.dpToPixels(150f),
                LinearLayout.LayoutParams.WRAP_CONTENT,
                false);

        communityTipPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        communityTipPopup.setTouchable(false);
        View content1 = getLayoutInflater().inflate(R.layout.layout_klik_di_sini_panah_keatas, null);
        TextView tvKlikDisini1 = (TextView) content1.findViewById(R.id.txtKlikDisini);
        tvKlikDisini1.setText(getString(R.string.pilih_kategori));
        categoryTipPopup = new PopupWindow(
                content1,
                AppUtils.dpToPixels(150f),
                LinearLayout.LayoutParams.WRAP_CONTENT,
                false);

        categoryTipPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        categoryTipPopup.setTouchable(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tapHereLabel.setVisibility(View.VISIBLE);
                // The category popup sits 43 dp below the category label's Y, and the community
                // popup at the group label's Y. Both are anchored to the top left.
                int heightCategory = (int) categoryLabel.getY() + AppUtils.dpToPixels(43f);
                communityTipPopup.showAtLocation(groupLabel, Gravity.TOP | Gravity.LEFT, 0, (int) groupLabel.getY());
                categoryTipPopup.showAtLocation(categoryLabel, Gravity.TOP | Gravity.LEFT, 0, heightCategory);
            }
        }, 500L);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.postDelayedRun(500, new Runnable() {
            @Override
            public void run() {
                showKeyboardIfNeeded();
            }
        });
    }

    /** Populates form fields from PojoSenggolanDetail for edit mode. */
    private void populateEditData() {
        // Fills the form from senggolanDetail. Setting postId above zero here is what switches
        // every later method to edit mode.
        toolbar.setTitle(getString(R.string.edit_senggolan));
        postId = senggolanDetail.id;
        // Draft is reset and prepared with post_type 1616 and post_id now, because edit mode
        // writes each change into Draft.params as it happens and posting only adds the rest.
        Draft.clear();
        Draft.post_type = 1616;
        try {
            Draft.params.put("post_id", postId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        titleText.setText(senggolanDetail.senggolan.mTitle);
        postText.setText(senggolanDetail.text);
        groupLabel.setText("+" + senggolanDetail.group.name);
        categoryLabel.setText(senggolanDetail.senggolan.mCategory.label);
        // The community cannot change while editing, so the group label is disabled.
        groupLabel.setEnabled(false);

        /* Load images, at most AppConstants.maxImages of them */
        int col = 0;
        if (!senggolanDetail.media.image.isEmpty()) {
            attachImageIcon.setBackgroundResource(R.drawable.selector_fenvifen);
            attachImageIcon.setVisibility(View.VISIBLE);
            // At most maxImages images are loaded. For example, with 6 server images and maxImages
            // 4, only the first 4 are shown.
            col = (senggolanDetail.media.image.size() > AppConstants.maxImages) ? AppConstants.maxImages : senggolanDetail.media.image.size();
            for (int i = 0; i < col; i++) {
                imageBar.loadImage(senggolanDetail.media.image.get(i), i);
            }
        }

        // Loaded attachments become rows showing "name.ext" with their md5 and id. They are not
        // copied into the attachment arrays that request 12 fills.
        if (!senggolanDetail.senggolan.mAttachment.file.isEmpty()) {
            attachmentIcon.setBackgroundResource(R.color.abu_abu_begini);
            attachmentIcon.setVisibility(View.VISIBLE);
            hasAttachments = true;
            for (int i = 0; i < senggolanDetail.senggolan.mAttachment.file.size(); i++) {
                DocumentItemView item = new DocumentItemView(CreateSenggolanActivity.this);
                item.setSimpleFileName(senggolanDetail.senggolan.mAttachment.file.get(i).name + "." + senggolanDetail.senggolan.mAttachment.file.get(i).file_ext);
                item.setMd5(senggolanDetail.senggolan.mAttachment.file.get(i).file_md5);
                item.setId(senggolanDetail.senggolan.mAttachment.file.get(i).id);
                attachmentContainer.attachmentList.addView(item);
            }
        }
        // Each schedule entry becomes a row. The list is also stored as Gson JSON in waktuJson.
        if (senggolanDetail.senggolan.mWaktu.size() > 0) {
            timeIcon.setBackgroundResource(R.color.abu_abu_begini);
            timeIcon.setVisibility(View.VISIBLE);
            timeView.footerList.removeAllViews();
            for (int i = 0; i < senggolanDetail.senggolan.mWaktu.size(); i++) {
                TimeItemView item = new TimeItemView(CreateSenggolanActivity.this);
                item.setStartTime(senggolanDetail.senggolan.mWaktu.get(i).mStartDate.toString());
                item.setEndTime(senggolanDetail.senggolan.mWaktu.get(i).mEndDate.toString());
                timeView.footerList.addView(item);
            }
            Gson gson = new Gson();
            List<Waktu> waktuList = senggolanDetail.senggolan.mWaktu;
            String dataWaktu = gson.toJson(waktuList);
            new StringBuilder("dataWaktu : ").append(dataWaktu);
            AppUtils.noop();
            waktuJson = dataWaktu;
        }
        // A location counts as set only when the spot's name is non-null and non-empty. The panel
        // then gets its id, name and address.
        if (!(senggolanDetail.senggolan.mSpots.mName == null || senggolanDetail.senggolan.mSpots.mName.isEmpty())) {
            locationIcon.setBackgroundResource(R.color.abu_abu_begini);
            locationIcon.setVisibility(View.VISIBLE);
            locationView.setEntry(senggolanDetail.senggolan.mSpots.mId, senggolanDetail.senggolan.mSpots.mName, senggolanDetail.senggolan.mSpots.mAddress);
        }
        // Existing polls show as a count only, with edit hidden and disabled and delete hidden.
        // Posting in edit mode sends polls only when the loaded post had none.
        if (!senggolanDetail.senggolan.mPolling.isEmpty()) {
            pollView.setVoteCount(senggolanDetail.senggolan.mPolling.size());
            pollView.editButton.setEnabled(false);
            pollView.deleteButton.setVisibility(View.INVISIBLE);
            pollView.editButton.setVisibility(View.INVISIBLE);
            pollIcon.setBackgroundResource(R.color.abu_abu_begini);
            pollIcon.setVisibility(View.VISIBLE);
        }
        // Each participant is copied from Author to Member and added to both invitedMembers and
        // alreadyInvitedMembers. memberView gets the server's participant count and join-button
        // flag, with its delete button hidden.
        if (!senggolanDetail.senggolan.mPeserta.isEmpty()) {
            Member tempMember;
            List<Member> memberTempList = new ArrayList<>();
            List<Author> dataPesertaList = senggolanDetail.senggolan.mPeserta;
            invitedMembers.memberList.clear();
            for (Author data : dataPesertaList) {
                tempMember = new Member();
                tempMember.id = data.id;
                tempMember.username = data.username;
                tempMember.avatar = new Avatar();
                tempMember.avatar.small = data.avatar.small;
                tempMember.avatar.medium = data.avatar.medium;
                tempMember.name = data.name;
                tempMember.verified.fileUrl = data.verified.fileUrl;
                tempMember.bio = data.bio;
                memberTempList.add(tempMember);
                invitedMembers.memberList.add(tempMember);
                alreadyInvitedMembers.memberList.add(tempMember);
            }
            memberView.showMembers(memberTempList, (senggolanDetail.senggolan.mStatistic.mPeserta), senggolanDetail.senggolan.mAction.isJoinButton);
            inviteIcon.setBackgroundResource(R.color.abu_abu_begini);
            inviteIcon.setVisibility(View.VISIBLE);
            createBeforePost = false;
            memberView.hideDeleteButton();
        }
        // A status is kept only when the post has one. The icon shows only when its label is
        // non-empty.
        if (senggolanDetail.senggolan.status != null) {
            statusLabel = senggolanDetail.senggolan.status.label;
            statusProgress = senggolanDetail.senggolan.status.value;
            statusRemaining = senggolanDetail.senggolan.status.remaining;
            if (!(statusLabel == null || statusLabel.isEmpty())) {
                statusIcon.setBackgroundResource(R.color.abu_abu_begini);
                statusIcon.setVisibility(View.VISIBLE);
            }
        }
        // Copies the post's join-button flag. joinButtonState stays at 0 when the flag is false.
        if (senggolanDetail.senggolan.mAction.isJoinButton) joinButtonState = 1;
        // A non-empty password gives the private look, the same as a request 15 result.
        if (password != null && password.length() > 0) {
            isPublic = false;
            lockButtonLayout.setBackground(ContextCompat.getDrawable(CreateSenggolanActivity.this.getApplicationContext(), R.drawable.selector_button_senggolan_tertutup_green));
            lockLabel.setText(getString(R.string.private_));
            lockLabel.setTextColor(ContextCompat.getColor(CreateSenggolanActivity.this.getApplicationContext(), R.color.white));
            trashIcon.setVisibility(View.VISIBLE);
            lockIcon.setImageResource(R.drawable.v5_icon_private_white);
        }
    }

    @Override
    public void onBackPressed() {
        handleBackExit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_menu_newpost, menu);
        menu.findItem(R.id.menu_post);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_post) {
            if (postId > 0) {
                if (validateForm(true)) {
                    try {
                        Draft.params.put("post", postText.getText().toString());
                        Draft.params.put("title", titleText.getText().toString());

                        // One counter numbers the removed and renamed file entries. For example,
                        // removedFiles "12-15" and renamedFiles "20-report" give id_file_1 12 and
                        // id_file_2 15 as deletes, then id_file_3 20 with filename_3 "report" as a
                        // rename.
                        int count = 1;
                        if (!removedFiles.isEmpty()) {
                            String removed_files[] = removedFiles.split("-");
                            for (String filesId : removed_files) {
                                String file_id = filesId;
                                new StringBuilder("removed file : ").append(file_id);
                                AppUtils.noop();
                                Draft.params.put("id_file_" + String.valueOf(count), file_id);
                                Draft.params.put("act_file_" + String.valueOf(count), "delete");
                                count++;
                            }
                        }
                        if (!renamedFiles.isEmpty()) {
                            String renamed_files[] = renamedFiles.split("##");
                            for (String rn_files : renamed_files) {
                                String file_id_name[] = rn_files.split("-");
                                Draft.params.put("id_file_" + String.valueOf(count), file_id_name[0]);
                                Draft.params.put("filename_" + String.valueOf(count), file_id_name[1]);
                                Draft.params.put("act_file_" + String.valueOf(count), "edit_file_name");
                                count++;
                            }
                        }

                        // Polls are sent only when the loaded post had none and a poll was built
                        // and is still shown.
                        if (senggolanDetail.senggolan.mPolling.isEmpty()) {
                            if (!(pollsJson == null || pollsJson.isEmpty()) && pollIcon.getVisibility() == View.VISIBLE) {
                                Draft.params.put("polls", pollsJson);
                            }
                        }

                        // The location counts as changed when it is shown and either the post had
                        // no address, the chosen id differs from the post's spot id, or the id is
                        // -46.
                        boolean posisiLokasiBerubah = false;
                        if (locationIcon.getVisibility() == View.VISIBLE) {
                            if (senggolanDetail.senggolan.mSpots.mAddress == null) {
                                posisiLokasiBerubah = true;
                            } else if (senggolanDetail.senggolan.mSpots.mId != locationView.getPosition() || locationView.getPosition() == -46) {
                                posisiLokasiBerubah = true;
                            }
                        }
                        // A location is encoded in three ways: id -1 with an empty address sends a
                        // free-text spot_name; a positive id sends spot_id; anything else sends
                        // coordinates, name, address and category.
                        if (posisiLokasiBerubah) {
                            int lokasi = locationView.getPosition();
                            if (lokasi == -1 && locationView.locationAddress.isEmpty()) {
                                Draft.params.put("spot_name", locationView.locationName);
                            } else if (lokasi > 0) {
                                Draft.params.put("spot_id", lokasi);
                            } else {
                                Draft.params.put("long_spot_id", locationView.longitude);
                                Draft.params.put("lat_spot_id", locationView.latitude);
                                Draft.params.put("name_spot_id", locationView.placeName);
                                Draft.params.put("addr_spot_id", locationView.placeAddress);
                                Draft.params.put("cat_spot_id", locationView.locationId);
                            }
                        } else if (!(senggolanDetail.senggolan.mSpots.mAddress == null)) {
                            if (locationDeleted)
                                Draft.params.put("delete_location", 1);
                        }
                        // Removing all attachments blanks url_1 to url_5 and marks every loaded
                        // file for deletion. Numbering restarts at 1, so these keys replace any
                        // id_file_N and act_file_N written above.
                        if (attachmentsRemoved) {
                            for (int i = 0; i < urlSlots.length; i++) {
                                try {
                                    Draft.params.put("url_" + String.valueOf(i + 1), "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            count = 1;
                            for (int i = 0; i < senggolanDetail.senggolan.mAttachment.file.size(); i++) {
                                Draft.params.put("id_file_" + String.valueOf(count), senggolanDetail.senggolan.mAttachment.file.get(i).id);
                                Draft.params.put("act_file_" + String.valueOf(count), "delete");
                                count++;
                            }
                        }

                        // Invite data is sent only while the invite icon is shown: joinUids for an
                        // explicit list, invite_all when inviting everyone with a known total, and
                        // otherwise remove_uids.
                        if (inviteIcon.getVisibility() == View.VISIBLE) {
                            if (!inviteAll) {
                                Draft.params.put("join_senggolan_uids", joinUids);
                            } else if (inviteAll && allMembersCount != 0) {
                                Draft.params.put("invite_all", 1);
                            } else {
                                Draft.params.put("remove_uids", removeUids);
                            }
                            Draft.params.put("is_join_button", joinButtonState);
                        }

                        if (password == null || password.isEmpty()) {
                            password = " ";
                            passwordHint = " ";
                        }
                        Draft.params.put("password", password);
                        Draft.params.put("hint", passwordHint);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Draft.saveAndSend(CreateSenggolanActivity.this, false);
                    finish();
                }
            } else {
                submitPost();
            }
        }
        return true;
    }

    // === Panel switching ===

    /** Hides all footer child views except the one of the given class; null hides all. */
    private void showOnlyPanel(String exceptionClass) {
        if (exceptionClass == null) {
            for (int i = 0; i < footerLayout.getChildCount(); i++) {
                footerLayout.getChildAt(i).setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < footerLayout.getChildCount(); i++) {
                if (!footerLayout.getChildAt(i).getClass().getName().equalsIgnoreCase(exceptionClass))
                    footerLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
        findViewById(R.id.relimgimg).setBackgroundResource(R.drawable.selector_fenvifen);
        attachImageIcon.setBackgroundResource(R.drawable.selector_fenvifen);
        addImageButton.setBackgroundResource(R.drawable.selector_fenvifen);
        pollIcon.setBackgroundResource(R.color.abu_abu_begini);
        statusIcon.setBackgroundResource(R.color.abu_abu_begini);
        locationIcon.setBackgroundResource(R.color.abu_abu_begini);
        timeIcon.setBackgroundResource(R.color.abu_abu_begini);
        attachmentIcon.setBackgroundResource(R.color.abu_abu_begini);
        inviteIcon.setBackgroundResource(R.color.abu_abu_begini);
    }

    // === Hide/Clear operations ===

    public final void hideSpotAndDisable() {
        // locationDeleted matters only in edit mode when the post had an address: it adds
        // delete_location at post time.
        locationIcon.setVisibility(View.GONE);
        locationView.setVisibility(View.GONE);
        unchanged = false;
        locationDeleted = true;
        locationView.clearName(null);
    }

    /**
     * Resets every status field and re-arms the status layout listener. In edit mode it writes
     * delete_progress 1, which a later request 7 result sets back to 0.
     */
    public final void clearStatus() {
        statusIcon.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        statusLabel = "";
        statusProgress = 0;
        statusType = 0;
        startTime = 0;
        endTime = 0;
        statusRemaining = "";
        setupStatusLayoutListener();
        if (postId > 0) {
            try {
                Draft.params.put("delete_progress", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        unchanged = false;
    }

    /**
     * In edit mode this reads senggolanDetail.senggolan.status, so the loaded post must have a
     * status object. It opens the status screen with request code 7, which returns with result
     * code 7.
     */
    public final void openStatusActivity() {
        statusView.setVisibility(View.GONE);
        if (isEdit && senggolanDetail.senggolan.status.senggolanStatusType == 2 && statusFirstTime) {
            statusType = 2;
            startTime = senggolanDetail.senggolan.status.startTime;
            endTime = senggolanDetail.senggolan.status.endTime;
            statusFirstTime = false;
        }
        Intent i = new Intent(CreateSenggolanActivity.this, TambahStatusActivity.class);
        i.putExtra("statusLabel", statusLabel);
        i.putExtra("statusProgress", statusProgress);
        i.putExtra("isedit", true);
        i.putExtra("senggolan_status_type", statusType);
        i.putExtra("start_time", startTime);
        i.putExtra("end_time", endTime);
        startActivityForResult(i, 7);
        setupStatusLayoutListener();
    }

    /** After the next layout pass of the status panel, shows the status icon if a status is set. */
    private void setupStatusLayoutListener() {
        statusView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so each call to setupStatusLayoutListener gives
                // exactly one check after the next layout pass.
                statusView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (statusLabel != null && !statusLabel.isEmpty()) {
                    statusIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // === Panel show functions ===

    final void showImagePanel(boolean checked) {
        // True shows only the image bar and turns its area white. False hides the bar and restores
        // the selector background.
        if (checked) {
            showOnlyPanel(imageBar.getClass().getName());
            imageBar.setVisibility(View.VISIBLE);
            findViewById(R.id.relimgimg).setBackgroundResource(R.color.white);
            redDotAttachImage.setVisibility(View.INVISIBLE);
        } else {
            imageBar.setVisibility(View.GONE);
            findViewById(R.id.relimgimg).setBackgroundResource(R.drawable.selector_fenvifen);
        }
    }

    /**
     * The panel show methods all follow this pattern. Opening a panel also makes its icon visible,
     * and that visibility is what handleBackExit and posting read as "this extra is set".
     */
    final void showStatusPanel(boolean checked) {
        if (checked) {
            showOnlyPanel(statusView.getClass().getName());
            statusView.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setBackgroundResource(R.color.white);
        } else {
            statusView.setVisibility(View.GONE);
            statusIcon.setBackgroundResource(R.color.abu_abu_begini);
        }
    }

    final void showAttachmentPanel(boolean checked) {
        if (checked) {
            showOnlyPanel(attachmentContainer.getClass().getName());
            attachmentIcon.setVisibility(View.VISIBLE);
            attachmentContainer.setVisibility(View.VISIBLE);
            attachmentIcon.setBackgroundResource(R.color.white);
        } else {
            attachmentContainer.setVisibility(View.GONE);
            attachmentIcon.setBackgroundResource(R.color.abu_abu_begini);
        }
    }

    private void showLocationPanel(boolean checked) {
        if (checked) {
            showOnlyPanel(locationView.getClass().getName());
            locationIcon.setVisibility(View.VISIBLE);
            locationView.setVisibility(View.VISIBLE);
            locationIcon.setBackgroundResource(R.color.white);
        } else {
            locationView.setVisibility(View.GONE);
            locationIcon.setBackgroundResource(R.color.abu_abu_begini);
        }
    }

    private void showSchedulePanel(boolean checked) {
        if (checked) {
            showOnlyPanel(timeView.getClass().getName());
            timeIcon.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            timeIcon.setBackgroundResource(R.color.white);
        } else {
            timeView.setVisibility(View.GONE);
            timeIcon.setBackgroundResource(R.color.abu_abu_begini);
        }
    }

    final void showMemberPanel(boolean checked) {
        if (checked) {
            showOnlyPanel(memberView.getClass().getName());
            inviteIcon.setVisibility(View.VISIBLE);
            memberView.setVisibility(View.VISIBLE);
            inviteIcon.setBackgroundResource(R.color.white);
        } else {
            memberView.setVisibility(View.GONE);
            inviteIcon.setBackgroundResource(R.color.abu_abu_begini);
        }
    }

    final void showPollPanel(boolean checked) {
        if (checked) {
            showOnlyPanel(pollView.getClass().getName());
            pollIcon.setVisibility(View.VISIBLE);
            pollView.setVisibility(View.VISIBLE);
            pollIcon.setBackgroundResource(R.color.white);
        } else {
            pollView.setVisibility(View.GONE);
            pollIcon.setBackgroundResource(R.color.abu_abu_begini);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2 && requestCode == 3) { // user memilih komunitas
            unchanged = false;
            communityId = data.getIntExtra("pojoKomunitasDetail.id", 0);
            communityName = data.getStringExtra("pojoKomunitasDetail.name");
            communityUserCount = data.getIntExtra("pojoKomunitasDetail.statistic.user", 0);
            isAdmin = data.getBooleanExtra("pojoKomunitasDetail.admin", false);
            isOwner = data.getBooleanExtra("pojoKomunitasDetail.owner", false);
            if (communityName != null && !communityName.isEmpty()) {
                groupLabel.setText("+" + communityName);
            }
            // Switching to a different community after one was remembered clears the invitees,
            // since they came from the previous community.
            if (previousCommunityId != communityId && previousCommunityId != 0) {
                clearMembers();
            }
            if (openInviteOnReturn) {
                previousCommunityId = communityId;
                openInviteOnReturn = false;
                Intent i = new Intent(CreateSenggolanActivity.this, TambahUndanganActivity.class);
                i.putExtra("community_id", communityId);
                i.putExtra("pojoKomunitasDetail.statistic.user", communityUserCount);
                i.putExtra("createBelumDipost", true);
                i.putExtra("pojoKomunitasDetail.admin", isAdmin);
                i.putExtra("pojoKomunitasDetail.owner", isOwner);
                createBeforePost = true;
                startActivityForResult(i, 10);
            }
        } else if (resultCode == 7 && requestCode == 7) {
            unchanged = false;
            statusLabel = data.getStringExtra("status_label");
            statusProgress = data.getIntExtra("status_progress", 0);
            statusType = data.getIntExtra("senggolan_status_type", 0);
            startTime = data.getLongExtra("start_time", 0L);
            endTime = data.getLongExtra("end_time", 0L);
            statusRemaining = data.getStringExtra("labelWaktu");
            showStatusPanel(true);
            new StringBuilder("statusLabel : ").append(statusLabel);
            AppUtils.noop();
            new StringBuilder("statusProgress : ").append(statusProgress);
            AppUtils.noop();
            // In edit mode the new status is written at once. Type 1 sends the progress and type 2
            // sends the time range. Both send delete_progress 0.
            if (postId > 0) {
                try {
                    if (statusType == 1) {
                        Draft.params.put("status_label", statusLabel);
                        Draft.params.put("delete_progress", 0);
                        Draft.params.put("senggolan_status_type", statusType);
                        Draft.params.put("status_progress", statusProgress);
                    } else if (statusType == 2) {
                        Draft.params.put("status_label", statusLabel);
                        Draft.params.put("delete_progress", 0);
                        Draft.params.put("senggolan_status_type", statusType);
                        Draft.params.put("start_time", startTime);
                        Draft.params.put("end_time", endTime);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == 15 && requestCode == 15) {
            password = data.getStringExtra("password_senggolan");
            passwordHint = data.getStringExtra("password_senggolan_hint");
            // An empty returned password leaves the form as it was, private or public.
            if (!password.isEmpty()) {
                isPublic = false;
                lockButtonLayout.setBackground(ContextCompat.getDrawable(CreateSenggolanActivity.this.getApplicationContext(), R.drawable.selector_button_senggolan_tertutup_green));
                lockLabel.setText(getString(R.string.private_));
                lockLabel.setTextColor(ContextCompat.getColor(CreateSenggolanActivity.this.getApplicationContext(), R.color.white));
                trashIcon.setVisibility(View.VISIBLE);
                lockIcon.setImageResource(R.drawable.v5_icon_private_white);
            }
        }
        // Every RESULT_OK marks the form as changed, whatever the request code.
        if (resultCode == RESULT_OK) {
            unchanged = false;
            if (requestCode == 101) {
                imagePicked = true;
                Uri filePathClip = data.getData();
                // A gallery pick (request 101) resolves the file path from MediaStore's DATA
                // column. When the query returns no cursor, the URI's own path is used instead.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(filePathClip, filePathColumn, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturepath = cursor.getString(columnIndex);
                    cursor.close();
                    if (picturepath != null && !picturepath.isEmpty()) {
                        new StringBuilder("image-path:").append(picturepath);
                        AppUtils.noop();
                        /* Slot 4 = first free slot, otherwise the chosen slot */
                        if (imageTargetSlot == 4) {
                            // Fills the first empty slot, and nothing is placed when every slot is
                            // full. For example, paths ["a", "", "b", ""] put the image in slot 1,
                            // queued as imagefile2 in edit mode.
                            for (int i = 0; i < AppConstants.maxImages; i++) {
                                if (imageBar.imagePaths[i].isEmpty()) {
                                    imageBar.showImage(picturepath, i);
                                    if (postId > 0) {
                                        try {
                                            Draft.files.put("imagefile" + String.valueOf(i + 1), picturepath);
                                            new StringBuilder("DraftName : imagefile").append(String.valueOf(i + 1));
                                            AppUtils.noop();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    new StringBuilder("image-path:imgf").append(String.valueOf(i)).append(":").append(picturepath);
                                    AppUtils.noop();
                                    break;
                                }
                            }
                        } else {
                            imageBar.showImage(picturepath, imageTargetSlot);
                            if (postId > 0) {
                                try {
                                    Draft.files.put("imagefile" + String.valueOf(imageTargetSlot + 1), picturepath);
                                    new StringBuilder("DraftName : imagefile").append(String.valueOf(imageTargetSlot + 1));
                                    AppUtils.noop();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            new StringBuilder("image-path:imgf").append(String.valueOf(imageTargetSlot)).append(":").append(picturepath);
                            AppUtils.noop();
                        }
                    }
                } else {
                    String picturepath = filePathClip.getPath();
                    new StringBuilder("image-path:").append(picturepath);
                    AppUtils.noop();
                    if (imageTargetSlot == 4) {
                        for (int i = 0; i < AppConstants.maxImages; i++) {
                            if (imageBar.imagePaths[i].isEmpty()) {
                                imageBar.showImage(picturepath, i);
                                if (postId > 0) {
                                    try {
                                        Draft.files.put("imagefile" + String.valueOf(i + 1), picturepath);
                                        new StringBuilder("DraftName : imagefile").append(String.valueOf(i + 1));
                                        AppUtils.noop();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                new StringBuilder("image-path:imgf").append(String.valueOf(i)).append(":").append(picturepath);
                                AppUtils.noop();
                                break;
                            }
                        }
                    } else {
                        imageBar.showImage(picturepath, imageTargetSlot);
                        if (postId > 0) {
                            try {
                                Draft.files.put("imagefile" + String.valueOf(imageTargetSlot + 1), picturepath);
                                new StringBuilder("DraftName : imagefile").append(String.valueOf(imageTargetSlot + 1));
                                AppUtils.noop();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        new StringBuilder("image-path:imgf").append(String.valueOf(imageTargetSlot)).append(":").append(picturepath);
                        AppUtils.noop();
                    }
                }
            } else if (requestCode == 2) {
                // === Camera capture ===
                imagePicked = true;
                // Camera results (request 2) use cameraImagePath, which openCamera set before
                // launching. Slot choice works as for the gallery.
                if (cameraImagePath != null) {
                    if (imageTargetSlot == 4) {
                        for (int i = 0; i < AppConstants.maxImages; i++) {
                            if (imageBar.imagePaths[i].isEmpty()) {
                                imageBar.showImage(cameraImagePath, i);
                                if (postId > 0) {
                                    try {
                                        Draft.files.put("imagefile" + String.valueOf(i + 1), cameraImagePath);
                                        new StringBuilder("DraftName : imagefile").append(String.valueOf(i + 1));
                                        AppUtils.noop();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                new StringBuilder("image-path:imgf").append(String.valueOf(i)).append(":").append(cameraImagePath);
                                AppUtils.noop();
                                break;
                            }
                        }
                    } else {
                        imageBar.showImage(cameraImagePath, imageTargetSlot);
                        if (postId > 0) {
                            try {
                                Draft.files.put("imagefile" + String.valueOf(imageTargetSlot + 1), cameraImagePath);
                                new StringBuilder("DraftName : imagefile").append(String.valueOf(imageTargetSlot + 1));
                                AppUtils.noop();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        new StringBuilder("image-path:imgf").append(String.valueOf(imageTargetSlot)).append(":").append(cameraImagePath);
                        AppUtils.noop();
                    }
                }
            } else if (requestCode == 11 || requestCode == 8) {
                // Location results arrive with request 11 or 8. A spot_name extra is stored as id
                // -1 with an empty address, the free-text form that posting recognises.
                int locationId = data.getIntExtra("location_id", 0);

                String name = data.getStringExtra("name");
                String address = data.getStringExtra("address");
                double longitude = data.getDoubleExtra("longitude_by_user", 0.0);
                double latitude = data.getDoubleExtra("latitude_by_user", 0.0);
                int locationCategory = data.getIntExtra("loc_category", 0);
                showLocationPanel(true);
                String spot_name = data.getStringExtra("spot_name");
                if (spot_name != null) {
                    locationView.setEntry(-1, spot_name, "");
                } else if (locationId > 0) {
                    locationView.setEntry(locationId, name, address);
                } else if (locationId == 0 && (name == null || address == null)) {
                    if (!locationView.hasName()) {
                        showLocationPanel(false);
                        locationIcon.setVisibility(View.GONE);
                    }
                } else {
                    locationView.setPlace(latitude, longitude, name, address, locationCategory);
                }
            } else if (requestCode == 12) {
                // Rebuilds the attachment rows from five numbered slots. Slots without a filename
                // are skipped. count totals the filled file slots plus the non-blank links and
                // decides whether the panel stays.
                attachmentContainer.attachmentList.removeAllViews();
                int count = 0;
                int drfCount = 1;

                for (int i = 0; i < 5; i++) {
                    attachmentSimpleNames[i] = data.getStringExtra("simple_filename_" + String.valueOf(i + 1));
                    attachmentFileNames[i] = data.getStringExtra("filename_" + String.valueOf(i + 1));
                    attachmentMd5s[i] = data.getStringExtra("md5_" + String.valueOf(i + 1));
                    attachmentIds[i] = data.getIntExtra("id_" + String.valueOf(i + 1), 0);
                    if (attachmentFileNames[i] == null || attachmentFileNames[i].isEmpty()) continue;
                    new StringBuilder("ini data nyaaa : ").append(attachmentFileNames[i]);
                    AppUtils.noop();
                    attachmentFiles[i] = new File(attachmentFileNames[i]);
                    attachmentIcon.setVisibility(View.VISIBLE);
                    DocumentItemView item = new DocumentItemView(CreateSenggolanActivity.this);
                    item.setSimpleFileName(attachmentFileNames[i]);
                    item.setFileName(attachmentSimpleNames[i]);
                    item.setMd5(attachmentMd5s[i]);
                    item.setId(attachmentIds[i]);
                    item.setTag("item_dokumen");
                    item.removeButton.setVisibility(View.GONE);
                    attachmentContainer.attachmentList.addView(item);
                    // In edit mode only entries that are existing local files are queued. They get
                    // their own counter, so local files in slots 1 and 3 become filename_1 and
                    // filename_2.
                    if (postId > 0) {
                        try {
                            if (attachmentFiles[i] != null && attachmentFiles[i].isFile()) {
                                new StringBuilder("filename_").append(String.valueOf(drfCount)).append(" - ").append(attachmentSimpleNames[i]);
                                AppUtils.noop();
                                new StringBuilder("md5_").append(String.valueOf(drfCount)).append(" - ").append(attachmentMd5s[i]);
                                AppUtils.noop();
                                new StringBuilder("datafile_").append(String.valueOf(drfCount)).append(" - is FIle");
                                AppUtils.noop();
                                Draft.params.put("filename_" + String.valueOf(drfCount), attachmentSimpleNames[i]);
                                Draft.params.put("md5_" + String.valueOf(drfCount), attachmentMd5s[i]);
                                Draft.files.put("datafile_" + String.valueOf(drfCount), attachmentFiles[i]);
                                drfCount++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    count++;
                }
                // Links come back as url_1..url_5 and count as attachments like the files.
                for (int i = 0; i < urlSlots.length; i++) {
                    urlSlots[i] = data.getStringExtra("url_" + (i + 1));
                    if (urlSlots[i] != null && !urlSlots[i].trim().isEmpty()) count++;
                    if (postId > 0) {
                        try {
                            Draft.params.put("url_" + (i + 1), urlSlots[i] == null ? "" : urlSlots[i]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Edit mode appends the returned removed and renamed strings to the running
                // totals, which are parsed when posting.
                if (postId > 0) {
                    removedFiles = removedFiles + data.getStringExtra("file_removed");
                    renamedFiles = renamedFiles + data.getStringExtra("file_name_change");
                }
                // With no files or links left, the panel and icon are hidden. Otherwise
                // attachmentsRemoved is reset, so an earlier clearAttachments no longer applies.
                if (count <= 0) {
                    showAttachmentPanel(false);
                    attachmentIcon.setVisibility(View.GONE);
                    hasAttachments = false;
                } else {
                    showAttachmentPanel(true);
                    attachmentsRemoved = false;
                    hasAttachments = true;
                }
            } else if (requestCode == 13) {
                // The schedule comes back as a JSON array of objects with start_date and end_date.
                // Rows are rebuilt only for a non-empty result, and edit mode writes the JSON as
                // list_waktu.
                waktuJson = data.getStringExtra("list_waktu");
                if (!(waktuJson == null || waktuJson.isEmpty())) {
                    timeView.footerList.removeAllViews();
                    try {
                        JSONArray jsonArray = new JSONArray(waktuJson);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String start_date = object.optString("start_date");
                            String end_date = object.optString("end_date");
                            TimeItemView item = new TimeItemView(CreateSenggolanActivity.this);
                            item.setStartTime(start_date);
                            item.setEndTime(end_date);
                            timeView.footerList.addView(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (postId > 0) {
                        try {
                            Draft.params.put("list_waktu", waktuJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                showSchedulePanel(true);
            } else if (requestCode == 9) {
                // The current categoryId is the default if the extra is missing. Edit mode writes
                // category_id at once.
                int id = data.getIntExtra("category_id", categoryId);
                String label = data.getStringExtra("category_label");
                categoryJson = data.getStringExtra("jsonArray");
                categoryLabel.setText(label);
                categoryId = id;
                if (postId > 0) {
                    try {
                        Draft.params.put("category_id", categoryId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 10) {
                // Invite results: the three Gson lists are replaced, and createBelumDipost picks
                // the branch. Each branch sets inviteMode and the uid strings that posting sends.
                communityUserCount = data.getIntExtra("pojoKomunitasDetail.statistic.user", 0);
                if (data.getBooleanExtra("isEdit", false)) {
                    memberView.clearMembers();
                }
                inviteAll = data.getBooleanExtra("undang_semua", false);
                allMembersCount = data.getIntExtra("semua_anggota", 0);
                boolean isJoinButton = data.getBooleanExtra("is_join_button", false);
                if (isJoinButton) joinButtonState = 1;
                else joinButtonState = 0;
                String jsonMemberPreview = data.getStringExtra("memberPreview");
                memberPreview = new Gson().fromJson(jsonMemberPreview, ListMember.class);
                jsonMemberPreview = data.getStringExtra("memberListInvited");
                invitedMembers = new Gson().fromJson(jsonMemberPreview, ListMember.class);
                jsonMemberPreview = data.getStringExtra("memberListNotInvited");
                notInvitedMembers = new Gson().fromJson(jsonMemberPreview, ListMember.class);
                int totalSisaAnggota = data.getIntExtra("total_sisa_anggota", 0);
                createBeforePost = data.getBooleanExtra("createBelumDipost", false);
                if (createBeforePost) {
                    if (inviteAll) {
                        // Invite-all shows the preview with one less than the total. For example,
                        // allMembersCount 20 displays 19. When the total is 0, total_sisa_anggota
                        // is used instead.
                        int memberCount = allMembersCount != 0 ? allMembersCount : totalSisaAnggota;
                        memberView.showMembers(memberPreview.memberList, memberCount - 1, isJoinButton);
                    } else if (invitedMembers != null) {
                        memberView.showMembers(invitedMembers.memberList, invitedMembers.memberList.size(), isJoinButton);
                    }
                    if (!inviteAll) {
                        joinUids = "";
                        if (invitedMembers.memberList.size() > 0) joinUids = joinUids + invitedMembers.memberList.get(0).id;
                        for (int i = 1; i < invitedMembers.memberList.size(); i++) {
                            joinUids = joinUids + "," + invitedMembers.memberList.get(i).id;
                        }
                        inviteMode = 0;
                        removeUids = "";
                    } else if (inviteAll && allMembersCount != 0) {
                        inviteMode = 1;
                        joinUids = "";
                        removeUids = "";
                    } else {
                        removeUids = "";
                        if (notInvitedMembers.memberList.size() > 0)
                            removeUids = removeUids + notInvitedMembers.memberList.get(0).id;
                        for (int i = 1; i < notInvitedMembers.memberList.size(); i++) {
                            removeUids = removeUids + "," + notInvitedMembers.memberList.get(i).id;
                        }
                        for (int i = 0; i < invitedMembers.memberList.size(); i++) {
                            for (Member member : notInvitedMembers.memberList) {
                                if (invitedMembers.memberList.get(i).id == member.id) {
                                    invitedMembers.memberList.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }
                        inviteMode = 1;
                        joinUids = "";
                    }
                } else if (inviteAll) {
                    int memberCount = allMembersCount != 0 ? allMembersCount : totalSisaAnggota;
                    memberView.showMembers(memberPreview.memberList, memberCount - 1, isJoinButton);
                    inviteMode = 1;
                    joinUids = "";
                    removeUids = "";
                    createBeforePost = false;
                } else {
                    if (invitedMembers != null)
                        memberView.showMembers(invitedMembers.memberList, invitedMembers.memberList.size(), isJoinButton);
                    createBeforePost = false;
                    joinUids = "";
                    if (invitedMembers.memberList.size() > 0) joinUids = joinUids + invitedMembers.memberList.get(0).id;
                    for (int i = 1; i < invitedMembers.memberList.size(); i++) {
                        joinUids = joinUids + "," + invitedMembers.memberList.get(i).id;
                    }
                    removeUids = "";
                    if (notInvitedMembers.memberList.size() > 0)
                        removeUids = removeUids + notInvitedMembers.memberList.get(0).id;
                    for (int i = 1; i < notInvitedMembers.memberList.size(); i++) {
                        removeUids = removeUids + "," + notInvitedMembers.memberList.get(i).id;
                    }
                }
                new StringBuilder("invite_all : ").append(inviteMode);
                AppUtils.noop();
                new StringBuilder("join_senggolan_uids : ").append(joinUids);
                AppUtils.noop();
                new StringBuilder("remove_uids : ").append(removeUids);
                AppUtils.noop();
                new StringBuilder("is_join_button : ").append(joinButtonState);
                AppUtils.noop();
                // In edit mode the uid strings and join flag are written at once, whichever branch
                // ran.
                if (postId > 0) {
                    try {
                        Draft.params.put("join_senggolan_uids", joinUids);
                        Draft.params.put("remove_uids", removeUids);
                        Draft.params.put("is_join_button", joinButtonState);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showMemberPanel(true);
            } else if (requestCode == 14) {
                boolean isEdit = data.getBooleanExtra("isEdit", false);
                showPollInPost = data.getBooleanExtra("tampil_poll", false);
                if (isEdit) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
                // Builds pollsJson by hand with JSONObject.quote escaping. For example, one
                // question "Q" with answers "A" and "B", single choice, gives [{"pernyataan":"Q",
                // "pilihan1":"A", "pilihan2":"B", "is_multi":0}].
                String pollingDataJson = data.getStringExtra("pollingDataJson");
                pollingData = new Gson().fromJson(pollingDataJson, PollingData.class);
                new StringBuilder("isSingleChoice ").append(pollingData.isSingleChoice());
                AppUtils.noop();
                new StringBuilder("isMultipleChoice ").append(pollingData.isMultipleChoice());
                AppUtils.noop();
                AppUtils.noop();
                pollsJson = "[";
                for (Poll poll : pollingData.getPollList()) {
                    new StringBuilder("P : ").append(poll.getPertanyaan());
                    AppUtils.noop();
                    String addItem = "{\"pernyataan\":" + JSONObject.quote(poll.getPertanyaan());
                    int i = 1;
                    for (String j : poll.getJawaban()) {
                        new StringBuilder("j : ").append(j);
                        AppUtils.noop();
                        addItem = addItem + ", \"pilihan" + i + "\":" + JSONObject.quote(j);
                        i++;
                    }
                    addItem = addItem + ", \"is_multi\":" + (pollingData.isMultipleChoice() ? 1 : 0) + "}";
                    String koma = ", ";
                    // No comma goes before the first item, because at that point pollsJson is only
                    // "[".
                    if (pollsJson.length() == 1) koma = "";
                    pollsJson = pollsJson + koma + addItem;
                }
                pollsJson = pollsJson + "]";
                pollView.setVoteCount(pollingData.getPollList().size());
                showPollPanel(true);
            }
        }
    }

    public final void clearPolls() {
        // Clears the poll so a visible-icon check at post time skips it. pollingData is kept and
        // goes back to the poll screen on the next open.
        pollsJson = "";
        pollIcon.setVisibility(View.GONE);
        pollView.setVisibility(View.GONE);
        unchanged = false;
    }

    public final void openPollingActivity() {
        Intent i = new Intent(CreateSenggolanActivity.this, TambahPollingActivity.class);
        // Passes the current poll as Gson JSON. Before any poll exists, pollingData is null and
        // Gson writes "null".
        i.putExtra("pollingDataJson", new Gson().toJson(pollingData));
        i.putExtra("tampil_poll", showPollInPost);
        startActivityForResult(i, 14);
    }

    public final void clearMembers() {
        // Resets every invite field and hides the panel and icon, so posting sends no invite data.
        inviteAll = false;
        joinButtonState = 0;
        inviteMode = 0;
        joinUids = "";
        removeUids = "";
        memberView.clearMembers();
        inviteIcon.setVisibility(View.GONE);
        memberView.setVisibility(View.GONE);
        unchanged = false;
    }

    public final void openInviteActivity() {
        // Opens the invite screen (request 10) with the current lists as JSON. For an existing
        // post, the participant count passed is the larger of the local invitee list and the
        // server count.
        Intent i = new Intent(CreateSenggolanActivity.this, TambahUndanganActivity.class);
        i.putExtra("community_id", communityId);
        i.putExtra("pojoKomunitasDetail.statistic.user", communityUserCount);
        i.putExtra("createBelumDipost", createBeforePost);
        if (senggolanDetail != null) {
            i.putExtra("senggolan_id", senggolanDetail.id);
            if (invitedMembers != null && invitedMembers.memberList != null && invitedMembers.memberList.size() > senggolanDetail.senggolan.mStatistic.mPeserta)
                i.putExtra("senggolan_peserta_count", invitedMembers.memberList.size());
            else i.putExtra("senggolan_peserta_count", senggolanDetail.senggolan.mStatistic.mPeserta);
        }
        i.putExtra("is_edit", true);
        i.putExtra("pojoKomunitasDetail.admin", isAdmin);
        i.putExtra("pojoKomunitasDetail.owner", isOwner);
        i.putExtra("undangsemua", inviteAll);
        i.putExtra("memberListInvited", new Gson().toJson(invitedMembers));
        i.putExtra("memberListInvitedAlreadySend", new Gson().toJson(alreadyInvitedMembers));
        if (notInvitedMembers != null && notInvitedMembers.memberList != null)
            i.putExtra("memberListNInvited", new Gson().toJson(notInvitedMembers));
        if (memberPreview != null && memberPreview.memberList != null)
            i.putExtra("memberPreview", new Gson().toJson(memberPreview));
        i.putExtra("is_join_button", (joinButtonState == 1));
        startActivityForResult(i, 10);
    }

    public final void clearSchedule() {
        // In edit mode an empty list "[]" is sent so the loaded schedule is cleared.
        waktuJson = "";
        timeIcon.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        if (postId > 0) {
            try {
                Draft.params.put("list_waktu", "[]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        unchanged = false;
    }

    public final void clearAttachments() {
        // Only edit mode records the removal. For a new post, hiding the icon stops the links from
        // being added in submitPost.
        attachmentIcon.setVisibility(View.GONE);
        attachmentContainer.setVisibility(View.GONE);
        unchanged = false;
        if (postId > 0) {
            attachmentsRemoved = true;
        }
    }

    /**
     * Collects the missing fields into one alert. Each one is marked with red text and a dot image
     * in its label or hint. isDraft true skips the community and category checks. An image is
     * required in both modes.
     */
    private boolean validateForm(boolean isDraft) {
        boolean check = true;
        String alert = "";

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dot_merah);
        ImageSpan imageSpan = new ImageSpan(this, bitmap, ImageSpan.ALIGN_BASELINE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.popup_merah));

        if (!isDraft && communityId == 0) {
            check = false;
            alert = alert + " " + "\n" + getString(R.string.group);
            String labelComunity = getString(R.string.select_group) + " ";
            SpannableStringBuilder builder = new SpannableStringBuilder(labelComunity + " ");
            builder.setSpan(imageSpan, labelComunity.length(), labelComunity.length() + " ".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(foregroundColorSpan, 0, labelComunity.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupLabel.setText(builder);
        }
        if (!isDraft && categoryId == 0) {
            check = false;
            alert = alert + " " + "\n" + getString(R.string.categories);
            String labelCategory = getString(R.string.kategori_senggolan) + " ";
            SpannableStringBuilder builder1 = new SpannableStringBuilder(labelCategory + " ");
            builder1.setSpan(imageSpan, labelCategory.length(), labelCategory.length() + " ".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder1.setSpan(foregroundColorSpan, 0, labelCategory.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            categoryLabel.setText(builder1);
        }
        if (titleText.getText().toString().trim().isEmpty()) {
            titleText.requestFocus();
            check = false;
            alert = alert + " " + "\n" + getString(R.string.title_label);
            String labelTitle = getString(R.string.title_label) + " ";
            SpannableStringBuilder builder = new SpannableStringBuilder(labelTitle + " ");
            builder.setSpan(imageSpan, labelTitle.length(), labelTitle.length() + " ".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(foregroundColorSpan, 0, labelTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText.setHint(builder);
        }
        if (postText.getText().toString().trim().isEmpty()) {
            postText.requestFocus();
            check = false;
            alert = alert + " " + "\n" + getString(R.string.report_desc_warning);
            String labelDescription = getString(R.string.description) + " ";
            SpannableStringBuilder builder = new SpannableStringBuilder(labelDescription + " ");
            builder.setSpan(imageSpan, labelDescription.length(), labelDescription.length() + " ".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(foregroundColorSpan, 0, labelDescription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            postText.setHint(builder);
        }

        if (!imageBar.hasAnyImage()) {
            redDotAttachImage.setVisibility(View.VISIBLE);
            check = false;
            alert = alert + " " + "\n" + getString(R.string.gambar_min);
        }

        if (!check) {
            dismissTipPopups();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.validation_title));
            builder.setMessage(alert.trim());
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
            builder.show();
        }
        return check;
    }

    private void submitPost() {
        // The "has posted" preference is set before validation, so an attempt that fails
        // validation still counts.
        if (!hasPostedBefore)
            AppUtils.setPrefBoolean(CreateSenggolanActivity.this, "sudah_post_senggolan", true);

        if (!validateForm(false)) return;
        // A new post starts from an empty Draft with post_type 1616 and the group, text, title and
        // category.
        Draft.clear();
        Draft.post_type = 1616;
        try {
            Draft.params.put("group_id", communityId);
            Draft.params.put("post", postText.getText().toString());
            Draft.params.put("title", titleText.getText().toString());
            if (statusType == 1) {
                Draft.params.put("status_label", statusLabel);
                Draft.params.put("delete_progress", 0);
                Draft.params.put("senggolan_status_type", statusType);
                Draft.params.put("status_progress", statusProgress);
            } else if (statusType == 2) {
                Draft.params.put("status_label", statusLabel);
                Draft.params.put("delete_progress", 0);
                Draft.params.put("senggolan_status_type", statusType);
                Draft.params.put("start_time", startTime);
                Draft.params.put("end_time", endTime);
            }
            Draft.params.put("category_id", categoryId);

            // The row index is used as the slot index into the attachment arrays, capped at their
            // length of 5. For example, row 0 uses slot 0 and writes filename_1, md5_1 and
            // datafile_1.
            for (int i = 0; i < attachmentContainer.attachmentList.getChildCount(); i++) {
                String drfCount = String.valueOf(i + 1);
                DocumentItemView item = (DocumentItemView) attachmentContainer.attachmentList.getChildAt(i);
                AppUtils.noop();
                if (i < attachmentFileNames.length) {
                    if (!(attachmentFileNames[i] == null || attachmentFileNames[i].isEmpty())) {
                        Draft.params.put("filename_" + drfCount, attachmentSimpleNames[i]);
                        new StringBuilder("filename_").append(drfCount).append(" - ").append(item.getSimpleFileName());
                        AppUtils.noop();
                    }
                    if (!(attachmentMd5s[i] == null || attachmentMd5s[i].isEmpty())) {
                        Draft.params.put("md5_" + drfCount, attachmentMd5s[i]);
                        new StringBuilder("md5_").append(drfCount).append(" - ").append(item.getMd5());
                        AppUtils.noop();
                    }
                    if (attachmentFiles[i] != null && attachmentFiles[i].isFile()) {
                        Draft.files.put("datafile_" + drfCount, attachmentFiles[i]);
                        new StringBuilder("datafile_").append(drfCount).append(" - is FIle");
                        AppUtils.noop();
                    }
                }
            }
            // Links are sent only while the attachment icon is visible, so clearAttachments drops
            // them.
            for (int i = 0; i < urlSlots.length && attachmentIcon.getVisibility() == View.VISIBLE; i++) {
                if (urlSlots[i] != null && !urlSlots[i].trim().isEmpty()) {
                    Draft.params.put("url_" + (i + 1), urlSlots[i]);
                }
            }
            if (!(waktuJson == null || waktuJson.isEmpty())) {
                Draft.params.put("list_waktu", waktuJson);
            }
            if (locationIcon.getVisibility() == View.VISIBLE) {
                int lokasi = locationView.getPosition();
                if (lokasi == -1 && locationView.locationAddress.isEmpty()) {
                    Draft.params.put("spot_name", locationView.locationName);
                } else if (lokasi > 0) {
                    Draft.params.put("spot_id", lokasi);
                } else {
                    Draft.params.put("long_spot_id", locationView.longitude);
                    Draft.params.put("lat_spot_id", locationView.latitude);
                    Draft.params.put("name_spot_id", locationView.placeName);
                    Draft.params.put("addr_spot_id", locationView.placeAddress);
                    Draft.params.put("cat_spot_id", locationView.locationId);
                }
            }

            /* === Image files, one per slot === */
            if (imageBar.hasAnyImage()) {
                // When any image is set, imagefile1 to imagefile4 are all written, with an empty
                // path for unfilled slots.
                for (int i = 0; i < 4; i++) {
                    Draft.files.put("imagefile" + String.valueOf(i + 1), imageBar.imagePaths[i]);
                }
            }

            if (pollIcon.getVisibility() == View.VISIBLE) {
                Draft.params.put("polls", pollsJson);
                Draft.params.put("is_allow_poll_detail", (showPollInPost ? 1 : 0));
            }

            if (inviteIcon.getVisibility() == View.VISIBLE) {
                if (!inviteAll) {
                    Draft.params.put("join_senggolan_uids", joinUids);
                } else if (inviteAll && allMembersCount != 0) {
                    Draft.params.put("invite_all", 1);
                } else {
                    Draft.params.put("remove_uids", removeUids);
                }
                Draft.params.put("is_join_button", joinButtonState);
            }

            // An empty password is sent as " ", the same as in edit mode.
            if (password == null || password.isEmpty()) {
                AppUtils.noop();
                password = " ";
                passwordHint = " ";
            }
            Draft.params.put("password", password);
            Draft.params.put("hint", passwordHint);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Draft.saveAndSend(CreateSenggolanActivity.this, false);
        finish();
    }

    @Override
    protected void onDestroy() {
        dismissTipPopups();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Boolean> pStatusList = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            if (requestCode == PermissionHelper.REQUEST_CODE) {
                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    pStatusList.add(Boolean.TRUE);
                } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    pStatusList.add(Boolean.TRUE);
                } else if (permissions[i].equals(Manifest.permission.CAMERA)
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    pStatusList.add(Boolean.TRUE);
                }
            }
        }
        if (pStatusList.size() == 3) {
            AppUtils.noop();
            return;
        }
        Toast.makeText(this, getString(R.string.requested_feature), Toast.LENGTH_LONG).show();
        finish();
    }

    /** Closes the help tips and resets the help button. */
    private void hideHelpTips() {
        if (communityTipPopup != null) {
            communityTipPopup.dismiss();
        }
        if (categoryTipPopup != null) {
            categoryTipPopup.dismiss();
        }
        // Restores the plain title hint, which validateForm may have replaced with a red marked
        // hint.
        titleText.setHint(getString(R.string.title_label));
        titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Also clears the guide preference when both popups are already hidden, so the tips do not
        // come back on their own.
        dismissTipPopups();
        helpButton.setImageResource(R.drawable.v5_help_grey);
        helpTipShown = false;
    }

    private void openGallery() {
        // A gallery pick returns with request code 101.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
    }

    /** Lets the user choose between the gallery and the camera. */
    void showImageSourceDialog() {
        final String[] items = {getString(R.string.from_gallery), getString(R.string.take_photo)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Item 0 opens the gallery and item 1 the camera. Both use the slot set before the
                // dialog opened.
                if (which == 0) {
                    openGallery();
                } else {
                    openCamera();
                }
            }
        });
        builder.show();
    }

    /** Starts the camera with a new public picture file as output. */
    private void openCamera() {
        File file = null;
        try {
            // Creates a uniquely named JPEG in the public Pictures folder and records its path
            // before the camera starts, so the request 2 result can read it. If creation fails,
            // the camera is not started.
            file = File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_",
                    ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            cameraImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From API 23 the output Uri comes from AppUtils.getUriForFile. Older versions pass a
            // plain file Uri.
            if (Build.VERSION.SDK_INT >= 23) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getUriForFile(this, file));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            startActivityForResult(intent, 2);
        }
    }

    private void showKeyboardIfNeeded() {
        // Reopens the keyboard only when a text field had focus, as recorded by focusListener.
        if (showKeyboard) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /** Turns an emoji typed at the given position into its code with an image span. */
    private void replaceEmojiCode(Editable editable, int start, int count) {
        try {
            // Only the text up to the cursor is split, on space, newline, '!', '?' and ','.
            // lastWord is therefore the token being typed, and its length caps how much text is
            // replaced.
            String[] words = editable.toString().substring(0, postText.getSelectionEnd()).split(" |\\n|!|\\?|\\,");
            String lastWord = !editable.toString().isEmpty() && editable.toString().length() > 0 && words.length > 0
                    ? words[words.length - 1] : "";
            // Acts only when the change inserted characters. The code point at the insert start
            // decides the result.
            if (editable.subSequence(start, count + start).toString().length() > 0) {
                int codePoint;
                try {
                    codePoint = Character.codePointAt(editable, start);
                } catch (Exception e) {
                    new StringBuilder("=> ").append(e.getMessage());
                    AppUtils.noopDebug();
                    codePoint = 0;
                }
                // The code point's hex form (for example "1f600" for 0x1F600) is looked up as a
                // shortcode. An empty result means there is no shortcode for it.
                String code = EmojiIcons.toShortcode(Integer.toHexString(codePoint));
                if (!code.isEmpty()) {
                    // Replaces the inserted chars from start with " " + code. This changes
                    // the Editable, so the TextWatcher fires again and calls this method
                    // recursively with the new range.
                    editable.replace(start, Math.min(lastWord.length(), count) + start, " " + code);
                    // The span covers the leading space plus the code, code.length() + 1
                    // characters from start. The appended space changes the text again, which runs
                    // the watcher once more.
                    if (EmojiIcons.getInstance().getIconResId(editable.subSequence(start, code.length() + start + 1).toString().trim()) > 0) {
                        AppUtils.noopDebug();
                        Drawable drawable = EmojiIcons.getInstance().getDrawable(editable.subSequence(start, code.length() + start + 1).toString().trim());
                        editable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, code.length() + start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        editable.append(" ");
                    } else {
                        new StringBuilder("bro START: ").append(start).append(" KODE: ").append(code.length()).append(" S: ")
                                .append(editable.length());
                        AppUtils.noopDebug();
                    }
                } else if (Integer.toHexString(codePoint).length() == 5
                        || Integer.toHexString(codePoint).length() == 4) {
                    editable.append(" ");
                }
                new StringBuilder("TEXT POPPY4 ").append(Integer.toHexString(codePoint));
                new StringBuilder(" jadi ").append(editable.toString());
                AppUtils.noopDebug();
            }
        } catch (Exception e) {
            new StringBuilder("emoticon ").append(e.getMessage());
            AppUtils.noopDebug();
        }
    }

    /** Asks before removing an image; imageCount is the number of filled slots. */
    private void showRemoveImageDialog(int imageCount, final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.notif_remove_image));
        builder.setIcon(R.drawable.alert);
        // With one image, Remove clears every filled slot, which is just that image. With several,
        // Remove clears the chosen slot, and Remove all is offered only for a new post. With zero
        // filled slots, neither branch runs, so the dialog shows only its title and icon.
        if (imageCount == 1) {
            builder.setMessage(getString(R.string.notif_remove_image_all));
            builder.setPositiveButton(getString(R.string.remove), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    for (int slot = 0; slot < AppConstants.maxImages; slot++) {
                        if (!imageBar.imagePaths[slot].isEmpty()) {
                            // Each deletion goes out as its own DeleteImageEvent, so
                            // onMessageEvent also records the Draft changes in edit mode.
                            EventBus.getDefault().post(new DeleteImageEvent(slot));
                        }
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
        } else if (imageCount > 1) {
            builder.setMessage(getString(R.string.notif_remove_image_all));
            builder.setPositiveButton(getString(R.string.remove), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    EventBus.getDefault().post(new DeleteImageEvent(index));
                }
            });
            if (postId == 0) {
                builder.setNegativeButton(getString(R.string.remove_all), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        for (int slot = 0; slot < AppConstants.maxImages; slot++) {
                            if (!imageBar.imagePaths[slot].isEmpty()) {
                                EventBus.getDefault().post(new DeleteImageEvent(slot));
                            }
                        }
                    }
                });
            }
            builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
        }
        builder.show();
    }

    @Override
    protected final void onConnectivityChanged(boolean isLocationPermitted) {
    }
}
