/*
 * Composer bar that inflates its own layout and, when tapped, starts a post screen with extras
 * describing the current context. Each context setter (group, group timeline, isJapri, location,
 * stream, mention) first calls normalized() to clear the mode flags and then raises its own, so
 * the last setter called decides which branch the click listeners take. The three click listeners
 * share that state together with isRefresh and is_allowed_post: while refreshing a tap does
 * nothing, and when posting is not allowed ShowDialogPolicy() shows a message instead.
 * setAnimateEnable() attaches quick-return hiding to whichever scroll container was supplied, so
 * the container and toolbar setters must run before it.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.customviews.NestedScrollQuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.NestedScrollQuickReturnListener;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.QuickReturnOffsetBuilder;
import com.fenvifen.fenvifen.customviews.SbNestedScrollView;
import com.fenvifen.fenvifen.customviews.SbScrollView;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.customviews.ViewUtils;
import com.fenvifen.fenvifen.editor.KategoriActivity;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;

import e.a.a.a.e_2;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class FenvifenFooterBar extends LinearLayout{

    public TextView menuCreatePost;
    /**
     * Set through setUserGuide(); the create-post listener calls it once and then clears the
     * field, so only the first post tap carries USER_GUIDE_SHOW.
     */
    e_2 userGuide;
    ImageView menuPostImage;
    ImageView menuPostCamera;
    /**
     * Mode flags: normalized() clears them all, and the listeners test them in the order group,
     * group timeline, isJapri, then stream or location.
     */
    boolean isGroupTimeline = false;
    boolean isGroup = false;
    boolean isJapri = false;
    boolean isStream = false;
    boolean isLocation = false;
    /**
     * While true every post button ignores taps; set through isRefreshing().
     */
    boolean isRefresh;
    /**
     * When false the listeners call ShowDialogPolicy() instead of starting an activity;
     * normalized() resets it to true.
     */
    boolean is_allowed_post = true;
    /**
     * Chooses between the join message and the post-policy message in the dialog branch of
     * ShowDialogPolicy().
     */
    private boolean is_member = true;
    Context context;
    String streamName = "";
    int spotId;
    String locationName;
    String userMention = "";
    String groupRoom;
    int roomId;
    /**
     * Group JSON sent as groupRoomJson to KategoriActivity; setGroupAction() takes it from its
     * argument or falls back to Groups.getJson(groupId).
     */
    String jSON;
    int groupId;
    /**
     * is_follow, is_pending and post_policy_label are read from the group JSON and decide which
     * message ShowDialogPolicy() shows.
     */
    private boolean is_follow = false;
    private boolean is_pending = false;
    private String post_policy_label;
    String groupName;
    /**
     * Inflated child used both as the quick-return footer and as the anchor view for every
     * Snackbar.
     */
    private View footerView;
    private Toolbar toolbar;
    private SbNestedScrollView nestedScrollView;
    private SbScrollView sbScrollView;
    private LoadMoreListView listView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * When non-null, attached as the join or cancel-join action on the Snackbars in
     * ShowDialogPolicy().
     */
    private View.OnClickListener actionListener;

    /**
     * Every constructor inflates before calling reinit(), because reinit() looks up child views
     * that exist only after inflation.
     */
    public FenvifenFooterBar(Context context) {
        super(context);
        initlayoutinflate(context);
        reinit();
    }

    public FenvifenFooterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initlayoutinflate(context);
        reinit();
    }

    public FenvifenFooterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initlayoutinflate(context);
        reinit();
    }

    public FenvifenFooterBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initlayoutinflate(context);
        reinit();
    }

    public void setToolbar(Toolbar toolbar){
        this.toolbar = toolbar;
    }

    /**
     * normalized() runs first, so afterwards only group mode is active and posting is allowed;
     * unlike setGroupAction() no id, name or JSON is stored.
     */
    public void setGroup(boolean isGroup){
        normalized();
        this.isGroup = isGroup;
        is_allowed_post = true;
    }

    public void setNestedScrollView(SbNestedScrollView nestedScrollView){
        this.nestedScrollView = nestedScrollView;
    }

    public void setScrollView(SbScrollView scrollView){
        this.sbScrollView = scrollView;
    }

    public void setListView(LoadMoreListView listView){
        this.listView = listView;
    }

    public void setmSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout){
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    }

    public void setUserGuide(e_2 userGuide){
        this.userGuide = userGuide;
    }

    /**
     * Does nothing when passed false.
     */
    public void setAnimateEnable(boolean isAnimate){
        if (isAnimate) {
            int footerHeight = context.getResources().getDimensionPixelSize(R.dimen.tab_height);
            // falls back to the tab height when the theme has no action bar size
            int headerHeight = footerHeight;
            int minHeaderTranslation;
            TypedValue tv = new TypedValue();
            if (context.getTheme()
                    .resolveAttribute(android.R.attr.actionBarSize, tv, true))
            {
                headerHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }

            // The header may slide up by its full height, e.g. a 56px action bar gives a minimum
            // translation of -56.
            minHeaderTranslation = -headerHeight;
            // The footer distance is the tab height plus 4dp, e.g. a 96px tab at density 2 gives
            // 96 + 8 = 104px.
            footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height) + ViewUtils.dpToPx(context,4);

            // Only one container is wired, checked in the order list view (which also needs the
            // refresh layout), scroll view, nested scroll view; the nested variant moves only the
            // footer, not the toolbar.
            if (listView != null && mSwipeRefreshLayout != null){

                listView.setOnScrollListener(new QuickReturnBuilder(ScrollConfig.QUICK_RETURN)
                        .setHeaderView(toolbar)
                        .setMinTranslation(minHeaderTranslation)
                        .setFooterHeight(footerHeight)
                        .setFooterView(footerView)
                        .setAutoHide(true)
                        .build());
            }else if(sbScrollView != null){

                sbScrollView.setOnScrollChangedListener(new QuickReturnOffsetBuilder(ScrollConfig.QUICK_RETURN)
                        .setHeaderView(toolbar)
                        .setMinTranslation(minHeaderTranslation)
                        .setFooterHeight(footerHeight)
                        .setFooterView(footerView)
                        .setAutoHide(true)
                        .build());
            }else if(nestedScrollView != null){

                nestedScrollView.scrollListener = new NestedScrollQuickReturnListener(
                        new NestedScrollQuickReturnBuilder(ScrollConfig.QUICK_RETURN)
                                .setFooterHeight(footerHeight)
                                .setFooterView(footerView)
                                .setAutoHide(true));
            }

        }
    }

    public View getFooterView(){
        return footerView;
    }

    public void setActionListener(View.OnClickListener actionListener){
        this.actionListener = actionListener;
    }

    /**
     * Routes by mode: group mode opens KategoriActivity with the group JSON, group timeline opens
     * NewPostActivity with room name and id, and isJapri and the default case open
     * NewPostActivity.
     */
    View.OnClickListener createPostListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            if (!isRefresh){
                if (is_allowed_post) {
                    Intent intentPost = new Intent();
                    if (userGuide != null){
                        userGuide.b();
                        intentPost.putExtra("USER_GUIDE_SHOW", true);
                        userGuide = null;
                    }

                    if (isGroup) {
                        intentPost.putExtra("groupId", groupId);
                        intentPost.putExtra("groupName", groupName);
                        intentPost.putExtra("param", "Group");
                        intentPost.putExtra("groupRoomJson", jSON);
                        intentPost.putExtra("isFromButtonPost", true);
                        intentPost.putExtra("is_from_post", true);
                        intentPost.setClass(context, KategoriActivity.class);
                    } else if (isGroupTimeline) {
                        intentPost.putExtra("groupId", groupId);
                        intentPost.putExtra("groupName", groupName);
                        intentPost.putExtra("param", "Group");
                        intentPost.putExtra("room_name", groupRoom);
                        intentPost.putExtra("room_id", roomId);
                        intentPost.putExtra("isFromButtonPost", true);
                        intentPost.putExtra("is_from_post", true);
                        intentPost.setClass(context, NewPostActivity.class);
                    } else if(isJapri){
                        intentPost.setClass(context, NewPostActivity.class);
                        intentPost.putExtra("isJapriFromFooterBar", true);
                    }else {

                        // In the default case stream mode adds stream_mention, and location mode
                        // adds the check-in extras with its name and spot id.
                        if (isStream) {

                            intentPost.putExtra("stream_mention", streamName);

                        } else if (isLocation) {

                            intentPost.putExtra("active_button", AppConstants.ACTIVE_BUTTON_CHECK_IN);
                            intentPost.putExtra("CheckIn", true);
                            intentPost.putExtra("checkin_from_timeline", "1");
                            intentPost.putExtra("location_name", locationName);
                            intentPost.putExtra("spot_id", spotId);
                            intentPost.putExtra("user_mention", "");
                        }

                        // Put after the branch, so it replaces the empty user_mention that the
                        // location branch set.
                        intentPost.putExtra("user_mention", userMention);
                        intentPost.setClass(context, NewPostActivity.class);
                    }
                    context.startActivity(intentPost);
                }else{
                    ShowDialogPolicy();
                }
            }
        }
    };

    /**
     * Shared by the image and camera buttons; routing matches createPostListener except that
     * stream mode adds no stream_mention and the user guide is not touched.
     */
    View.OnClickListener imagePostListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!isRefresh){
                if (is_allowed_post) {
                    Intent intent = new Intent();

                    if (isGroup) {
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("groupName", groupName);
                        intent.putExtra("param", "Group");
                        intent.putExtra("groupRoomJson", jSON);
                        intent.putExtra("isFromButtonPost", true);
                        intent.putExtra("is_from_post", true);
                        intent.setClass(context, KategoriActivity.class);
                    } else if (isGroupTimeline) {
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("groupName", groupName);
                        intent.putExtra("param", "Group");
                        intent.putExtra("room_name", groupRoom);
                        intent.putExtra("room_id", roomId);
                        intent.putExtra("isFromButtonPost", true);
                        intent.putExtra("is_from_post", true);
                        intent.setClass(context, NewPostActivity.class);
                    } else {

                        if(isJapri){
                            intent.putExtra("isJapriFromFooterBar", true);
                        }else if(isLocation){

                            intent.putExtra("active_button", AppConstants.ACTIVE_BUTTON_CHECK_IN);
                            intent.putExtra("CheckIn", true);
                            intent.putExtra("checkin_from_timeline", "1");
                            intent.putExtra("location_name", locationName);
                            intent.putExtra("spot_id", spotId);
                            intent.putExtra("user_mention", "");
                        }
                        intent.putExtra("user_mention", userMention);
                        intent.setClass(context, NewPostActivity.class);
                    }

                    // Set after routing, so in location mode the image or camera value replaces
                    // the check-in active_button.
                    if (view == menuPostImage) {
                        intent.putExtra("active_button", AppConstants.ACTIVE_BUTTON_IMAGE);
                    } else if (view == menuPostCamera)
                        intent.putExtra("active_button", AppConstants.ACTIVE_BUTTON_CAMERA);

                    context.startActivity(intent);
                }else{
                    ShowDialogPolicy();
                }
            }
        }
    };

    /**
     * Routing matches imagePostListener; active_button is set to audio after routing, so it
     * replaces the check-in value in location mode.
     */
    View.OnClickListener audioPostListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            if (!isRefresh){
                if (is_allowed_post) {
                    Intent intent = new Intent();
                    if (isGroup) {
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("groupName", groupName);
                        intent.putExtra("param", "Group");
                        intent.putExtra("groupRoomJson", jSON);
                        intent.putExtra("isFromButtonPost", true);
                        intent.putExtra("is_from_post", true);
                        intent.setClass(context, KategoriActivity.class);
                    } else if (isGroupTimeline) {
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("groupName", groupName);
                        intent.putExtra("param", "Group");
                        intent.putExtra("room_name", groupRoom);
                        intent.putExtra("room_id", roomId);
                        intent.putExtra("isFromButtonPost", true);
                        intent.putExtra("is_from_post", true);
                        intent.setClass(context, NewPostActivity.class);
                    } else {

                        if (isJapri) {

                            intent.putExtra("isJapriFromFooterBar", true);

                        } else if (isLocation) {

                            intent.putExtra("active_button", AppConstants.ACTIVE_BUTTON_CHECK_IN);
                            intent.putExtra("CheckIn", true);
                            intent.putExtra("checkin_from_timeline", "1");
                            intent.putExtra("location_name", locationName);
                            intent.putExtra("spot_id", spotId);
                            intent.putExtra("user_mention", "");
                        }
                        intent.putExtra("user_mention", userMention);
                        intent.setClass(context, NewPostActivity.class);
                    }

                    intent.putExtra("active_button", AppConstants.ACTIVE_BUTTON_AUDIO);

                    context.startActivity(intent);
                }else{
                    ShowDialogPolicy();
                }
            }
        }
    };

    /**
     * Picks one message by priority: a followed group shows its policy label, a pending request
     * offers cancel-join, a disallowed post opens a dialog, otherwise a join Snackbar. The pending
     * and dialog branches show and return on their own; the other two fall through to the shared
     * show() at the end.
     */
    final void ShowDialogPolicy(){
        Snackbar snackbar;
        if (is_follow){
            snackbar = Snackbar.make(footerView,
                    post_policy_label,
                    Snackbar.LENGTH_SHORT);

        }else if (is_pending){

            String message = context.getString(R.string.pending_group_information);
            Snackbar snackbarPointer = Snackbar.make(footerView,
                    message,
                    Snackbar.LENGTH_SHORT);

            if (actionListener != null) {
                snackbarPointer.setAction(context.getString(R.string.cancel_join), actionListener);
                snackbarPointer.setActionTextColor(Color.YELLOW);
            }
            snackbarPointer.show();
            return;

        } else if(!is_allowed_post){

            AlertDialog.Builder builder = new AlertDialog.Builder(context);


            // Non-members are invited to join; members are told about the post policy.
            if (!is_member) builder.setMessage(context.getString(R.string.mari_bergabung_di_komunitas));
            else{

                builder.setMessage(context.getString(R.string.message_post_policy));
            }
            builder.setPositiveButton(context.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();

            return;

        }else{
            String message = context.getString(R.string.mari_bergabung_di_komunitas);

            snackbar = Snackbar.make(footerView,
                    message,
                    Snackbar.LENGTH_SHORT);
            if (actionListener != null) {
                snackbar.setAction(context.getString(R.string.join), actionListener);
                snackbar.setActionTextColor(Color.GREEN);
            }
        }

        snackbar.show();
    }

    /**
     * Attaches the listeners and caches the image and camera views; imagePostListener compares the
     * tapped view against these cached references to choose active_button.
     */
    public void reinit() {

        menuCreatePost.setOnClickListener(createPostListener);

        findViewById(R.id.menu_post_audio).setOnClickListener(audioPostListener);

        menuPostImage = (ImageView) findViewById(R.id.menu_post_image);
        menuPostImage.setOnClickListener(imagePostListener);

        menuPostCamera = (ImageView) findViewById(R.id.menu_post_camera);
        menuPostCamera.setOnClickListener(imagePostListener);
    }

    /**
     * Stores the context used by the listeners and dialogs, then inflates the composer layout into
     * this view so footerView and menuCreatePost can be found.
     */
    public void initlayoutinflate(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_composer_new, this);

        footerView = findViewById(R.id.footerView);
        menuCreatePost = (TextView) findViewById(R.id.menu_create_post);
    }

    /**
     * Clears every mode flag and allows posting again, so each context setter starts from plain
     * mode; ids, names, JSON, stream name and mention are left as they were.
     */
    private void normalized() {

        isGroup = false;

        is_allowed_post = true;

        isGroupTimeline = false;

        isGroup = false;
        isJapri = false;
        isStream = false;
        isLocation = false;
    }

    /**
     * Enters group mode and takes the posting rights from the group JSON.
     */
    public void setGroupAction(int groupId, String groupName, String json_group) {
        normalized();
        isGroup = true;

        this.groupId = groupId;
        this.groupName = groupName;
        // A null or empty argument falls back to the JSON from Groups.getJson(groupId).
        if (json_group != null && json_group.length() != 0)
            this.jSON = json_group;
        else
            this.jSON = Groups.getJson(groupId);

        // A null argument or "{}" skips parsing and allows posting; otherwise the four flags come
        // from the action object, each false when its key is absent.
        if (json_group != null && !json_group.equalsIgnoreCase("{}")) {
            JSONObject json;
            try {
                if (jSON!=null && !jSON.isEmpty()) {
                    json = new JSONObject(jSON);
                }else{
                    json = new JSONObject();
                }

                // Without an action object, is_allowed_post keeps the true value normalized() gave
                // it.
                if (json.optJSONObject("action") != null) {

                    JSONObject action = json.optJSONObject("action");

                    this.is_follow = action.optBoolean("is_follow");
                    this.is_pending = action.optBoolean("is_pending");
                    is_allowed_post = action.optBoolean("is_allowed_post");
                    is_member = action.optBoolean("is_member");

                    try {

                        // Reads policy.post_policy_label; a missing policy object raises
                        // NullPointerException, which is caught so the earlier label stays.
                        post_policy_label = json.length() > 0? json.optJSONObject("policy").optString("post_policy_label"):"";
                    }catch (NullPointerException ex){
                        ThrowableExtension.printStackTrace(ex);
                    }

                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            reinit();
        }else{
            is_allowed_post = true;
            reinit();
        }

    }

    /**
     * The posting rights come in as arguments here rather than being parsed from JSON.
     */
    public void setGroupTimelineAction(int groupId, String groupName, int roomId, String room_name, boolean is_member, boolean is_allowed_post){
        normalized();
        isGroupTimeline = true;

        this.groupId = groupId;
        this.groupName = groupName;
        this.roomId = roomId;
        this.groupRoom = room_name;
        this.is_member = is_member;
        this.is_allowed_post = is_allowed_post;
    }

    public void setJapri(){
        normalized();
        isJapri = true;
    }

    /**
     * Location mode; the name and spot id go out as check-in extras.
     */
    public void setLocation(String location, int spotId){
        normalized();
        isLocation = true;
        locationName = location;
        this.spotId = spotId;
    }

    /**
     * isStream is raised only for a non-empty name, so an empty name leaves plain mode; the stored
     * context is also replaced.
     */
    public void setStreamName(Context context, String streamName) {
        normalized();
        this.streamName = streamName;
        isStream = !this.streamName.isEmpty();
        this.context = context;
    }

    public void setUserMention(Context context, String userMention){
        normalized();
        if(!userMention.isEmpty())
        this.userMention = "@" + userMention;
        else
            this.userMention = userMention;

        this.context = context;
    }

    /**
     * Text over 23 characters is cut to its first 23 and followed by the ellipsis string, e.g. a
     * 30-character hint shows 23 characters plus the ellipsis.
     */
    public void setPlaceHolder(String string) {
        if(string.length()>23){

            menuCreatePost.setText(string.substring(0, 23).concat(context.getString(R.string.triple_dot)));
        } else {
            menuCreatePost.setText(string);
        }
    }

    public void isRefreshing(boolean isRefresh){
        this.isRefresh = isRefresh;
    }
}
