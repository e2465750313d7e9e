/*
 * Shows one comment thread, meaning a status and its replies fetched by post id, and lets the user
 * reply inline or through the full editor. onCreate takes the post id from the "post_id_notif"
 * extra or from the id in the "JSON" extra, and parses that JSON into statusJson. setupViews then
 * wires the input (emoji shortcodes and @mention search), the send button, the quick reply button
 * and the toolbar, and ends by calling loadReplies. loadReplies replaces statusJson with the
 * server's first conversation item, renders it, tints and scrolls to the target reply, and gates
 * replying on group membership. The static instance and the EventBus registration both last from
 * onCreate to onDestroy.
 */
package com.fenvifen.fenvifen.timeline;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.SplashScreenActivity;
import com.fenvifen.fenvifen.actions.ActionCompletedListener;
import com.fenvifen.fenvifen.actions.DebouncedClickListener;
import com.fenvifen.fenvifen.actions.GroupJoinHelper;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.ESearchAPI;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.base.StateConstants;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.editor.PanelTab;
import com.fenvifen.fenvifen.editor.SmileyStickerPanel;
import com.fenvifen.fenvifen.gcm.SbFcmListenerService;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.callback.ClickListener;
import com.fenvifen.fenvifen.mvp.model.entities.FinishCreatedSenggolan;
import com.fenvifen.fenvifen.mvp.view.adapter.UserAdapter;
import com.fenvifen.fenvifen.objects.ConversationSmallItemView;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.StatusConversationItem;
import com.fenvifen.fenvifen.objects.User;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.sync.TabItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Displays a single status conversation message.
 */
public class TanggapanDetailActivity extends BaseActivity {

    /**
     * Set in onCreate and set back to null in onDestroy, so getInstance returns null once the
     * screen is gone.
     */
    public static TanggapanDetailActivity instance;
    /**
     * Id whose replies loadReplies fetches. A positive "post_id_notif" extra wins; otherwise it is
     * the "id" of the JSON extra; it stays 0 when neither is given.
     */
    public int postId = 0;
    /**
     * Scrolled to the bottom, through a posted Runnable, after a reply is sent and after loads
     * that found a focused reply or came from a pull.
     */
    public ScrollView scrollContainer;
    /**
     * Renders the fetched status and its conversation; the send path appends each newly posted
     * reply to it with addConversation.
     */
    public StatusConversationItem statusItem;
    /**
     * Its pull gesture re-runs loadReplies for postId with isPullRefresh and suppressScroll set
     * first.
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * Read from the "janganbiru" extra. When true, the reply matched in loadReplies is still
     * scrolled to but keeps its background.
     */
    boolean skipHighlight;
    /**
     * Starts as the parsed "JSON" extra and is replaced on each successful load by the first item
     * of the response's "conversation" array. Both reply paths read author, group, mentions and id
     * from whichever version is current.
     */
    JSONObject statusJson;
    /**
     * Starts from the "inReplyTo" extra and is overwritten from in_reply_to.username after a load.
     * While non-empty, focusing the input prefills a mention.
     */
    String replyToName;
    /**
     * Read from group.action.is_member on each load that carries that object; the join dialog sets
     * it to true on success.
     */
    boolean isGroupMember = false;
    /**
     * The "TAG" extra, passed on unchanged to statusItem.setJSON.
     */
    String tag;
    /**
     * Set by a pull refresh so that the scroll Runnable queued by the next successful load skips
     * one scroll and clears the flag again.
     */
    boolean suppressScroll;
    /**
     * Hides the loading state after loads and shows the server's message when a load answers with
     * a status other than 200.
     */
    ConnectionStateView dialogHelper;
    /**
     * Shared by the send button, the quick reply button, the mention search and the focus
     * listener; its text is the reply to be posted.
     */
    EditText postInput;
    ProgressButton sendButton;
    RecyclerView recyclerView;
    FrameLayout frameRecycler;
    /**
     * Shows whom the status replies to; tapping it opens the parent post in
     * PostDetailActivityLite.
     */
    TextView replyToLabel;
    /**
     * Visible while a mention search is in flight and hidden once results arrive.
     */
    ProgressBar loadingBar;
    /**
     * Bar naming the reply target. The focus listener shows it; the close button and a completed
     * send hide it.
     */
    RelativeLayout replyLabelLayout;
    TextView replyLabelText;
    /**
     * Mapped once from the raw JSON extra by PostJsonMapper.parsePost. Its "id" marks the reply to
     * focus, and each load refreshes its "parent_id_1", which the reply-to label uses to open the
     * parent.
     */
    JSONObject parentJson;
    /**
     * Opens the full editor through quickReplyClick, but is rebound to the join dialog while the
     * user is not a group member.
     */
    ImageView quickReplyButton;
    /**
     * From "isFromDetailSenggolan". It picks the toolbar title, is forwarded to the editor, and
     * after a 200 reply causes a FinishCreatedSenggolan event.
     */
    boolean fromSenggolan = false;
    /**
     * True from a pull until the end of a successful load. While set, loadReplies neither starts
     * the spinner itself nor hides loading in onFinish or failure.
     */
    boolean isPullRefresh = false;
    private ImageView closeReplyButton;
    /**
     * From "is_from_notif". When true, a TAB_STREAMS event sets the result but leaves the screen
     * open.
     */
    private boolean fromNotification;
    /**
     * Raw "JSON" extra, used both for statusJson and for parentJson.
     */
    private String jsonString = "";
    /**
     * Parsed from the "post_id_notif" string extra, and 0 when it is absent or not numeric. A
     * positive value becomes postId and also marks the reply to tint in loadReplies.
     */
    private int postIdNotif;
    /** The mode a reply is posted with: 100, a plain post. */
    private int postSourceId = 100;
    /** The reply to scroll to once the thread is shown ("focused_id"). */
    private int focusedId;
    View.OnClickListener quickReplyClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            AppUtils.noopAlt();
            // action to do quick reply
            StringBuilder mentions = new StringBuilder();

            // True means the author must not be prepended, either because the author is the
            // current user or because the author is already in the mention list.
            boolean added = false;

            if (statusJson.optJSONObject("author").optString("username", "")
                    .equalsIgnoreCase(UserProfile.username)) {
                added = true;
            }

