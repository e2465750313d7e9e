/*
 * Renders one user as a list row (avatar, handle, name, verified badge, private marker, bio and
 * follower line) and gives it either a follow button or an overflow menu of group and stage
 * actions. Data comes from a User through setUser or a JSONObject through setJSON; both bind views
 * with inflateLayout, copy values into fields, then call initDisplay to render and wire listeners.
 * The role setters (is_am_admin, is_member_group, is_member_request_to_join, is_leaders, login
 * flags) must be called before setUser or setJSON, because initDisplay reads them to choose the
 * button or menu. Follow changes go through FollowManager; kick, unban, admin and officer changes
 * go through RequestSigner-signed GroupAPI calls whose replies update the int flags and menu
 * titles.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.actions.ActionCallback;
import com.fenvifen.fenvifen.actions.ButtonMode;
import com.fenvifen.fenvifen.actions.FollowManager;
import com.fenvifen.fenvifen.actions.UserActionListener;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.group.OfficerActivity;
import com.fenvifen.fenvifen.mvp.activity.BintangTamuActivity;
import com.fenvifen.fenvifen.mvp.activity.LabelInviteBintangTamu;
import com.fenvifen.fenvifen.mvp.activity.SenggolanPesertaActivity;
import com.fenvifen.fenvifen.mvp.model.entities.eventbus.FollowPendingUser;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.custom.CenteredDrawable;
import com.fenvifen.fenvifen.setting.ProfileSettingActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The two constructors inflate different layouts into this LinearLayout, and inflateLayout looks
 * up the same ids in whichever one was inflated. Most int flags are used as 0/1 booleans. The
 * exception is is_admin, which also takes 2 after a set_admin request.
 */
