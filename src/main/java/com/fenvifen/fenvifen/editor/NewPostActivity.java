/*
 * Runs the post editor, which composes a status, reply, reshare, private message or group post and
 * hands the result to Draft either to be saved or to be sent. onCreate reads many intent extras,
 * or a stored draft, into fields. populateItemViews then fills in the recipient and context
 * labels, and the editor restores text, location, images, audio or a document. Child screens
 * (gallery, camera, recorder, location pickers, recipient chooser, document picker) report back
 * through onActivityResult, which branches on the request code. A TextWatcher turns emoji into
 * keyword images and shows @, + or # suggestion rows fed from the static Users, Groups and Streams
 * caches. saveDraftAndFinish is the common exit: it writes every field into Draft's params, vars
 * and files, then sends, updates or inserts the draft before finishing.
 */
package com.fenvifen.fenvifen.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.klanjabrik.MyRelativePostLayout;
import com.fenvifen.fenvifen.CustomGalleryActivity;
import com.fenvifen.fenvifen.Geolocation.AddLocationActivity;
import com.fenvifen.fenvifen.LoginActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.RecordAudioActivity;
import com.fenvifen.fenvifen.actions.DebouncedClickListener;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.group.preset.GroupPresetHolder;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.AttachmentIcons;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.LocationService;
import com.fenvifen.fenvifen.helpers.LocationListener;
import com.fenvifen.fenvifen.helpers.PermissionHelper;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.helpers.StickerCache;
import com.fenvifen.fenvifen.mvp.locationpicker.view.LocationPickerActivity;
import com.fenvifen.fenvifen.mvp.view.custom.behalf.BehalfGroupAdapter;
import com.fenvifen.fenvifen.objects.AutoCompleteItem;
import com.fenvifen.fenvifen.objects.AutoCompleteStream;
import com.fenvifen.fenvifen.objects.Draft;
import com.fenvifen.fenvifen.objects.Group;
import com.fenvifen.fenvifen.objects.Groups;
import com.fenvifen.fenvifen.objects.StartTyping;
import com.fenvifen.fenvifen.objects.Streams;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.objects.Users;
import com.fenvifen.fenvifen.timeline.PostDetailActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPostActivity extends BaseActivity {
	/**
	 * Set in onCreate once the login check passes and returned by getInstance, so other classes
	 * can reach the editor that was created most recently.
	 */
	private static NewPostActivity instance;
	RelativeLayout				attachLayout;
	ImageView					attachIcon;
	ThumbnailButtonAttach		attachButton;
	RelativeLayout				pinnedLayout;
	ImageView					pinnedIcon;
	private RelativeLayout		recordLayout;
	private ImageView			recordIcon;
	/**
	 * Action code read from the "active_button" extra and passed once to onActionSelected during
	 * onCreate; 0 only shows the icon bar, 6 inserts the preset mention.
	 */
	private int					activeButton;
	private ImageView			geolocationIcon;
	ImageView					playIcon;
	RelativeLayout				smileyLayout;
	ImageView					smileyIcon;
	private ImageView			privateEditorIcon;
	String						mentionText;
	String						hashtagText;
	public LinearLayout			attachmentContainer;
	private boolean				directFromCategory;
	private String				shareUsername;
	String						locationName;
	String						locationAddress;
	double						longitude;
	double						latitude;
	boolean						usingGps;
	/**
	 * Set whenever an attach flow starts or a file is accepted. Request 1 results are applied only
	 * while it is true, and submitPost treats it as enough content to send.
	 */
	boolean						hasAttachment;
	/**
	 * Compared with equals(true) when request 0 returns, so it must never be null; onCreate sets
	 * it to false before any result can arrive.
	 */
	Boolean						mentionPending;
	String						userMention;
	private String				userPm;
	private String				streamMention;
	ProgressBar					behalfProgressBar;
	RelativeLayout				geoRelative;
	private RelativeLayout		geoAuthorityLayout;
	LinearLayout				mentionBar;
	HorizontalScrollView		actionBarScroll;
	private RelativeLayout		iconBar;
	ButtonDocIndicator			docIndicator;
	String						groupLabel;
	boolean						mentioning;
	boolean						hashtagging;
	boolean						suggestionActive;
	boolean						japriMode;
	boolean						checkedIn;
	boolean						hasLocation;
	boolean						hasAudio;
	MediaPickerLayout			attachmentPicker;
	ButtonUploadAudioIndicator	audioIndicator;
	SmileyStickerPanel			bottomBar;
	private ImageView			stickerImage;
	RelativeLayout				footerLayout;
	private boolean				fromTanggapanDetail;
	private boolean				fromTimeline;
	boolean						spam;
	private RelativeLayout		swipeGeoLayout;
	private RelativeLayout		removeLocationLayout;
	ProgressDialog				progressDialog;
	private boolean				statusOnGroupProfile;
	private boolean				guideFiveShown;
	/**
	 * Created the first time request 19 returns; its callback triggers startJagaLocation, and
	 * startJagaLocation reads its last location.
	 */
	LocationService				jagaLocationService;
	/**
	 * Holds the object built by the guide chain in onCreate. Both callbacks set it back to null,
	 * and onCreate shows the guide only while it is null.
	 */
	private e.a.a.a.e_2			guideOverlay;
	private e.a.a.a.e_2			guideOverlayEnd;
	boolean						showDraft;
	String						groupName;
	MediaPlayer					mediaPlayer;
	private String				photoPath;
	private boolean				tagReshared;
	private boolean				replyJapri;
	LinearLayout				optionalCategoryLayout;
	LinearLayout				optionalRightLayout;
	JSONObject					itemJson;
	boolean						replyMode;
	boolean						mainPost;
	private boolean				reshareMode;
	private boolean				replyLevel2;
	TextView					optionalLeftText;
	TextView					optionalRightText;
	private ImageView			optionalRightIcon1;
	private ImageView			optionalRightIcon2;
	ProgressBar					progressBar;
	int							behalfPosition;
	ImageView					avatarIcon;
	TextView					titleText;
	private RelativeLayout		usernameContainer;
	private String				groupJson;
	BehalfGroupAdapter			behalfAdapter;
	JSONArray					groupList;
	private int					reshareOriginalId;
	private boolean				fromHomeTimeline;
	private boolean				fromUserProfile;
	private String				sharedText;
	private boolean				hasSharedText;
	boolean						imageShare;
	Intent						startIntent;
	String[]					dialogItems;
	LocationService				locationHelper;
	/**
	 * Post type: 100 is the default and the type every saved draft gets. 911, together with the
	 * "jaga_jaga" extra, switches the attach and record icons to their on/off variants.
	 */
	int							postMode;
	String[]					attachOptions;
	CountDownTimer				countDownTimer;
	Toolbar						toolbar;
	/**
	 * Copied from AppConstants.colorCode in onCreate. submitPost sends only when it is not
	 * negative; otherwise it colours the text red from that offset.
	 */
	private long				highlightStart;
	private TextView			geoText;
	TextView					audioDurationView;
	EditText					postEditText;
	private ImageView			pinButton;
	private RelativeLayout		verticalDivider;
	public int					position = 0;
	private int					audioDuration = 0;
	String						audioDurationText = "";
	String						audioPath = "";
	String						currentWord = "";
	/**
	 * Captured once in onCreate; saveDraftAndFinish formats its time into the draft's "tgl" value,
	 * so the stored date is when the editor opened, not when the draft was saved.
	 */
	private Calendar			calendar = null;
	private boolean				gpsEnabled = false;
	boolean						fromStatusDetail = false;
	boolean						panggung = false;
	String[]					audioOptions = null;
	boolean						locationCancelled = false;
	/**
	 * Sent as "behalf_group_id" only when greater than zero, so 0 means the post goes out as the
	 * user.
	 */
	int							behalfGroupId = 0;

	/**
	 * Hides the location row and clears checkedIn and hasLocation, but keeps spotId and usingGps.
	 * Those two are reset only by confirmRemoveLocation's positive button.
	 */
	private View.OnClickListener swipeGeoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			geoRelative.setVisibility(View.GONE);
			checkedIn = false;
			hasLocation = false;
			pinnedIcon.setBackgroundResource(R.drawable.asb_pin_not_active);
		}
	};

	/**
	 * 0 means public or group, 1 means private. Saved as the draft's "is_private" string, and in
	 * submitPost it selects the private-message path.
	 */
	int							privacyMode = 0;
	private int					shareId = 0;
	/**
	 * Value of the "is_reply" extra and may be null. Only the string "1" (compared
	 * case-insensitively) counts as a reply in the label, dialog and submit checks.
	 */
	String						replyFlag = "";
	int							spotId = 0;
	private int					categoryId = 0;
	private String				locationJson = "";
	private String				qrText = "";
	int							mentionCursor = 0;
	int							hashtagCursor = 0;
	int							selectionCursor = 0;
	private int					postId = 0;
	private int					parentId = 0;
	private int					streamId = 0;
	int							targetGroupId = 0;
	private int					roomId = 0;
	String						roomName = "";
	/**
	 * Set to 1 when the user picks followers in showRecipientDialog. saveDraftAndFinish then drops
	 * "group_id" and "room_id" from the draft, so the post leaves any group it came from.
	 */
	int							pendingFlag = 0;
	/**
	 * Path of the attached document; the empty string means none. While it is set, the attach
	 * action opens showDocumentOptions instead of the image/audio menu, and the emoji panel stays
	 * collapsed.
	 */
	String						documentPath = "";
	private int					retryCount = 0;
	private int					attemptCount = 0;
	/**
	 * Number of filled image slots. It is recounted from attachmentPicker after most changes, and
	 * confirmRemoveImage and the attach menu read it to choose their options.
	 */
	int							imagesCount = 0;
	private boolean				handlingMode = false;
	/**
	 * Recomputed by the global layout listener in onCreate. hideKeyboard does nothing while it is
	 * false.
	 */
	boolean						keyboardShown = false;

	private View.OnClickListener audioPlayClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openAudioPlayer();
		}
	};

	/**
	 * Recipients of a private message. Filled from the mention, pm, "friendN" extras and the
	 * recipient chooser, and passed to KategoriActivity so that screen can show current picks.
	 */
	ArrayList<String>			friendList = new ArrayList<>();
	/**
	 * Becomes true only at the end of onCreate; confirmRemoveLocation ignores taps that come
	 * before it.
	 */
	boolean						ready = false;

	private View.OnClickListener removeLocationListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			confirmRemoveLocation();
		}
	};

	private String				notifPostId = "";
	/**
	 * Guards against double submission. It is set at the start of a real submit and cleared by
	 * showInfoDialog, by the dismiss of showJapriNotAllowedDialog, and by the red-highlight path
	 * of submitPost.
	 */
	boolean						submitting = false;

	private View.OnClickListener docClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDocumentOptions();
		}
	};

	private View.OnClickListener docRemoveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			confirmRemoveDocument();
		}
	};

	boolean						showUserGuide = false;
	/**
	 * Key under which onSaveInstanceState always stores true, so a recreated editor skips the user
	 * guide that a first creation may show.
	 */
	private String				activityCreatedKey = "ACTIVITY_CREATED";
	private boolean				activityCreated = false;
	boolean						postToCommunity = false;

	private View.OnClickListener rightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showStatusDialog(itemJson);
		}
	};

	private View.OnClickListener recordClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showAudioOptions();
		}
	};

	boolean						barButtonShown = false;
	/**
	 * Groups the user may post on behalf of; isBehalfGroup searches it by id.
	 */
	List<Group>					behalfGroups = new ArrayList<>();
	String						callerClassName = "";

	// Start/count of the last change, used to convert typed emoji after the change is applied
	private int					changeStart;
	private int					changeCount;

	/**
	 * Watches every edit of postEditText to convert emoji and to pick the suggestion row that
	 * matches the word under the cursor.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			changeStart = start;
			changeCount = count;
			// Clamps the end of the inserted range to the text length, then takes everything
			// before it and keeps the part after the last space or newline. Example: typing "n"
			// into "hi @a" gives start 5, count 1, end 6, typed "hi @an"; the last space is at 2,
			// so currentWord is "@an".
			int end = Math.min(start + count, s.length());
			String typed = s.subSequence(0, end).toString();
			int wordStart = Math.max(typed.lastIndexOf(' '), typed.lastIndexOf('\n')) + 1;
			currentWord = typed.substring(wordStart);
		}

		@Override
		public void afterTextChanged(Editable s) {
			// convertEmoji and replaceEmojiText edit the same Editable; detaching the watcher
			// first keeps those edits from calling afterTextChanged again in a loop.
			postEditText.removeTextChangedListener(this);
			try {
				// Only insertions (count > 0) run the unicode conversion. Deletions skip it but
				// still go through the keyword check.
				if (changeCount > 0) {
					convertEmoji(s, changeStart, changeCount);
				}
				replaceEmojiText(s);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			postEditText.addTextChangedListener(this);

			// The first character of the current word picks the suggestion source: '@' for users,
			// '+' for groups, '#' for hashtags. Any other word resets the mention and hashtag
			// cursors and hides the row.
			if (currentWord.startsWith("@")) {
				actionBarScroll.setVisibility(View.VISIBLE);
				showUserSuggestions(Boolean.valueOf(true), currentWord);
			} else if (currentWord.startsWith("+")) {
				actionBarScroll.setVisibility(View.VISIBLE);
				showGroupSuggestions(true, currentWord);
			} else if (currentWord.startsWith("#")) {
				actionBarScroll.setVisibility(View.VISIBLE);
				showHashtagSuggestions(true, currentWord);
			} else {
				mentionCursor = 0;
				hashtagCursor = 0;
				mentionBar.removeAllViews();
				actionBarScroll.setVisibility(View.GONE);
			}
		}
	};

	boolean						fromDetailSenggolan = false;

	/**
	 * A NewPostActivity$SubmitClickListener bound to this activity; onCreate and initViews attach
	 * it to the toolbar, the title text and the username container.
	 */
	private DebouncedClickListener profileClickListener = new NewPostActivity$SubmitClickListener(this);

	private View.OnClickListener categoryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showRecipientDialog();
		}
	};

	/**
	 * Slot index 0–3 tapped in the picker, or 4 when none was tapped. takeSlot uses a tapped slot
	 * for one image and then resets this to 4.
	 */
	int							pendingSlot = 4;
	int							pendingIndex = 0;

	private View.OnClickListener attachSlotListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Maps the tapped container to its slot: the first three containers give 0–2, and any
			// other view, in practice container4, gives 3.
			pendingSlot = v == attachmentPicker.container1 ? 0 : v == attachmentPicker.container2 ? 1 : v == attachmentPicker.container3 ? 2 : 3;
			showImageSourceDialog();
		}
	};

	public static NewPostActivity getInstance() {
		// Null until the first onCreate gets past the login check.
		return instance;
	}

	@Override
	@SuppressLint({"ServiceCast", "InflateParams"})
	@TargetApi(14)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no stored user key the editor cannot post. It opens the login screen in a cleared
		// task and returns before any view is set up.
		if (UserProfile.user_key.isEmpty()) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			return;
		}
		// Loads the group, user and stream caches on an io thread without waiting for them. Until
		// that finishes, the static arrays read by the suggestion methods may still be null, and
		// in that case no suggestion items are added.
		io.reactivex.Observable.fromCallable(() -> {
			Groups.load();
			Users.load();
			Streams.load();
			return true;
		}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();

		instance = this;
		// The camera may recreate the activity; restoring photoPath lets the request 9 result find
		// the captured file, and imagesCount keeps the slot count.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("CurrentPhotoPath");
			imagesCount = savedInstanceState.getInt("imagesCount");
			activityCreated = savedInstanceState.getBoolean(activityCreatedKey, false);
		}

		startIntent = getIntent();
		statusOnGroupProfile = startIntent.getBooleanExtra("isStatusOnGroupProfile", false);
		fromTanggapanDetail = startIntent.getBooleanExtra("isFromTanggapanDetail", false);
		fromTimeline = startIntent.getBooleanExtra("isFromTimeline", false);
		spam = startIntent.getBooleanExtra("isSpam", false);
		mainPost = startIntent.getBooleanExtra("isPostUtama", false);
		panggung = startIntent.getBooleanExtra("is_panggung", false);
		showDraft = startIntent.getBooleanExtra("showDraft", false);
		postToCommunity = startIntent.getBooleanExtra("post_to_community", false);
		callerClassName = startIntent.getStringExtra("callerClassName");
		if (callerClassName == null) {
			callerClassName = "";
		}
		new StringBuilder("callerClassName:NewPostActivity:").append(callerClassName);
		AppUtils.noop();

		groupJson = startIntent.getStringExtra("jsonGroup");
		fromDetailSenggolan = startIntent.getBooleanExtra("isFromDetailSenggolan", false);
		reshareOriginalId = startIntent.getIntExtra("idReshareOri", 0);
		replyJapri = startIntent.getBooleanExtra("isReplayJapri", false);
		// Editing a stored draft takes the post type and handling flag from it. Otherwise the
		// static Draft state is cleared and its id set to 0, so saveDraftAndFinish inserts a new
		// draft instead of overwriting the last one.
		if (showDraft) {
			Draft.load(startIntent.getIntExtra("draft_id", 0));
			postMode = Draft.post_type;
			handlingMode = Draft.vars.optBoolean("penanganan", false);
		} else {
			Draft.id = 0L;
			Draft.clear();
			postMode = startIntent.getIntExtra("fenvifen_mode", 100);
			handlingMode = startIntent.getBooleanExtra("penanganan", false);
			postId = startIntent.getIntExtra("POST_ID", 0);
			// A positive POST_ID means an existing post is being edited; its JSON supplies the
			// post type, and a type of 0 is treated as 100. A parse failure leaves itemJson null.
			if (postId > 0) {
				String json = startIntent.getStringExtra("JSON");
				try {
					itemJson = new JSONObject(json);
					postMode = itemJson.optInt("post_type");
					if (postMode == 0) {
						postMode = 100;
					}
				} catch (JSONException e) {
				}
			}
		}

		new StringBuilder("NewPostActivity => ").append(itemJson);
		AppUtils.noopAlt();
		new StringBuilder("jsonGroup => ").append(groupJson);
		AppUtils.noopAlt();

		// Only whether the extra is present matters; its value is ignored.
		if (startIntent.getStringExtra("isFromStatusDetail") != null) {
			fromStatusDetail = true;
		}

		calendar = Calendar.getInstance();

		// Reloads the stored profile when the static fields are empty and sends the user to login
		// if there is still no key.
		if (UserProfile.user_key.isEmpty()) {
			UserProfile.load();
		}

		if (UserProfile.user_key.isEmpty()) {
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			finish();
		}

		// ADJUST_RESIZE shrinks the layout when the keyboard opens, which makes the visible-frame
		// comparison in the global layout listener meaningful.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_new_post);

		// Must run before any view field is touched below; populateItemViews, the listeners and
		// the label code all depend on the views it finds.
		initViews();

		// The "itemJson" extra replaces any JSON parsed from the "JSON" extra. When the extra is
		// missing the constructor throws, the generic catch swallows it, and the earlier value
		// stays.
		String json = getIntent().getStringExtra("itemJson");
		try {
			itemJson = new JSONObject(json);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (Exception e) {
		}

		notifPostId = getIntent().getStringExtra("post_id_notif");
		// Opened from a notification: the right-hand row shows a spinner and stays disabled while
		// NewPostActivity$74 fetches the post; onPostLoaded later re-enables it.
		if (notifPostId != null) {
			optionalRightLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			optionalRightLayout.setEnabled(false);

			new RequestSigner("post").prepareRequest(new NewPostActivity$74(this, notifPostId));
		}
		replyMode = getIntent().getBooleanExtra("isReplay", false);
		reshareMode = getIntent().getBooleanExtra("isReshare", false);
		shareId = getIntent().getIntExtra("share_id", 0);
		replyLevel2 = getIntent().getBooleanExtra("is_reply_level2", false);
		tagReshared = getIntent().getBooleanExtra("tag_reshared", false);
		directFromCategory = getIntent().getBooleanExtra("isDirectFromKategori", false);
		privacyMode = getIntent().getIntExtra("is_private_status", 0);
		parentId = getIntent().getIntExtra("parent_id", 0);
		userMention = getIntent().getStringExtra("user_mention");
		streamMention = getIntent().getStringExtra("stream_mention");
		userPm = getIntent().getStringExtra("user_pm");
		activeButton = getIntent().getIntExtra("active_button", 0);
		checkedIn = getIntent().getBooleanExtra("CheckIn", false);
		spotId = getIntent().getIntExtra("spot_id", 0);
		locationName = getIntent().getStringExtra("location_name");
		qrText = getIntent().getStringExtra("text_qr");
		streamId = getIntent().getIntExtra("stream_id", 0);
		targetGroupId = getIntent().getIntExtra("groupId", 0);
		groupName = getIntent().getStringExtra("groupName");
		roomName = getIntent().getStringExtra("room_name");
		roomId = getIntent().getIntExtra("room_id", 0);
		replyFlag = getIntent().getStringExtra("is_reply");
		shareUsername = getIntent().getStringExtra("share_username");

		// Opens the recipient chooser at once in Private mode; its answer comes back as request 16
		// and is handled in onActivityResult.
		if (getIntent().getBooleanExtra("isJapriFromFooterBar", false)) {
			Intent intent = new Intent();
			intent.setClass(this, KategoriActivity.class);
			intent.putExtra("friendlist", friendList);
			intent.putExtra("user_mention", " " + userMention);
			intent.putExtra("is_reply", replyFlag);
			intent.putExtra("is_from_post", true);
			intent.putExtra("param", "Private");
			intent.putExtra("callerClassName", callerClassName);
			intent.putExtra("full_text_content", postEditText.getText().toString());
			setDividerVisible(true);
			startActivityForResult(intent, 16);
		}

		// Runs after all reply, reshare and privacy extras are read, because it picks the labels
		// from them.
		populateItemViews();

		ImageLoader.loadAvatar(this, UserProfile.avatar, avatarIcon);
		titleText.setText(UserProfile.username);

		// The draft shortcut appears only when drafts exist. Tapping it runs action 13, and
		// Draft.loadAll is called before the count so the number shown is current.
		if (Draft.getSize() > 0) {
			RelativeLayout draftLayout = (RelativeLayout) findViewById(R.id.relDraftMenuIndicator);
			draftLayout.setVisibility(View.VISIBLE);
			draftLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onActionSelected(Integer.valueOf(13));
				}
			});
			TextView textView = (TextView) findViewById(R.id.txtDraftCount);
			Draft.loadAll();
			textView.setText(String.valueOf(Draft.getSize()));
		}

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A source post whose group is named "panggung" (any case) puts the editor into that mode
		// even without the extra.
		if (itemJson != null && itemJson.optJSONObject("group") != null
				&& itemJson.optJSONObject("group").optString("group_name").equalsIgnoreCase("panggung")) {
			panggung = true;
		}

		// && binds tighter than ||, so this branch runs for a reply with a group id, or for any
		// start from the detail screen.
		if (replyFlag != null && replyFlag.equalsIgnoreCase("1") && targetGroupId != 0 || fromDetailSenggolan) {
			optionalCategoryLayout.setVisibility(View.GONE);
			optionalRightLayout.setVisibility(View.VISIBLE);
			if (!panggung) {
				titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v4_expand_more, 0);
				titleText.setCompoundDrawablePadding(0);
			}
			usernameContainer.setBackgroundResource(R.drawable.selector_fenvifen);
			actionBarScroll.setVisibility(View.VISIBLE);
			smileyLayout.setVisibility(View.VISIBLE);
			if (itemJson != null && itemJson.optJSONObject("author") != null && itemJson.optJSONObject("author").length() > 0) {
				applyTextSpans("@" + itemJson.optJSONObject("author").optString("username") + " : " + itemJson.optString("text_url"));
			}
		}

		toolbar.setOnClickListener(profileClickListener);
		usernameContainer.setOnClickListener(profileClickListener);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});

		// soft keyboard
		final View activityRootView = findViewById(R.id.activityNewPost);
		// Treats the keyboard as shown when the hidden part of the window is more than a third of
		// the root height. Example: root 1920 px, visible bottom 1100 gives 820 > 640, so
		// keyboardShown is true.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				activityRootView.getWindowVisibleDisplayFrame(r);
				int screenHeight = activityRootView.getRootView().getHeight();
				int keypadHeight = screenHeight - r.bottom;
				keyboardShown = keypadHeight > screenHeight / 3;
			}
		});

		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getLong("nextSync", 0L);

		usingGps = false;
		hasAttachment = false;
		mentionPending = false;
		mentioning = false;
		hashtagging = false;
		suggestionActive = false;
		highlightStart = AppConstants.colorCode;

		pinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmRemoveAudio();
			}
		});

		if (directFromCategory) {
			privacyMode = 1;
		}

		// A mention from the intent is also a recipient; an absent one becomes "" so later isEmpty
		// checks need no null test.
		if (userMention == null) {
			userMention = "";
		} else {
			friendList.add(userMention);
		}

		if (userPm == null) {
			userPm = "";
		} else if (!friendList.contains(userPm)) {
			friendList.add(userPm);
		}

		geoText.setText("");
		geoRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLocationPicker();
			}
		});

		attachLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onActionSelected(Integer.valueOf(3));
			}
		});

		pinnedLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onActionSelected(Integer.valueOf(4));
			}
		});
		hasLocation = false;

		String userPmHint = startIntent.getStringExtra("user_pm_hint");

		// Reshares and shares hide the location and attach buttons and collapse the emoji panel;
		// only fresh posts keep them. A private post gets a private hint, personalised when
		// "user_pm_hint" is given.
		if (shareId == 0 && !reshareMode) {
			if (privacyMode == 1) {
				postEditText.setHint(getString(R.string.private_message_place_holder));
				if (userPmHint != null && !userPmHint.isEmpty()) {
					postEditText.setHint(getString(R.string.comment_on_, userPmHint));
				}
			} else {
				postEditText.setHint(getString(R.string.write_here));
			}
		} else {
			postEditText.setHint(getString(R.string.write_here));
			pinnedLayout.setVisibility(View.GONE);
			attachLayout.setVisibility(View.GONE);
			setFooterVisible(false);
			bottomBar.resetPanel(true);
		}

		if (privacyMode == 1) {
			setDividerVisible(true);
		}

		attachIcon.setVisibility(View.VISIBLE);
		pinnedIcon.setVisibility(View.VISIBLE);

		MyRelativePostLayout.setHostActivity(this);

		postEditText.setImeActionLabel("Enter", KeyEvent.KEYCODE_ENTER);
		postEditText.setSingleLine(false);
		postEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					handleKeyboard(false);
				}
			}
		});
		postEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBar.isPanelShowing()) {
					bottomBar.resetPanel(true);
					footerLayout.setVisibility(View.GONE);
				}
			}
		});
		// Puts the cursor at the end before any programmatic appends, so appended mentions land
		// after existing text.
		postEditText.setSelection(postEditText.getText().length());
		postEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// a shared image made the editor unfocusable; allow typing again on touch
				if (imageShare) {
					postEditText.setFocusableInTouchMode(true);
					postEditText.setFocusable(true);
					imageShare = false;
				}
				return false;
			}
		});

		// Must run before the mention is prefilled: action 6 inserts "@" plus the mention at the
		// cursor itself, which is why the append below skips activeButton 6.
		onActionSelected(Integer.valueOf(activeButton));
		// Normalises QR text to end in exactly one added space, e.g. "abc" becomes "abc " and "abc
		// " stays as it is, so the user's typing starts as a new word.
		if (qrText == null) {
			qrText = "";
		} else {
			qrText = qrText + (qrText.endsWith(" ") ? "" : " ");
		}

		if (userMention != null && !userMention.isEmpty() && activeButton != 6) {
			postEditText.append(userMention + " " + qrText);
			postEditText.setSelection(postEditText.getText().length());
		} else if (qrText.indexOf(userMention) < 2) {
			postEditText.append(qrText);
		}

		// A private-message target makes the post private with one recipient. The label reads
		// "private to 1 persons (edit)", and privacyMode is set to 1 again after the text edits.
		if (userPm != null && !userPm.isEmpty()) {
			String pm = userPm;
			mentioning = true;
			mentionCursor = postEditText.getSelectionStart();
			privacyMode = 1;
			friendList.add(pm);
			postEditText.setText(postEditText.getText().toString().trim() + " ");
			String buf = postEditText.getText().toString();
			buf.replace("  ", " ");
			postEditText.setText(buf);
			postEditText.setSelection(postEditText.length());
			optionalLeftText.setText(getString(R.string.private_to_) + "1 " + getString(R.string._persons) + " (" + getString(R.string.edit) + ")");
			mentioning = false;
			privacyMode = 1;
		}

		// Each delete button captures its own slot index; imagesCount is read when the button is
		// tapped, so confirmRemoveImage sees the current count.
		for (int i = 0; i < AppConstants.maxImages; i++) {
			final int index = i;
			attachmentPicker.deleteButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmRemoveImage(imagesCount, index);
				}
			});
		}

		if (userPmHint != null && userPmHint.length() > 1) {
			optionalCategoryLayout.setClickable(false);
			optionalCategoryLayout.setEnabled(false);
		}

		final Intent intent = getIntent();
		final String action = intent.getAction();
		final String type = intent.getType();

		StickerCache.getInstance().clearSelectedStickerId();

		// Restores a draft: text first, then emoji spans and the stored fields. Button
		// visibilities were saved as View constants and are compared with VISIBLE, so any other
		// stored value gives GONE.
		if (showDraft) {
			Draft.load(getIntent().getIntExtra("draft_id", 0));
			postEditText.setText(Draft.params.optString("post", ""));
			highlightTags();
			loadDraftFields();
			postEditText.setSelection(postEditText.getText().toString().length());
			attachLayout.setVisibility(Draft.params.optInt("relAttach_visibility", View.GONE) == View.VISIBLE ? View.VISIBLE : View.GONE);
			pinnedLayout.setVisibility(Draft.params.optInt("relPinned_visibility", View.GONE) == View.VISIBLE ? View.VISIBLE : View.GONE);
			smileyLayout.setVisibility(Draft.params.optInt("relImgSmiley_visibility", View.GONE) == View.VISIBLE ? View.VISIBLE : View.GONE);
			recordLayout.setVisibility(Draft.params.optInt("relRecord_visibility", View.GONE) == View.VISIBLE ? View.VISIBLE : View.GONE);
			// With both the record and pinned buttons showing, the pinned button is placed between
			// the record button and relSosmed.
			if (recordLayout.getVisibility() == View.VISIBLE && pinnedLayout.getVisibility() == View.VISIBLE) {
				RelativeLayout.LayoutParams relImgSmileyLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				relImgSmileyLP.addRule(RelativeLayout.RIGHT_OF, R.id.relRecord);
				relImgSmileyLP.addRule(RelativeLayout.LEFT_OF, R.id.relSosmed);
				pinnedLayout.setLayoutParams(relImgSmileyLP);
			}
		} else if (postId > 0) {
			attachLayout.setVisibility(View.GONE);
			recordLayout.setVisibility(View.GONE);
			pinnedLayout.setVisibility(View.GONE);
			postEditText.setText(itemJson.optString("text"));
			highlightTags();

			JSONObject group = itemJson.optJSONObject("group");
			postId = itemJson.optInt("id", 0);
			parentId = itemJson.optInt("parent_id", 0);
			streamId = itemJson.optInt("stream_id", 0);
			targetGroupId = group != null ? group.optInt("id") : 0;
			roomId = group != null ? group.optInt("room_id") : 0;
			roomName = group != null ? group.optString("room_name", "") : "";
			groupName = group != null ? group.optString("group_name", "") : "";
			// A group post shows "+group-room" as its label; a "panggung" group hides the selector
			// and shows the right-hand row instead.
			if (targetGroupId > 0 && !groupName.isEmpty()) {
				groupLabel = "+" + groupName + "-" + roomName;
				if (groupName.equalsIgnoreCase("panggung")) {
					optionalCategoryLayout.setClickable(false);
					optionalCategoryLayout.setVisibility(View.GONE);
					optionalRightLayout.setVisibility(View.VISIBLE);
					AppUtils.noopAlt();
				} else {
					optionalLeftText.setText(groupLabel);
				}
			} else if (itemJson.optBoolean("is_private")) {
				if (itemJson.optBoolean("reply_jaga")) {
					optionalLeftText.setText(getString(R.string.comment_on_, getString(R.string.pesan) + " " + getString(R.string.jaga_jaga)));
				} else {
					optionalLeftText.setText(getString(R.string.pesan) + " " + getString(R.string.ke_japri) + " (" + getString(R.string.edit) + ")");
				}
			} else {
				optionalLeftText.setText(getString(R.string.pesan) + " " + getString(R.string.ke_pengikut) + " (" + getString(R.string.edit) + ")");
			}
			// A reshared post can neither gain a location nor attachments; its label names the
			// original author from "quote_post_from".
			shareId = itemJson.optInt("reshared_id", 0);
			if (shareId > 0) {
				JSONObject quotePost = itemJson.optJSONObject("quote_post_from");
				if (quotePost != null) {
					String shareUserName = quotePost.optJSONObject("author").optString("username");
					pinnedLayout.setEnabled(false);
					pinnedIcon.setBackgroundResource(R.drawable.asb_pin_not_active);
					attachLayout.setEnabled(false);
					attachIcon.setBackgroundResource(R.drawable.attachment);
					optionalLeftText.setText(getString(R.string.reshared_from) + " @" + shareUserName);
				}
			}

			JSONObject stickerObject = itemJson.optJSONObject("sticker");
			// An existing sticker is shown and marked selected in StickerCache, so a later save
			// keeps its id.
			if (stickerObject != null && stickerObject.optInt("sticker_id") > 0) {
				int stickerId = stickerObject.optInt("sticker_id");
				ImageLoader.loadImage(getApplicationContext(), StickerCache.getInstance().getStickerUrl(stickerId), stickerImage);
				StickerCache.getInstance().setSelectedStickerId(stickerId);
				stickerImage.setVisibility(View.VISIBLE);
				bottomBar.bindToggleListener();
			}

			JSONObject media = itemJson.optJSONObject("media");
			if (media != null && media.length() > 0) {
				JSONArray images = media.optJSONArray("images");
				if (images != null) {
					images.length();
				}
			}
			attachLayout.setVisibility(View.GONE);
			pinnedLayout.setVisibility(View.GONE);
			postEditText.setSelection(postEditText.getText().toString().length());
			optionalCategoryLayout.setEnabled(false);
		}

		boolean isReshared = shareId > 0;
		// The emoji/sticker tabs depend on whether the post is a reshare, so they are built only
		// after shareId is final.
		bottomBar.buildTabs(isReshared);
		bottomBar.showTab(0);

		// The emoji button stays for post type 100; other types hide it unless opened from the
		// detail screen.
		if (postMode == 100) {
			smileyLayout.setVisibility(View.VISIBLE);
		} else {
			AppUtils.noop();
			if (!fromDetailSenggolan) {
				smileyLayout.setVisibility(View.GONE);
			}
		}

		smileyLayout.setOnClickListener(new NewPostActivity$16(this));

		// Recipients come as "friend0"…"friendN-1" extras. Each new name is added to friendList
		// and appended as " @name" unless the text already contains it; for example friend_count 2
		// with "a" and "b" gives " @a @b".
		if (directFromCategory) {
			int friendCount = startIntent.getIntExtra("friend_count", 0);
			for (int i = 0; i < friendCount; i++) {
				String friend = startIntent.getStringExtra("friend" + String.valueOf(i));
				if (!friendList.contains(friend)) {
					friendList.add(friend);
					if (!postEditText.getText().toString().contains("@" + friend)) {
						postEditText.getText().insert(postEditText.length(), " @" + friend);
					}
				}
			}

			String buf = postEditText.getText().toString();
			buf.replace("  ", " ");
			postEditText.setText(buf.trim() + " ");
			postEditText.setSelection(postEditText.length());

			if (friendCount > 0 || userPm.length() > 0) {
				optionalLeftText.setText(getString(R.string.private_to_) + String.valueOf(friendCount) + " " + getString(R.string.friends) + " (" + getString(R.string.edit) + ")");
			} else {
				optionalLeftText.setText(getString(R.string.ke_japri) + " (" + getString(R.string.edit) + ")");
			}
		}
		// A preset hashtag is appended and the cursor moved to the start, so the user types in
		// front of it.
		if (streamMention != null && !streamMention.isEmpty()) {
			postEditText.append(" #" + streamMention);
			postEditText.setSelection(0);
		}
		// Added only after the prefill above, so that text is not treated as typing; text set from
		// here on does pass through the watcher.
		postEditText.addTextChangedListener(textWatcher);

		// A private message opened from a push notification is labelled as a private comment and
		// its selector is locked.
		if (notifPostId != null && getIntent().getBooleanExtra("is_gcm_japri", false)) {
			setJapriMode();
		}

		StickerCache.getInstance().setListener(new NewPostActivity$17(this));

		ready = true;

		// The guide runs only on the first creation; activityCreated comes back true from saved
		// state after recreation.
		if (!activityCreated && guideOverlay == null) {
			showUserGuide = getIntent().getBooleanExtra("USER_GUIDE_SHOW", false);
			if (showUserGuide) {
				TypedValue tv = new TypedValue();
				int toolbarHeight;
				// Uses the theme's action bar height, or 120 px if it cannot be resolved; the
				// status bar height comes from the platform dimension, or 24 dp.
				if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
					toolbarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
				} else {
					toolbarHeight = 120;
				}

				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				int statusbarHeight;
				if (resourceId > 0) {
					statusbarHeight = getResources().getDimensionPixelSize(resourceId);
				} else {
					statusbarHeight = AppUtils.dpToPixels(24.0F);
				}

				postEditText.setText(getString(R.string.halo_dunia));

				// The Rect is a toolbar-height square at the top-right corner just below the
				// status bar. Example: width 1080, toolbar 168, status bar 72 gives Rect(912, 72,
				// 1080, 240).
				int screenW = AppUtils.getScreenWidth(getApplicationContext());
				guideOverlay = new e.a.a.a.f(this)
						.d("4/8")
						.a(new Rect(screenW - toolbarHeight, statusbarHeight, screenW, toolbarHeight + statusbarHeight), null)
						.c(getString(R.string.userguide_4))
						.a(getString(R.string.siap))
						.a(getResources().getColor(R.color.orange))
						.a(new e.a.a.a.f.a() {
							@Override
							public void b() {
								guideOverlay = null;
							}

							@Override
							public void a() {
								guideOverlay = null;
							}
						}).b();

				postEditText.clearFocus();
				hideKeyboard();
			}
		}

		// A group target shows "+group - room (edit)". A reshare cannot go to a group, so the
		// group id is cleared and the label switches to followers.
		if (targetGroupId > 0 && groupName != null && !groupName.isEmpty()) {
			groupLabel = "+" + groupName + " - " + roomName;
			if (reshareMode) {
				targetGroupId = 0;
				optionalLeftText.setText(getString(R.string.ke_pengikut) + " (" + getString(R.string.edit) + ")");
			} else {
				optionalLeftText.setText(groupLabel + " (" + getString(R.string.edit) + ")");
			}
		}

		if (postId > 0 && itemJson.optJSONObject("media") != null && itemJson.optJSONObject("media").length() > 0) {
			setFooterVisible(false);
		}

		activityCreated = true;
		// Any stored file in the draft (document, image or audio) keeps the emoji panel collapsed.
		if (showDraft && (!Draft.files.optString("datafile").trim().equals("")
				|| !Draft.files.optString("imagefile1").trim().equals("")
				|| !Draft.files.optString("imagefile2").trim().equals("")
				|| !Draft.files.optString("imagefile3").trim().equals("")
				|| !Draft.files.optString("imagefile4").trim().equals("")
				|| !Draft.files.optString("audiofile").trim().equals(""))) {
			setFooterVisible(false);
		}

		// A check-in passed by the intent is shown at once. The coordinates are still 0.0 here, so
		// an empty location name shows the formatted 0,0 pair.
		if (checkedIn) {
			showLocation(latitude, longitude, locationName);
			geoRelative.setVisibility(View.GONE);
		}

		String strMessage = getIntent().getStringExtra("linklink");
		if (strMessage != null && !strMessage.isEmpty()) {
			postEditText.setText(strMessage);
		}

		new StringBuilder("test-bug-5053:Draft.files.optString(\"datafile\").length():").append(Draft.files.optString("datafile").length());
		AppUtils.noop();
		new StringBuilder("test-bug-5053:uploadMode:").append(hasAttachment);
		AppUtils.noop();
		new StringBuilder("test-bug-5053:FENVIFEN_MODE:").append(postMode);
		AppUtils.noop();
		new StringBuilder("test-bug-5053:isBarButtonSHow:").append(barButtonShown);
		AppUtils.noop();
		actionBarScroll.getVisibility();
		AppUtils.noop();
		new StringBuilder("test-bug-5053:isFromDetailSenggolan:").append(fromDetailSenggolan);
		AppUtils.noop();
		// Text longer than one character gets exactly one trailing space and the cursor at the
		// end; shorter text is only trimmed.
		String ets = postEditText.getText().toString().trim();
		if (ets.length() > 1) {
			postEditText.setText(ets + " ");
			postEditText.setSelection(postEditText.getText().length());
			highlightTags();
		} else {
			postEditText.setText(ets);
		}

		// Marks the draft as panggung early, so any save keeps that mode even if the label code
		// changes it later.
		if (panggung) {
			try {
				Draft.params.put("is_panggung", 1);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		fromHomeTimeline = intent.getBooleanExtra("isFromHomeTimeline", false);
		if (fromHomeTimeline || replyMode || replyLevel2) {
			optionalCategoryLayout.setClickable(false);
			optionalLeftText.setText(getString(R.string.subtitle_pesan_public));
		}

		fromUserProfile = intent.getBooleanExtra("isFromYuserProfile", false);

		checkPrivateRoom();

		// From API 23 the share intent is handled only after the permission result comes back, in
		// onRequestPermissionsResult; earlier versions handle it at once.
		if (Build.VERSION.SDK_INT >= 23) {
			PermissionHelper.requestPermissions(this);
		} else {
			handleShareIntent();
		}

		// For shared images the editor is made unfocusable, so the keyboard does not cover the
		// preview; the touch listener makes it focusable again.
		if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
			if (type != null && type.startsWith("image/")) {
				postEditText.setFocusable(false);
				imageShare = true;
			} else {
				postEditText.requestFocus();
			}
		}

		if (replyJapri) {
			optionalLeftText.setText(getString(R.string.private_message));
		}
	}

	/**
	 * Takes content shared from other apps (text, one image, a document or several images) and
	 * turns it into editor text, image slots or a document attachment.
	 */
	private void handleShareIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
				hasSharedText = true;
				if (sharedText != null) {
					postEditText.setText(sharedText);
					highlightTags();
				}

				Uri subjectStream = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (subjectStream != null) {
					String originalPath = subjectStream.toString();
					String path = "";
					try {
						path = originalPath.indexOf("file:/") == 0 ? URLDecoder.decode(originalPath.substring(7), "UTF-8") : getPathFromUri(subjectStream);
					} catch (UnsupportedEncodingException e) {
					}
					// A path inside the app's own data directory is blanked, so handleFilePath
					// does not accept it.
					if (path != null && !path.isEmpty() && !isOutsideAppData(path)) {
						path = "";
					}
					handleFilePath(path);
				}
				return;
			}
			if (type.startsWith("image/")) {
				Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (imageUri != null) {
					String originalPath = imageUri.toString();
					String path = "";
					// URIs containing "/http" do not point at a local file; they become the marker
					// path "url", which counts as one attachment but puts no bitmap in a slot.
					boolean baseShared = !originalPath.contains("/http");
					if (originalPath.startsWith("content://")) {
						handleContentUri(imageUri);
					} else if (baseShared) {
						try {
							path = originalPath.indexOf("file:/") == 0 ? URLDecoder.decode(originalPath.substring(7), "UTF-8") : getPathFromUri(imageUri);
						} catch (UnsupportedEncodingException e) {
						}
						if (path != null && !path.isEmpty() && !isOutsideAppData(path)) {
							path = "";
						}
					} else {
						path = "url";
					}

					if (path != null && !path.isEmpty()) {
						if (baseShared) {
							String imagePath = path.indexOf("://") == 0 ? getPathFromUri(imageUri) : path;
							attachmentPicker.setImage(imagePath, 0);
							attachButton.setBitmap(attachmentPicker.getLastBitmap());
						}

						hasAttachment = true;
						imagesCount = 1;

						attachIcon.setVisibility(View.GONE);
						attachButton.setVisibility(View.VISIBLE);
						attachButton.setCount(imagesCount);
						footerLayout.setVisibility(View.VISIBLE);
						attachmentContainer.setVisibility(View.VISIBLE);
						if (imagesCount > 0) {
							bottomBar.setExpanded(false);
						}
						setFooterVisible(false);
					}
				}
				return;
			}
			if (type.startsWith("application/")) {
				Uri fileUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (fileUri != null) {
					String originalPath = fileUri.toString();
					String path = "";
					try {
						path = originalPath.indexOf("file:/") == 0 ? URLDecoder.decode(originalPath.substring(7), "UTF-8") : getPathFromUri(fileUri);
					} catch (UnsupportedEncodingException e) {
					}
					if (path != null && !path.isEmpty() && !isOutsideAppData(path)) {
						path = "";
					}
					handleFilePath(path);
				}
				return;
			}
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null && type.startsWith("image/")) {
			ArrayList<Uri> imageList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if (imageList != null) {
				// More images than slots gives a toast, and only the first maxImages URIs are
				// tried.
				if (imageList.size() > AppConstants.maxImages) {
					Toast.makeText(this, getString(R.string.max_images), Toast.LENGTH_SHORT).show();
				}
				for (int i = 0; i < imageList.size() && i < AppConstants.maxImages; i++) {
					String originalPath = imageList.get(i).toString();
					String path = "";
					try {
						path = originalPath.indexOf("file:/") == 0 ? URLDecoder.decode(originalPath.substring(7), "UTF-8") : getPathFromUri(imageList.get(i));
					} catch (UnsupportedEncodingException e) {
					}
					// Here the check works the other way round: only paths outside the app data
					// directory are placed into slots.
					if (path != null && !path.isEmpty() && isOutsideAppData(path)) {
						attachmentPicker.setImage(path, i);
					}
				}
				// Counted from the picker rather than the loop index, because rejected paths leave
				// their slots empty.
				imagesCount = attachmentPicker.countImages();
				hasAttachment = true;
				setFooterVisible(false);

				attachIcon.setVisibility(View.GONE);
				attachButton.setVisibility(View.VISIBLE);
				attachButton.setCount(imagesCount);
				attachButton.setBitmap(attachmentPicker.getLastBitmap());
				footerLayout.setVisibility(View.VISIBLE);
				attachmentContainer.setVisibility(View.VISIBLE);

				updateAttachmentVisibility();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The camera result (request 9) reads photoPath, so it must survive the activity being
		// recreated while the camera is open.
		savedInstanceState.putString("CurrentPhotoPath", photoPath);
		savedInstanceState.putInt("imagesCount", imagesCount);
		// Always true, so a recreated editor never shows the first-run guide again.
		savedInstanceState.putBoolean(activityCreatedKey, true);
	}

	/**
	 * A true argument has no effect; false hides the keyboard only when it is showing.
	 */
	public final void handleKeyboard(boolean status) {
		if (status) {
			if (!keyboardShown) {
				return;
			}
		} else if (keyboardShown) {
			hideKeyboard();
		}
	}

	/**
	 * Finds every view, creates the image picker and emoji panel, and wires their listeners. It
	 * must run before anything reads these fields.
	 */
	private void initViews() {
		usernameContainer = (RelativeLayout) findViewById(R.id.containerUsername);
		behalfProgressBar = (ProgressBar) findViewById(R.id.behalfProgress);
		toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		avatarIcon = (ImageView) findViewById(R.id.imgIcon);
		titleText = (TextView) findViewById(R.id.txtTitle);
		titleText.setOnClickListener(profileClickListener);
		footerLayout = (RelativeLayout) findViewById(R.id.layout_bar_footer);
		audioIndicator = (ButtonUploadAudioIndicator) findViewById(R.id.btnAudioIndicator);
		audioDurationView = audioIndicator.getDurationText();
		playIcon = audioIndicator.getAudioFileImage();
		pinButton = audioIndicator.getRemoveButton();
		verticalDivider = (RelativeLayout) findViewById(R.id.garisTegak);
		postEditText = (EditText) findViewById(R.id.textPost);
		postEditText.setVerticalScrollBarEnabled(true);
		// Forces the editor to the full screen width.
		postEditText.setWidth(AppUtils.getScreenWidth(getApplicationContext()));
		postEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		attachLayout = (RelativeLayout) findViewById(R.id.relAttach);
		pinnedLayout = (RelativeLayout) findViewById(R.id.relPinned);
		pinnedIcon = (ImageView) findViewById(R.id.imgPinned);
		attachIcon = (ImageView) findViewById(R.id.imgAttach);
		privateEditorIcon = (ImageView) findViewById(R.id.icon_private_editor);
		attachButton = (ThumbnailButtonAttach) findViewById(R.id.btnAttach);
		// The picker is created in code; its four containers are the tap targets that choose a
		// slot for the next image.
		attachmentPicker = new MediaPickerLayout(this);
		attachmentPicker.container1.setOnClickListener(attachSlotListener);
		attachmentPicker.container2.setOnClickListener(attachSlotListener);
		attachmentPicker.container3.setOnClickListener(attachSlotListener);
		attachmentPicker.container4.setOnClickListener(attachSlotListener);
		geolocationIcon = (ImageView) findViewById(R.id.img_geolocation);
		geoText = (TextView) findViewById(R.id.txtgeo);
		recordIcon = (ImageView) findViewById(R.id.imgRecord);
		recordLayout = (RelativeLayout) findViewById(R.id.relRecord);
		swipeGeoLayout = (RelativeLayout) findViewById(R.id.relSwipeGeolocation);
		removeLocationLayout = (RelativeLayout) findViewById(R.id.relRemovelocation);
		smileyIcon = (ImageView) findViewById(R.id.imgSmiley);
		smileyLayout = (RelativeLayout) findViewById(R.id.relImgSmiley);
		geoAuthorityLayout = (RelativeLayout) findViewById(R.id.geo_and_otoritas);
		stickerImage = (ImageView) findViewById(R.id.imageStickerAjah);
		docIndicator = (ButtonDocIndicator) findViewById(R.id.btnDocIndicator);
		RelativeLayout docPlayback = docIndicator.getAudioPlayLayout();
		ImageView docDelete = docIndicator.getRemoveButton();
		iconBar = (RelativeLayout) findViewById(R.id.icon_bar);
		iconBar.setVisibility(View.GONE);
		actionBarScroll = (HorizontalScrollView) findViewById(R.id.scroll_action_bar);
		mentionBar = (LinearLayout) findViewById(R.id.mention_bar);
		geoRelative = (RelativeLayout) findViewById(R.id.geo_relative);

		attachmentContainer = attachmentPicker.listLayout;
		ViewGroup parent = (ViewGroup) attachmentContainer.getParent();
		new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).addRule(RelativeLayout.RIGHT_OF, footerLayout.getId());
		// A view that already has a parent cannot be added elsewhere, so the picker's list is
		// detached first and then placed in the footer.
		if (parent != null) {
			parent.removeView(attachmentContainer);
		}
		footerLayout.addView(attachmentContainer);

		optionalCategoryLayout = (LinearLayout) findViewById(R.id.linOptionalKategori);
		optionalRightLayout = (LinearLayout) findViewById(R.id.linOptionalRight);
		optionalLeftText = (TextView) findViewById(R.id.txtOptionalLeft);
		optionalRightText = (TextView) findViewById(R.id.txtOptionalRight);
		optionalRightIcon1 = (ImageView) findViewById(R.id.imgOptionalRight1);
		optionalRightIcon2 = (ImageView) findViewById(R.id.imgOptionalRight2);
		progressBar = (ProgressBar) findViewById(R.id.progress);

		optionalCategoryLayout.setOnClickListener(categoryClickListener);
		optionalRightLayout.setOnClickListener(rightClickListener);
		optionalRightText.setEnabled(false);

		recordLayout.setOnClickListener(recordClickListener);
		swipeGeoLayout.setOnClickListener(swipeGeoClickListener);
		removeLocationLayout.setOnClickListener(removeLocationListener);
		audioIndicator.getAudioPlayLayout().setOnClickListener(audioPlayClickListener);

		docDelete.setOnClickListener(docRemoveClickListener);
		docPlayback.setOnClickListener(docClickListener);

		bottomBar = new SmileyStickerPanel(this, PanelTab.TAB_RECENT);
		footerLayout.addView(bottomBar);
		// Starts with every footer child hidden, including the image list and the emoji panel; the
		// attach and audio flows make them visible again.
		for (int i = 0; i < footerLayout.getChildCount(); i++) {
			footerLayout.getChildAt(i).setVisibility(View.GONE);
		}
		// panggung was read from the intent before this runs, so the label is locked to the
		// main-stage text right away.
		if (panggung) {
			optionalLeftText.setText(getString(R.string.panggung_utama));
			optionalCategoryLayout.setClickable(false);
		}
	}

	public final void refreshAttachments() {
		// Updates the attach button's thumbnail after the picker's images change.
		attachButton.setBitmap(attachmentPicker.getLastBitmap());
	}

	private void showGeoAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.swipe_right);
		if (animation != null) {
			animation.reset();
			if (geoRelative != null) {
				geoRelative.clearAnimation();
				geoRelative.startAnimation(animation);
				geoRelative.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Locks the recipient selector on "comment to private message" and marks the draft as japri
	 * when saved.
	 */
	private void setJapriMode() {
		optionalLeftText.setText(getString(R.string.menu_comment) + " " + getString(R.string.ke_japri));
		optionalCategoryLayout.setClickable(false);
		japriMode = true;
	}

	/**
	 * Fills the category and right-hand labels from itemJson and the mode flags. Reply and reshare
	 * modes return early; other modes choose between the handling, public, private and panik
	 * labels.
	 */
	private void populateItemViews() {
		JSONArray audioArray = null;
		JSONArray imageArray = null;
		JSONArray fileArray = null;
		JSONObject location = null;

		// A missing itemJson or "files" object throws inside this try; the catch leaves the arrays
		// or location null, which the checks below treat as no media.
		try {
			JSONObject media = itemJson.optJSONObject("files");
			audioArray = media.optJSONArray("audio");
			imageArray = media.optJSONArray("images");
			fileArray = media.optJSONArray("file");
			// A location without an id is converted by PostJsonMapper.mapLocation; one with an id
			// is used as it is.
			if (itemJson.optJSONObject("location") != null && itemJson.optJSONObject("location").optInt("location_id") == 0) {
				location = PostJsonMapper.mapLocation(itemJson.optJSONObject("location"));
			} else {
				location = itemJson.optJSONObject("location");
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		if (replyMode) {
			optionalRightLayout.setVisibility(View.VISIBLE);
			optionalCategoryLayout.setVisibility(View.VISIBLE);
			// A reply to a post with media summarises one kind only, in the order audio, images,
			// document, location. Durations are seconds and are multiplied by 1000, e.g. 42 gives
			// 42000 ms for formatDuration.
			if ((audioArray != null && audioArray.length() > 0)
					|| (imageArray != null && imageArray.length() > 0)
					|| (fileArray != null && fileArray.length() > 0)
					|| (location != null && location.length() > 0)) {
				optionalRightIcon2.setVisibility(View.VISIBLE);
				optionalCategoryLayout.setVisibility(View.GONE);
				if (audioArray != null && audioArray.length() > 0) {
					optionalRightIcon2.setImageResource(R.drawable.audio_sub);
					int duration = audioArray.optJSONObject(0).optInt("duration") * 1000;
					optionalRightText.setText(AppUtils.formatDuration(duration) + " (" + getString(R.string.edit) + ")");
				} else if (imageArray != null && imageArray.length() > 0) {
					optionalRightIcon2.setImageResource(R.drawable.photo_sub);
					optionalRightText.setText(imageArray.length() + " " + getString(R.string.images));
				} else if (fileArray != null && fileArray.length() > 0) {
					optionalRightIcon2.setImageResource(R.drawable.dokumen_sub);
					String fileName = fileArray.optJSONObject(0).optString("name");
					optionalRightText.setText(fileName);
				} else if (location != null && !location.optString("name").isEmpty()) {
					optionalRightIcon2.setImageResource(R.drawable.lokasi_sub);
					optionalRightText.setText(location.optString("name"));
				}
			} else {
				// A reply without media shows "@author : text" on the right. replyMode is always
				// true here, so the "(edit)" suffix is never added.
				optionalLeftText.setText(getString(R.string.subtitle_pesan_public) + (replyMode ? "" : " (" + getString(R.string.edit) + ")"));
				if (panggung) {
					optionalLeftText.setText(getString(R.string.panggung_utama) + " " + getString(R.string.tanggapan));
					optionalCategoryLayout.setClickable(false);
				}
				if (itemJson != null) {
					if (itemJson.optJSONObject("author") != null && itemJson.optJSONObject("author").length() > 0) {
						applyTextSpans("@" + itemJson.optJSONObject("author").optString("username") + " : " + itemJson.optString("text_url"));
					}
					if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 3) {
						if (itemJson.optJSONObject("group").optString("name").isEmpty()) {
							new StringBuilder("+").append(itemJson.optJSONObject("group").optString("group_name"))
									.append(" - ").append(itemJson.optJSONObject("group").optString("room_name"));
						} else {
							new StringBuilder("+").append(itemJson.optJSONObject("group").optString("name"))
									.append(" - ").append(itemJson.optJSONObject("group").optString("room_name"));
						}
					}
				}
				optionalCategoryLayout.setClickable(false);
			}

			if (postMode == 911) {
				optionalCategoryLayout.setVisibility(View.GONE);
			}

			// Private replies lock the selector. A group target shows "+-room" and resets
			// privacyMode to 0; an isPanikFlag start hides the selector completely.
			if (privacyMode == 1) {
				new StringBuilder("private ndak:").append(String.valueOf(privacyMode));
				AppUtils.noop();
				if (!getIntent().getBooleanExtra("isPanikFlag", false)) {
					if (japriMode) {
						optionalLeftText.setText(getString(R.string.menu_comment) + " " + getString(R.string.ke_japri));
					} else if (targetGroupId > 0 && !groupName.isEmpty()) {
						optionalLeftText.setText("+-" + roomName);
						privacyMode = 0;
					} else {
						optionalLeftText.setText(getString(R.string.menu_comment) + " " + getString(R.string.ke_japri));
					}
					optionalCategoryLayout.setClickable(false);
					return;
				}
				optionalCategoryLayout.setVisibility(View.GONE);
				optionalCategoryLayout.setClickable(false);
			}
			return;
		}

		// A reshare shows the quote icon and either a media summary or "@author : text". For
		// images the label order is "images N", the reverse of the reply wording.
		if (reshareMode) {
			optionalCategoryLayout.setVisibility(View.VISIBLE);
			optionalRightLayout.setVisibility(View.VISIBLE);
			optionalLeftText.setText(getString(R.string.ke_pengikut) + " (" + getString(R.string.edit) + ")");
			optionalRightIcon1.setImageResource(R.drawable.reshare_quote_sub);
			if ((audioArray != null && audioArray.length() > 0)
					|| (imageArray != null && imageArray.length() > 0)
					|| (fileArray != null && fileArray.length() > 0)
					|| (location != null && location.length() > 0)) {
				optionalRightIcon2.setVisibility(View.VISIBLE);
				if (audioArray != null && audioArray.length() > 0) {
					optionalRightIcon2.setImageResource(R.drawable.audio_sub);
					int duration = audioArray.optJSONObject(0).optInt("duration") * 1000;
					optionalRightText.setText(AppUtils.formatDuration(duration) + " (" + getString(R.string.edit) + ")");
				} else if (imageArray != null && imageArray.length() > 0) {
					optionalRightIcon2.setImageResource(R.drawable.photo_sub);
					optionalRightText.setText(getString(R.string.images) + " " + imageArray.length());
				} else if (fileArray != null && fileArray.length() > 0) {
					optionalRightIcon2.setImageResource(R.drawable.dokumen_sub);
					String fileName = fileArray.optJSONObject(0).optString("name");
					optionalRightText.setText(fileName);
				} else if (location != null && !location.optString("name").isEmpty()) {
					optionalRightIcon2.setImageResource(R.drawable.lokasi_sub);
					optionalRightText.setText(location.optString("name"));
				}
			} else {
				applyTextSpans("@" + itemJson.optJSONObject("author").optString("username") + " : " + itemJson.optString("text_url"));
			}
			attachLayout.setVisibility(View.VISIBLE);
			pinnedLayout.setVisibility(View.VISIBLE);
			return;
		}

		// Handling mode names the mentioned user as the target; without a mention the right-hand
		// row is shown but disabled.
		if (handlingMode) {
			if (!userMention.isEmpty()) {
				optionalCategoryLayout.setVisibility(View.GONE);
				optionalLeftText.setText(getString(R.string.status_penanganan));
				optionalRightIcon1.setImageResource(R.drawable.penanganan_sub);
				optionalRightText.setText(String.format(getString(R.string.to_x), userMention));
				optionalRightLayout.setVisibility(View.VISIBLE);
			} else {
				optionalRightText.setText(getString(R.string.penanganan));
				optionalRightIcon1.setImageResource(R.drawable.penanganan_sub);
				optionalRightLayout.setVisibility(View.VISIBLE);
				optionalCategoryLayout.setVisibility(View.GONE);
				optionalRightLayout.setEnabled(false);
			}
		} else if (privacyMode != 1 && Draft.params.optInt("is_private", 0) != 1) {
			optionalLeftText.setText(getString(R.string.pesan) + " " + getString(R.string.ke_pengikut) + " (" + getString(R.string.edit) + ")");
			if (panggung) {
				optionalLeftText.setText(getString(R.string.panggung_utama));
				optionalCategoryLayout.setClickable(false);
			}
		} else if (!getIntent().getBooleanExtra("isPanikFlag", false)) {
			optionalLeftText.setText(getString(R.string.pesan) + " " + getString(R.string.ke_japri) + " (" + getString(R.string.edit) + ")");
		} else {
			optionalCategoryLayout.setVisibility(View.GONE);
		}

		if (notifPostId != null && getIntent().getBooleanExtra("is_gcm_japri", false)) {
			setJapriMode();
		}
	}

	/**
	 * Offers either replacing the document through the picker or removing it after confirmation.
	 */
	final void showDocumentOptions() {
		String[] options = {getString(R.string.attach_again), getString(R.string.remove)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					openDocumentPicker();
				} else {
					confirmRemoveDocument();
				}
			}
		});
		builder.show();
	}

	/**
	 * Passing true hides the vertical divider and false shows it; callers pass true while the
	 * recipient chooser or a private target is active.
	 */
	private void setDividerVisible(boolean divider) {
		if (divider) {
			verticalDivider.setVisibility(View.GONE);
			return;
		}
		verticalDivider.setVisibility(View.VISIBLE);
	}

	/**
	 * Reads the media DATA column for the URI. Providers without that column throw
	 * IllegalArgumentException, which is turned into null.
	 */
	private String getPathFromUri(Uri contentUri) {
		Cursor cursor = managedQuery(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		try {
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(columnIndex);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Compares canonical paths, so ".." parts and symbolic links are resolved before the test.
	 * Example: with data dir "/data/data/p", "/data/data/p/../p/x" is inside, while
	 * "/data/data/pq" is outside because the prefix must end with a separator. An IOException
	 * counts as inside.
	 */
	private boolean isOutsideAppData(String path) {
		try {
			String canonical = new File(path).getCanonicalPath();
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			return !canonical.equals(dataDir) && !canonical.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private static boolean isAllowedExtension(String path) {
		ArrayList<String> allowedExtensions = AttachmentIcons.getExtensionList();
		if (path != null) {
			// Takes everything after the last dot and compares it case-sensitively, so "a.PDF"
			// yields "PDF"; a path with no dot compares the whole path.
			return allowedExtensions.contains(path.substring(path.lastIndexOf(".") + 1));
		}
		return false;
	}

	/**
	 * Accepts a document only if its extension has an icon and it is at most 2048 KiB. Example:
	 * 3,000,000 bytes is 2929 KiB, so it is rejected with the size toast and documentPath is
	 * reset.
	 */
	private void handleFilePath(String path) {
		if (path != null && !path.isEmpty()) {
			documentPath = path;
			hasAttachment = true;
			long fileSizeKb = new File(path).length() / 1024L;
			String name = path.substring(path.lastIndexOf("/") + 1);
			String ext = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
			int iconResource = AttachmentIcons.getInstance().getIconForExtension(ext);
			if (fileSizeKb > 2048L || iconResource == -1) {
				if (iconResource == -1) {
					Toast.makeText(this, getString(R.string.file_not_allowed_choose_other), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, getString(R.string.file_terlalu_besar), Toast.LENGTH_SHORT).show();
				}
				documentPath = "";
				hasAttachment = false;
				return;
			}
			// On success the attach button is swapped for the document indicator, and the emoji
			// panel is collapsed to leave room.
			attachIcon.setBackgroundResource(R.drawable.asb_attachment_not_active);
			docIndicator.setVisibility(View.VISIBLE);
			attachLayout.setVisibility(View.GONE);
			AppUtils.noop();
			docIndicator.setFileInfo(name, fileSizeKb);
			docIndicator.setAudioFileResource(iconResource);
			bottomBar.setExpanded(false);
			setFooterVisible(false);
		}
	}

	private void handleContentUri(Uri contentUri) {
		try {
			InputStream is = getContentResolver().openInputStream(contentUri);
			BitmapFactory.decodeStream(is);
			imagesCount = 1;
			attachIcon.setVisibility(View.GONE);
			attachButton.setVisibility(View.VISIBLE);
			attachButton.setCount(imagesCount);
			footerLayout.setVisibility(View.VISIBLE);
			attachmentContainer.setVisibility(View.VISIBLE);
			saveImageFromUri(contentUri, "share_content_" + System.currentTimeMillis());
			if (is != null) {
				is.close();
			}
		} catch (FileNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Copies the stream in 1 KiB chunks to "<name>.jpg" in the app's files directory, then puts
	 * that copy into slot 0 and refreshes the thumbnail. Any failure is logged.
	 */
	private void saveImageFromUri(Uri uri, String name) {
		File direct = getApplicationContext().getFilesDir();
		File file = new File(direct, name + ".jpg");
		try {
			InputStream is = getContentResolver().openInputStream(uri);
			OutputStream bos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			if (is != null) {
				int read;
				while ((read = is.read(buffer)) > 0) {
					bos.write(buffer, 0, read);
				}
				bos.close();
				is.close();
			}
			attachmentPicker.setImage(file.getPath(), 0);
			attachButton.setBitmap(attachmentPicker.getLastBitmap());
			bos.flush();
			bos.close();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
		}
	}

	/**
	 * True only when every slot is empty; the loop stops at the first filled slot, which makes the
	 * result false.
	 */
	public final boolean isAttachmentsEmpty() {
		boolean attachmentsEmpty = true;
		for (int i = 0; i < AppConstants.maxImages; ++i) {
			attachmentsEmpty = attachmentPicker.imagePaths[i].isEmpty();
			if (!attachmentsEmpty) {
				break;
			}
		}
		return attachmentsEmpty;
	}

	final void openGalleryPicker() {
		// The chosen image comes back as request 101.
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
	}

	final void openLocationPicker() {
		hideKeyboard();
		Intent intentLocation = new Intent(getApplicationContext(), LocationPickerActivity.class);
		intentLocation.putExtra("fromNewPost", true);
		// Request 10; its RESULT_OK is handled by the location branch of onActivityResult, and
		// cancelling it clears the pin.
		startActivityForResult(intentLocation, 10);
	}

	/**
	 * Expands the emoji panel only when there are no images, no audio and no document. The audio
	 * and document checks come last so they override the image result.
	 */
	private void updateAttachmentVisibility() {
		boolean containerHidden = true;
		for (int i = 0; i < AppConstants.maxImages; i++) {
			containerHidden = attachmentPicker.imagePaths[i].isEmpty();
			if (!containerHidden) {
				break;
			}
		}

		if (containerHidden) {
			attachmentContainer.setVisibility(View.GONE);
			setFooterVisible(true);
		} else {
			attachmentContainer.setVisibility(View.VISIBLE);
			setFooterVisible(false);
		}

		if (hasAudio) {
			setFooterVisible(false);
		}

		if (documentPath.length() > 0) {
			setFooterVisible(false);
		}
	}

	private void setFooterVisible(boolean toggle) {
		if (toggle) {
			bottomBar.setExpanded(true);
			return;
		}
		bottomBar.setExpanded(false);
	}

	/**
	 * Joins the first 13 entries of EXTENSIONS into the message, so the array must hold at least
	 * 13. With entries e0…e12 the text ends "e11,  or e12".
	 */
	private void showFileNotAllowedDialog() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < 13; i++) {
			buffer.append(AttachmentIcons.EXTENSIONS[i]);
			if (i < 12) {
				buffer.append(", ");
			}
			if (i == 11) {
				buffer.append(" " + getString(R.string.or) + " ");
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.file_not_allowed_choose_other) + buffer.toString());
		builder.setPositiveButton(getString(R.string.choose_other), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openDocumentPicker();
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Dispatches on request and result codes. 17/18 come back from GPS settings; 8, 10 and 11 are
	 * location screens; 102 is the draft list; 16 the recipient chooser; 26/27 documents; 15
	 * audio; 3 and 1 the custom gallery; 101 a single picked image; 0 a mention; 9 the camera; 19
	 * location lookup. Result code 1 from any request opens the add-place screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// After the user returns from GPS settings, the location picker is reopened only if GPS is
		// now on.
		if (requestCode == 17 || requestCode == 18) {
			gpsEnabled = LocationService.isGpsEnabled(getApplicationContext());
			if (gpsEnabled) {
				openLocationPicker();
			}
		}

		// A cancelled location screen while the location row is hidden clears the pin state, so no
		// stale location is sent.
		if (resultCode == RESULT_CANCELED && (requestCode == 11 || requestCode == 8 || requestCode == 10) && geoRelative.getVisibility() == View.GONE) {
			hasLocation = false;
			geoRelative.setVisibility(View.GONE);
			pinnedIcon.setBackgroundResource(R.drawable.asb_pin_not_active);
		}

		if (resultCode == RESULT_OK) {
			// A draft picked from the list replaces the editor state the same way onCreate
			// restores a draft.
			if (requestCode == 102) {
				Draft.load(intent.getIntExtra("draft_id", 0));
				postMode = Draft.post_type;
				handlingMode = Draft.vars.optBoolean("penanganan", false);
				Draft.load(intent.getIntExtra("draft_id", 0));
				postEditText.setText(Draft.params.optString("post", ""));
				highlightTags();
				loadDraftFields();
				postEditText.setSelection(postEditText.getText().toString().length());
				attachLayout.setVisibility(Draft.params.optInt("relAttach_visibility", View.GONE) == View.VISIBLE ? View.VISIBLE : View.GONE);
				pinnedLayout.setVisibility(Draft.params.optInt("relPinned_visibility", View.GONE) == View.VISIBLE ? View.VISIBLE : View.GONE);
				smileyLayout.setVisibility(Draft.params.optInt("relImgSmiley_visibility", View.GONE) == View.VISIBLE ? View.VISIBLE : View.GONE);
				recordLayout.setVisibility(Draft.params.optInt("relRecord_visibility", View.GONE) == View.VISIBLE ? View.VISIBLE : View.GONE);
				if (recordLayout.getVisibility() == View.VISIBLE && pinnedLayout.getVisibility() == View.VISIBLE) {
					RelativeLayout.LayoutParams relImgSmileyLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
					relImgSmileyLP.addRule(RelativeLayout.RIGHT_OF, R.id.relRecord);
					relImgSmileyLP.addRule(RelativeLayout.LEFT_OF, R.id.relSosmed);
					pinnedLayout.setLayoutParams(relImgSmileyLP);
				}
			} else if (requestCode != 8 && requestCode != 10 && requestCode != 11) {
				if (requestCode == 16) {
					// The chooser can ask the editor to close altogether.
					if (intent.getBooleanExtra("exit", false)) {
						finish();
						return;
					}
					String returnTypeStr = intent.getStringExtra("return_type");
					String tabreturn = intent.getStringExtra("tabreturn");
					callerClassName = intent.getStringExtra("callerClassName");

					// A group answer points the post at that group and room and makes it
					// non-private; "panggung" hides the selector, and any other group shows
					// "+tab-room (edit)".
					if (returnTypeStr.equalsIgnoreCase("group")) {
						targetGroupId = intent.getIntExtra("id_group", 0);
						roomId = intent.getIntExtra("id_room", 0);
						roomName = intent.getStringExtra("room_name");
						groupName = intent.getStringExtra("groupName");
						groupJson = intent.getStringExtra("jsonGroup");
						new StringBuilder("roomJson:").append(groupJson);
						AppUtils.noop();
						privacyMode = 0;
						if (groupName.equalsIgnoreCase("panggung")) {
							optionalCategoryLayout.setClickable(false);
							optionalCategoryLayout.setVisibility(View.GONE);
							AppUtils.noopAlt();
						} else {
							optionalLeftText.setText("+" + tabreturn + "-" + roomName + " (" + getString(R.string.edit) + ")");
						}
					} else if (returnTypeStr.equalsIgnoreCase("private")) {
						targetGroupId = 0;
						int friendCount = intent.getIntExtra("friend_count", 0);
						mentioning = true;
						mentionCursor = postEditText.getSelectionStart();

						// Names removed in the chooser are dropped from friendList, their "@name"
						// removed from the text, and the text trimmed.
						ArrayList<String> removedList = intent.getStringArrayListExtra("removedlist");
						for (int i = 0; i < removedList.size(); i++) {
							friendList.remove(removedList.get(i));
							String s = postEditText.getText().toString().replace("@" + removedList.get(i), "");
							postEditText.setText(s.trim());
						}

						boolean privateClicked = intent.getBooleanExtra("isPrivateClicked", false);
						// An empty tab answer without an explicit private tap makes the post
						// public again.
						if (tabreturn.trim().length() <= 0 && !privateClicked) {
							privacyMode = 0;
							optionalLeftText.setText(getString(R.string.ke_pengikut) + " (" + getString(R.string.edit) + ")");
						} else {
							privacyMode = 1;
							// Detached so the inserted "@name" text does not open the mention
							// suggestion row.
							postEditText.removeTextChangedListener(textWatcher);
							for (int i = 0; i < friendCount; i++) {
								String friend = intent.getStringExtra("friend" + String.valueOf(i));
								if (!friendList.contains(friend)) {
									friendList.add(friend);
									if (!postEditText.getText().toString().contains("@" + friend)) {
										// Names are joined with a space, none before the first,
										// e.g. "a" and "b" give "@a @b".
										postEditText.getText().insert(postEditText.length(), (i == 0 ? "" : " ") + "@" + friend);
									}
								}
							}
							// Adds a trailing space when missing; on empty text the substring
							// throws and the catch skips it.
							try {
								if (!postEditText.getText().toString().substring(postEditText.getText().toString().length() - 1).equalsIgnoreCase(" ")) {
									postEditText.append(" ");
								}
							} catch (Exception e) {
							}
							postEditText.addTextChangedListener(textWatcher);
							// The whole text is then replaced by the chooser's tab text plus a
							// space, and that string is also stored as userMention.
							postEditText.setText(tabreturn + " ");
							userMention = postEditText.getText().toString();
							if (sharedText != null) {
								sharedText.length();
							}
							postEditText.setSelection(postEditText.length());
							if (tabreturn.trim().length() > 0) {
								String recipients = getString(R.string.private_to_) + String.valueOf(friendCount) + " " + getString(R.string.friends);
								optionalLeftText.setText(getString(R.string.pesan) + " " + recipients + " (" + getString(R.string.edit) + ")");
							} else {
								optionalLeftText.setText(getString(R.string.ke_japri) + " (" + getString(R.string.edit) + ")");
							}
						}
						mentioning = false;
					}
				} else if (requestCode == 26) {
					// Request 26 comes from the pre-API-19 content chooser; the path must have an
					// allowed extension, or the dialog listing allowed types is shown.
					if (intent == null) {
						return;
					}
					Uri subjectStream = intent.getData();
					String path = AppUtils.getPathFromUri(getApplicationContext(), subjectStream);
					if (isAllowedExtension(path)) {
						handleFilePath(path);
					} else {
						showFileNotAllowedDialog();
					}
				} else if (requestCode == 27) {
					if (intent == null) {
						return;
					}
					Uri subjectStream = intent.getData();
					// Keeps only the read and write grants the result actually carries and
					// persists them, so the document stays readable later, e.g. when a saved draft
					// is sent.
					int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					getContentResolver().takePersistableUriPermission(subjectStream, takeFlags);
					String path = AppUtils.getPathFromUri(getApplicationContext(), subjectStream);
					if (isAllowedExtension(path)) {
						handleFilePath(path);
					} else {
						showFileNotAllowedDialog();
					}
				}
			} else {
				// A location screen returned a place. A missing or non-numeric "location_id" makes
				// spotId 0, and the rest of the place data is stored for saving and shown at once.
				checkedIn = true;
				hasLocation = true;
				geoRelative.setVisibility(View.VISIBLE);
				String locationId = intent.getStringExtra("location_id");
				try {
					spotId = Integer.valueOf(locationId);
				} catch (NumberFormatException e) {
					ThrowableExtension.printStackTrace(e);
					spotId = 0;
				}
				locationName = intent.getStringExtra("name");
				locationAddress = intent.getStringExtra("address");
				longitude = intent.getDoubleExtra("longitude_by_user", 0.0);
				latitude = intent.getDoubleExtra("latitude_by_user", 0.0);
				categoryId = intent.getIntExtra("id_kategori", 0);
				locationJson = intent.getStringExtra("location_json");
				showLocation(latitude, longitude, locationName);
			}
		}

		// RESULT_OK from the recorder or player attaches the audio, hides the attach button and
		// collapses the panel. With post type 911 and "jaga_jaga" the mic icon turns on.
		if (requestCode == 15) {
			if (resultCode == RESULT_OK) {
				hasAudio = true;
				audioDurationText = intent.getStringExtra("sDurasi");
				audioDuration = intent.getIntExtra("durasi", 0);
				audioPath = intent.getStringExtra("audiofile");
				attachLayout.setVisibility(View.GONE);
				audioIndicator.setVisibility(View.VISIBLE);
				footerLayout.setVisibility(View.VISIBLE);
				setFooterVisible(false);
				audioDurationView.setText(audioDurationText);
				updateAttachmentVisibility();
				if (postMode == 911 && startIntent.getBooleanExtra("jaga_jaga", false)) {
					recordIcon.setBackgroundResource(R.drawable.attach_mic_on);
				}
			} else if (resultCode == RESULT_CANCELED) {
				if (intent == null) {
					return;
				}
				// On cancel, "remove"="yes" deletes the audio, an existing recording keeps the
				// footer visible, and otherwise audio is cleared. Unless "remove" is exactly "no",
				// including when it is missing, the audio indicator is hidden and the attach
				// button shown.
				String strRemove = intent.getStringExtra("remove");
				if (strRemove != null && strRemove.equalsIgnoreCase("yes")) {
					removeAudio();
					attachIcon.setBackgroundResource(R.drawable.attach_image_off);
				} else if (!audioPath.isEmpty()) {
					footerLayout.setVisibility(View.VISIBLE);
				} else {
					hasAudio = false;
					footerLayout.setVisibility(View.GONE);
					setFooterVisible(true);
				}
				if (!"no".equals(strRemove)) {
					audioIndicator.setVisibility(View.GONE);
					attachLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		// Opens the custom gallery with only the free slots selectable, e.g. 4 slots with 1 used
		// gives maxSelect 3; its answer comes back as request 1.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			Intent intentGallery = new Intent();
			intentGallery.setClass(getApplicationContext(), CustomGalleryActivity.class);
			intentGallery.putExtra("maxSelect", AppConstants.maxImages - imagesCount);
			intentGallery.putExtra("base_folder", intent.getStringExtra("base_folder"));
			intentGallery.putExtra("imagesCount", intent.getStringExtra("imagesCount"));
			intentGallery.putExtra("active_button", 1);
			intentGallery.putExtra("checkin", "1");
			startActivityForResult(intentGallery, 1);
		}

		if (requestCode == 1) {
			// Only applies while an attach flow is active. It reads "imagefile1"…"imagefileN" and
			// puts each into the slot chosen by takeSlot. Example: slots 0 and 1 filled and none
			// tapped, so the next image lands in slot 2.
			if (resultCode == RESULT_OK && hasAttachment) {
				if (intent.getStringExtra("media_type").equalsIgnoreCase("image")) {
					imagesCount = 0;
					int slot = 0;
					while (slot < AppConstants.maxImages) {
						slot++;
						String imagefile = intent.getStringExtra("imagefile" + String.valueOf(slot));
						if (imagefile != null && !imagefile.isEmpty() && AppConstants.maxImages > 0) {
							attachmentPicker.setImage(imagefile, takeSlot());
						}
					}
					imagesCount = attachmentPicker.countImages();
				}
				if (imagesCount > 0) {
					attachIcon.setVisibility(View.GONE);
					attachButton.setVisibility(View.VISIBLE);
					attachButton.setCount(imagesCount);
					attachButton.setBitmap(attachmentPicker.getLastBitmap());
				} else {
					attachIcon.setVisibility(View.VISIBLE);
					attachButton.setVisibility(View.GONE);
				}
			}
			updateAttachmentVisibility();
		}

		if (requestCode == 101 && resultCode == RESULT_OK) {
			Uri selectedImageUri = intent.getData();
			String[] projection = {MediaStore.MediaColumns.DATA};
			// The DATA column gives the file path. If the resolver returns no cursor, the URI's
			// own path is used and the count is increased by hand instead of recounted.
			Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(projection[0]);
				imagesCount = 0;
				String selectedImagePath = cursor.getString(columnIndex);
				if (selectedImagePath != null && !selectedImagePath.isEmpty()) {
					if (AppConstants.maxImages > 0) {
						attachmentPicker.setImage(selectedImagePath, takeSlot());
					}
					imagesCount = attachmentPicker.countImages();
				}
			} else {
				String selectedImagePath = selectedImageUri.getPath();
				if (AppConstants.maxImages > 0) {
					attachmentPicker.setImage(selectedImagePath, takeSlot());
					imagesCount++;
				}
			}
			if (imagesCount > 0) {
				attachIcon.setVisibility(View.GONE);
				attachButton.setVisibility(View.VISIBLE);
				attachButton.setCount(imagesCount);
				attachButton.setBitmap(attachmentPicker.getLastBitmap());
				footerLayout.setVisibility(View.VISIBLE);
				attachmentContainer.setVisibility(View.VISIBLE);
			} else {
				attachIcon.setVisibility(View.VISIBLE);
				attachButton.setVisibility(View.GONE);
			}
			updateAttachmentVisibility();
		}

		if (requestCode == 0) {
			// Replaces the typed mention with the chosen name. The range starts one after the
			// start of currentWord, so its first character stays. Example: cursor 6 and
			// currentWord "@an" replace range [4,6) with the name plus a space.
			if (resultCode == RESULT_OK && mentionPending.equals(true)) {
				String s = intent.getStringExtra("mention");
				new StringBuilder("test-mention:").append(s).append(" ");
				AppUtils.noop();
				new StringBuilder("test-mention:a,b:").append(String.valueOf(postEditText.getSelectionEnd() - currentWord.length() + 1))
						.append(", ").append(postEditText.getSelectionEnd());
				AppUtils.noop();
				if (intent.getStringExtra("type").equalsIgnoreCase("stream")
						|| intent.getStringExtra("type").equalsIgnoreCase("follower")
						|| intent.getStringExtra("type").equalsIgnoreCase("group")) {
					postEditText.getText().replace(postEditText.getSelectionEnd() - currentWord.length() + 1, postEditText.getSelectionEnd(), s + " ");
				}
				postEditText.setSelection(selectionCursor);
				mentioning = false;
				hashtagging = false;
				suggestionActive = false;
				actionBarScroll.setVisibility(View.GONE);
				setBarButtonShown(Boolean.valueOf(true));
			}
		} else if (requestCode == 9 && resultCode == RESULT_OK) {
			if (photoPath != null && AppConstants.maxImages > 0) {
				attachmentPicker.setImage(photoPath, takeSlot());
				imagesCount++;
			}
			if (imagesCount > 0) {
				attachIcon.setVisibility(View.GONE);
				attachButton.setVisibility(View.VISIBLE);
				attachButton.setCount(imagesCount);
				attachButton.setBitmap(attachmentPicker.getLastBitmap());
				attachmentContainer.setVisibility(View.VISIBLE);
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				attachIcon.setVisibility(View.VISIBLE);
				attachButton.setVisibility(View.GONE);
			}
			updateAttachmentVisibility();
		}

		// A location screen asked to add a new place. The add screen starts at the last GPS fix,
		// or at the stored coordinates without one, and its answer is request 11.
		if (resultCode == 1) {
			intent.getBooleanExtra("addnewplace", false);
			String newLocationName = intent.getStringExtra("location_name");
			hideKeyboard();
			Intent intentAddNew = new Intent(getApplicationContext(), AddLocationActivity.class);
			Location lastLocation = locationHelper != null ? locationHelper.getLastLocation() : null;
			intentAddNew.putExtra("lng", lastLocation != null ? lastLocation.getLongitude() : longitude);
			intentAddNew.putExtra("lat", lastLocation != null ? lastLocation.getLatitude() : latitude);
			intentAddNew.putExtra("checkin", "0");
			intentAddNew.putExtra("location_name", newLocationName);
			startActivityForResult(intentAddNew, 11);
		}

		// Cancelling the add-place screen returns to the picker, cancelling request 8 closes the
		// editor, and cancelling the gallery reopens the system picker.
		if (resultCode == RESULT_CANCELED) {
			if (requestCode == 11) {
				openLocationPicker();
			} else if (requestCode == 8) {
				finish();
			} else if (requestCode == 1) {
				openGalleryPicker();
			}
		}

		// icon disable/enable based on attachment
		if (postMode == 911 && startIntent.getBooleanExtra("jaga_jaga", false)) {
			if (isAttachmentsEmpty()) {
				attachIcon.setBackgroundResource(R.drawable.attach_image_off);
			} else {
				attachIcon.setBackgroundResource(R.drawable.attach_image_on);
			}
			if (audioPath.isEmpty()) {
				recordIcon.setBackgroundResource(R.drawable.attach_mic_off);
			} else {
				recordIcon.setBackgroundResource(R.drawable.attach_mic_on);
			}
		} else if (audioPath.isEmpty() && isAttachmentsEmpty()) {
			attachIcon.setBackgroundResource(R.drawable.asb_attachment_not_active);
		} else {
			attachIcon.setBackgroundResource(R.drawable.asb_attachment_active);
		}

		// location
		if (requestCode == 19) {
			// The service is created once. With GPS on it starts and calls startJagaLocation on a
			// fix; with GPS off the settings dialog is shown with request 19, so returning runs
			// this branch again.
			if (jagaLocationService == null) {
				jagaLocationService = new LocationService(getApplicationContext());
			}
			if (LocationService.isGpsEnabled(this)) {
				jagaLocationService.setCallback(new LocationListener() {
					@Override
					public void onLocation(Location location) {
						startJagaLocation();
					}
				});
				jagaLocationService.start();
			} else {
				jagaLocationService.showLocationSettingsDialog(this, 19);
			}
		}

		// Called last, after all branches, so subclasses and fragments still see every result.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Marks the location as set and shows its name, or "lat, lng" when the name is null or empty.
	 */
	private void showLocation(double lat, double lon, String placeName) {
		geoAuthorityLayout.setVisibility(View.VISIBLE);
		geoRelative.setVisibility(View.VISIBLE);
		geolocationIcon.setImageResource(R.drawable.asb_pin_active);
		hasLocation = true;
		pinnedIcon.setBackgroundResource(R.drawable.asb_pin_active);
		geoText.setText(placeName);
		if (placeName == null || placeName.isEmpty()) {
			geoText.setText(getString(R.string.formated_lat_lng, Double.valueOf(lat), Double.valueOf(lon)));
		}
	}

	final void hideKeyboard() {
		// AppUtils.hideKeyboard is skipped while the layout listener reports no keyboard.
		if (!keyboardShown) {
			return;
		}
		AppUtils.hideKeyboard(this, postEditText);
	}

	// asks whether to keep the post as draft when leaving the editor
	final void confirmExit() {
		boolean hasImage = false;
		// hasImage becomes true at the first filled slot and stays true for the rest of the loop.
		for (int i = 0; i < AppConstants.maxImages; i++) {
			if (!hasImage && attachmentPicker.imagePaths[i].isEmpty()) {
				hasImage = false;
			} else {
				hasImage = true;
			}
		}

		// With nothing worth keeping (no text, image, audio, sticker, document or location) the
		// editor closes at once with RESULT_CANCELED.
		if (postEditText.length() <= 0 && !hasImage && audioPath.isEmpty() && stickerImage.getVisibility() != View.VISIBLE
				&& docIndicator.getVisibility() != View.VISIBLE && !hasLocation && !checkedIn) {
			setResult(RESULT_CANCELED);
			hideKeyboard();
			finish();
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.confirmation));
		builder.setMessage(getString(R.string.save_to_draft));
		// The positive button reads "delete draft" when the editor was opened on a stored draft
		// (id > 0) and "don't save" otherwise; NewPostActivity$30 handles either.
		builder.setPositiveButton(Draft.id > 0L ? getString(R.string.delete_draft) : getString(R.string.dont_save), new NewPostActivity$30(this));
		builder.setNeutralButton(getString(R.string.save), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveDraftAndFinish(false);
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Any way of closing the dialog shows the divider again.
				setDividerVisible(false);
			}
		});
		builder.show();
	}

	private void saveDraft() {
		boolean hasImage = false;
		for (int i = 0; i < AppConstants.maxImages; i++) {
			if (!hasImage && attachmentPicker.imagePaths[i].isEmpty()) {
				hasImage = false;
			} else {
				hasImage = true;
			}
		}

		// A draft needs text, an image or audio; otherwise only an explanation is shown and
		// nothing is saved.
		if (postEditText.length() <= 0 && !hasImage && audioPath.isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.draft_cannot_empty));
			builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		} else {
			// Opened from a status detail, the typed text is offered back through result code 1
			// with "textEditor".
			if (fromStatusDetail) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("textEditor", postEditText.getText().toString());
				setResult(1, returnIntent);
			}
			// Only type 100 posts are written as drafts from here.
			if (postMode == 100) {
				saveDraftAndFinish(false);
				return;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// do not leave while the user guide is showing
		if (showUserGuide) {
			Snackbar.make(postEditText, getString(R.string.userguide_4_back), Snackbar.LENGTH_LONG).setAction("Action", null).show();
			return;
		}
		// Back first hides the keyboard. If the emoji panel is open it is closed and focus
		// returned to the editor; otherwise the exit confirmation runs. Exceptions are swallowed.
		try {
			if (keyboardShown) {
				hideKeyboard();
			}
			if (!bottomBar.isPanelShowing()) {
				confirmExit();
				return;
			}
			bottomBar.resetPanel(true);
			footerLayout.setVisibility(View.GONE);
			postEditText.requestFocus();
		} catch (Exception e) {
		}
	}

	/**
	 * Runs an action code from the icon bar, the intent or the draft shortcut: 0 shows the bar,
	 * 1/2/6 insert "@", "#" or the preset mention at the cursor, 3 opens the attach menu, 4
	 * toggles location, 13 the drafts, 14/15/20 the gallery, camera and recorder. The pin icon is
	 * hidden first and restored by the branches that need it.
	 */
	public void onActionSelected(Integer item) {
		pinnedIcon.setVisibility(View.GONE);
		mentioning = false;
		hashtagging = false;

		switch (item) {
			case 0:
				mentioning = false;
				setBarButtonShown(Boolean.valueOf(true));
				return;
			case 1: {
				Editable mentionEditable = postEditText.getText();
				mentionCursor = postEditText.getSelectionStart();
				// Inserting "@" goes through the text watcher, which then shows the user
				// suggestion row for the new word.
				mentionEditable.insert(mentionCursor, "@");
				mentionBar.setVisibility(View.VISIBLE);
				mentioning = true;
				setBarButtonShown(Boolean.valueOf(false));
				return;
			}
			case 2: {
				Editable hashtagEditable = postEditText.getText();
				hashtagging = true;
				hashtagCursor = postEditText.getSelectionStart();
				hashtagEditable.insert(hashtagCursor, "#");
				mentionBar.setVisibility(View.VISIBLE);
				actionBarScroll.setVisibility(View.VISIBLE);
				setBarButtonShown(Boolean.valueOf(false));
				return;
			}
			case 3:
				hideKeyboard();
				if (documentPath.length() > 0) {
					showDocumentOptions();
				} else {
					hasAttachment = true;
					final String[] items;
					// The menu depends on what is attached: nothing gives gallery, camera, audio
					// and document; images without audio give gallery and camera, or only "remove
					// all" once 4 images are in; audio gives "new audio" and "remove audio".
					if (isAttachmentsEmpty() && audioPath.isEmpty()) {
						items = new String[]{getString(R.string.from_gallery), getString(R.string.take_photo),
								getString(R.string.take_audio), getString(R.string.take_document)};
					} else if (!isAttachmentsEmpty() && audioPath.isEmpty()) {
						if (imagesCount == 4) {
							items = new String[]{getString(R.string.remove_all_images)};
						} else {
							items = new String[]{getString(R.string.from_gallery), getString(R.string.take_photo)};
						}
					} else {
						if (isAttachmentsEmpty()) {
							audioPath.isEmpty();
						}
						items = new String[]{getString(R.string.take_new_audio), getString(R.string.remove_audio)};
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The choice is matched by its label, not its index, because the same
							// index means different actions in the three menu variants.
							String selected = items[which];
							if (selected.equals(getString(R.string.from_gallery))) {
								openGalleryPicker();
							} else if (selected.equals(getString(R.string.take_photo))) {
								openCamera();
							} else if (selected.equals(getString(R.string.take_audio)) || selected.equals(getString(R.string.take_new_audio))) {
								openRecorder();
							} else if (selected.equals(getString(R.string.take_document))) {
								openDocumentPicker();
							} else if (selected.equals(getString(R.string.remove_all_images))) {
								removeAllImages();
							} else if (selected.equals(getString(R.string.remove_audio))) {
								confirmRemoveAudio();
							}
						}
					});
					builder.show();
				}
				pinnedIcon.setVisibility(View.VISIBLE);
				return;
			case 4:
				geoText.setText("");
				iconBar.setVisibility(View.VISIBLE);
				mentionBar.setVisibility(View.GONE);
				actionBarScroll.setVisibility(View.GONE);
				pinnedIcon.setVisibility(View.VISIBLE);
				// A check-in already chosen is shown again with the swipe animation and not
				// cleared.
				if (checkedIn) {
					showLocation(latitude, longitude, locationName);
					showGeoAnimation();
					return;
				}
				// With no spot chosen it starts GPS when available and opens the picker either
				// way; with a spot already chosen the tap clears it, so the button toggles.
				if (spotId == 0) {
					if (locationHelper == null) {
						locationHelper = new LocationService(this);
					}
					if (LocationService.isGpsEnabled(getApplicationContext()) && locationHelper.isLocationEnabled()) {
						usingGps = true;
						locationHelper.start();
						pinnedIcon.setBackgroundResource(R.drawable.asb_pin_active);
					} else {
						usingGps = false;
						spotId = 0;
						hasLocation = false;
						pinnedIcon.setBackgroundResource(R.drawable.asb_pin_not_active);
						geoRelative.setVisibility(View.GONE);
					}
					openLocationPicker();
					return;
				}
				spotId = 0;
				usingGps = false;
				hasLocation = false;
				pinnedIcon.setBackgroundResource(R.drawable.asb_pin_not_active);
				showGeoAnimation();
				return;
			case 5:
				return;
			case 6: {
				Editable editable = postEditText.getText();
				mentionCursor = postEditText.getSelectionStart();
				editable.insert(mentionCursor, "@" + userMention);
				actionBarScroll.setVisibility(View.VISIBLE);
				mentionBar.setVisibility(View.VISIBLE);
				mentioning = true;
				setBarButtonShown(Boolean.valueOf(false));
				return;
			}
			case 13: {
				pinnedIcon.setVisibility(View.VISIBLE);
				Draft.loadAll();
				// The single entry shows the number of stored drafts; NewPostActivity$38 handles
				// the tap.
				CharSequence[] draftItems = {"Draft (" + String.valueOf(Draft.allData.length()) + ")"};
				AlertDialog.Builder builderDraft = new AlertDialog.Builder(this);
				builderDraft.setTitle(getString(R.string.settings));
				builderDraft.setItems(draftItems, new NewPostActivity$38(this));
				builderDraft.create();
				builderDraft.show();
				return;
			}
			case 14:
				hideKeyboard();
				openGalleryPicker();
				setBarButtonShown(Boolean.valueOf(true));
				return;
			case 15:
				hideKeyboard();
				openCamera();
				setBarButtonShown(Boolean.valueOf(true));
				return;
			case 20:
				openRecorder();
				setBarButtonShown(Boolean.valueOf(true));
				return;
			default:
				break;
		}
	}

	final void openRecorder() {
		hasAttachment = true;
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), RecordAudioActivity.class);
		intent.putExtra("mode", "record");
		// Tells the recorder whether the footer is already showing; the recording comes back as
		// request 15.
		intent.putExtra("isAnySound", footerLayout.getVisibility() == View.VISIBLE);
		startActivityForResult(intent, 15);
	}

	/**
	 * Clears the recording and shows the attach button again. The reset icon depends on the post
	 * mode, and the footer is hidden.
	 */
	final void removeAudio() {
		audioPath = "";
		mediaPlayer = null;
		hasAudio = false;
		audioIndicator.setVisibility(View.GONE);
		attachLayout.setVisibility(View.VISIBLE);
		setFooterVisible(true);
		if (isAttachmentsEmpty() && audioPath.isEmpty()) {
			if (postMode == 911 && startIntent.getBooleanExtra("jaga_jaga", false)) {
				recordIcon.setBackgroundResource(R.drawable.attach_mic_off);
			} else {
				attachIcon.setBackgroundResource(R.drawable.attachment);
			}
		}
		footerLayout.setVisibility(View.GONE);
	}

	/**
	 * Puts emoji images over keyword words already in the text, e.g. after restoring a draft.
	 * firstIndexFrom moves past each match, so a repeated keyword maps to its next occurrence: in
	 * "a x b x", with x a keyword, the spans cover [2,3) and [6,7).
	 */
	private void highlightTags() {
		String[] words = postEditText.getText().toString().split(" |\\n|!|\\?|\\,");
		int firstIndexFrom = 0;
		for (int i = 0; i < words.length; i++) {
			String s = words[i];
			if (EmojiIcons.getInstance().getIconResId(s.toLowerCase()) > 0) {
				Drawable drawable = EmojiIcons.getInstance().getDrawable(s);
				ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				int src = postEditText.getText().toString().indexOf(words[i], firstIndexFrom);
				firstIndexFrom = words[i].length() + src;
				postEditText.getText().setSpan(imageSpan, src, firstIndexFrom, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * Restores a stored draft into the fields and views: ids and group label, reshare lock, audio
	 * or images (only one of the two kinds), document, location, reply flags, source post and
	 * sticker. It ends with populateItemViews so the labels match the restored modes.
	 */
	private void loadDraftFields() {
		postId = Draft.params.optInt("post_id", 0);
		if (Draft.params.optInt("is_panggung", 0) == 1) {
			panggung = true;
		}
		parentId = Draft.params.optInt("parent_id", 0);
		streamId = Draft.params.optInt("stream_id", 0);
		targetGroupId = Draft.params.optInt("group_id", 0);
		roomId = Draft.params.optInt("room_id");
		roomName = Draft.vars.optString("room_name");
		if (Draft.params.optInt("group_id", 0) > 0 && !Draft.vars.optString("group_name", "").isEmpty()) {
			groupName = Draft.vars.optString("group_name", "");
			groupLabel = "+" + groupName + "-" + roomName;
			if (groupName.equalsIgnoreCase("panggung")) {
				optionalCategoryLayout.setClickable(false);
				optionalCategoryLayout.setVisibility(View.GONE);
				AppUtils.noopAlt();
			} else {
				optionalLeftText.setText(groupLabel);
			}
		} else if (Draft.params.optInt("is_private", 0) == 1) {
			optionalLeftText.setText(getString(R.string.pesan) + " " + getString(R.string.ke_japri) + " (" + getString(R.string.edit) + ")");
			japriMode = true;
		} else {
			optionalLeftText.setText(getString(R.string.pesan) + " " + getString(R.string.ke_pengikut) + " (" + getString(R.string.edit) + ")");
		}
		shareId = Draft.params.optInt("reshare_id", 0);
		if (shareId > 0) {
			String shareUserName = Draft.vars.optString("reshare_username", "");
			if (!Draft.params.optString("post", "").isEmpty()) {
				postEditText.setText(Draft.params.optString("post", ""));
			} else {
				postEditText.setHint(getString(R.string.write_here_optional));
			}
			pinnedLayout.setEnabled(false);
			pinnedIcon.setBackgroundResource(R.drawable.asb_pin_not_active);
			attachLayout.setEnabled(false);
			attachIcon.setBackgroundResource(R.drawable.attachment);
			optionalLeftText.setText(getString(R.string.reshared_from) + " @" + shareUserName);
		} else {
			postEditText.setHint(getString(R.string.write_here));
		}

		// Audio whose file no longer exists is dropped from the draft instead of shown.
		if (!Draft.files.optString("audiofile").isEmpty()) {
			audioPath = Draft.files.optString("audiofile");
			audioDurationText = Draft.params.optString("durasi");
			if (new File(audioPath).exists()) {
				hasAudio = true;
				audioIndicator.setVisibility(View.VISIBLE);
				setFooterVisible(false);
				audioDurationView.setText(audioDurationText);
			} else {
				Draft.files.remove("audiofile");
			}
		} else {
			// Only the first four image keys are read; each one whose file still exists goes into
			// the matching slot.
			String[] imagefiles = {"imagefile1", "imagefile2", "imagefile3", "imagefile4", "imagefile5"};
			imagesCount = 0;
			for (int i = 0; i < 4; i++) {
				if (!Draft.files.optString(imagefiles[i], "").isEmpty() && new File(Draft.files.optString(imagefiles[i])).exists()) {
					attachmentPicker.setImage(Draft.files.optString(imagefiles[i], ""), i);
					imagesCount++;
				}
			}
			if (imagesCount > 0 && imagesCount <= AppConstants.maxImages) {
				hasAttachment = true;
				attachIcon.setVisibility(View.GONE);
				attachButton.setVisibility(View.VISIBLE);
				attachButton.setCount(imagesCount);
				attachButton.setBitmap(attachmentPicker.getLastBitmap());
			}
		}

		// Unlike handleFilePath, a stored document is shown again without re-checking its size or
		// extension.
		if (Draft.files.optString("datafile").length() > 0) {
			documentPath = Draft.files.optString("datafile");
			File file = new File(documentPath);
			hasAttachment = true;
			long fileSize = file.length() / 1024L;
			String name = documentPath.substring(documentPath.lastIndexOf("/") + 1);
			String ext = name.substring(name.lastIndexOf(".") + 1);
			attachIcon.setBackgroundResource(R.drawable.attachment);
			docIndicator.setVisibility(View.VISIBLE);
			smileyLayout.setVisibility(View.GONE);
			attachLayout.setVisibility(View.GONE);
			String lowerExt = ext.toLowerCase();
			docIndicator.setFileInfo(name, fileSize);
			docIndicator.setAudioFileResource(AttachmentIcons.getInstance().getIconForExtension(lowerExt));
		}

		if (hasAttachment) {
			attachIcon.setBackgroundResource(R.drawable.attachment);
			attachmentContainer.setVisibility(View.VISIBLE);
			smileyLayout.setVisibility(View.GONE);
		}

		// A stored location restores the spot id, coordinates, name, address, category and raw
		// JSON, then shows it.
		if (Draft.vars.optBoolean("is_geolocation")) {
			pinnedIcon.setBackgroundResource(R.drawable.asb_pin_active);
			hasLocation = true;
			spotId = Draft.params.optInt("spot_id");
			longitude = Draft.params.optDouble("long_spot_id", 0.0);
			latitude = Draft.params.optDouble("lat_spot_id", 0.0);
			locationName = Draft.params.optString("name_spot_id", "");
			locationAddress = Draft.params.optString("addr_spot_id", "");
			categoryId = Draft.params.optInt("location_type", 0);
			locationJson = Draft.params.optString("location", "");
			showLocation(latitude, longitude, locationName);
		}

		// saveDraftAndFinish stores these as the strings "true" and "false"; optBoolean accepts
		// those strings.
		replyMode = Draft.params.optBoolean("isReplay");
		reshareMode = Draft.params.optBoolean("isReshare");

		if (Draft.params.optString("itemJSON").length() > 0) {
			try {
				itemJson = new JSONObject(Draft.params.optString("itemJSON"));
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		// Stored by saveDraftAndFinish as a number, so optString yields its digits; 0 hides the
		// sticker view.
		if (!Draft.params.optString("sticker_id").isEmpty()) {
			int stickerId = Integer.parseInt(Draft.params.optString("sticker_id"));
			if (stickerId != 0) {
				ImageLoader.loadImage(getApplicationContext(), StickerCache.getInstance().getStickerUrl(stickerId), stickerImage);
				StickerCache.getInstance().setSelectedStickerId(stickerId);
				stickerImage.setVisibility(View.VISIBLE);
			} else {
				stickerImage.setVisibility(View.GONE);
			}
		}
		populateItemViews();
	}

	@SuppressLint("SimpleDateFormat")
	void saveDraftAndFinish(boolean send) {
		AppUtils.noop();
		// Detached so no emoji or suggestion handling runs on the text while the activity closes.
		postEditText.removeTextChangedListener(textWatcher);

		try {
			// Cleared first so nothing from a previously loaded draft survives; every saved draft
			// gets type 100.
			Draft.clear();
			Draft.post_type = 100;
			Draft.params.put("post_id", postId);
			Draft.params.put("post", postEditText.getText().toString());
			if (behalfGroupId > 0) {
				Draft.params.put("behalf_group_id", behalfGroupId);
			}

			// Reshares never carry a sticker; otherwise the selected sticker id is stored,
			// including 0.
			if (!reshareMode) {
				if (StickerCache.getInstance().getSelectedStickerId() > 0) {
					Draft.params.put("sticker_id", StickerCache.getInstance().getSelectedStickerId());
				} else if (StickerCache.getInstance().getSelectedStickerId() == 0) {
					Draft.params.put("sticker_id", 0);
				}
			} else {
				Draft.params.remove("sticker_id");
			}

			if (shareId > 0) {
				Draft.params.remove("sticker_id");
			}

			if (parentId != 0) {
				Draft.params.put("parent_id", String.valueOf(parentId));
			}

			if (streamId != 0) {
				Draft.params.put("stream_id", String.valueOf(streamId));
			}

			if (targetGroupId != 0) {
				Draft.params.put("group_id", String.valueOf(targetGroupId));
				Draft.vars.put("group_name", groupName);
			}

			// The room id and name are always written, even when 0 or empty.
			Draft.params.put("room_id", String.valueOf(roomId));
			Draft.vars.put("room_name", roomName);

			// Choosing followers (pendingFlag 1) drops the group and room, so the post is not sent
			// to the previous group.
			if (pendingFlag != 0) {
				Draft.params.remove("group_id");
				Draft.params.remove("room_id");
			}

			if (!documentPath.isEmpty()) {
				Draft.files.put("datafile", documentPath);
				try {
					// A checksum failure is only printed; the draft is still saved without
					// "md5_file".
					Draft.params.put("md5_file", AppUtils.fileMd5(documentPath));
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				Draft.vars.put("datafile", documentPath);
			}

			if (shareId != 0) {
				Draft.params.put("reshare_id", String.valueOf(shareId));
			}
			Draft.vars.put("reshare_username", shareUsername);

			Draft.params.put("is_twitter", "0");
			Draft.params.put("is_facebook", "0");
			Draft.params.put("is_private", String.valueOf(privacyMode));
			Draft.params.put("force", "1");

			Draft.vars.put("is_geolocation", hasLocation);
			// The spot details are written only for category 0. With GPS in use, "lat"/"lng" come
			// from the helper's last fix; otherwise from the chosen place.
			if (hasLocation) {
				Draft.params.put("is_check_in", String.valueOf(checkedIn ? 1 : 0));
				if (categoryId == 0) {
					Draft.params.put("spot_id", String.valueOf(spotId));
					Draft.params.put("long_spot_id", String.valueOf(longitude));
					Draft.params.put("lat_spot_id", String.valueOf(latitude));
					Draft.params.put("name_spot_id", locationName);
					Draft.params.put("addr_spot_id", locationAddress);
				}
				Draft.params.put("location_type", String.valueOf(categoryId));
				Draft.params.put("location", locationJson);

				if (usingGps) {
					Draft.params.put("lat", String.valueOf(locationHelper.getLastLocation().getLatitude()));
					Draft.params.put("lng", String.valueOf(locationHelper.getLastLocation().getLongitude()));
				} else {
					Draft.params.put("lat", String.valueOf(latitude));
					Draft.params.put("lng", String.valueOf(longitude));
				}
			}

			if (itemJson != null) {
				Draft.params.put("itemJSON", itemJson.toString());
				Draft.params.put("isReplay", String.valueOf(replyMode));
				Draft.params.put("isReshare", String.valueOf(reshareMode));
			}

			// All four image keys are always written, empty for free slots, so restoring a draft
			// sees each slot's state.
			Draft.files.put("imagefile1", attachmentPicker.imagePaths[0].isEmpty() ? "" : attachmentPicker.imagePaths[0]);
			Draft.files.put("imagefile2", attachmentPicker.imagePaths[1].isEmpty() ? "" : attachmentPicker.imagePaths[1]);
			Draft.files.put("imagefile3", attachmentPicker.imagePaths[2].isEmpty() ? "" : attachmentPicker.imagePaths[2]);
			Draft.files.put("imagefile4", attachmentPicker.imagePaths[3].isEmpty() ? "" : attachmentPicker.imagePaths[3]);
			if (!audioPath.isEmpty()) {
				Draft.files.put("audiofile", audioPath);
				Draft.params.put("durasi", audioDuration);
			}

			// The date pattern day/short-month/year uses English month names when the profile
			// language is "en" and Indonesian ones otherwise.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", UserProfile.lang.equals("en") ? Locale.ENGLISH : new Locale("id"));
			Draft.vars.put("tgl", dateFormat.format(calendar.getTime()));
			Draft.vars.put("is_japri", japriMode);

			// Button visibilities are stored as View constants, so restoring a draft can compare
			// them with View.VISIBLE.
			Draft.params.put("relAttach_visibility", attachLayout.getVisibility());
			Draft.params.put("relPinned_visibility", pinnedLayout.getVisibility());
			Draft.params.put("relImgSmiley_visibility", smileyLayout.getVisibility());
			Draft.params.put("relRecord_visibility", recordLayout.getVisibility());
			Draft.params.put("isStatusOnGroupProfile", statusOnGroupProfile);
			Draft.params.put("isFromTanggapanDetail", fromTanggapanDetail);
			Draft.params.put("isFromTimeline", fromTimeline);
			Draft.params.put("idReshareOri", reshareOriginalId);
			if (panggung) {
				Draft.params.put("is_panggung", 1);
			}
			if (hasSharedText) {
				Draft.params.put("shareVia", hasSharedText);
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		// Draft.id > 0 means the editor was opened on a stored draft, which is updated in place;
		// then the group preset is reloaded by group name when its holder has a context.
		if (send) {
			Draft.saveAndSend(getApplicationContext(), false);
		} else if (Draft.id > 0L) {
			Draft.updateDraft(Draft.id);
			if (GroupPresetHolder.context != null) {
				GroupPresetHolder.loadGroup(groupName);
			}
		} else {
			Draft.insert();
		}
		// The starting intent is returned, with "roomId" added for group posts.
		Intent returnIntent = getIntent();
		if (targetGroupId != 0) {
			returnIntent.putExtra("roomId", String.valueOf(roomId));
		}
		setResult(RESULT_OK, returnIntent);

		// A detail screen that opened this editor is told to reload and notified of the reply.
		if (itemJson != null && PostDetailActivity.getInstance() != null && fromStatusDetail) {
			PostDetailActivity.getInstance().reloading = true;
			PostDetailActivity.getInstance().onReplyPosted();
		}

		finish();
	}

	void setBarButtonShown(Boolean shown) {
		barButtonShown = shown;
		// INVISIBLE keeps the bar's space in the layout, so hiding it during a mention does not
		// shift the editor.
		if (shown) {
			iconBar.setVisibility(View.VISIBLE);
			pinnedIcon.setVisibility(View.VISIBLE);
		} else {
			iconBar.setVisibility(View.INVISIBLE);
			pinnedIcon.setVisibility(View.INVISIBLE);
		}
		// The attach area shows either the thumbnail button with the image count or the plain
		// icon.
		if (imagesCount > 0) {
			attachIcon.setVisibility(View.GONE);
			attachButton.setVisibility(View.VISIBLE);
			attachButton.setCount(imagesCount);
			attachButton.setBitmap(attachmentPicker.getLastBitmap());
			return;
		}
		attachIcon.setVisibility(View.VISIBLE);
		attachButton.setVisibility(View.GONE);
	}

	@SuppressLint("SimpleDateFormat")
	final void openCamera() {
		hasAttachment = true;
		File photo = null;
		try {
			// place where to store camera taken picture
			photo = File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_",
					".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
			photoPath = photo.getAbsolutePath();
		} catch (IOException ex) {
			ThrowableExtension.printStackTrace(ex);
		}
		if (photo != null) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (Build.VERSION.SDK_INT >= 23) {
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getUriForFile(this, photo));
			} else {
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			}
			startActivityForResult(cameraIntent, 9);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Opened to create a draft, the toolbar shows the draft menu instead of the post menu.
		if (getIntent().getBooleanExtra("is_create_draft", false)) {
			getMenuInflater().inflate(R.menu.header_menu_post_draft, menu);
		} else {
			getMenuInflater().inflate(R.menu.header_menu_newpost, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				confirmExit();
				break;

			case R.id.menu_post:
				submitPost();
				break;

			case R.id.menu_save_draft:
				if (fromStatusDetail) {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("textEditor", postEditText.getText().toString());
					setResult(1, returnIntent);
				}
				saveDraft();
				break;

			default:
				break;
		}
		// Returns false even for handled items.
		return false;
	}

	/**
	 * Validates and sends the post through saveDraftAndFinish(true), or shows why it cannot. The
	 * submitting flag blocks a second tap until a dialog or the highlight path clears it. Always
	 * returns false.
	 */
	final boolean submitPost() {
		if (submitting) {
			return false;
		}

		// On the first submit during the guide, the step "5/8" is shown instead; one callback
		// clears the field and calls submitPost again, which then takes the normal path because
		// guideFiveShown is already true.
		if (showUserGuide && !guideFiveShown && guideOverlayEnd == null) {
			guideFiveShown = true;
			guideOverlayEnd = new e.a.a.a.f(this)
					.d("5/8")
					.c(getString(R.string.userguide_5))
					.b(getString(R.string.nanti_saja))
					.a(getString(R.string.ayo_coba))
					.a(getResources().getColor(R.color.orange))
					.a(new e.a.a.a.f.a() {
						@Override
						public void b() {
							guideOverlayEnd = null;
						}

						@Override
						public void a() {
							guideOverlayEnd = null;
							submitPost();
						}
					}).b();
			return false;
		}

		// A private message needs text. With text it shows a blocking progress dialog while
		// NewPostActivity$47 runs the request; submitting stays true until a later dialog resets
		// it.
		if (privacyMode == 1 && !replyMode && postMode != 911 && !getIntent().getBooleanExtra("reply_jaga", false)) {
			submitting = true;
			if (postEditText.getText().toString().trim().isEmpty()) {
				showInfoDialog(stickerImage.getVisibility() == View.VISIBLE ? getString(R.string.sticker_need_text) : getString(R.string.share_something));
			} else {
				progressDialog = ProgressDialog.show(this, "", getString(R.string.wait), false, false);
				new RequestSigner("post").prepareRequest(new NewPostActivity$47(this));
			}
			return false;
		}

		submitting = true;
		if (!postEditText.getText().toString().trim().isEmpty() && !tagReshared) {
			// A negative highlightStart blocks sending and colours the text red from
			// AppConstants.colorCode to the end, then allows another try.
			if (highlightStart < 0L) {
				SpannableString commentContent = new SpannableString(postEditText.getText());
				commentContent.setSpan(new ForegroundColorSpan(Color.RED), AppConstants.colorCode, postEditText.length(), 0);
				postEditText.setText(commentContent, TextView.BufferType.SPANNABLE);
				postEditText.setSelection(postEditText.getText().length());
				submitting = false;
			} else {
				saveDraftAndFinish(true);
			}
		} else if (checkedIn && stickerImage.getVisibility() == View.GONE || hasLocation && stickerImage.getVisibility() == View.GONE
				|| imagesCount > 0 || hasAttachment || replyFlag != null && !replyFlag.equalsIgnoreCase("1") || hasAudio
				|| stickerImage.getVisibility() == View.VISIBLE) {
			saveDraftAndFinish(true);
		} else if (replyFlag != null && replyFlag.equalsIgnoreCase("1") || replyFlag == null) {
			showInfoDialog(stickerImage.getVisibility() == View.VISIBLE ? getString(R.string.sticker_need_text) : getString(R.string.share_something));
		} else if (shareId > 0) {
			showInfoDialog(stickerImage.getVisibility() == View.VISIBLE ? getString(R.string.sticker_need_text) : getString(R.string.share_something));
		}
		return false;
	}

	private void showInfoDialog(String info) {
		// Every info dialog ends the submit attempt, so the user can try again.
		submitting = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.information));
		builder.setMessage(info);
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// Stops location updates while the editor is not in front.
		if (locationHelper != null) {
			locationHelper.disconnect();
		}
		hideKeyboard();
		super.onPause();
	}

	/**
	 * Offers recipients by mode: reshares get followers, private and group; replies get followers
	 * and private, or private and group when the post has a group; a start from a user profile
	 * omits group. Followers is applied here; the other choices open KategoriActivity as request
	 * 16.
	 */
	public final void showRecipientDialog() {
		hideKeyboard();
		if (reshareMode) {
			dialogItems = new String[3];
			dialogItems[0] = getString(R.string.ke_pengikut);
			dialogItems[1] = getString(R.string.ke_japri);
			dialogItems[2] = getString(R.string.ke_grup);
		} else if (replyFlag != null && replyFlag.equalsIgnoreCase("1")) {
			dialogItems = new String[2];
			dialogItems[0] = getString(R.string.ke_pengikut);
			dialogItems[1] = getString(R.string.ke_japri);
			if (groupName != null && !groupName.isEmpty()) {
				dialogItems[0] = getString(R.string.ke_japri);
				dialogItems[1] = getString(R.string.ke_grup);
			}
		} else {
			if (fromUserProfile) {
				dialogItems = new String[2];
			} else {
				dialogItems = new String[3];
				dialogItems[2] = getString(R.string.ke_grup);
			}
			dialogItems[0] = getString(R.string.ke_pengikut);
			dialogItems[1] = getString(R.string.ke_japri);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String selected = dialogItems[which];
				if (selected.equals(getString(R.string.ke_pengikut))) {
					privacyMode = 0;
					targetGroupId = 0;
					// Choosing followers clears the group and marks pendingFlag, so saving also
					// drops the stored group and room.
					pendingFlag = 1;
					postMode = 100;
					optionalLeftText.setText(getString(R.string.ke_pengikut) + " (" + getString(R.string.edit) + ")");
				} else {
					Intent intent = new Intent();
					intent.setClass(NewPostActivity.this, KategoriActivity.class);
					intent.putExtra("friendlist", friendList);
					intent.putExtra("user_mention", " " + userMention);
					intent.putExtra("is_reply", replyFlag);
					intent.putExtra("param", selected.equals(getString(R.string.ke_japri)) ? "Private" : "Group");
					intent.putExtra("callerClassName", callerClassName);
					intent.putExtra("full_text_content", postEditText.getText().toString());
					setDividerVisible(true);
					startActivityForResult(intent, 16);
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Closing the chooser shows the divider for public posts and hides it for private
				// ones.
				setDividerVisible(privacyMode == 1);
			}
		});
		dialog.show();
	}

	private void lookupLocation(final double lat, final double lng) {
		// Skipped when either coordinate is exactly 0.0, the value a missing fix leaves.
		if (lng != 0.0 && lat != 0.0) {
			new RequestSigner("post").prepareRequest(new NewPostActivity$59(this, lat, lng));
			return;
		}
	}

	/**
	 * The slot for the next picked image: the tapped one (pendingSlot) once, else the first free
	 * one. With all four taken it is the last slot, which is then replaced.
	 */
	private int takeSlot() {
		int slot = pendingSlot;
		// Reset before returning, so a tapped slot is used for one image only.
		pendingSlot = 4;
		if (slot < 4) {
			return slot;
		}
		// Example: slots 0 and 1 filled and slot 2 empty, so the loop stops at 2; with 0–2 filled
		// it ends at 3 without checking it.
		for (slot = 0; slot < 3 && !attachmentPicker.imagePaths[slot].isEmpty(); slot++) {
		}
		return slot;
	}

	public final void removeAttachment(int index) {
		attachmentPicker.clearImage(index);
		// Once the picker is empty, any slot tapped earlier is forgotten.
		if (attachmentPicker.countImages() == 0) {
			pendingSlot = 4;
		}
		imagesCount = attachmentPicker.countImages();
		// Removing the last image drops the attachment flag, expands the emoji panel and brings
		// the keyboard back.
		if (isAttachmentsEmpty()) {
			attachIcon.setBackgroundResource(R.drawable.attachment);
			hasAttachment = false;
			attachmentContainer.setVisibility(View.GONE);
			setFooterVisible(true);
			AppUtils.showKeyboard(this, postEditText);
		}
		if (imagesCount > 0) {
			attachIcon.setVisibility(View.GONE);
			attachButton.setVisibility(View.VISIBLE);
			attachButton.setCount(imagesCount);
			attachButton.setBitmap(attachmentPicker.getLastBitmap());
			return;
		}
		attachIcon.setVisibility(View.VISIBLE);
		attachButton.setVisibility(View.GONE);
	}

	final void onPostLoaded() {
		// Re-enables the right-hand row after the notification post has loaded.
		if (progressBar != null) {
			optionalRightLayout.setEnabled(true);
			progressBar.setVisibility(View.GONE);
		}
	}

	final void showConnectionError() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
			optionalRightText.setText("Coba Cek koneksi");
		}
	}

	/**
	 * Handles the reply for a post opened from a notification. Status 200 with a "post" object
	 * makes the editor a reply to it; statuses 122, 123, 124 and 204 show the server message on
	 * the UI thread; anything else, or a parse error, is ignored.
	 */
	final void onPostResponse(String response) {
		try {
			JSONObject jsonResult = new JSONObject(response);
			int status = jsonResult.optInt("status");
			if (status != 200 || jsonResult.optJSONObject("post") == null) {
				if (status == 122 || status == 123 || status == 124 || status == 204) {
					final String msg = jsonResult.optString("message");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new AlertDialog.Builder(NewPostActivity.this)
									.setTitle(getString(R.string.information))
									.setMessage(msg)
									.setPositiveButton(getString(R.string.ok), null)
									.show();
						}
					});
				}
				return;
			}
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
			// The mapped post becomes the reply target: its id is the parent, the reply flag is
			// "1", and privacy follows the post before the labels are rebuilt.
			itemJson = new PostJsonMapper().mapPost(jsonResult.optJSONObject("post"), false);
			parentId = itemJson.optInt("id");
			replyMode = true;
			replyFlag = "1";
			privacyMode = itemJson.optBoolean("is_private") ? 1 : 0;
			populateItemViews();
		} catch (JSONException e) {
		}
	}

	/**
	 * Builds the right-hand context text. Placeholders "[sbgsurlN]" are replaced by the
	 * "url_ori_short" of the Nth entry in itemJson's "url" array, e.g. "see [sbgsurl0]" with entry
	 * 0 "s0" gives "see s0". Emoji keywords then get image spans. Returns the plain string that
	 * was shown.
	 */
	private String applyTextSpans(String text) {
		SpannableString spannable = new SpannableString(text);
		JSONArray urls = itemJson.optJSONArray("url");
		boolean containsUrl = text.contains("[sbgsurl");
		int i = 0;
		if (containsUrl) {
			String replaced = spannable.toString();
			String[] shortUrls = new String[urls.length()];
			int urlIndex = 0;
			for (int k = 0; k < urls.length(); k++) {
				try {
					String shortUrl = shortUrls[urlIndex] = urls.optJSONObject(urlIndex).optString("url_ori_short");
					replaced = replaced.replace("[sbgsurl" + urlIndex + "]", shortUrl);
					urlIndex++;
				} catch (Exception e) {
				}
			}
			spannable = new SpannableString(replaced);
			int k = 0;
			try {
				for (; k < shortUrls.length; k++) {
					spannable.toString().indexOf(shortUrls[k]);
					urls.optJSONObject(k).optString("url");
				}
			} catch (NullPointerException e) {
			}
		}
		// Keyword matching is case-insensitive, and the search start moves past each match, so
		// repeated keywords map to successive occurrences.
		String[] words = spannable.toString().split(" |\\n|!|\\?|\\,");
		int firstIndexFrom = 0;
		for (; i < words.length; i++) {
			if (EmojiIcons.getInstance().getIconResId(words[i].toLowerCase()) > 0) {
				int src = spannable.toString().toLowerCase().indexOf(words[i].toLowerCase(), firstIndexFrom);
				spannable.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(words[i])), src, words[i].length() + src, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				firstIndexFrom = src + words[i].length();
			}
		}
		optionalRightText.setText(spannable, TextView.BufferType.SPANNABLE);
		return spannable.toString();
	}

	/**
	 * When the target room is private and the user is a member, shows the lock icon and moves the
	 * "(edit)" suffix from the label into its own text view, e.g. "+g - r (edit)" becomes "+g -
	 * r". Rooms come from the group JSON, or else from the "jsonRoom" extra.
	 */
	private void checkPrivateRoom() {
		try {
			if (groupJson != null && !groupJson.isEmpty()) {
				JSONArray rooms = new JSONObject(groupJson).optJSONArray("room_list");
				for (int i = 0; i < rooms.length(); i++) {
					if (roomId != 0 && rooms.optJSONObject(i).optInt("room_id") == roomId
							&& rooms.optJSONObject(i).optBoolean("is_private")
							&& rooms.optJSONObject(i).optBoolean("is_room_member")) {
						privateEditorIcon.setVisibility(View.VISIBLE);
						optionalLeftText.setText(optionalLeftText.getText().toString().replace(" (" + getString(R.string.edit) + ")", ""));
						((TextView) findViewById(R.id.txtedit)).setText(" (" + getString(R.string.edit) + ")");
						return;
					}
				}
				return;
			}
			if (getIntent().getStringExtra("jsonRoom") != null && !getIntent().getStringExtra("jsonRoom").isEmpty()) {
				JSONArray rooms = new JSONArray(getIntent().getStringExtra("jsonRoom"));
				for (int i = 0; i < rooms.length(); i++) {
					if (roomId != 0 && rooms.optJSONObject(i).optInt("room_id") == roomId
							&& rooms.optJSONObject(i).optBoolean("is_private")
							&& rooms.optJSONObject(i).optBoolean("is_room_member")) {
						privateEditorIcon.setVisibility(View.VISIBLE);
						optionalLeftText.setText(optionalLeftText.getText().toString().replace(" (" + getString(R.string.edit) + ")", ""));
						((TextView) findViewById(R.id.txtedit)).setText(" (" + getString(R.string.edit) + ")");
						return;
					}
				}
				return;
			}
			return;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		List<Boolean> listPermissions = new ArrayList<>();
		// Counts grants of read storage, write storage and camera under PermissionHelper's request
		// code. Any other code counts nothing.
		for (int i = 0; i < permissions.length; i++) {
			if (requestCode == PermissionHelper.REQUEST_CODE) {
				if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					listPermissions.add(Boolean.valueOf(true));
				} else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					listPermissions.add(Boolean.valueOf(true));
				} else if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					listPermissions.add(Boolean.valueOf(true));
				}
			}
		}
		// All three grants are required before the share intent is handled; otherwise the editor
		// explains and closes.
		if (listPermissions.size() == 3) {
			AppUtils.noop();
			handleShareIntent();
			return;
		}
		Toast.makeText(this, getString(R.string.requested_feature), Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * Opens the recorder in play mode on the current file; its result is also request 15, so
	 * removing the audio there is handled like removing a recording.
	 */
	private void openAudioPlayer() {
		footerLayout.setVisibility(View.VISIBLE);
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), RecordAudioActivity.class);
		intent.putExtra("mode", "play");
		intent.putExtra("audiofile", audioPath);
		intent.putExtra("sDurasi", audioDurationText);
		startActivityForResult(intent, 15);
	}

	private void confirmRemoveLocation() {
		if (ready) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.notif_remove_location));
			builder.setMessage(getString(R.string.notif_remove_location));
			String[] options = {getString(R.string.remove), getString(R.string.cancel)};
			builder.setIcon(R.drawable.alert);
			builder.setPositiveButton(options[0], new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Unlike the swipe listener, this also resets spotId and usingGps, so a saved
					// draft carries no location.
					checkedIn = false;
					hasLocation = false;
					spotId = 0;
					usingGps = false;
					geoRelative.setVisibility(View.GONE);
					pinnedIcon.setBackgroundResource(R.drawable.asb_pin_not_active);
				}
			});
			builder.setNegativeButton(options[1], new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}

	private void confirmRemoveDocument() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.remove_document));
		builder.setIcon(R.drawable.alert);
		builder.setMessage(getString(R.string.remove_document_alert));
		builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clears the document and shows the attach button and emoji panel again.
				documentPath = "";
				hasAttachment = false;
				docIndicator.setVisibility(View.GONE);
				attachLayout.setVisibility(View.VISIBLE);
				setFooterVisible(true);
			}
		});
		builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Shows a full-screen transparent dialog with the author's profile and the post's text,
	 * sticker, media, location and badge. Without an "author" object, itemJson is used as the
	 * author. Spam posts show a sensitive-content notice instead of the body. Tapping outside
	 * dismisses it.
	 */
	private void showStatusDialog(JSONObject object) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_popup_show_status);
		JSONObject author;
		if (object != null && object.optJSONObject("author") != null) {
			author = object.optJSONObject("author");
		} else {
			author = itemJson;
		}
		String username = author.optString("username");
		String avatar;
		try {
			// The avatar may be an object whose "small" field is the URL, or a plain string.
			avatar = author.optJSONObject("avatar") != null ? author.optJSONObject("avatar").optString("small") : author.optString("avatar");
		} catch (Exception e) {
			avatar = author.optString("small");
		}
		String bio = author.optString("bio");
		TextView statusText = (TextView) dialog.findViewById(R.id.txtStatus);
		TextView usernameText = (TextView) dialog.findViewById(R.id.txtUsername);
		TextView fullNameText = (TextView) dialog.findViewById(R.id.txtFullName);
		usernameText.setText(username);
		// A placeholder bio in either language hides the full-name line.
		if (!bio.contains("No data") && !bio.contains("Tidak ada data")) {
			fullNameText.setText(bio);
		} else {
			fullNameText.setVisibility(View.GONE);
		}
		ImageView iconView = (ImageView) dialog.findViewById(R.id.imgIcon);
		ImageLoader.loadAvatar(getApplicationContext(), avatar, iconView);
		ImageView verifiedView = (ImageView) dialog.findViewById(R.id.imgVerified);
		ImageView lockView = (ImageView) dialog.findViewById(R.id.imgGembok);
		if (author.optBoolean("is_private")) {
			lockView.setVisibility(View.VISIBLE);
		}
		if (author.optJSONObject("verified") != null && author.optJSONObject("verified").length() > 0) {
			String verifiedUrl = author.optJSONObject("verified").optString("file_url");
			verifiedView.setVisibility(View.VISIBLE);
			ImageLoader.loadImageFit(getApplicationContext(), verifiedUrl, verifiedView);
		}
		if (!spam) {
			String textUrl = object.optString("text_url");
			SpannableString spannable = new SpannableString(textUrl);
			JSONArray urls = itemJson.optJSONArray("url");
			try {
				// The same placeholder replacement as applyTextSpans, using the short URLs from
				// itemJson.
				if (textUrl.contains("[sbgsurl")) {
					String replaced = spannable.toString();
					String[] shortUrls = new String[urls.length()];
					int urlIndex = 0;
					for (int k = 0; k < urls.length(); k++) {
						try {
							String shortUrl = shortUrls[urlIndex] = urls.optJSONObject(urlIndex).optString("url_ori_short");
							replaced = replaced.replace("[sbgsurl" + urlIndex + "]", shortUrl);
							urlIndex++;
						} catch (Exception e) {
						}
					}
					spannable = new SpannableString(replaced);
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			String[] words = spannable.toString().split(" |\\n|!|\\?|\\,");
			int firstIndexFrom = 0;
			for (int k = 0; k < words.length; k++) {
				if (EmojiIcons.getInstance().getIconResId(words[k].toLowerCase()) > 0) {
					int src = spannable.toString().toLowerCase().indexOf(words[k].toLowerCase(), firstIndexFrom);
					spannable.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(words[k])), src, words[k].length() + src, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					firstIndexFrom = src + words[k].length();
				}
			}
			statusText.setMovementMethod(LinkMovementMethod.getInstance());
			statusText.setText(spannable, TextView.BufferType.SPANNABLE);
			ImageView stickerView = (ImageView) dialog.findViewById(R.id.imgSticker);
			if (object.optJSONObject("sticker") != null && object.optJSONObject("sticker").length() > 0) {
				int stickerId = object.optJSONObject("sticker").optInt("sticker_id", 0);
				if (stickerId > 0) {
					stickerView.setVisibility(View.VISIBLE);
					ImageLoader.loadImage(getApplicationContext(), StickerCache.getInstance().getStickerUrl(stickerId), stickerView);
				}
			} else {
				stickerView.setVisibility(View.GONE);
			}
			JSONObject media = object.optJSONObject("media");
			if (media != null && media.length() > 0) {
				JSONArray imageArray = media.optJSONArray("image");
				JSONArray audioArray = media.optJSONArray("audio");
				JSONArray fileArray = media.optJSONArray("file");
				((TextView) dialog.findViewById(R.id.txtTime)).setText(AppUtils.formatTimestamp(Long.valueOf(object.optLong("timestamp"))));
				RelativeLayout checkInLayout = (RelativeLayout) dialog.findViewById(R.id.layCheckIn);
				TextView checkInText = (TextView) dialog.findViewById(R.id.txtCheckIn);
				ImageView checkInIcon = (ImageView) dialog.findViewById(R.id.imgCheckIn);
				TextView checkInAddress = (TextView) dialog.findViewById(R.id.txtCheckInAddress);
				final JSONObject location;
				// The location is taken from itemJson even though the check looks at the dialog's
				// object.
				if (object.optJSONObject("location") != null && object.optJSONObject("location").optInt("location_id") == 0) {
					location = PostJsonMapper.mapLocation(itemJson.optJSONObject("location"));
				} else {
					location = itemJson.optJSONObject("location");
				}
				if (location != null && !location.optString("name").isEmpty()) {
					checkInLayout.setVisibility(View.VISIBLE);
					checkInText.setText(location.optString("name"));
					checkInAddress.setText(AppUtils.stripWhitespace(location.optString("address")));
					ImageLoader.loadImage(getApplicationContext(), location.optString("sigle_icon_size"), checkInIcon);
					checkInLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(NewPostActivity.this, location.optString("address"), Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					checkInLayout.setVisibility(View.GONE);
				}
				if (audioArray != null && audioArray.length() > 0) {
					RelativeLayout audioLayout = (RelativeLayout) dialog.findViewById(R.id.layAudio);
					audioLayout.setVisibility(View.VISIBLE);
					final String fileLink = audioArray.optJSONObject(0).optString("file_link");
					// Durations are in seconds and converted to milliseconds for formatDuration,
					// e.g. 5 gives 5000.
					int duration = audioArray.optJSONObject(0).optInt("duration") * 1000;
					((TextView) dialog.findViewById(R.id.txtDurasi)).setText(AppUtils.formatDuration(duration) + " " + getResources().getString(R.string.second));
					audioLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							playAudio(fileLink);
						}
					});
				}
				if (imageArray != null && imageArray.length() > 0) {
					((RelativeLayout) dialog.findViewById(R.id.layImage)).setVisibility(View.VISIBLE);
					String fileLink = imageArray.optJSONObject(0).optString("file_link");
					ImageView statusImage = (ImageView) dialog.findViewById(R.id.ImgStatus);
					ImageLoader.loadImageFit(getApplicationContext(), fileLink, statusImage);
					if (fileLink.endsWith(".gif")) {
						((ImageView) dialog.findViewById(R.id.iconPlayImageStatus)).setVisibility(View.VISIBLE);
					}
					if (imageArray.length() > 1) {
						((RelativeLayout) dialog.findViewById(R.id.layImageCount)).setVisibility(View.VISIBLE);
						((TextView) dialog.findViewById(R.id.txtImageCount)).setText(String.valueOf(imageArray.length()));
					}
				}
				if (fileArray != null && fileArray.length() > 0) {
					((RelativeLayout) dialog.findViewById(R.id.layFile)).setVisibility(View.VISIBLE);
					String fileName = fileArray.optJSONObject(0).optString("name");
					String fileSize = fileArray.optJSONObject(0).optString("file_size");
					String fileExt = fileArray.optJSONObject(0).optString("file_ext");
					ImageView fileTypeIcon = (ImageView) dialog.findViewById(R.id.imgTypeFile);
					// pdf, doc, docx, xls and xlsx (any case) get their own icons; any other
					// extension shows the text icon.
					if (fileExt.equalsIgnoreCase("pdf")) {
						fileTypeIcon.setImageResource(R.drawable.lampiran_pdf);
					} else if (fileExt.equalsIgnoreCase("doc")) {
						fileTypeIcon.setImageResource(R.drawable.lampiran_doc);
					} else if (fileExt.equalsIgnoreCase("docx")) {
						fileTypeIcon.setImageResource(R.drawable.lampiran_docx);
					} else if (fileExt.equalsIgnoreCase("xls")) {
						fileTypeIcon.setImageResource(R.drawable.lampiran_xls);
					} else if (fileExt.equalsIgnoreCase("xlsx")) {
						fileTypeIcon.setImageResource(R.drawable.lampiran_xlsx);
					} else {
						fileTypeIcon.setImageResource(R.drawable.lampiran_txt);
					}
					((TextView) dialog.findViewById(R.id.txtTitleFile)).setText(fileName);
					((TextView) dialog.findViewById(R.id.txtSizeFile)).setText(fileSize);
				}
			}
			if (object.optJSONObject("badge_detail") != null) {
				JSONObject badge = object.optJSONObject("badge_detail");
				LinearLayout badgeContainer = (LinearLayout) dialog.findViewById(R.id.containerBadge);
				if (badge != null) {
					String badgeTitle = badge.optString("badge_title");
					String badgeDescription = badge.optString("badge_description");
					String badgeImage = badge.optString("image_small");
					ImageView badgeImageView = (ImageView) dialog.findViewById(R.id.imageBadge);
					TextView badgeTitleView = (TextView) dialog.findViewById(R.id.titleBadge);
					TextView badgeDescriptionView = (TextView) dialog.findViewById(R.id.descriptionBadge);
					ImageLoader.loadImage(this, badgeImage, badgeImageView);
					badgeTitleView.setText(badgeTitle);
					badgeDescriptionView.setText(badgeDescription);
					badgeContainer.setVisibility(View.VISIBLE);
				} else {
					badgeContainer.setVisibility(View.GONE);
				}
				((LinearLayout) dialog.findViewById(R.id.lay_media)).setVisibility(View.GONE);
			}
		} else if (mainPost) {
			statusText.setText(getString(R.string.sensitive_content_desc_short));
		} else {
			statusText.setText(getString(R.string.comment_sensitive_content_desc_short));
		}
		((FrameLayout) dialog.findViewById(R.id.outer_click_interceptor)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Audio and images exclude each other: with images attached the only item is a "remove images
	 * first" message, which just closes the dialog.
	 */
	private void showAudioOptions() {
		hasAttachment = true;
		if (!isAttachmentsEmpty() && audioPath.isEmpty()) {
			audioOptions = new String[1];
			audioOptions[0] = getString(R.string.remove_images_first);
		} else if (isAttachmentsEmpty() && audioPath.isEmpty()) {
			audioOptions = new String[1];
			audioOptions[0] = getString(R.string.take_audio);
		} else {
			if (isAttachmentsEmpty()) {
				audioPath.isEmpty();
			}
			audioOptions = new String[2];
			audioOptions[0] = getString(R.string.take_new_audio);
			audioOptions[1] = getString(R.string.remove_audio);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.attach));
		builder.setItems(audioOptions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String selected = audioOptions[which];
				if (selected.equals(getString(R.string.take_audio)) || selected.equals(getString(R.string.take_new_audio))) {
					openRecorder();
				} else if (selected.equals(getString(R.string.remove_audio))) {
					removeAudio();
				} else {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	// replaces a typed emoji keyword before the cursor with its image
	private void replaceEmojiText(Editable editable) {
		boolean endsWithPunctuation;
		if (!currentWord.contains("!") && !currentWord.contains("?") && !currentWord.contains(",")) {
			endsWithPunctuation = false;
		} else {
			endsWithPunctuation = true;
		}
		if (endsWithPunctuation) {
			currentWord = currentWord.substring(0, currentWord.length() - 1);
		}
		if (EmojiIcons.getInstance().getIconResId(currentWord.toLowerCase()) > 0) {
			Drawable drawable = EmojiIcons.getInstance().getDrawable(currentWord);
			ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
			// The replaced range is currentWord.length() characters ending one before the cursor;
			// trailing punctuation moves it one further left. Example: cursor 10, word length 4
			// gives [5,9), or [4,8) with punctuation.
			int start = postEditText.getSelectionEnd() - (currentWord.length() + 1);
			int shiftedStart = start - 1;
			if (shiftedStart < 0) {
				shiftedStart = start;
			}
			int end = postEditText.getSelectionEnd() - 1;
			if (endsWithPunctuation) {
				end--;
				start = shiftedStart;
			}
			postEditText.getText().replace(start, end, currentWord.toLowerCase());
			editable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return;
		}
		// Takes the first token after the cursor, cut at a space, newline or one of ! ? . , e.g.
		// "abc, d" gives "abc".
		String rest = editable.toString().substring(postEditText.getSelectionEnd(), postEditText.length());
		if (!rest.isEmpty()) {
			String nextWord;
			try {
				nextWord = rest.split("[ \\n!?.,]")[0];
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				nextWord = "";
			}
			if (!nextWord.equalsIgnoreCase(null) && EmojiIcons.getInstance().getIconResId(currentWord.toLowerCase()) > 0) {
				postEditText.getText().replace(postEditText.getSelectionEnd() - 1, postEditText.getSelectionEnd() + nextWord.length(), nextWord.toLowerCase());
				Drawable drawable = EmojiIcons.getInstance().getDrawable(nextWord);
				editable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), postEditText.getSelectionEnd() - 1,
						postEditText.getSelectionEnd() + nextWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * Fills the suggestion row with a placeholder, a "find user" entry that closes the row, and
	 * users whose name starts with the typed text. Users.users entries are name then avatar. The
	 * loop stops at 15 children, so at most 13 users appear; the placeholder is removed once a
	 * query exists.
	 */
	private void showUserSuggestions(Boolean show, String text) {
		if (show) {
			String query = "";
			mentionBar.removeAllViews();
			StartTyping typing = new StartTyping(this);
			mentionBar.addView(typing);
			AutoCompleteStream stream = new AutoCompleteStream(getApplicationContext());
			stream.setLabel(getString(R.string.find_user));
			stream.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mentionBar.removeAllViews();
					actionBarScroll.setVisibility(View.GONE);
				}
			});
			mentionBar.addView(stream);
			if (Users.users != null && text.length() > 0) {
				query = text.replace("@", "");
				for (int i = 0; i < Users.users.length; i++) {
				}
				for (final String[] user : Users.users) {
					if (user[0] != null && query.trim().length() != 0 && AppUtils.matchesPrefix(query.trim(), user[0].trim())) {
						AutoCompleteItem item = new AutoCompleteItem(this);
						item.setAvatarJadiBulet(true);
						item.setBgRoundedbiru();
						item.setLabel(user[0]);
						item.setAvatar(user[1]);
						item.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Replaces the current word before the cursor with "@name ".
								// Example: cursor 9 and currentWord "@an" replace [6,9); Math.max
								// keeps the start from going below 0.
								int end = postEditText.getSelectionEnd();
								int start = Math.max(end - currentWord.length(), 0);
								postEditText.getText().replace(start, end, "@" + user[0] + " ");
								mentionBar.removeAllViews();
								actionBarScroll.setVisibility(View.GONE);
							}
						});
						mentionBar.addView(item);
						if (mentionBar.getChildCount() >= 15) {
							break;
						}
					}
				}
			}
			if (query.length() > 0) {
				mentionBar.removeView(typing);
			}
		}
	}

	/**
	 * Like the user row, but matches group names, which are entry 1 with the avatar in entry 2,
	 * and inserts "+name ".
	 */
	private void showGroupSuggestions(boolean show, String text) {
		if (show) {
			String query = "";
			mentionBar.removeAllViews();
			StartTyping typing = new StartTyping(this);
			mentionBar.addView(typing);
			AutoCompleteStream stream = new AutoCompleteStream(getApplicationContext());
			stream.setLabel(getString(R.string.find_group));
			stream.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mentionBar.removeAllViews();
					actionBarScroll.setVisibility(View.GONE);
				}
			});
			mentionBar.addView(stream);
			if (Groups.groups != null && text.length() > 0) {
				query = text.replace("+", "");
				for (final String[] group : Groups.groups) {
					if (group[1] != null && text.trim().length() != 0 && AppUtils.matchesPrefix(query.trim(), group[1].trim())) {
						AutoCompleteItem item = new AutoCompleteItem(this);
						item.setAvatarJadiBulet(true);
						item.setBgRoundedbiru();
						item.setLabel(group[1]);
						item.setAvatar(group[2]);
						item.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int end = postEditText.getSelectionEnd();
								int start = Math.max(end - currentWord.length(), 0);
								postEditText.getText().replace(start, end, "+" + group[1] + " ");
								mentionBar.removeAllViews();
								actionBarScroll.setVisibility(View.GONE);
							}
						});
						mentionBar.addView(item);
						if (mentionBar.getChildCount() >= 15) {
							break;
						}
					}
				}
			}
			if (query.length() > 0) {
				mentionBar.removeView(typing);
			}
		}
	}

	/**
	 * Like the user row, but matches the stream list and inserts "#tag "; blank stream names are
	 * skipped.
	 */
	private void showHashtagSuggestions(boolean show, String text) {
		if (show) {
			String query = "";
			mentionBar.removeAllViews();
			StartTyping typing = new StartTyping(this);
			mentionBar.addView(typing);
			AutoCompleteStream stream = new AutoCompleteStream(getApplicationContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int i = 0;
			params.leftMargin = 0;
			stream.setLayoutParams(params);
			stream.setLabel(getString(R.string.find_hastag));
			stream.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mentionBar.removeAllViews();
					actionBarScroll.setVisibility(View.GONE);
				}
			});
			mentionBar.addView(stream);
			if (Streams.streams != null && text.length() > 0) {
				query = text.replace("#", "");
				String[] streams = Streams.streams;
				int length = streams.length;
				for (; i < length; i++) {
					final String hashtag = streams[i];
					if (!hashtag.trim().isEmpty() && !text.trim().equalsIgnoreCase("".trim()) && AppUtils.matchesPrefix(query.trim(), hashtag.trim())) {
						AutoCompleteStream hashtagItem = new AutoCompleteStream(this);
						hashtagItem.setLabel("#" + hashtag.trim());
						hashtagItem.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int end = postEditText.getSelectionEnd();
								int start = Math.max(end - currentWord.length(), 0);
								postEditText.getText().replace(start, end, "#" + hashtag.trim() + " ");
								mentionBar.removeAllViews();
								actionBarScroll.setVisibility(View.GONE);
							}
						});
						mentionBar.addView(hashtagItem);
						if (mentionBar.getChildCount() >= 15) {
							break;
						}
					}
				}
			}
			if (query.length() > 0) {
				mentionBar.removeView(typing);
			}
		}
	}

	// converts a typed unicode emoji into its keyword form
	private void convertEmoji(Editable editable, int start, int count) {
		new StringBuilder("A: ").append(start).append(" B: ").append(count);
		AppUtils.noopAlt();
		// Reads the code point at the start of the insertion; failures give 0. A known code point
		// is replaced by its keyword padded with spaces. Otherwise a code point whose hex form has
		// 4 or 5 digits gets a space appended at the end of the text, while e.g. "a" (hex "61")
		// adds nothing.
		int end = count + start;
		if (editable.subSequence(start, end).toString().length() > 0) {
			int codePoint;
			try {
				codePoint = Character.codePointAt(editable, start);
			} catch (Exception e) {
				new StringBuilder("=> ").append(e.getMessage());
				AppUtils.noopAlt();
				codePoint = 0;
			}
			String keyword = EmojiIcons.toShortcode(Integer.toHexString(codePoint));
			if (!keyword.isEmpty()) {
				editable.replace(start, end, " " + keyword + " ");
				return;
			}
			if (Integer.toHexString(codePoint).length() == 5 || Integer.toHexString(codePoint).length() == 4) {
				editable.append(" ");
			}
		}
	}

	/**
	 * Shows the spinner and an empty adapter, then NewPostActivity$76 runs the "user" request for
	 * the groups the user may post as.
	 */
	void loadBehalfAccounts() {
		AppUtils.noop();
		behalfProgressBar.setVisibility(View.VISIBLE);
		behalfAdapter = new BehalfGroupAdapter(this);
		new RequestSigner("user").prepareRequest(new NewPostActivity$76(this));
	}

	void showBehalfDialog() {
		// The dialog uses the screen width and is anchored top-left; x and y are both offset by
		// the toolbar height. It is not shown while the activity is finishing.
		AlertDialog dialog = new AlertDialog.Builder(this).setAdapter(behalfAdapter, new NewPostActivity$GroupSelectListener(this)).setTitle(getString(R.string.kirim_sebagai)).setCancelable(true).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.width = AppUtils.getScreenWidth(this);
		attributes.gravity = Gravity.TOP | Gravity.LEFT;
		attributes.x = toolbar.getHeight();
		attributes.y = toolbar.getHeight();
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Opened from a tapped picker slot; pendingSlot already holds that slot when the gallery or
	 * camera returns.
	 */
	private void showImageSourceDialog() {
		String[] options = {getString(R.string.from_gallery), getString(R.string.take_photo)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					openGalleryPicker();
				} else {
					openCamera();
				}
			}
		});
		builder.show();
	}

	private void confirmRemoveAudio() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.notif_remove_audio) + "?");
		builder.setMessage(getString(R.string.notif_containt_remove_audio));
		String[] options = {getString(R.string.remove), getString(R.string.cancel)};
		builder.setIcon(R.drawable.alert);
		builder.setPositiveButton(options[0], new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeAudio();
			}
		});
		builder.setNegativeButton(options[1], new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private void confirmRemoveImage(int count, final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.notif_remove_image));
		builder.setIcon(R.drawable.alert);
		// With one image, "remove" clears every slot. With more, "remove" clears only the tapped
		// slot and a second button clears all.
		if (count == 1) {
			builder.setMessage(getString(R.string.notif_remove_image_all));
			builder.setPositiveButton(getString(R.string.remove), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					for (int i = 0; i < AppConstants.maxImages; i++) {
						attachmentPicker.clearImage(i);
					}
					removeAllImages();
				}
			});
			builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else if (count > 1) {
			builder.setMessage(getString(R.string.notif_remove_image_all));
			builder.setPositiveButton(getString(R.string.remove), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					removeAttachment(index);
				}
			});
			builder.setNegativeButton(getString(R.string.remove_all), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					for (int i = 0; i < AppConstants.maxImages; i++) {
						attachmentPicker.clearImage(i);
					}
					removeAllImages();
				}
			});
			builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.show();
	}

	private void openDocumentPicker() {
		// Below API 19 a generic content chooser returns request 26; later versions use the
		// document picker for application and text types, whose result is request 27 and gets its
		// grant persisted.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setType("file/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "choose document"), 26);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("application/*");
		intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/*", "text/*"});
		startActivityForResult(intent, 27);
	}

	/**
	 * Shows a spinner and looks up the current fix at once, then waits ten seconds behind a
	 * cancellable dialog. When the timer ends, a remaining fix is written as "lat, lng" and looked
	 * up again unless the user cancelled.
	 */
	private void startJagaLocation() {
		final ProgressBar bar = (ProgressBar) findViewById(R.id.progressLocation);
		bar.setVisibility(View.VISIBLE);
		final TextView locationText = (TextView) findViewById(R.id.txtLokasiJaga);
		lookupLocation(jagaLocationService.getLastLocation().getLatitude(), jagaLocationService.getLastLocation().getLongitude());
		locationCancelled = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.waiting));
		new TextView(builder.getContext());
		builder.setPositiveButton((new String[]{getString(R.string.cancel)})[0], new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				locationCancelled = true;
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
			}
		});
		if (!isFinishing() && getApplicationContext() != null) {
			final AlertDialog dialog = builder.show();
			builder.setCancelable(false);
			// Ticks every second but acts only in onFinish; cancelling stops it, so onFinish never
			// runs.
			countDownTimer = new CountDownTimer(10000L, 1000L) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					bar.setVisibility(View.GONE);
					if (!locationCancelled && jagaLocationService.getLastLocation() != null) {
						Location location = jagaLocationService.getLastLocation();
						locationText.setText(getString(R.string.formated_lat_lng, Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude())));
						lookupJagaLocation(location.getLatitude(), location.getLongitude());
					}
				}
			}.start();
			return;
		}
	}

	/**
	 * Clears every slot and count. The attach icon's resource depends on the post mode, and the
	 * plain icon replaces the thumbnail button.
	 */
	private void removeAllImages() {
		for (int i = 0; i < AppConstants.maxImages; i++) {
			attachmentPicker.clearImage(i);
		}
		imagesCount = 0;
		attachmentContainer.setVisibility(View.GONE);
		if (isAttachmentsEmpty() && audioPath.isEmpty()) {
			if (postMode == 911 && startIntent.getBooleanExtra("jaga_jaga", false)) {
				attachIcon.setBackgroundResource(R.drawable.attach_image_off);
			} else {
				attachIcon.setBackgroundResource(R.drawable.attachment);
			}
		}
		attachIcon.setVisibility(View.VISIBLE);
		attachButton.setVisibility(View.GONE);
	}

	void showJapriNotAllowedDialog(String users, boolean allBlocked) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Separates names with a space, e.g. "a,b" gives "a, b". allBlocked shows a warning with
		// only OK; otherwise it asks whether to send to the allowed recipients anyway.
		builder.setMessage(users.replaceAll(",", ", ") + (allBlocked ? "" : " " + getString(R.string._not_allowed_japri)));
		String[] options = {getString(R.string.yes), getString(R.string.no)};
		if (allBlocked) {
			builder.setTitle(getString(R.string.warning));
			builder.setIcon(R.drawable.alert);
			builder.setNeutralButton((new String[]{getString(R.string.ok)})[0], new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			builder.setTitle(getString(R.string.confirmation));
			builder.setPositiveButton(options[0], new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					saveDraftAndFinish(true);
				}
			});
			builder.setNegativeButton(options[1], new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// However the dialog closes, the submit attempt ends so the user can try again.
				submitting = false;
			}
		});
		builder.show();
	}

	private void lookupJagaLocation(final double lat, final double lng) {
		if (lng != 0.0 && lat != 0.0) {
			final ProgressBar bar = (ProgressBar) findViewById(R.id.progressLocation);
			new RequestSigner("post").prepareRequest(new NewPostActivity$56(this, lat, lng, bar));
			return;
		}
	}

	/**
	 * Toggles playback of a post's audio. A playing player pauses; a missing one is created and
	 * starts once prepared; an existing paused one resumes. After completion the player stays, so
	 * the next tap starts it again.
	 */
	private void playAudio(String path) {
		final String previousText = audioDurationView.getText().toString();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playIcon.setBackgroundResource(R.drawable.btn_play_timeline);
			audioDurationView.setText(getString(R.string.tap_to_play));
			return;
		}
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					audioDurationView.setText(getString(R.string.tap_to_pause));
					playIcon.setBackgroundResource(R.drawable.pause_green);
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					audioDurationView.setText(previousText);
					mediaPlayer = null;
					return true;
				}
			});
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepareAsync();
			} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
			}
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					audioDurationView.setText(previousText);
					playIcon.setBackgroundResource(R.drawable.btn_play_timeline);
				}
			});
			return;
		}
		mediaPlayer.start();
		audioDurationView.setText(getString(R.string.tap_to_pause));
		playIcon.setBackgroundResource(R.drawable.pause_green);
	}

	boolean isBehalfGroup(int id) {
		// Linear search by group id; true at the first match.
		boolean found = false;
		for (int i = 0; i < behalfGroups.size(); i++) {
			if (behalfGroups.get(i).getId() == id) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Connectivity changes reported by BaseActivity trigger no action in the editor.
	 */
	@Override
	protected final void onConnectivityChanged(boolean connected) {
	}
}