            JSONArray usersMn = statusJson.optJSONArray("mentions_user");
            if (usersMn != null) {
                for (int j = 0; j < usersMn.length(); j++) {
                    JSONObject objectMn = usersMn.optJSONObject(j);

                    if (objectMn != null && !objectMn.optString("username", "").isEmpty()
                            && !objectMn.optString("username", "")
                            .equalsIgnoreCase(UserProfile.username)) {
                        // Duplicates are found by a substring test on the text built so far. A
                        // name contained in one already added, such as "an" after "@ana ", is
                        // therefore not appended again.
                        if (!mentions.toString().contains(objectMn.optString("username", ""))) {
                            mentions.append("@").append(objectMn.optString("username")).append(" ");
                            if (objectMn.optString("username").equalsIgnoreCase(
                                    statusJson.optJSONObject("author").optString("username"))) {
                                added = true;
                            }
                        }
                    }
                }
            }

            // Only a user with a non-empty user_key reaches the editor; otherwise the click does
            // nothing.
            if (UserProfile.user_key.length() > 0) {
                //**buat ke new post 
                Intent intent = new Intent();
                intent.setClass(TanggapanDetailActivity.this, NewPostActivity.class);
                intent.putExtra("active_button", 0);

                JSONObject group = statusJson.optJSONObject("group");
                // Group extras, room_name and room_id included, are sent only when the status has
                // a group with a non-empty name.
                if (group != null && !group.optString("name", "").isEmpty()) {
                    intent.putExtra("groupId", group.optInt("id"));
                    new StringBuilder("test-5368:groupId:").append(group.optInt("id"));
                    AppUtils.noop();
                    intent.putExtra("groupName", group.optString("name"));
                    intent.putExtra("room_name", group.optString("room_name"));
                    intent.putExtra("room_id", group.optInt("room_id"));
                } else {
                    AppUtils.noop();
                }

                intent.putExtra("isFromDetailSenggolan", fromSenggolan);
                // The author goes in front of the other mentions, e.g. "@ana " + "@cy ".
                if (!added) {
                    mentions = new StringBuilder(
                            "@" + statusJson.optJSONObject("author").optString("username") + " " + mentions.toString());
                }
                // Typed text takes precedence: the mention list is dropped and the editor gets the
                // text through "text_qr" instead.
                if (postInput.getText().toString().length() > 0) {
                    mentions = new StringBuilder();
                }

                intent.putExtra("user_mention", mentions.toString().trim());
                intent.putExtra("is_reply", "1");
                AppUtils.noop();
                intent.putExtra("streams", "");
                intent.putExtra("parent_id", postId);
                intent.putExtra("isFromStatusDetail", "1");
                intent.putExtra("text_qr", postInput.getText().toString());
                // The JSON boolean is_private is sent as the int 1 or 0.
                intent.putExtra("is_private_status", statusJson.optBoolean("is_private") ? 1 : 0);
                intent.putExtra("isReplay", true);
                intent.putExtra("itemJson", statusJson.toString());
                // Request code 1. onActivityResult acts only when the code equals
                // AppConstants.levelY and is not 1, so the result of this launch is not acted on
                // there.
                startActivityForResult(intent, 1);
                // The text was already copied into "text_qr", so the inline input is emptied once
                // the editor is launched.
                postInput.setText("");
            }
        }
    };

    /**
     * Returns the screen currently alive, or null before onCreate and after onDestroy.
     */
    public static TanggapanDetailActivity getInstance() {
        return instance;
    }

    /**
     * Reads the intent extras into fields, parses the status JSON, builds the views and registers
     * for EventBus events. instance and autoSetup are set before super.onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        autoSetup = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tanggapan_detail);
        Intent intent = getIntent();

        fromNotification = intent.getBooleanExtra("is_from_notif", false);
        focusedId = intent.getIntExtra("focused_id", 0);
        // Integer.parseInt throws on a null or non-numeric extra, so a missing "post_id_notif" is
        // caught and ends up as 0.
        String temp = intent.getStringExtra("post_id_notif");
        try {
            this.postIdNotif = Integer.parseInt(temp);
        }
        catch (Exception pe) {
            pe.printStackTrace();
            this.postIdNotif = 0;
        }

        skipHighlight = intent.getBooleanExtra("janganbiru", false);

        if (postIdNotif == 0){
            try {
                this.postIdNotif = Integer.parseInt(intent.getStringExtra("post_id_notif"));
            }
            catch (Exception pe){
                this.postIdNotif = 0;
            }
        } else if (postIdNotif > 0) {
            // A positive notification id takes over postId here, and the JSON id below is then
            // used only while postId is still 0.
            postId = postIdNotif;
        }

        fromSenggolan = intent.getBooleanExtra("isFromDetailSenggolan", false);

        setState(StateConstants.FIRST);

        jsonString = intent.getStringExtra("JSON");
        // statusJson stays null when the "JSON" extra is missing or empty.
        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                new StringBuilder("sjson:").append(jsonString);
                AppUtils.noop();
                statusJson = new JSONObject(jsonString);
                if (postId == 0)
                    postId = statusJson.optInt("id");
                replyToName = getIntent().getStringExtra("inReplyTo");
                tag = getIntent().getStringExtra("TAG");
            }
            catch (Exception e) {
                AppUtils.noop();
                // finish only schedules closing, so setupViews and the EventBus registration below
                // still run.
                finish();
            }
        }
        // Any exception thrown while wiring the views closes the screen instead of propagating out
        // of onCreate.
        try {
            setupViews();
        }
        catch (Exception ex) {
            AppUtils.noop();
            finish();
        }

        // Registered after setupViews, so onEvent can only arrive once the views exist; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on every start, including returning from the editor or from the parent post.
     */
    @Override
    protected void onStart() {
        super.onStart();
        markNotificationsRead();
    }

    /**
     * When opened with "is_from_gcm", starts the splash screen and finishes every activity of this
     * affinity; the normal back handling still runs afterwards.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("is_from_gcm",false)) {
            startActivity(new Intent(this,
                                     SplashScreenActivity.class));
            finishAffinity();
        }
        super.onBackPressed();
    }

    /**
     * Finds and wires every view, then calls loadReplies and registers for "notification"
     * broadcasts. The join dialog's success callback runs it again, which also triggers a fresh
     * load.
     */
    public final void setupViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        // The refresh spinner is offset down by the tab height, so it appears below the bar
        // instead of under it.
        refreshLayout
                .setProgressViewOffset(false, 0, getResources()
                        .getDimensionPixelSize(R.dimen.tab_height));
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Both flags are set before loadReplies: the method then leaves the
                        // spinner to the pull gesture, and the scroll after the load is skipped
                        // once.
                        isPullRefresh = true;
                        suppressScroll = true;
                        if (statusItem != null)
                            statusItem.idAfterPost = 0;
                        loadReplies(postId);
                    }
                });
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);

        //recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Vertical list for the mention suggestions.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // reply progress widget
        replyLabelLayout = (RelativeLayout) findViewById(R.id.relLabelReplay);
        replyLabelText = (TextView) findViewById(R.id.txtLabelReply);
        closeReplyButton = (ImageView) findViewById(R.id.imgCloseReplay);
        loadingBar = (ProgressBar) findViewById(R.id.loading);

        scrollContainer = (ScrollView) findViewById(R.id.scrollContainer);
        postInput = (EditText) findViewById(R.id.textPost);
        frameRecycler = (FrameLayout) findViewById(R.id.frame_recycler);
        // Reacts to each edit in two ways: it turns a freshly typed emoji into its shortcode with
        // an image span, and it starts a user search while the word before the cursor is an
        // @mention.
        postInput.addTextChangedListener(new TextWatcher() {

            // Position and length of the last change. onTextChanged runs after beforeTextChanged,
            // so its values (the range of inserted characters) are the ones afterTextChanged
            // reads.
            private int start, count;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.start = start;
                this.count = count;

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The word being typed is the last token of the text up to the cursor, split on
                // space, newline, "!", "?" and ",". Example: "hi @an" with the cursor at the end
                // gives ["hi", "@an"] and word "@an".
                String[] array = text.substring(0, postInput.getSelectionEnd()).split(" |\\n|!|\\?|\\,");
                final String word;
                if(!s.toString().isEmpty() && s.toString().length() > 0 && array.length > 0)
                    word = array[array.length - 1];
                else
                    word = "";
                // Emoji handling runs only when the edit inserted at least one character.
                if (s.subSequence(start, start + count).toString().length() > 0) {
                    String code = "";
                    int name = 0;
                    try {
                        // Code point at the start of the inserted range; if reading it fails, name
                        // stays 0.
                        name = Character.codePointAt(s, start);
                    } catch (Exception exc) {
                        new StringBuilder("=> ").append(exc.getMessage());
                        AppUtils.noopAlt();
                    }
                    // The code point's lowercase hex string is looked up in EmojiIcons, and an
                    // empty result means it has no shortcode.
                    code = EmojiIcons.toShortcode(Integer.toHexString(name));

                    if (!code.isEmpty()) {
                        try {
                            // The inserted characters, at most as many as the current word is
                            // long, are replaced by the shortcode with a space on each side.
                            s.replace(start, start + Math.min(word.length(), count), " " + code + " ");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            // A code point above U+FFFF takes two UTF-16 chars, so an insert of
                            // count 2 gets a second, wider replacement attempt.
                            if (count == 2) {
                                String nama2 = Integer.toHexString(Character.codePointAt(s, start));
                                code = EmojiIcons.toShortcode(nama2);
                                new StringBuilder("nama kode => ").append(nama2);
                                AppUtils.noopAlt();
                                new StringBuilder("nama kode => ").append(code);
                                AppUtils.noopAlt();
                                s.replace(start, start + s.toString().substring(start + count - 1).length() + 1, " " + code + " ");
                            }
                        }

                        // The range start to start+code.length()+1 covers the leading space and
                        // the shortcode; when that shortcode has an icon, an ImageSpan draws the
                        // icon over that range.
                        if (EmojiIcons.getInstance().getIconResId(s.subSequence(start, start + code.length() + 1).toString().trim()) > 0) {
                            AppUtils.noopAlt();
                            Drawable drawable = EmojiIcons.getInstance().getDrawable(s.subSequence(start, start + code.length() + 1).toString().trim());
                            s.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, start + code.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        else {
                            new StringBuilder("bro START: ").append(start).append(" KODE: ").append(code.length())
                                    .append(" S: ").append(s.length());
                            AppUtils.noopAlt();
                        }
                    } else {
                        // A code point without a shortcode whose hex form has 4 or 5 digits
                        // (0x1000 up to 0xFFFFF) gets a space appended at the end of the whole
                        // text.
                        if (Integer.toHexString(name).length() == 5 ||
                                Integer.toHexString(name).length() == 4) {
                            s.append(" ");
                        }
                    }
                    new StringBuilder("TEXT POPPY1 ").append(Integer.toHexString(name));
                    new StringBuilder(" jadi ").append(s.toString());
                    AppUtils.noopAlt();
                }
                String plainText = postInput.getText().toString();
                // Splitting on "" gives one element per character, so the last element is the
                // text's final character, and the search below is skipped once the text ends in
                // whitespace. Empty text yields [""], so the index stays valid.
                String[] data = plainText.split("");
                new StringBuilder("=> ").append(data[data.length -1]);
                AppUtils.noopAlt();
                new StringBuilder("=> ").append(data[data.length -1].trim().isEmpty());
                AppUtils.noopAlt();
                new StringBuilder("=> ").append(data[Math.min(start, data.length - 1)]);
                AppUtils.noopAlt();
                // search users while a mention is being typed
                if (word.length() > 1 && word.contains("@") && !data[data.length-1].trim().isEmpty()) {
                    // Start of the edit that triggered the search, kept so that the selection
                    // handler can find the typed word later.
                    final int wordStart = start;
                    // The request is signed first, and only the prepared timestamp and signature
                    // are passed to the search call; the send path and loadReplies follow the same
                    // sequence.
                    RequestSigner signer = new RequestSigner("esearch");
                    signer.prepareRequest(new RequestCallback() {
                        @Override
                        public void onRequestPrepared(String timestamp, String signature) {
                            new ApiClient().restAdapter
                                    .create(ESearchAPI.class)
                                    .search(timestamp, signature, UserProfile.user_key, word.substring(1, word.length()), "user", null, null, null, null, new ApiCallback<String>() {
                                        @Override
                                        public void success(String s, Response response) {
                                            try {
                                                JSONObject objectMain = new JSONObject(s);
                                                // Any status other than 200 just hides the
                                                // suggestion frame.
                                                if (objectMain.optInt("status") != 200) {
                                                    frameRecycler.setVisibility(View.GONE);
                                                    return;
                                                }

                                                JSONArray datas = objectMain.optJSONArray("user");
                                                List<User> usersList = new ArrayList<>();

                                                // A missing "user" array or "avatar" object throws
                                                // here and lands in the catch below, which hides the
                                                // list.
                                                for (int i = 0; i < datas.length(); i++) {
                                                    User userElement = new User();
                                                    userElement.setUser_id(datas.optJSONObject(i).optInt("id"));
                                                    userElement.setUsername(datas.optJSONObject(i).optString("username"));
                                                    userElement.setRealname(datas.optJSONObject(i).optString("name"));
                                                    userElement.setAvatarUrl(datas.optJSONObject(i).optJSONObject("avatar").optString("medium"));
                                                    usersList.add(userElement);
                                                }

                                                UserAdapter adapter = new UserAdapter(usersList);
                                                // On selection, the typed @word is replaced by "
                                                // @username ". Several ranges are tried in turn,
                                                // because Editable.replace throws when a range runs
                                                // past the text.
                                                adapter.setListener(new ClickListener() {
                                                    @Override
                                                    public void onClick(Object object) {
                                                        User selectedUser = (User) object;
                                                        String text = postInput.getText().toString();
                                                        String [] array = text.substring(0, postInput.getSelectionEnd()).split(" |\\n|!|\\?|\\,");
                                                        String word = "";
                                                        if(!text.isEmpty() && text.length() > 0 && array.length > 0)
                                                            word = array[array.length - 1];

                                                        new StringBuilder("START: ").append(wordStart);
                                                        new StringBuilder("selectedWord: ").append(word);
                                                        AppUtils.noopAlt();
                                                        new StringBuilder("START: ").append(wordStart);
                                                        new StringBuilder("selectedWord length: ").append(word.length());
                                                        AppUtils.noopAlt();
                                                        // Equality is treated as the word starting at
                                                        // position 0, so the replacement runs from 0 to the
                                                        // word's length.
                                                        if (wordStart == word.length()) {
                                                            try {
                                                                postInput.getText().replace(0, word.length(), " @" + selectedUser.getUsername() + " ");
                                                                AppUtils.noopAlt();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            // Example: "hi @an" typed to the end gives wordStart
                                                            // 5 and word "@an". replace(4,8) and replace(3,8)
                                                            // run past the 6 chars and throw, so replace(2,6)
                                                            // turns " @an" into " @user ", giving "hi @user ".
                                                            try {
                                                                AppUtils.noopAlt();
                                                                postInput.getText().replace(wordStart - 1, wordStart + word.length(), " @" + selectedUser.getUsername() + " ");
                                                            } catch (Exception e) {
                                                                try{
                                                                    AppUtils.noopAlt();
                                                                    postInput.getText().replace(wordStart - 2, wordStart + word.length(), " @" + selectedUser.getUsername() + " ");
                                                                } catch (Exception e1) {
                                                                    try {
                                                                        if ((wordStart - word.length() - 1) < 0) {
                                                                            AppUtils.noopAlt();
                                                                            postInput.getText().replace(0, word.length(), " @" + selectedUser.getUsername() + " ");
                                                                        } else {
                                                                            AppUtils.noopAlt();
                                                                            postInput.getText().replace(wordStart - word.length(), wordStart + 1, " @" + selectedUser.getUsername() + " ");
                                                                        }
                                                                    } catch (Exception e2 ) {
                                                                        e2.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        new StringBuilder()
                                                                .append("wkwkwk ok")
                                                                .append(selectedUser.getUsername());
                                                        AppUtils.noopAlt();

                                                        // The suggestion frame closes once a user is picked.
                                                        frameRecycler.setVisibility(View.GONE);
                                                    }
                                                });
                                                // Results are shown only after the list is filled;
                                                // the loading bar is hidden at the same point.
                                                recyclerView.setAdapter(adapter);
                                                recyclerView.setVisibility(View.VISIBLE);
                                                frameRecycler.setVisibility(View.VISIBLE);

                                                loadingBar.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                recyclerView.setVisibility(View.GONE);
                                                frameRecycler.setVisibility(View.GONE);
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFinish() {}
                                    });
                        }

                        @Override
                        public void onRequestFailed(Throwable error, String msg) {
                            recyclerView.setVisibility(View.GONE);
                            frameRecycler.setVisibility(View.GONE);
                        }
                    });

                    // Run once prepareRequest returns: the list is hidden and the loading bar
                    // shown until the search answers.
                    recyclerView.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    frameRecycler.setVisibility(View.VISIBLE);
                } else {
                    // Any other edit, including one that ends the mention with a space, hides the
                    // suggestions.
                    frameRecycler.setVisibility(View.GONE);
                }
            }
        });

        // No IME action; the key is labelled "Enter".
        postInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
        postInput.setImeActionLabel("Enter", KeyEvent.KEYCODE_ENTER);

        postInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus and replaces whatever was typed with
                // "@name ". The name is replyToName when the author is the current user, and the
                // author otherwise.
                if (replyToName != null &&
                        !replyToName.isEmpty()) {
                    String uName = statusJson.optJSONObject("author").optString("username", "");
                    postInput.setText("@" +
                                              (uName.equals(UserProfile.username) ?
                                                      replyToName : uName) +
                                              " ");
                    replyLabelText
                            .setText(getString(R.string.menu_comment) + " " + (uName.equals(UserProfile.username) ?
                                                                               replyToName : uName));
                    // length minus 1 leaves the cursor just before the trailing space.
                    postInput.setSelection(postInput.getText().toString().length() - 1);
                    replyLabelLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        postInput.setFocusable(true);
        postInput.setFocusableInTouchMode(true);

        // The smiley and sticker panel is added to the footer with its first tab shown.
        SmileyStickerPanel stickerPanel = new SmileyStickerPanel(this,
                                                                 PanelTab.TAB_MONGKLUNG);
        RelativeLayout footer = (RelativeLayout) findViewById(R.id.layout_bar_footer);
        footer.addView(stickerPanel);
        stickerPanel.showTab(0);

        sendButton = (ProgressButton) findViewById(R.id.sendQR);
        sendButton.setLabel(getString(R.string.send).toUpperCase());
        sendButton.setDefaultTextColor(R.color.context_green);
        sendButton.setDefaultBackgroud(R.color.transparent);
        sendButton.textAlign(Gravity.CENTER);
        // Posts the reply directly through createPostNew and appends it to the shown thread;
        // clicks are debounced at 2000 ms.
        sendButton.setOnClickListener(new DebouncedClickListener(2000L) {
            @Override
            public void onSingleClick(View v) {
                // Blank or whitespace-only input is ignored before any UI is locked.
                if (postInput.getText().toString().trim().length() <= 0)
                    return;

                // Input, quick reply and send are locked for the request; the failure paths below
                // unlock them again.
                quickReplyButton.setClickable(false);
                postInput.setEnabled(false);
                sendButton.setOnPsetOnPregressWithoutTextregressWithoutText(true);

                // A logged-out user (empty key) gets the controls back at once, and nothing is
                // sent.
                if (UserProfile.user_key.length() <= 0) {
                    quickReplyButton.setClickable(true);
                    postInput.setEnabled(true);
                    sendButton.setOnPsetOnPregressWithoutTextregressWithoutText(false);
                    return;
                }

                // The status argument passed to showUploadNotification is 0 when sending starts, 1
                // after a 200 response and 2 on the failure paths.
                SbFcmListenerService.showUploadNotification(getApplicationContext(), 0, postInput.getText().toString(), 0L);

                RequestSigner signer = new RequestSigner("post");
                signer.prepareRequest(new RequestCallback() {
                    @Override
                    public void onRequestPrepared(String timestamp, String signature) {
                        hideKeyboard();

                        final Map<String, String> params = new HashMap<String, String>();
                        params.put("post", postInput.getText().toString());
                        // The parent is the id of the current statusJson, which after a load is
                        // the fetched item, and is omitted when 0.
                        int parentId = statusJson.optInt("id");
                        if (parentId != 0) {
                            params.put("parent_id", String.valueOf(parentId));
                        }

                        new StringBuilder("json ").append(statusJson);
                        AppUtils.noopAlt();
                        // A group with a nonzero id is sent as group_id; a group named "panggung"
                        // (compared ignoring case) also sends is_panggung=1.
                        if (statusJson.optJSONObject("group") != null &&
                                statusJson.optJSONObject("group").optInt("id") != 0) {
                            params.put("group_id", String.valueOf(statusJson.optJSONObject("group").optInt("id")));
                            if (statusJson.optJSONObject("group").optString("name").equalsIgnoreCase("panggung")) {
                                params.put("is_panggung", "1");
                            }
                        }

                        // Sharing and private flags are always sent as "0".
                        params.put("is_twitter", "0");
                        params.put("is_facebook", "0");
                        params.put("is_private", "0");

                        if (statusJson.optJSONObject("action").optBoolean("is_check_in")) {
                            params.put("is_check_in", "1");
                        }

                        // postSourceId goes in as a string, next to the signed fields and the form
                        // params.
                        new ApiClient()
                                .restAdapter
                                .create(PostAPI.class)
                                .createPostNew(timestamp, signature, UserProfile.user_key, String.valueOf(postSourceId), params, null, new ApiCallback<String>() {
                                    // Unlocks the controls and shows status 2 before the base
                                    // class handles the error.
                                    @Override
                                    public void failure(RetrofitError error) {
                                        quickReplyButton.setClickable(true);
                                        postInput.setEnabled(true);
                                        SbFcmListenerService.showUploadNotification(getApplicationContext(), 2, postInput.getText().toString(), 0L);
                                        sendButton.setOnPsetOnPregressWithoutTextregressWithoutText(false);
                                        super.failure(error);
                                    }

                                    @Override
                                    public void success(String result, Response response) {
                                        // Controls are unlocked only for a non-null result; a null
                                        // result only shows status 2.
                                        super.success(result, response);
                                        if (result != null) {
                                            sendButton.setOnPsetOnPregressWithoutTextregressWithoutText(false);
                                            quickReplyButton.setClickable(true);
                                            postInput.setEnabled(true);

                                            try {
                                                JSONObject main = new JSONObject(result);
                                                // A 200 with a positive post id refreshes the thread
                                                // locally instead of reloading it from the server.
                                                if (main.optInt("status", 0) == 200) {
                                                    SbFcmListenerService.showUploadNotification(getApplicationContext(), 1, postInput.getText().toString(), 0L);
                                                    JSONObject jsonPost = main.optJSONObject("post");
                                                    int idPost = jsonPost.optInt("id");
                                                    if (idPost > 0) {
                                                        String mention = "@" + statusJson.optJSONObject("author").optString("username") + " ";
                                                        postInput.setText(mention);
                                                        postInput.setSelection(postInput.getText().length());
                                                        updateCommentHint(true);
                                                        postInput.clearFocus();


                                                        //**send event notification
                                                        EventBus.getDefault().post(new TabItem(
                                                                main.optJSONObject("post").toString(),
                                                                TabItem.TAB_FOLLOWING,
                                                                main.optJSONObject("post").optInt("parent_id_1")
                                                        ));

                                                        // A TabItem event for TAB_FOLLOWING carrying the new
                                                        // post and its parent_id_1 has been posted just
                                                        // above; onEvent here reacts only to TAB_STREAMS, so
                                                        // it does not close this screen. The home timeline,
                                                        // when alive, is then reloaded with the new id.
                                                        if (HomeTimelineActivity.getInstance() != null) {
                                                            HomeTimelineActivity.getInstance().forceReloadFragments(idPost);
                                                        }

                                                        // The reply goes both into statusJson's conversation
                                                        // array and into statusItem, so the model and the
                                                        // view stay in step without a reload. A missing
                                                        // array throws into the generic catch below.
                                                        statusJson.optJSONArray("conversation").put(jsonPost);
                                                        statusItem.setQuickReply(postInput);
                                                        statusItem.addConversation(jsonPost);
                                                        scrollContainer.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                scrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
                                                            }
                                                        });
                                                    }

                                                    //for Senggolan (REPLY)
                                                    if (fromSenggolan) {
                                                        // Posted after any 200 response when the screen was
                                                        // opened with isFromDetailSenggolan, even if the
                                                        // post id was not positive.
                                                        FinishCreatedSenggolan eventSenggolan = new FinishCreatedSenggolan();
                                                        EventBus.getDefault().post(eventSenggolan);
                                                    }
                                                }
                                                else {
                                                    // Non-200 answers show the server's message as a
                                                    // toast, but only when it is non-empty.
                                                    if (!main.optString("message").isEmpty()) {
                                                        Toast.makeText(getBaseContext(), main.optString("message"), Toast.LENGTH_SHORT)
                                                                .show();
                                                    }
                                                }
                                            } catch (JSONException ex) {
                                                // An unparsable response shows status 2; any other
                                                // exception is ignored.
                                                SbFcmListenerService.showUploadNotification(getApplicationContext(), 2, postInput.getText().toString(), 0L);
                                            } catch (Exception xe) {}

                                            // Runs for every non-null result after the branches
                                            // above, leaving the input empty and the reply bar
                                            // hidden.
                                            postInput.clearFocus();
                                            postInput.setText("");
                                            replyLabelLayout.setVisibility(View.GONE);
                                        }else {
                                            SbFcmListenerService.showUploadNotification(getApplicationContext(), 2, postInput.getText().toString(), 0L);
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                });
                    }

                    // Signing failed before any request was made: the controls are unlocked and
                    // status 2 is shown.
                    @Override
                    public void onRequestFailed(Throwable error, String msg) {
                        quickReplyButton.setClickable(true);
                        postInput.setEnabled(true);
                        sendButton.setOnPsetOnPregressWithoutTextregressWithoutText(false);
                        SbFcmListenerService.showUploadNotification(getApplicationContext(), 2, postInput.getText().toString(), 0L);
                    }
                });
            }
        });

        // The send listener above refers to quickReplyButton only when clicked, so assigning it
        // after that listener is created is enough.
        quickReplyButton = (ImageView) findViewById(R.id.butQuickReply);
        quickReplyButton.setOnClickListener(quickReplyClick);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        // Title depends on whether the screen was opened from the isFromDetailSenggolan path.
        if (fromSenggolan)
            toolbar.setTitle(R.string.title_diskusi_senggolan);
        else
            toolbar.setTitle(R.string.comment);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        dialogHelper = new ConnectionStateView(this, 100);

        JSONObject statisticsObject;
        try {
            statisticsObject = statusJson.optJSONObject("statistic");
            int replayCount = statisticsObject.optInt("reply", 0);

            if (replayCount > 3) {
                try {
                    statusJson.optJSONArray("conversation").getJSONObject(0).getInt("id");
                }
                catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }
        catch (Exception ex) {}

        statusItem = (StatusConversationItem) findViewById(R.id.itemStatus);
        // parentJson keeps the intent's version of the post; loads only refresh its parent_id_1.
        PostJsonMapper mapper = new PostJsonMapper();
        parentJson = mapper.parsePost(jsonString, false);
        statusItem.setQuickReply(postInput);

        replyToLabel = (TextView) findViewById(R.id.txtReplyTo);
        // Opens the parent post: parent_id_1 when positive, else parent_id. Example: parent_id_1 0
        // and parent_id 42 open id 42, with a JSON extra of {"id":42}.
        replyToLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JSONObject object = new JSONObject();
                try {
                    object.put("id", parentJson.optInt("parent_id_1") > 0 ? parentJson.optInt("parent_id_1") : parentJson.optInt("parent_id"));
                    Intent parentIntent = new Intent(TanggapanDetailActivity.this, PostDetailActivityLite.class);
                    parentIntent.putExtra("fromTanggapanToDetail", true);
                    parentIntent.putExtra("id", parentJson.optInt("parent_id_1") > 0 ?
                            parentJson.optInt("parent_id_1") : parentJson.optInt("parent_id"));
                    parentIntent.putExtra("ngomen", replyToName);
                    parentIntent.putExtra("JSON", object.toString());
                    startActivity(parentIntent);
                } catch (JSONException exc) {
                    exc.printStackTrace();
                }
            }
        });

        // A status without an author object leaves the label text unchanged.
        try {
            replyLabelText
                    .setText(getString(R.string.menu_comment) + " " + statusJson.optJSONObject("author").optString("username", ""));
        } catch (Exception e) {

        }
        // Dismisses the reply target: clears the input, hides the bar and the keyboard.
        closeReplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postInput.clearFocus();
                postInput.setText("");
                replyLabelLayout.setVisibility(View.GONE);
                hideKeyboard();
            }
        });


        statusJson.optInt("parent_id");
        // First load for the post id chosen in onCreate; further loads come from pull,
        // reloadReplies and a group join.
        loadReplies(postId);

        // Listens for broadcasts with the action "notification".
        registerReceiver(notificationReceiver, new IntentFilter("notification"));
    }

    /**
     * Once a reply matches, it stays true for later loads, since nothing here sets it back to
     * false, so every later load scrolls to the bottom.
     */
    private boolean hasFocused = false;

    /**
     * Hides the label and the status, signs a request and fetches the replies for targetId. On a
     * 200 response it renders the first conversation item, restyles and tints the matched reply,
     * scrolls, and applies group membership rules.
     */
    private void loadReplies(final int targetId) {

        replyToLabel.setVisibility(View.GONE);
        statusItem.setVisibility(View.GONE);

        // The spinner is started here only when a pull has not already started it.
        if (!(isPullRefresh || refreshLayout.isRefreshing())) {
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(true);
        }
        RequestSigner signer = new RequestSigner("post");
        signer.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                // A logged-out user sends an empty key.
                new ApiClient()
                        .restAdapter
                        .create(PostAPI.class)
                        .getBottomReplies(timestamp, signature, UserProfile.user_key.isEmpty() ?
                                                                  "" : UserProfile.user_key, String.valueOf(targetId),
                                          null, null, null, new ApiCallback<String>() {
                            // Stops the spinner on every finish, but hides the loading state only
                            // when the load was not a pull.
                            @Override
                            public void onFinish() {
                                if (!isPullRefresh)
                                    dialogHelper.hideLoading();
                                refreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // On failure, statusItem and the label stay hidden from the start
                                // of the load.
                                if (!isPullRefresh)
                                    dialogHelper.hideLoading();
                            }

                            @Override
                            public void success(String s, Response response) {
                                refreshLayout.setRefreshing(false);
                                // A null body skips straight to clearing isPullRefresh.
                                if (s != null) {
                                    try {
                                        JSONObject objectMain = new JSONObject(s);
                                        new StringBuilder("haha : ").append(objectMain);
                                        AppUtils.noop();
                                        if (objectMain.optInt("status") == 200) {
                                            // From here on, sending and the quick reply use this
                                            // fetched item, not the intent's JSON.
                                            statusJson = objectMain.optJSONArray("conversation").optJSONObject(0);
                                            // Only parent_id_1 is copied, so the reply-to label
                                            // opens the up-to-date parent; a JSONException here
                                            // ends the success path through the catch below.
                                            parentJson.put("parent_id_1", statusJson.optInt("parent_id_1"));

                                            replyToLabel.setVisibility(View.VISIBLE);

                                            JSONObject mappedJson = new PostJsonMapper().mapPost(statusJson, false);
                                            statusItem.setJSON(mappedJson, tag, true, true);
                                            statusItem.setVisibility(View.VISIBLE);

                                            try {
                                                // A missing in_reply_to is swallowed, leaving the
                                                // label visible with its previous text.
                                                replyToName = statusJson.optJSONObject("in_reply_to").optString("username");

                                                replyToLabel.setText(getString(R.string.comment_on_, replyToName));
                                                replyLabelText.setText(getString(R.string.menu_comment) + " " + statusJson.optJSONObject("author").optString("username", ""));
                                            } catch (Exception e) {
                                            }

                                            // Called on every 200 response, pulls included.
                                            dialogHelper.hideLoading();

                                            // Restyles buttons child by child and stops at the
                                            // first child whose id matches the parent id, the
                                            // notification id or focused_id. Children after that match keep
                                            // their old backgrounds.
                                            for (int i = 0; i < statusItem.getContainerConversation().getChildCount(); i++) {
                                                // Every child is assumed to be a
                                                // ConversationSmallItemView with all four buttons;
                                                // the cast or a missing button would throw out of
                                                // the loop.
                                                ConversationSmallItemView child =
                                                        (ConversationSmallItemView) statusItem.getContainerConversation().getChildAt(i);
                                                ImageView replyBtn = (ImageView) child.findViewById(R.id.btnComment);
                                                ImageView voteUp = (ImageView) child.findViewById(R.id.btnVoteUp);
                                                ImageView voteDown = (ImageView) child.findViewById(R.id.btnVoteDown);
                                                ImageView more = (ImageView) child.findViewById(R.id.btnMore);

                                                replyBtn.setBackground(ContextCompat.getDrawable(TanggapanDetailActivity.this, R.drawable.selector_background_blue));
                                                voteUp.setBackground(ContextCompat.getDrawable(TanggapanDetailActivity.this, R.drawable.selector_background_blue));
                                                voteDown.setBackground(ContextCompat.getDrawable(TanggapanDetailActivity.this, R.drawable.selector_background_blue));
                                                more.setBackground(ContextCompat.getDrawable(TanggapanDetailActivity.this, R.drawable.selector_background_blue));

                                                AppUtils.noop();
                                                new StringBuilder()
                                                        .append("test-5381:")
                                                        .append(child.getStatusID())
                                                        .append("|")
                                                        .append(parentJson.optInt("id"))
                                                        .append("|")
                                                        .append(postIdNotif);
                                                AppUtils.noop();
                                                if (child.getStatusID() == parentJson.optInt("id") ||
                                                        child.getStatusID() == postIdNotif || child.getStatusID() == focusedId) {
                                                    hasFocused = true;
                                                    // Only a screen opened with a positive notification
                                                    // id, and without "janganbiru", tints the matched
                                                    // reply.
                                                    if (postIdNotif > 0 && !skipHighlight) {
                                                        child.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.biru_jump_to));
                                                    }
                                                    break;
                                                }
                                            }

                                            // Example: after a pull, isPullRefresh queues the
                                            // Runnable, which sees suppressScroll, clears it and
                                            // does not scroll; the next pull sets it again.
                                            if (hasFocused ||
                                                    isPullRefresh) {
                                                scrollContainer.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (suppressScroll) {
                                                            suppressScroll = false;
                                                        }
                                                        else scrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
                                                    }
                                                });
                                            }


                                            new StringBuilder()
                                                    .append("test-jump-to:post_id_notif:")
                                                    .append(postIdNotif);
                                            AppUtils.noop();
                                            new StringBuilder()
                                                    .append("test-jump-to:hasFocused:")
                                                    .append(hasFocused);
                                            AppUtils.noop();

                                            // Membership is applied only when the status has a
                                            // group with an action object; otherwise the earlier
                                            // bindings stay.
                                            if (statusJson.optJSONObject("group") != null &&
                                                    statusJson.optJSONObject("group").optJSONObject("action") != null) {
                                                isGroupMember = statusJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member", false);


                                                // Overlay that takes clicks over the reply bar while
                                                // the user is not a member.
                                                RelativeLayout container = (RelativeLayout) (findViewById(R.id.relUntukKlik));


                                                // For non-members, the overlay, the grey send label
                                                // and the quick reply button all open the same join
                                                // dialog; members get the overlay hidden and
                                                // quickReplyClick back.
                                                if (!isGroupMember) {
                                                    View.OnClickListener listener = new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            AlertDialog dialog =
                                                                    GroupJoinHelper.showJoinDialog(TanggapanDetailActivity.this, statusJson.optJSONObject("group").optInt("id") + "", statusJson.optJSONObject("group").optString("name"), new ActionCompletedListener() {
                                                                        @Override
                                                                        public void onActionCompleted(int index, boolean isSuccess) {
                                                                            // After a successful join, setupViews runs again,
                                                                            // which also starts a new loadReplies, so the
                                                                            // membership shown comes from the server.
                                                                            if (isSuccess) {
                                                                                isGroupMember = true;
                                                                                setupViews();
                                                                                postInput.setFocusable(true);
                                                                                postInput.setFocusableInTouchMode(true);
                                                                            } else {
                                                                                postInput.clearFocus();
                                                                                hideKeyboard();
                                                                            }
                                                                        }
                                                                    });
                                                            // The dialog is shown only when GroupJoinHelper has
                                                            // not already shown it.
                                                            if (!dialog.isShowing()) {
                                                                dialog.show();
                                                            }
                                                        }
                                                    };
                                                    container.setVisibility(View.VISIBLE);
                                                    container.setOnClickListener(listener);
                                                    sendButton.setDefaultTextColor(R.color.grey2);
                                                    quickReplyButton.setOnClickListener(listener);
                                                    AppUtils.noop();
                                                } else {
                                                    AppUtils.noop();
                                                    container.setVisibility(View.GONE);
                                                    sendButton.setDefaultTextColor(R.color.context_green);
                                                    quickReplyButton.setOnClickListener(quickReplyClick);
                                                }
                                            }
                                        } else {
                                            // The server's message is shown for a status other
                                            // than 200, and the thread stays hidden.
                                            String message = objectMain.optString("message");
                                            dialogHelper.showMessage(message, "", false, null);
                                        }
                                    }
                                    catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // Only a success callback clears the pull flag; failure and
                                // signing errors leave it set.
                                isPullRefresh = false;
                            }
                        });
            }

            // A signing failure only hides the loading state; the spinner started above is not
            // stopped here.
            @Override
            public void onRequestFailed(Throwable error, String msg) {
                dialogHelper.hideLoading();
            }
        });
    }

    /**
     * Public way to refetch the same post. It runs without the pull flags, so the spinner shows
     * and a focused reply scrolls the view.
     */
    public final void reloadReplies() {
        loadReplies(postId);
    }

    /**
     * Stops and releases the application's shared media player and sets it to null, so nothing
     * keeps playing after this screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if ( FenvifenApplication.getInstance().mediaPlayer != null) {
            if ( FenvifenApplication.getInstance().mediaPlayer.isPlaying() ) {
                FenvifenApplication.getInstance().mediaPlayer.stop();
            }
            FenvifenApplication.getInstance().mediaPlayer.release();
            FenvifenApplication.getInstance().mediaPlayer = null;
        }
    }

    /**
     * Runs on the main thread. A TabItem whose count is TAB_STREAMS returns RESULT_OK with
     * "hapusKomenLevel1" set, and closes the screen unless it was opened from a notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabItem item) {
        if (item.getCount() == TabItem.TAB_STREAMS) {
            AppUtils.noop();
            Intent intent = getIntent();
            intent.putExtra("hapusKomenLevel1", true);
            setResult(RESULT_OK,intent);
            if (!fromNotification) {
                finish();
            }
        }
    }

    /**
     * Undoes onCreate's registration and clears instance, then asks the VM for a garbage
     * collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        instance = null;
        System.gc();
    }

    /**
     * Uses the input's window token, so it needs setupViews to have run.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(postInput.getWindowToken(), 0);
    }

    /**
     * Posted so that the scroll runs after pending layout; it does nothing before setupViews
     * assigns scrollContainer.
     */
    public final void scrollToBottom() {
        if (scrollContainer != null) {
            scrollContainer.post(new Runnable() {
                @Override
                public void run() {
                    scrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Only a RESULT_OK for AppConstants.levelY reloads the home timeline for postId and closes
     * this screen with "MESSAGE" and "hasChange" set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1 && requestCode == AppConstants.levelY && resultCode == RESULT_OK) {
            if (HomeTimelineActivity.getInstance() != null) {
                HomeTimelineActivity.getInstance().forceReloadFragments(postId);
            }
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", true);
            intent.putExtra("hasChange", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // Builds the input hint naming the users the comment will reach; only when the input is empty.
    private void updateCommentHint(boolean afterPost) {
        try {
            // A non-empty input keeps the current hint.
            if (postInput.getText().toString().length() > 0) {
                return;
            }
            statusJson.optJSONObject("author").optString("username");
            String mention = "@" + statusJson.optJSONObject("author").optString("username") + " ";
            String quoteMention = "";
            // The author is left out of the hint when the author is the current user.
            if (UserProfile.username.equalsIgnoreCase(statusJson.optJSONObject("author").optString("username"))) {
                mention = "";
            }

            JSONObject quoteUser = statusJson.optJSONObject("quote_post_from");
            int mentionCount;
            // A quoted post's author is named when present, non-empty and not the current user,
            // and counts as one shown name.
            if (quoteUser != null &&
                    !quoteUser.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username != null ? UserProfile.username : "") &&
                    !quoteUser.optJSONObject("author").optString("username").isEmpty()) {
                quoteMention = "@" + quoteUser.optJSONObject("author").optString("username") + " ";
                mentionCount = 1;
            } else {
                mentionCount = 0;
            }

            String mentionTxt;
            if (statusJson.optJSONArray("mentions_user") != null &&
                    statusJson.optJSONArray("mentions_user").length() > 0) {
                // Example: author "ana", user "bo", mentions [cy, dee, eve]. Text starts "@ana  ",
                // cy is shown (shown 1), dee is shown without "and" because there are 3 mentions
                // (shown 2), and eve adds one to the count, so the hint ends with "and 1 others".
                mentionTxt = !mention.isEmpty() ? mention + " " : "";
                int length = statusJson.optJSONArray("mentions_user").length();
                int shown = mentionCount;
                for (int index = 0; index < length; index++) {
                    String userMention = statusJson.optJSONArray("mentions_user")
                            .optJSONObject(index)
                            .optString("username");

                    // The current user and names already present in the text are skipped, and
                    // skipped names are not counted.
                    if (!UserProfile.username.equalsIgnoreCase(userMention)
                            && !mentionTxt.contains(userMention)
                            && !mentionTxt.contains(" " + userMention)
                            && !mentionTxt.contains(userMention + " ")) {
                        // At most two names are written; the quote author counts toward them, and
                        // the rest only raise mentionCount.
                        if (shown < 2) {
                            if (shown == 1 && length < 3) {
                                mentionTxt += getString(R.string.and_string) + " ";
                            }
                            mentionTxt += "@" + userMention + " ";
                            shown++;
                        } else {
                            mentionCount++;
                        }
                    }
                }
            } else {
                // Without mentions, the hint is the quote author, a literal " and ", then the
                // author; mentionCount is reset, so no "others" part follows.
                mentionTxt = quoteMention + (mentionCount > 0 ? " and " : "") + mention;
                mentionCount = 0;
            }

            // Any exception while building the hint is swallowed, and the old hint stays.
            postInput.setHint(getString(R.string.comment_on_, (mentionTxt +
                    " " +
                    (mentionCount > 0 ? " " + getString(R.string.and_string) + " " + mentionCount + " " + getString(R.string.others) : ""))));
        } catch (Exception e) {}
    }

    /**
     * Connectivity changes do nothing on this screen.
     */
    @Override
    protected final void onConnectivityChanged(boolean connected) {}
}