public class ItemUser extends LinearLayout {
    /**
     * Bound each time the kick dialog opens; its checked state is read when the user confirms and
     * sent as is_ban (checked 1, unchecked 0).
     */
    CheckBox cxHapus;
    /**
     * Menu listener for join-request rows. It delegates to the callbacks supplied by the host. An
     * item whose callback was never set does nothing, and the click is consumed either way because
     * true is returned.
     */
    PopupMenu.OnMenuItemClickListener popupRequestJoinClick = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_approve:
                    if (acceptCallback != null) {
                        acceptCallback.run();
                    }
                    break;
                case R.id.menu_reject:
                    if (rejectCallback != null) {
                        rejectCallback.run();
                    }
                    break;
            }
            return true;
        }
    };
    /**
     * close_suggestion_user stays hidden until setClose_suggestion_user is called. imgGembok is
     * shown exactly when is_private is 1.
     */
    private ImageView close_suggestion_user, imgVerified, imgGembok, imgIcon;
    boolean showBio;
    ImageView btnMore;
    PopupMenu popupMenu, popupMenuPanggung;
    /**
     * is_from_trending is filled from user.getIs_page() inside initDisplay. "add_trending" and
     * "add_suggestion" pick the subtitle layout; any other value, including the fallback
     * "other_page", leaves the subtitles as inflateLayout set them.
     */
    String group_name, username, is_from_trending;
    boolean is_block;
    int user_id, is_pending, is_follow, group_id,
            is_admin, is_owner, is_am_admin, is_approved,
            is_anonymous, is_member_group, is_am_owner, is_member_request_to_join;
    /**
     * is_popupMenu becomes 1 through setIs_popupMenu or setIs_member_request_to_join. When it or
     * is_leaders is 1, initDisplay builds the btnMore menu instead of the follow-button path.
     */
    private int is_private, is_popupMenu, is_leaders;
    public int is_am_officer;
    /**
     * optional is revealed by isAddViewBottom; view_optional is revealed by
     * setClose_suggestion_user when txtSubTop is hidden.
     */
    private View optional;
    private TextView txtTop, txtCenter, txtSubBottom, txtSubTop;
    TextView txtBottom;
    private SBImageButton btnProsess;
    User user;
    /**
     * avatar_size holds the avatar URL, taken from avatar.small or user.getAvatarUrl().
     * img_verified holds the badge image location; an empty or null value hides imgVerified.
     */
    private String name, bio, mutual_friends, bangsa_name, avatar_size, img_verified;
    private JSONObject verified_data;
    private int followersCount;
    /**
     * When true, initPopupAdminGroup hides the follow, officer and kick items and leaves only the
     * unban item visible.
     */
    private boolean isUnbanned = false;
    JSONObject jsonObject;
    Runnable acceptCallback, rejectCallback;
    /**
     * Replaced by the context passed to setUser or setJSON. Some actions cast it: to Activity for
     * startActivityForResult, and to SenggolanPesertaActivity when isJapriSenggolanPesertaActivity
     * is set. The host context must therefore be of the matching type.
     */
    Context myContext;
    /**
     * Set by setLabelPanggung. deleteBintangTamu tells this activity to drop the row only when the
     * activity is non-null and the server replies with status 200.
     */
    BintangTamuActivity bintangTamuActivity;
    public LinearLayout linearItemListNew;
    /**
     * Stage-guest menu listener. The first item runs the normal follow/unfollow flow, the second
     * opens the label editor in edit mode, and the third asks for confirmation before deleting the
     * guest.
     */
    PopupMenu.OnMenuItemClickListener popupPanggungClick = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_ikuti:
                    goActionUser();
                    break;
                case R.id.menu_edit_label:
                    // The extras carry the User given to setUser, serialised with Gson, plus
                    // is_edit=true. This makes the action depend on setUser having been used
                    // rather than setJSON.
                    Intent i = new Intent(myContext, LabelInviteBintangTamu.class);
                    i.putExtra("data", new Gson().toJson(user));
                    i.putExtra("is_edit", true);
                    myContext.startActivity(i);
                    break;
                case R.id.menu_hapus_tamu:
                    AlertDialog.Builder alert = new AlertDialog.Builder(myContext);
                    alert.setMessage(myContext.getString(R.string.alert_hapus_bintang_tamu, "@" + username));
                    alert.setPositiveButton(myContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            deleteBintangTamu();
                        }
                    });
                    alert.setNegativeButton(myContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                    break;
            }
            return true;
        }
    };
    PopupMenu.OnMenuItemClickListener popupUserClick = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_mention:
                    goToPost("@" + username);
                    break;
                case R.id.action_follow:
                    goActionUser();
                    break;
            }
            return true;
        }
    };
    /**
     * When both flags are false, initDisplay's last step makes btnProsess visible for any user_id
     * other than 0, even after the popup path had hidden it.
     */
    private boolean isLoginOwner = false, isLoginAdmin = false;
    private View view_optional;
    private View viewHeader;
    /**
     * Set by hideBioUser. After a follow change it makes the listener report the new state to the
     * host, which is cast to SenggolanPesertaActivity.
     */
    boolean isJapriSenggolanPesertaActivity;

    /**
     * Plain list-row constructor: inflates item_list_new and stacks children vertically, so a
     * header added by setCountStatisticLayout sits above the row.
     */
    public ItemUser(Context ctx) {
        super(ctx);
        myContext = ctx;
        LayoutInflater inflate = LayoutInflater.from(ctx);
        inflate.inflate(R.layout.item_list_new, this);
        setOrientation(VERTICAL);
    }

    /**
     * The callback is run after a kick or an unban succeeds with status 200, letting the host
     * refresh its list.
     */
    public void setOnKickMemberListener(ActionCallback onKickMemberListener) {
        this.onKickMemberListener = onKickMemberListener;
    }

    ActionCallback onKickMemberListener;

    /**
     * Participant-row constructor. It inflates item_list_peserta_senggolan and keeps the default
     * orientation. With showBio true, initDisplay shows txtBottom again whenever bio is non-empty.
     */
    public ItemUser(Context ctx, boolean showBio) {
        super(ctx);
        myContext = ctx;
        this.showBio = showBio;
        LayoutInflater inflate = LayoutInflater.from(ctx);
        inflate.inflate(R.layout.item_list_peserta_senggolan, this);
    }

    public int getIs_member_request_to_join() {
        return is_member_request_to_join;
    }

    /**
     * Also forces is_popupMenu to 1 whatever value is passed, so initDisplay takes the menu path.
     * Inside that path, a non-member row with value 1 gets the approve/reject menu.
     */
    public void setIs_member_request_to_join(int is_member_request_to_join) {
        this.is_member_request_to_join = is_member_request_to_join;
        is_popupMenu = 1;
    }

    /**
     * Setting owner clears the admin flag. Of the two deprecated setters, the one called last
     * wins, because initDisplay tests is_am_admin before is_am_owner.
     */
    @Deprecated
    public void setIs_am_owner(int is_am_owner) {
        this.is_am_owner = is_am_owner;
        is_am_admin = 0;
    }

    /**
     * Setting admin clears the owner flag, for the same reason as in setIs_am_owner.
     */
    @Deprecated
    public void setIs_am_admin(int is_am_admin) {
        this.is_am_admin = is_am_admin;
        is_am_owner = 0;
    }

    public void setIsOfficer(int is_am_officer) {
        this.is_am_officer = is_am_officer;
    }

    public void setIs_member_group(int is_member_group) {
        this.is_member_group = is_member_group;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public void setIs_owner(int is_owner) {
        this.is_owner = is_owner;
    }

    public void setIs_approved(int is_approved) {
        this.is_approved = is_approved;

    }

    public void setIs_popupMenu(int is_popupMenu) {
        this.is_popupMenu = is_popupMenu;
    }

    public void setIs_leaders(int is_leaders) {
        this.is_leaders = is_leaders;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    /**
     * The order matters: inflateLayout binds the views before putFromUser copies the fields and
     * renders them with listeners always enabled. Role and group setters must already have been
     * called.
     */
    public void setUser(Context ctx, User user) {
        this.user = user;
        myContext = ctx;
        inflateLayout();
        putFromUser();
    }

    /**
     * Same as the three-argument form with listeners enabled: row click, follow button or menu,
     * subtitles and bio.
     */
    public void setJSON(Context ctx, JSONObject jsonObject) {
        setJSON(ctx, jsonObject, true);
    }

    /**
     * With settingListeners false, only the avatar, names and badges are rendered, and btnProsess
     * is hidden. Any exception while parsing or rendering is caught and printed, so a malformed
     * item leaves a partly filled row instead of failing the list.
     */
    public void setJSON(Context ctx, JSONObject jsonObject, boolean settingListeners) {

        this.jsonObject = jsonObject;
        myContext = ctx;
        inflateLayout();
        try {
            putFromJson(settingListeners);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The NEW_TASK and CLEAR_TOP flags let this start from a non-Activity context. The remaining
     * extras are fixed values describing a fresh, non-reply post with no private-message target.
     */
    final void goToPost(String value) {
        Intent intent = new Intent();
        intent.setClass(myContext, NewPostActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("active_button", 0);
        intent.putExtra("user_mention", value);
        intent.putExtra("user_pm", "");
        intent.putExtra("streams", "");
        intent.putExtra("isReplay", false);
        intent.putExtra("is_reply", "0");
        intent.putExtra("is_private_status", 0);

        myContext.startActivity(intent);


    }

    /**
     * An item with id 0 is rendered only when its username is "Anonymous". For example,
     * {"id":0,"username":"bob"} returns here and leaves the views as inflateLayout reset them.
     */
    private void putFromJson(boolean settingListeners) {
        if (jsonObject == null) return;
        if (jsonObject.optInt("id") == 0 && !jsonObject.optString("username").equals("Anonymous")) return;
        // Anonymous rows later show the handle without "@" and ignore row clicks.
        setIs_anonymous(jsonObject.optString("username").equals("Anonymous") ? 1 : 0);
        user_id = jsonObject.optInt("id");
        username = jsonObject.optString("username");
        name = jsonObject.optString("name");
        is_private = jsonObject.optBoolean("is_private") ? 1 : 0;

        // When the action object is missing, is_pending, is_follow and is_block keep their earlier
        // values, which are 0 and false on a new instance.
        JSONObject action = jsonObject.optJSONObject("action");
        if (action != null) {
            is_pending = action.optBoolean("is_pending") ? 1 : 0;
            is_follow = action.optBoolean("is_follow") ? 1 : 0;
            is_block = action.optBoolean("is_block");
        }
        if (jsonObject.optJSONObject("avatar") != null)
            avatar_size = jsonObject.optJSONObject("avatar").optString("small");

        // The group-admin flag from this key feeds initPopupAdminGroup and
        // initPopupMenuGroupMember.
        is_admin = jsonObject.optInt("is_admin_group");
        verified_data = jsonObject.optJSONObject("verified_data");

        //parse verified

        if (verified_data != null)
            img_verified = jsonObject.optJSONObject("verified_data").optString("image_filename") + jsonObject.optJSONObject("verified_data").optString("image_extension");


        // The verified object has the last word on the badge. When it has keys, its file_url is
        // used; otherwise img_verified becomes "", replacing the value built from verified_data
        // above.
        JSONObject verified = jsonObject.optJSONObject("verified");

        if (verified != null && verified.length() > 0)
            img_verified = verified.optString("file_url");
        else
            img_verified = "";

        bio = jsonObject.optString("bio");
        // optString returns "" rather than null for a missing key, so absent fields arrive here as
        // empty strings.
        mutual_friends = jsonObject.optString("mutual_friends") == null ? "" : jsonObject.optString("mutual_friends");
        followersCount = jsonObject.optInt("followers_count");
        bangsa_name = jsonObject.optString("bangsa_name") == null ? "" : jsonObject.optString("bangsa_name");

        // The quote check runs last, so a quoted post takes over txtBottom after initDisplay has
        // filled it with the bio.
        initDisplay(settingListeners);
        if (settingListeners)
            initClickListener();

        checkReshareQuote();

    }

    /**
     * Acts only when quote_post is an object. An empty object hides txtBottom. A non-empty one
     * turns txtBottom into an indented, clickable preview of the quoted text. A missing key leaves
     * txtBottom unchanged.
     */
    private void checkReshareQuote() {

        if (jsonObject.optJSONObject("quote_post") != null) {
            if (jsonObject.optJSONObject("quote_post").toString().equals("{}")) {
                txtBottom.setVisibility(GONE);
            } else {
                // The id defaults to 0 when absent. Any id of 0 or below shows the
                // post_unavailable text, and a click opens the user's profile instead of a post.
                final int id = (jsonObject.optJSONObject("quote_post")).optInt("id", 0);

                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Indents the preview 30dp from the left and 50dp from the top, converted to
                // pixels for the current screen.
                params.setMargins(AppUtils.dpToPixels(30), AppUtils.dpToPixels(50), 0,0);
                txtBottom.setLayoutParams(params);
                Drawable comment = ContextCompat.getDrawable(myContext, R.drawable.reshare_quote_sub);

                // The wrapper gets the drawable's intrinsic size as its bounds, because
                // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing
                // without bounds.
                CenteredDrawable centeredDrawable = new CenteredDrawable(comment);
                if (comment != null) {
                    comment.setBounds(0, 0, comment.getIntrinsicWidth(),
                            comment.getIntrinsicHeight());
                }
                centeredDrawable.setBounds(0, 0,
                        comment.getIntrinsicWidth(),
                        comment.getIntrinsicHeight());
                txtBottom.setCompoundDrawables(centeredDrawable, null,
                        null, null);
                txtBottom.setCompoundDrawablePadding(20);
                txtBottom.setMovementMethod(LinkMovementMethod.getInstance());
                // Icon spans are applied to the quoted post_text. The SPANNABLE buffer keeps those
                // spans editable and lets LinkMovementMethod handle taps on links.
                txtBottom.setText(AppUtils.applyIconSpans(new SpannableStringBuilder(jsonObject.optJSONObject("quote_post").optString("post_text"))), TextView.BufferType.SPANNABLE);
                txtBottom.setBackground(ContextCompat.getDrawable(myContext, R.drawable.selector_fenvifen));
                txtBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                txtBottom.setGravity(4);
                txtBottom.setTextColor(ContextCompat.getColor(myContext, R.color.grey2));
                // Long quotes are cut to five lines with a trailing ellipsis.
                txtBottom.setMaxLines(5);
                txtBottom.setEllipsize(TextUtils.TruncateAt.END);
                if (id <= 0) txtBottom.setText(myContext.getString(R.string.post_unavailable));

                txtBottom.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Builds {"id": quoted id} as the JSON extra that PostDetailActivityLite
                        // reads. The Bundle added with it is empty.
                        if (id > 0) {
                            Bundle sendBundle = new Bundle();
                            JSONObject jsonPost = new JSONObject();
                            try {
                                jsonPost.put("id", ItemUser.this.jsonObject.optJSONObject("quote_post").optInt("id"));
                            } catch (JSONException e) {
                                new StringBuilder("error => ").append(e.getMessage());
                                AppUtils.log();
                            }

                            Intent intentComment = new Intent(myContext, PostDetailActivityLite.class);
                            intentComment.putExtra("JSON", jsonPost.toString());
                            intentComment.putExtras(sendBundle);
                            myContext.startActivity(intentComment);

                        } else {
                            goToUserProfile();
                        }
                    }
                });


                txtBottom.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Looks txtBottom up again, so this works even if no data method has bound views yet. An empty
     * label hides the row's bottom line; otherwise it shows the label on a rounded grey
     * background.
     */
    public void setLabelGroupMember(String label) {
        txtBottom = (TextView) findViewById(R.id.txtBottom);
        txtBottom.setVisibility(label.isEmpty() ? GONE : VISIBLE);

        txtBottom.setBackgroundResource(R.drawable.asb_rounded_grey);
        txtBottom.setText(label);
    }

    /**
     * Needs setUser first, because it reads username, user and the bound buttons. With hasMenu,
     * the logged-in user's own row, or a row whose User has is_admin 1, keeps btnProsess. Every
     * other row gets btnMore with the stage menu.
     */
    public void setLabelPanggung(String label, BintangTamuActivity activity, boolean hasMenu) {
        bintangTamuActivity = activity;
        txtBottom.setVisibility(label.isEmpty() ? GONE : VISIBLE);
        txtBottom.setTextColor(Color.parseColor("#fba128"));
        txtBottom.setTypeface(Typeface.DEFAULT_BOLD);
        txtBottom.setText(label);
        if (hasMenu) {
            if (username.equalsIgnoreCase(UserProfile.username) || user.getIs_admin() == 1) {
                btnProsess.setVisibility(VISIBLE);
                btnMore.setVisibility(GONE);

            } else {
                btnProsess.setVisibility(GONE);
                btnMore.setVisibility(VISIBLE);
                popupMenuPanggung = new PopupMenu(myContext, btnMore);
                popupMenuPanggung.inflate(R.menu.menu_bintang_tamu_panggung);

                initPopupPanggung();
                popupMenuPanggung.setOnMenuItemClickListener(popupPanggungClick);
                btnMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupMenuPanggung.show();
                    }
                });
            }

        }

    }

    /**
     * Only the first item's title changes. Another user's row reads unfollow or follow from
     * user.getIsFollow(), and the logged-in user's own row reads setting. It does nothing until
     * setLabelPanggung has created the stage menu.
     */
    final void initPopupPanggung() {

        if (popupMenuPanggung != null) {
            MenuItem itemMenuFollow = popupMenuPanggung.getMenu().findItem(R.id.menu_ikuti);
            MenuItem itemMenuEdit = popupMenuPanggung.getMenu().findItem(R.id.menu_edit_label);
            MenuItem itemMenuHapus = popupMenuPanggung.getMenu().findItem(R.id.menu_hapus_tamu);

            if (!user.getUsername().equals(UserProfile.username)) {
                if (user.getIsFollow() == 1) {
                    itemMenuFollow.setTitle(myContext.getString(R.string.unfollow));
                } else {
                    itemMenuFollow.setTitle(myContext.getString(R.string.follow));
                }
            } else {
                itemMenuFollow.setTitle(myContext.getString(R.string.setting));
            }

        }

    }

    public void setRejectCallback(Runnable rejectCallback) {
        this.rejectCallback = rejectCallback;
    }

    public void setAcceptCallback(Runnable acceptCallback) {
        this.acceptCallback = acceptCallback;
    }

    /**
     * Group-member menu listener. The admin and officer items choose their action by their current
     * title, which the init* methods set. For example, a set_admin title calls
     * setUnsetAdmin(false) at once, an unset_admin title asks first, and the waiting title matches
     * neither and does nothing.
     */
    PopupMenu.OnMenuItemClickListener popupGroupMemberClick = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_usir:
                    setKickMemberDialog();
                    break;
                case R.id.menu_follow:
                    goActionUser();
                    break;
                case R.id.menu_setadmin:
                    if (item.getTitle().equals(myContext.getString(R.string.set_admin))) {
                        setUnsetAdmin(false);

                    } else if (item.getTitle().equals(myContext.getString(R.string.unset_admin))) {

                        AlertDialog.Builder alert = new AlertDialog.Builder(myContext);
                        alert.setMessage(myContext.getString(R.string.unset_admin) + " " + username + "?");
                        alert.setPositiveButton(myContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                setUnsetAdmin(true);
                                dialog.dismiss();
                            }
                        });
                        alert.setNegativeButton(myContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                            }
                        });
                        alert.show();
                    }

                    break;
                case R.id.menu_unbanned:
                    setUnbannedMemberDialog();
                    break;
                // A set_officer title opens OfficerActivity with request code 11, so myContext
                // must be an Activity that handles the result. An un_set_offiser title removes the
                // role by sending an empty label. An unset_admin title, which initPopupAdminGroup
                // gives admin rows, confirms and then demotes.
                case R.id.menu_set_officer:
                    if (item.getTitle().equals(myContext.getString(R.string.set_officer))) {
                        Intent intent = new Intent(myContext.getApplicationContext(), OfficerActivity.class);
                        intent.putExtra("username", username);
                        intent.putExtra("user_id", String.valueOf(user_id));
                        intent.putExtra("group_name", group_name);
                        intent.putExtra("group_id", String.valueOf(group_id));
                        ((Activity) myContext).startActivityForResult(intent, 11);
                    } else if (item.getTitle().equals(myContext.getString(R.string.un_set_offiser))) {
                        setUnSetOfficer(String.valueOf(user_id), String.valueOf(group_id), "");
                    } else if (item.getTitle().equals(myContext.getString(R.string.unset_admin))) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(myContext);
                        alert.setMessage(myContext.getString(R.string.unset_admin) + " " + username + "?");
                        alert.setPositiveButton(myContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                setUnsetAdmin(true);
                                dialog.dismiss();
                            }
                        });
                        alert.setNegativeButton(myContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        alert.show();
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Renders the copied fields. With listeners enabled it also wires the row click, chooses
     * between the follow button and an overflow menu, and fills the trending or suggestion
     * subtitles, bio and follower line. It ends by padding txtTop for the icons beside it.
     */
    private void initDisplay(boolean settingListeners) {
        if (avatar_size != null)
            ImageLoader.loadAvatar(myContext, avatar_size, imgIcon);
        // Handles longer than 23 characters are cut and "..." is appended. For example, a
        // 30-character handle shows its first 23 characters followed by "...". Names are cut the
        // same way at 50 characters.
        String txtTopValue = (username.length() > 23) ? username.substring(0, 23).concat("...") : username;

        if (is_anonymous == 1) txtTop.setText(txtTopValue);
        else txtTop.setText("@" + txtTopValue);

        if (!name.isEmpty()) txtCenter.setVisibility(VISIBLE);
        else txtCenter.setVisibility(GONE);

        txtCenter.setText((name.length() > 50) ? name.substring(0, 50).concat("...") : name);
        if (img_verified != null && img_verified.length() > 0) {
            imgVerified.setVisibility(VISIBLE);
            ImageLoader.loadVerifiedBadge(myContext.getApplicationContext(), img_verified, imgVerified);
        } else imgVerified.setVisibility(GONE);

        imgGembok.setVisibility(is_private == 1 ? View.VISIBLE : GONE);
        if (settingListeners) {
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (is_anonymous != 1) goToUserProfile();
                }
            });

            // Follow-button path. For private accounts a pending request outranks following; for
            // public ones following outranks pending. Blocked users always get follow(). For
            // example, is_follow=1 with is_pending=1 gives followed() on a public row and
            // pending() on a private one.
            if (is_leaders != 1 && is_popupMenu != 1) {
                new StringBuilder("Masuk els bro ").append(is_block);
                AppUtils.debug();
                btnProsess.setClickable(true);
                if (is_private == 1) {
                    imgGembok.setVisibility(View.VISIBLE);
                    if (is_block == false) {
                        if (is_pending == 1) btnProsess.pending();
                        else if (is_follow == 1) btnProsess.followed();
                        else if (is_follow == 0 && is_pending == 0) btnProsess.follow();
                    } else {
                        btnProsess.follow();
                    }

                } else {
                    imgGembok.setVisibility(View.GONE);
                    if (is_block == false) {
                        if (is_follow == 1) btnProsess.followed();
                        else if (is_pending == 1) btnProsess.pending();
                        else btnProsess.follow();
                    } else {
                        btnProsess.follow();
                    }


                }
                // The logged-in user's own row turns the button into a settings shortcut.
                // goActionUser also opens ProfileSettingActivity for the own username, so the
                // result is the same whichever listener ends up on btnProsess; putFromJson
                // installs its listener after this one.
                if (username != null && username.equalsIgnoreCase(UserProfile.username)) {

                    btnProsess.setting();
                    btnProsess.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myContext.startActivity(new Intent(myContext, ProfileSettingActivity.class));
                        }
                    });
                }

            } else {//popupmenu group

                // Menu path. The own row shows btnMore with no menu or listener. Member rows get
                // the admin menu for an admin viewer, or the member menu for an owner or officer.
                // If the viewer holds none of these roles, the PopupMenu is created but stays
                // empty.
                btnProsess.setVisibility(GONE);
                btnMore.setVisibility(VISIBLE);

                if (!username.equalsIgnoreCase(UserProfile.username)) {
                    popupMenu = new PopupMenu(myContext, btnMore);
                    if (is_member_group == 1) {
                        if (is_am_admin == 1) {
                            popupMenu.inflate(R.menu.menu_admin_group);
                            initPopupAdminGroup();
                            popupMenu.setOnMenuItemClickListener(popupGroupMemberClick);
                        } else if (is_am_owner == 1) {
                            popupMenu.inflate(R.menu.menu_group_member);
                            initPopupMenuGroupMember();
                            popupMenu.setOnMenuItemClickListener(popupGroupMemberClick);
                        } else if (is_am_officer == 1) {
                            popupMenu.inflate(R.menu.menu_group_member);
                            initPopupMenuGroupMember();
                            popupMenu.setOnMenuItemClickListener(popupGroupMemberClick);
                        }
                    } else {
                        // Non-member rows flagged as join requests get the approve/reject menu.
                        // All other non-member rows get the profile menu with mention and follow.
                        if (is_member_request_to_join == 1) {
                            popupMenu.inflate(R.menu.menu_admin_group_request);
                            initPopupMenuGroupJoinRequest();
                            popupMenu.setOnMenuItemClickListener(popupRequestJoinClick);
                        } else {
                            popupMenu.inflate(R.menu.menu_profile_bangsa);
                            initPopUpMenuUser();
                            popupMenu.setOnMenuItemClickListener(popupUserClick);
                        }
                    }

                    btnMore.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupMenu.show();
                        }
                    });
                }
            }

            // Runs after both paths. Unless an owner or admin login flag was set, btnProsess
            // visibility is decided only by whether user_id is 0.
            if (!isLoginAdmin && !isLoginOwner) {
                if (user_id == 0) {
                    btnProsess.setVisibility(GONE);
                } else {
                    btnProsess.setVisibility(VISIBLE);
                }
            }

            // user is null on the setJSON path. The resulting NullPointerException is caught and
            // replaced by "other_page", which matches neither subtitle branch below.
            try {
                is_from_trending = user.getIs_page();
            } catch (NullPointerException e) {
                is_from_trending = "other_page";
            }
            if (is_from_trending != null && is_from_trending.equals("add_trending")) {
                txtSubTop.setVisibility(GONE);
                txtSubBottom.setVisibility(VISIBLE);
                txtBottom.setVisibility(VISIBLE);
            } else if (is_from_trending != null && is_from_trending.equals("add_suggestion")) {

                // For suggestions, a non-empty mutual_friends string is shown as is in txtSubTop.
                // An empty one is replaced by the usersuggestfollow text with "0", but txtSubTop
                // stays hidden in that case.
                String mutual_friendss = "";

                if (mutual_friends.isEmpty()) {
                    mutual_friendss = String.format(getResources().getString(R.string.usersuggestfollow), "0");
                    txtSubTop.setVisibility(GONE);
                } else {
                    mutual_friendss = mutual_friends;
                    txtSubTop.setVisibility(VISIBLE);
                }

                txtSubBottom.setVisibility(GONE);
                txtBottom.setVisibility(VISIBLE);

                txtSubTop.setText(mutual_friendss);
            }

            // A bio over 50 characters is cut to 50 followed by "...". A null or empty bio hides
            // txtBottom, overriding the visibility set by the subtitle branches above.
            if (bio != null && !bio.isEmpty()) {
                if (bio.length() > 50) txtBottom.setText(bio.substring(0, 50) + "...");
                else txtBottom.setText(bio);
            } else {
                txtBottom.setVisibility(GONE);
            }

            // With a group name the line reads like "Name . 12 followers", built from the HTML
            // string and the followers resource. Without one it reads "12 followers".
            if (bangsa_name != null && !bangsa_name.isEmpty()) {

                String bangsaName = "";
                Spanned bangsaHtml = null;

                if (!bangsa_name.isEmpty()) bangsaName = "<b>" + bangsa_name + "</b> . " + followersCount;
                else bangsaName = String.valueOf(followersCount);

                bangsaHtml = Html.fromHtml(bangsaName);

                txtSubBottom.setText(bangsaHtml + " " + getResources().getString(R.string.followers));
            } else {
                txtSubBottom.setText(String.valueOf(followersCount) + " " + getResources().getString(R.string.followers));
            }
        } else {
            // Display-only rows never show the follow button.
            btnProsess.setVisibility(GONE);
        }
        // This runs even when settingListeners is false, so participant rows can show the bio text
        // area again.
        if (showBio) {
            if (!bio.equals("")) txtBottom.setVisibility(VISIBLE);
        }

        // Right padding of txtTop starts at 2dp and grows by 16dp for each visible icon, then is
        // converted with the screen density and rounded. For example, with both icons shown at
        // density 2.0: (2+16+16)*2+0.5 = 68.5, giving 68 px.
        final float scale = getResources().getDisplayMetrics().density;
        int px = 2;

        /*Jika profile di Private*/
        if ((imgGembok.getVisibility() == View.VISIBLE)) {
            px += 16;
        }

        /*JIKA LINK Verified*/
        if ((imgVerified.getVisibility() == View.VISIBLE)) {
            px += 16;
        }

        int pixel = (int) (px * scale + 0.5f);
        txtTop.setPadding(0, 0, pixel, 0);
    }

    public void initPopupMenuGroupJoinRequest() {
        if (popupMenu != null) {
            MenuItem itemApprove = popupMenu.getMenu().findItem(R.id.menu_approve);
            MenuItem itemReject = popupMenu.getMenu().findItem(R.id.menu_reject);
        }
    }

    /**
     * Fills titles in menu_admin_group. The unban state hides the other actions. The officer item
     * reads un_set_offiser when is_am_officer is 1; otherwise it reads unset_admin for admin rows.
     * The follow title uses the same private/pending/follow precedence as the button.
     */
    public void initPopupAdminGroup() {
        if (popupMenu != null) {
            MenuItem item = popupMenu.getMenu().findItem(R.id.menu_follow);
            MenuItem item_set_officer = popupMenu.getMenu().findItem(R.id.menu_set_officer);
            MenuItem item_unbanned = popupMenu.getMenu().findItem(R.id.menu_unbanned);
            MenuItem item_kick = popupMenu.getMenu().findItem(R.id.menu_usir);

            if (isUnbanned) {
                item.setVisible(false);
                item_set_officer.setVisible(false);
                item_kick.setVisible(false);
                item_unbanned.setVisible(true);
            }

            if (is_am_officer == 1) {
                item_set_officer.setTitle(myContext.getString(R.string.un_set_offiser));
            } else {
                if (is_admin == 1) {
                    item_set_officer.setTitle(myContext.getString(R.string.unset_admin));
                }
            }

            if (is_private == 1) {
                imgGembok.setVisibility(View.VISIBLE);
                if (is_pending == 1) {
                    item.setTitle(myContext.getString(R.string.cancel_follow_this_user_));
                } else if (is_follow == 1) {
                    item.setTitle(myContext.getString(R.string.unfollow));
                } else if (is_follow == 0 && is_pending == 0) {
                    item.setTitle(myContext.getString(R.string.follow));
                }
            } else {
                imgGembok.setVisibility(View.GONE);
                if (is_follow == 1) {
                    item.setTitle(myContext.getString(R.string.unfollow));
                } else {
                    item.setTitle(myContext.getString(R.string.follow));
                }
            }

        }
    }

    /**
     * Fills titles in menu_group_member. The admin item reads unset_admin for 1, set_admin for 0
     * and waiting for values above 1, which setUnsetAdmin stores after a set_admin reply. The
     * lookups may return null when another menu is inflated; a missing follow item causes a
     * NullPointerException that is caught below.
     */
    public void initPopupMenuGroupMember() {
        if (popupMenu != null) {
            MenuItem item_admin = popupMenu.getMenu().findItem(R.id.menu_setadmin);
            MenuItem follow = popupMenu.getMenu().findItem(R.id.menu_follow);
            MenuItem item_set_officer = popupMenu.getMenu().findItem(R.id.menu_set_officer);
            if (item_admin != null) {
                if (is_admin == 1) {
                    item_admin.setTitle(myContext.getString(R.string.unset_admin));
                } else if (is_admin == 0) {
                    item_admin.setTitle(myContext.getString(R.string.set_admin));
                } else if (is_admin > 1) {
                    item_admin.setTitle(myContext.getString(R.string.waiting));
                }
            }
            if (item_set_officer != null) {
                if (is_am_officer == 1) {
                    item_set_officer.setTitle(myContext.getString(R.string.un_set_offiser));
                } else if (is_am_officer == 0) {
                    item_set_officer.setTitle(myContext.getString(R.string.set_officer));
                }
            }
            try {
                if (is_private == 1) {
                    imgGembok.setVisibility(View.VISIBLE);

                    if (is_pending == 1) {
                        follow.setTitle(myContext.getString(R.string.cancel_follow_this_user_));
                    } else if (is_follow == 1) {
                        follow.setTitle(myContext.getString(R.string.unfollow));
                    } else if (is_follow == 0 && is_pending == 0) {
                        follow.setTitle(myContext.getString(R.string.follow));
                    }
                } else {
                    imgGembok.setVisibility(View.GONE);

                    new StringBuilder("2. SB 3.5.4 is_follow:").append(String.valueOf(is_follow));
                    AppUtils.debug();
                    if (is_follow == 1) {
                        follow.setTitle(myContext.getString(R.string.unfollow));
                    } else {
                        follow.setTitle(myContext.getString(R.string.follow));
                    }
                }
            } catch (NullPointerException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
    }

    /**
     * Needs popupMenu to contain the officer item. True shows the officer label through
     * setLabelGroupMember. False resets the title and hides txtBottom.
     */
    public void setOfficerMenu(boolean isOfficer) {
        MenuItem item = popupMenu.getMenu().findItem(R.id.menu_set_officer);
        if (isOfficer) {
            item.setTitle(myContext.getString(R.string.un_set_offiser));
            setLabelGroupMember(myContext.getString(R.string.officer));
        } else {
            item.setTitle(myContext.getString(R.string.set_officer));
            txtBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Also sets the flag that makes follow changes report back to the SenggolanPesertaActivity
     * host. The null check lets this run before any view is bound.
     */
    public void hideBioUser() {
        isJapriSenggolanPesertaActivity = true;
        if (txtBottom != null)
            txtBottom.setVisibility(View.GONE);
    }

    /**
     * Retitles the profile menu's follow action, addressing it by position 0 rather than by id,
     * with the same precedence as the follow button.
     */
    final void initPopUpMenuUser() {
        if (popupMenu != null) {
            if (is_private == 1) {
                imgGembok.setVisibility(View.VISIBLE);
                if (is_pending == 1) {
                    popupMenu.getMenu().getItem(0).setTitle(myContext.getString(R.string.cancel_follow_this_user_));
                } else if (is_follow == 1) {
                    popupMenu.getMenu().getItem(0).setTitle(myContext.getString(R.string.unfollow));
                } else if (is_follow == 0 && is_pending == 0) {
                    popupMenu.getMenu().getItem(0).setTitle(myContext.getString(R.string.follow));
                }
            } else {
                imgGembok.setVisibility(View.GONE);
                if (is_follow == 1) {
                    popupMenu.getMenu().getItem(0).setTitle(myContext.getString(R.string.unfollow));
                } else {
                    popupMenu.getMenu().getItem(0).setTitle(myContext.getString(R.string.follow));
                }
            }

        }
    }

    /**
     * Private rows: a pending request or an existing follow opens FollowManager's dialog (DISABLED
     * for pending, ENABLED for following), and otherwise the user is followed directly. Public
     * rows: a follow opens the dialog, and anything else follows directly. The own username opens
     * profile settings instead.
     */
    final void goActionUser() {
        if (!username.equalsIgnoreCase(UserProfile.username)) {
            FollowManager followManager = new FollowManager(getContext());
            if (is_private == 1) {
                if (is_pending == 1) {
                    followManager.showImageFollowDialog(user_id, username, btnProsess, ButtonMode.DISABLED, jsonObject);
                } else if (is_follow == 1) {
                    followManager.showImageFollowDialog(user_id, username, btnProsess, ButtonMode.ENABLED, jsonObject);
                } else if (is_follow == 0 && is_pending == 0) {
                    followManager.followUser(user_id, username, btnProsess, jsonObject);
                }
            } else {
                if (is_follow == 1)
                    followManager.showImageFollowDialog(user_id, username, btnProsess, ButtonMode.ENABLED, jsonObject);
                else followManager.followUser(user_id, username, btnProsess, jsonObject);
            }
            followManager.setListener(new UserActionListener() {
                @Override
                public void OnUserActionComplete(int is_follow_listener, int is_pending_listener,
                                                 boolean shouldUpdateTimeline) {

                    // Copies the new state into the User (when present) and the local flags, then
                    // refreshes whichever menu titles apply. initPopupPanggung returns early when
                    // no stage menu exists.
                    if (user != null) {
                        user.setIsFollow(is_follow_listener);
                        user.setIs_pending(is_pending_listener);
                    }
                    is_pending = is_pending_listener;
                    is_follow = is_follow_listener;
                    new StringBuilder("SB 3.5.4 is_follow:").append(String.valueOf(is_follow));
                    AppUtils.debug();
                    initPopupMenuGroupMember();
                    if (is_member_group == 1)
                        initPopupMenuGroupMember();
                    else
                        initPopUpMenuUser();
                    if (popupPanggungClick != null)
                        initPopupPanggung();
                    // Notifies the host callback, then posts a FollowPendingUser event with the
                    // new state on the default EventBus.
                    if (successAction != null)
                        successAction.success(is_follow_listener == 1, is_pending_listener == 1);
                    EventBus.getDefault().post(new FollowPendingUser(user_id, is_follow_listener == 1,
                            is_pending_listener == 1));
                    if (isJapriSenggolanPesertaActivity) {
                        ((SenggolanPesertaActivity) myContext).updateFollowStatus(user_id,
                                is_follow_listener, is_pending_listener);
                    }
                }
            });
        } else {
            myContext.startActivity(new Intent(myContext, ProfileSettingActivity.class));
        }

    }

    /**
     * The string parameters shadow the int user_id and group_id fields. The request is signed
     * under the "group" scope first, and the GroupAPI call is made only once a signature and
     * timestamp are ready. A signing failure is dropped without feedback.
     */
    final void setUnSetOfficer(final String user_id, final String group_id, final String label) {
        RequestSigner requestSigner = new RequestSigner("group");
        requestSigner.prepareRequest(new RequestCallback() {

            @Override
            public void onRequestPrepared(String signature, String timestamp) {
                GroupAPI groupService = new ApiClient().restAdapter.create(GroupAPI.class);
                // an empty label removes the officer role
                if (label.length() <= 0 && label.isEmpty()) {
                    groupService.unsetOfficer(signature, timestamp, UserProfile.user_key, group_id, user_id, new ApiCallback<String>() {
                        @Override
                        public void success(String jsonString, Response reponse) {
                            super.success(jsonString, reponse);
                            try {
                                JSONObject object = new JSONObject(jsonString);
                                // Only a status-200 reply to the unset call toasts the message and
                                // resets the officer menu. The set branch below toasts the message
                                // whatever the status.
                                if (object.optInt("status") == 200) {
                                    Toast.makeText(myContext, object.getString("message"), Toast.LENGTH_SHORT).show();
                                    setOfficerMenu(false);
                                }
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            super.failure(retrofitError);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                } else {
                    groupService.setOfficer(signature, timestamp, UserProfile.user_key, group_id, label, user_id, new ApiCallback<String>() {
                        @Override
                        public void success(String jsonString, Response reponse) {
                            super.success(jsonString, reponse);
                            try {
                                JSONObject object = new JSONObject(jsonString);
                                Toast.makeText(myContext, object.getString("message"), Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            super.failure(retrofitError);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }
            }

            @Override
            public void onRequestFailed(Throwable throwable, String message) {

            }
        });
    }

    /**
     * Signs a "group" request, then sends action_approve_or_reject for the given group and user.
     * The reply's status is parsed but no view changes follow.
     */
    private void ActionRequest(final String action_approve_or_reject, final int group_id, final int user_id) {
        RequestSigner requestSigner = new RequestSigner("group");
        requestSigner.prepareRequest(new RequestCallback() {

            @Override
            public void onRequestPrepared(String signature, String timestamp) {
                GroupAPI groupService = new ApiClient().restAdapter.create(GroupAPI.class);

                groupService.requestAction(signature, timestamp, UserProfile.user_key, action_approve_or_reject, String.valueOf(group_id), String.valueOf(user_id), new ApiCallback<String>() {
                    @Override
                    public void success(String jsonString, Response reponse) {
                        if (jsonString != null) {
                            try {
                                new JSONObject(jsonString).optInt("status");
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        super.success(jsonString, reponse);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        super.failure(retrofitError);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String message) {

            }
        });
    }

    /**
     * Routes btnProsess clicks into goActionUser. putFromJson calls this after initDisplay, and
     * putFromUser calls it before.
     */
    private void initClickListener() {
        OnClickListener flwFn = new OnClickListener() {

            @Override
            public void onClick(View v) {
                goActionUser();
            }
        };
        btnProsess.setOnClickListener(flwFn);

    }

    /**
     * Receives the new following and requesting state as booleans after each follow change made
     * from this row.
     */
    public interface SuccessAction {
        void success(boolean is_following, boolean is_requesting);
    }

    SuccessAction successAction;

    /**
     * Copies the User into the same fields putFromJson fills. A non-empty getUrl_verified wins for
     * the badge, and verified_data's file_url is the fallback when it is empty. Listeners are
     * always enabled on this path.
     */
    private void putFromUser() {
        user_id = user.getUser_id();
        username = user.getUsername();
        name = user.getRealname();
        is_private = user.getIs_private();
        is_pending = user.getIs_pending();
        is_follow = user.getIsFollow();
        avatar_size = user.getAvatarUrl();
        verified_data = user.getVerified_data();
        is_admin = user.getIs_admin();

        if (verified_data != null) {
            img_verified = user.getUrl_verified();

            if (img_verified.isEmpty())
                img_verified = verified_data.optString("file_url");
        }

        bio = user.getBio();
        mutual_friends = user.getmutualFriends();
        followersCount = user.getFollowersCount();
        bangsa_name = user.getBangsaName();

        if (user.getUrl_verified() != null && user.getUrl_verified().length() > 0)
            img_verified = user.getUrl_verified();

        initClickListener();
        initDisplay(true);
    }

    /**
     * Binds views by id in whichever layout the constructor inflated. It then hides txtBottom,
     * txtSubBottom and txtSubTop and removes txtBottom's listener, so each data call starts from a
     * plain row.
     */
    private void inflateLayout() {
        txtBottom = (TextView) findViewById(R.id.txtBottom);
        imgIcon = (ImageView) findViewById(R.id.imgIcon);
        txtTop = (TextView) findViewById(R.id.txtTop);
        txtCenter = (TextView) findViewById(R.id.txtCenter);
        txtBottom = (TextView) findViewById(R.id.txtBottom);
        txtSubBottom = (TextView) findViewById(R.id.txtSubBottom);
        btnProsess = (SBImageButton) findViewById(R.id.btnProsess);
        imgGembok = (ImageView) findViewById(R.id.imgGembok);
        close_suggestion_user = (ImageView) findViewById(R.id.close_suggestion_user);
        view_optional = findViewById(R.id.view_optional);
        imgVerified = (ImageView) findViewById(R.id.imgVerified);
        btnMore = (ImageView) findViewById(R.id.btnMore);
        txtSubTop = (TextView) findViewById(R.id.txtSubTop);
        optional = findViewById(R.id.optional);
        linearItemListNew = (LinearLayout) findViewById(R.id.linear_item_list_new);

        txtBottom.setVisibility(GONE);
        txtBottom.setOnClickListener(null);
        txtBottom.setClickable(false);
        txtSubBottom.setVisibility(GONE);
        txtSubTop.setVisibility(GONE);
    }

    /**
     * These ids are sent by every group request and passed as OfficerActivity extras, so set them
     * before any menu action can run.
     */
    public void setGroupProperty(int group_id, String group_name) {
        this.group_id = group_id;
        this.group_name = group_name;
    }

    /**
     * The ban checkbox starts checked, so confirming without changing it sends is_ban 1. The
     * dialog is dismissed as soon as signing starts, without waiting for the reply. A status-200
     * reply shows a Snackbar anchored on btnMore and notifies onKickMemberListener; any other
     * status is silent.
     */
    public void setKickMemberDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(myContext);
        alert.setTitle(R.string.kick);
        LayoutInflater inflater = LayoutInflater.from(myContext);
        View layout = inflater.inflate(R.layout.checkbox_cekal, null);
        cxHapus = (CheckBox) layout.findViewById(R.id.cx_hapus);
        cxHapus.setChecked(Boolean.TRUE);
        alert.setView(layout);
        alert.setMessage(String.format(myContext.getString(R.string.alert_kick_member), "@" + username));
        alert.setPositiveButton(myContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                final int is_ban = cxHapus.isChecked() ? 1 : 0;
                RequestSigner requestSigner = new RequestSigner("group");
                requestSigner.prepareRequest(new RequestCallback() {

                    @Override
                    public void onRequestPrepared(String signature, String timestamp) {
                        GroupAPI groupService = new ApiClient().restAdapter.create(GroupAPI.class);

                        groupService.bannedMember(signature, timestamp, UserProfile.user_key, String.valueOf(group_id), String.valueOf(user_id), is_ban, new ApiCallback<String>() {
                            @Override
                            public void success(String jsonString, Response reponse) {
                                try {
                                    JSONObject json = new JSONObject(jsonString);
                                    if (json.optInt("status") == 200) {
                                        String message = String.format(myContext.getString(R.string.kick_user_successfully), "@" + username);
                                        Snackbar.make(btnMore, message, Snackbar.LENGTH_SHORT).show();
                                        if (onKickMemberListener != null)
                                            onKickMemberListener.onAction();
                                    }
                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                super.failure(retrofitError);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }

                    @Override
                    public void onRequestFailed(Throwable throwable, String message) {

                    }
                });

                dialog.dismiss();
            }
        });
        alert.setNegativeButton(myContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * The parameter is the row's current admin state: true sends "unset_admin" and false sends
     * "set_admin". Every parsed reply is toasted. On status 200, a status_lang of "unset_admin"
     * stores 0 and any other value stores 2, which shows as waiting. For example, a successful
     * set_admin normally yields is_admin 2.
     */
    final void setUnsetAdmin(final boolean is_admin) {
        RequestSigner requestSigner = new RequestSigner("group");
        requestSigner.prepareRequest(new RequestCallback() {

            @Override
            public void onRequestPrepared(String signature, String timestamp) {
                GroupAPI groupService = new ApiClient().restAdapter.create(GroupAPI.class);

                groupService.setUnsetAdmin(signature, timestamp, UserProfile.user_key, is_admin ? "unset_admin" : "set_admin", String.valueOf(group_id), String.valueOf(user_id), new ApiCallback<String>() {
                    @Override
                    public void success(String jsonString, Response reponse) {
                        super.success(jsonString, reponse);
                        try {
                            JSONObject object = new JSONObject(jsonString);
                            Toast.makeText(myContext, object.optString("message"), Toast.LENGTH_SHORT).show();
                            if (object.optInt("status") == 200) {
                                if(object.optString("status_lang").equals("unset_admin")){
                                    setIs_admin(0);
                                }else{
                                    setIs_admin(2);
                                }
                                initPopupMenuGroupMember();
                                // After a demotion the admin label in txtBottom is hidden.
                                // txtBottom is looked up again in case it was never bound.
                                if(is_admin){
                                    txtBottom = (TextView) findViewById(R.id.txtBottom);
                                    txtBottom.setVisibility(View.GONE);
                                }

                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String message) {

            }
        });
    }

    public void setUnbannedMemberDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(myContext);
        alert.setMessage(String.format(myContext.getString(R.string.is_account_unbanned), "@" + username, "+" + group_name));
        alert.setPositiveButton(myContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                RequestSigner requestSigner = new RequestSigner("group");
                requestSigner.prepareRequest(new RequestCallback() {

                    @Override
                    public void onRequestPrepared(String signature, String timestamp) {
                        GroupAPI groupService = new ApiClient().restAdapter.create(GroupAPI.class);

                        groupService.unBannedMember(signature, timestamp, UserProfile.user_key, String.valueOf(group_id), String.valueOf(user_id), new ApiCallback<String>() {
                            @Override
                            public void success(String jsonString, Response reponse) {
                                try {
                                    JSONObject json = new JSONObject(jsonString);
                                    if (json.optInt("status") == 200) {
                                        String message = json.optString("message");
                                        Toast.makeText(myContext, message, Toast.LENGTH_SHORT).show();
                                        if (onKickMemberListener != null)
                                            onKickMemberListener.onAction();
                                    }
                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                super.failure(retrofitError);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }

                    @Override
                    public void onRequestFailed(Throwable throwable, String message) {

                    }
                });

                dialog.dismiss();
            }
        });
        alert.setNegativeButton(myContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

            }
        });
        alert.show();
    }

    public void setIsUnbanned(boolean isUnbanned) {
        this.isUnbanned = isUnbanned;
    }

    /**
     * Visibility is checked when this is called, so call it after setUser or setJSON have settled
     * txtSubTop. A null runnable leaves the close icon shown but inert.
     */
    public void setClose_suggestion_user(final Runnable close_suggestion_user) {
        this.close_suggestion_user.setVisibility(VISIBLE);
        if (txtSubTop.getVisibility() == GONE) {
            view_optional.setVisibility(VISIBLE);
        }
        this.close_suggestion_user.setOnClickListener((v) -> {
            if (close_suggestion_user != null)
                close_suggestion_user.run();
        });
    }

    public void setSuccessAction(SuccessAction successAction) {
        this.successAction = successAction;
    }

    /**
     * Only reveals the extra bottom view; passing false leaves it as it was.
     */
    public void isAddViewBottom(boolean use_addView) {
        if (use_addView)
            optional.setVisibility(VISIBLE);
    }

    public void setIsLoginOwner(boolean isLoginOwner) {
        this.isLoginOwner = isLoginOwner;
    }

    public void setIsLoginAdmin(boolean isLoginAdmin) {
        this.isLoginAdmin = isLoginAdmin;
    }

    /**
     * Replaces the follow listener on btnProsess. A later setUser would install the follow
     * listener again, so call this afterwards. The User is passed to the label screen as Gson
     * JSON.
     */
    public void setInvitePanggung() {
        btnProsess.invitePanggung();
        btnProsess.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(myContext, LabelInviteBintangTamu.class);
                i.putExtra("data", new Gson().toJson(user));
                myContext.startActivity(i);
            }
        });
    }

    public void setGoneBtnFollow(boolean isGoneFollow) {
        if (isGoneFollow) {
            btnProsess.setVisibility(GONE);
        } else {
            btnProsess.setVisibility(VISIBLE);
        }
    }

    /**
     * The header is inflated and inserted at index 0 only once; later calls are ignored, even with
     * new text or count. Tapping it clears the row background and restores the selector after 400
     * ms. With language "en" and a count above 1, "s" is appended: 3 gives "3 " + akun + "s",
     * while 1 gives "1 " + akun.
     */
    public void setCountStatisticLayout(String status, int count_akun) {

        if (viewHeader == null) {

            LayoutInflater vi = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (vi != null) viewHeader = vi.inflate(R.layout.linear_statistik_count, null);

            TextView text_status = (TextView) viewHeader.findViewById(R.id.text_status_count);
            TextView text_desc = (TextView) viewHeader.findViewById(R.id.text_desc_count);
            text_status.setText(status);
            LinearLayout lin_count_statistik = (LinearLayout) viewHeader.findViewById(R.id.lin_count_statistik);
            lin_count_statistik.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setBackgroundColor(ContextCompat.getColor(myContext, R.color.transparent));
                    AppUtils.postDelayedRun(400, new Runnable() {
                        @Override
                        public void run() {
                            setBackground(ContextCompat.getDrawable(myContext, R.drawable.selector_fenvifen));
                        }
                    });
                }
            });
            int count = count_akun;
            text_desc.setText(count_akun + " " + ((UserProfile.lang.equals("en") && count > 1) ? (myContext.getString(R.string.akun) + "s") : myContext.getString(R.string.akun)));

            addView(viewHeader, 0);
        }

    }

    public void setGoneViewHeader(boolean isGoneViewHeader) {

        if (viewHeader != null) {
            if (isGoneViewHeader) viewHeader.setVisibility(GONE);
            else viewHeader.setVisibility(VISIBLE);
        }
    }

    /**
     * Signs under the "panggung" scope, then runs the delete on the io scheduler and handles the
     * result on the main thread. The progress dialog is dismissed in onNext and onError. On status
     * 200, with an activity attached, the guest is removed there by username. The message is
     * toasted either way.
     */
    final void deleteBintangTamu() {
        final ProgressDialog progressDialog = AppUtils.createProgressDialog(myContext);

        RequestSigner requestSigner = new RequestSigner("panggung");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String sigVal, String time) {
                EndpointRequest service = RetrofitFactory.createCustomService(EndpointRequest.class);
                new StringBuilder("=> ").append(new Gson().toJson(user));
                AppUtils.log();
                service.deleteBintangTamu(UserProfile.user_key, time, sigVal, "" + user_id).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
                                try {
                                    progressDialog.dismiss();
                                    JSONObject object = new JSONObject(s);
                                    if (object.optInt("status") == 200 && bintangTamuActivity != null) {
                                        bintangTamuActivity.removeAdmin("" + user.getUsername(), true);
                                    }
                                    Toast.makeText(myContext, object.optString("message"), Toast.LENGTH_SHORT).show();

                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                progressDialog.dismiss();
                                Toast.makeText(myContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable t, String m) {
            }
        });


    }

    /**
     * Builds {"author":{"user_id","username","avatar"}} as the JSON extra for UserProfileActivity.
     * avatar may be absent when no avatar URL was found, since JSONObject.put drops a key given a
     * null value.
     */
    final void goToUserProfile() {
        try {
            JSONObject jsonAuthor = new JSONObject();
            jsonAuthor.put("user_id", user_id);
            jsonAuthor.put("username", username);
            jsonAuthor.put("avatar", avatar_size);
            JSONObject json = new JSONObject();
            json.put("author", jsonAuthor);

            Intent intent = new Intent();

            intent.setClass(myContext, UserProfileActivity.class);

            intent.putExtra("JSON", json.toString());

            getContext().startActivity(intent);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }


    }


}
