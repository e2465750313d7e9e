/*
 * Drives the action row of one post (votes, reshare, bookmark, the more menu, delete and the
 * Pantau panel) from the post's JSON, keeping icons, counters and click handlers in step with its
 * "action", "statistic", "group" and "author" objects. The constructor looks up the views and runs
 * actionButtonVisible and then setUpButton, which attaches one shared click listener. Taps reach
 * dialogs built here, which start activities or send signed requests whose callbacks call back
 * into this object. Server results are written to the local Statuses table, and the reshare and
 * post-deleted paths notify observers after setChanged. The is_* flags, statusId, groupId,
 * isMember and statusLang are shared across these steps, and statusLang must be set before
 * getPostAndUpdate runs.
 */
package com.fenvifen.fenvifen.objects;

import de.greenrobot.dao.query.QueryBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.PageReportActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.c.PostActionManager;
import com.fenvifen.fenvifen.customviews.DialogListAdapter;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.gcm.SbFcmListenerService;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.mvp.view.custom.StickyPostDialog;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class binds a post's action buttons to its JSON and reports server results to observers.
 * The payload is an ActionButtonPost$ResultAction.
 */
public class ActionButtonPost extends Observable {
    /**
     * Looked up from mView and shown or hidden by actionKonsumen according to the ns1800 action's
     * is_pantau flag; null when the instance was built without a view.
     */
    public RelativeLayout panelPantau;
    public ImageView btnPantau;
    /**
     * The post's "id", read once in the constructor and used as the key for every local Statuses
     * lookup and update; optInt makes it 0 when the id is missing.
     */
    public int statusId;
    public int resharedId;
    /**
     * Starts at 0 and is set to the group's id only when the post has a group object with more
     * than two keys; it is later passed to StickyPostDialog when pinning.
     */
    public int groupId;
    View mView;
    Context mContext;
    /**
     * The same JSONObject the caller passed in, not a copy, so the in-place puts in
     * onSuccessReshare and getPostAndUpdate also change the caller's object.
     */
    JSONObject itemJson;
    public ImageView btnReshare;
    public ImageView btnVoteUp;
    public ImageView btnVoteDown;
    public ImageView btnFovorite;
    public ImageView btnMore;
    public TextView text_comment;
    public TextView text_reshare;
    public TextView text_vote_up;
    public TextView text_vote_down;
    public TextView txtDitangani;
    public ImageView imgLabelBookmark;
    public ImageView imgLabelPantau;
    public RelativeLayout panelFavorite;
    public TextView txtBookmarkOn;
    public ImageView btnDelete;
    public ImageView btnPenanganan;
    public ImageView btnShareTo;
    public ImageView btnReportSpam;
    /**
     * Mode used by goReshareOriginal to choose the request menu: 100 maps to "post" and 911 to
     * "911", and a value of 0 is first reset to 100.
     */
    int FENVIFEN_MODE = 100;
    /**
     * Vote, reply, share and bookmark flags copied from the "action" object in the constructor;
     * is_boomark is also overwritten by getActionMore just before setFavorite runs.
     */
    boolean is_vUp;
    boolean is_vDown;
    private boolean is_reply;
    private boolean is_shared;
    boolean is_boomark;
    boolean is_pantau;
    /**
     * Stored by setFromWhere.
     */
    private boolean fromWhere;
    /**
     * Starts true and is cleared only in setUpButton when the viewer is not a member of the post's
     * group; the bookmark branch then draws the disabled favorite icon instead of the normal one.
     */
    private boolean isMember = true;
    int counter = 0;
    int anonymous;
    /**
     * Chooses which branch getPostAndUpdate takes; the values it handles are "voted", "unvoted",
     * "reshare", "unshared", "bookmarked", "unbookmarked", "followed", "unfollowed" and
     * "post_deleted", and any other value makes it do nothing.
     */
    String statusLang;
    /**
     * Filled together by setWaktuFavorite and read right after it by setUpButton to build the
     * "favorite on" label text.
     */
    String waktu;
    String tggl, bulan, tahun;
    /**
     * Found on the hosting activity's layout rather than on the row view, so it is a strip shared
     * by the screen; setAfterActionButtonSB5x removes and re-adds tagged action views in it.
     */
    private LinearLayout linear_horizontal_scroll_view;

    /**
     * With a view, the constructor looks up every button, sets visibility by author and then lets
     * setUpButton draw the action state; with a null view it only copies the action flags, so the
     * instance can still send requests and update the database without any UI.
     */
    @SuppressWarnings("deprecation")
    public ActionButtonPost(Context c, View view, JSONObject itemJson) {
        this.mContext = c;
        this.itemJson = itemJson;
        this.mView = view;
        this.groupId = 0;
        // Read before the view check so that both the view and the view-less paths have the post
        // id for requests and database keys.
        this.statusId = itemJson.optInt("id");

        // All widget lookups and the visibility pass depend on a row view; without one, the button
        // fields stay null and methods that touch them must not be called.
        if (view != null) {
            text_comment = (TextView) view.findViewById(R.id.text_comment);
            text_reshare = (TextView) view.findViewById(R.id.text_reshare);
            text_vote_up = (TextView) view.findViewById(R.id.text_vote_up);
            text_vote_down = (TextView) view.findViewById(R.id.text_vote_down);
            btnReshare = (ImageView) view.findViewById(R.id.btnReshare);
            btnVoteUp = (ImageView) view.findViewById(R.id.btnVoteUp);
            btnVoteDown = (ImageView) view.findViewById(R.id.btnVoteDown);
            btnFovorite = (ImageView) view.findViewById(R.id.btnFavorite);
            btnMore = (ImageView) view.findViewById(R.id.btnMore);
            btnDelete = (ImageView) view.findViewById(R.id.btnDelete);
            btnPenanganan = (ImageView) view.findViewById(R.id.btnPenanganan);
            btnShareTo = (ImageView) view.findViewById(R.id.btnShareTo);
            btnReportSpam = (ImageView) view.findViewById(R.id.btnReportSpam);
            // mView equals view at this point, so these two lookups use the same row layout as the
            // lines above.
            panelPantau = (RelativeLayout) mView.findViewById(R.id.panelPantau);
            // The cast means the layout must hold an ImageButton (or a subclass) under this id,
            // otherwise a ClassCastException is thrown here.
            btnPantau = (ImageButton) mView.findViewById(R.id.btnPantau);

            // The cast requires mContext to be an Activity whenever a view is passed; other
            // contexts throw a ClassCastException at this line.
            linear_horizontal_scroll_view = (LinearLayout) ((Activity) mContext).findViewById(R.id.linear_horizontal_scroll_view);

            new StringBuilder("... ").append(linear_horizontal_scroll_view);
            AppUtils.noopAlt();

            panelFavorite = (RelativeLayout) view.findViewById(R.id.panelFavorite);
            // The bookmark label starts hidden and is shown again only by setUpButton for a
            // bookmarked post with no ns1800 data.
            if ((txtBookmarkOn = (TextView) view.findViewById(R.id.txtBookmarkOn)) != null) {
                txtBookmarkOn.setVisibility(View.GONE);
            }
            try {
                // The more-than-two-keys test treats small group stubs as no group: {"id":5}
                // yields 0, while {"id":5,"name":"g","action":{}} yields 5. Any exception leaves
                // groupId at 0.
                groupId = (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 2 ? itemJson.optJSONObject("group").optInt("id") : 0);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Runs before setUpButton, so the author-based images and clickability chosen there
            // are the starting point that setUpButton later overwrites for votes, reshare and
            // favorite.
            actionButtonVisible();
        }


        // The action object is read for both paths; with no view the else branch only copies
        // flags, because there are no buttons to draw.
        JSONObject action = this.itemJson.optJSONObject("action");
        try {
            // setUpButton copies the same five flags itself, so the else branch exists to give the
            // view-less instance the same flag values.
            if (action != null && view != null) {
                setUpButton(action);
            } else {
                is_vUp = action.optBoolean("is_voted_up");
                is_vDown = action.optBoolean("is_voted_down");
                is_reply = action.optBoolean("is_reply");
                is_shared = action.optBoolean("is_shared");
                is_boomark = action.optBoolean("is_bookmark");
            }
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


    }

    /**
     * VISIBLE Button bawah
     */
    void actionButtonVisible() {
        // The author test ignores case here, while setUpButton's own-post test uses exact equals.
        // Own posts get disabled vote icons, a non-clickable bookmark icon and a visible delete
        // button; other posts get delete hidden. Pantau and Penanganan are hidden in both cases.
        AppUtils.noop();
        if (itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
            btnVoteDown.setVisibility(View.VISIBLE);
            btnVoteUp.setVisibility(View.VISIBLE);
            btnVoteDown.setImageResource(R.drawable.downvote_abu_disabled);
            btnVoteUp.setImageResource(R.drawable.upvote_abu_disabled);
            btnFovorite.setVisibility(View.VISIBLE);
            btnFovorite.setImageResource(R.drawable.submenu_bookmark_hover);
            btnFovorite.setClickable(false);
            btnDelete.setVisibility(View.VISIBLE);
            btnPantau.setVisibility(View.GONE);
            btnPenanganan.setVisibility(View.GONE);
        } else {
            btnVoteDown.setVisibility(View.VISIBLE);
            btnVoteUp.setVisibility(View.VISIBLE);
            btnFovorite.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);
            btnPantau.setVisibility(View.GONE);
            btnPenanganan.setVisibility(View.GONE);

            // Checked only for posts that are not the viewer's; the name must match "Anonymous"
            // exactly, and the reshare icon is also switched to its disabled image.
            if (itemJson.optJSONObject("author").optString("username").equals("Anonymous")) {
              /* Post anonim: semua tombol aksi tidak bisa diklik */
                btnVoteDown.setClickable(false);
                btnVoteUp.setClickable(false);
                btnPantau.setClickable(false);
                btnPenanganan.setClickable(false);
                btnShareTo.setClickable(false);
                btnFovorite.setClickable(false);
                btnReportSpam.setClickable(false);
                btnMore.setClickable(false);
                btnReshare.setClickable(false);
                btnReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
            }
        }
        new StringBuilder("actionButtonVisible:").append(btnFovorite.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE");
        AppUtils.noop();
    }


    /**
     * Copies the five action flags, refreshes counters and strip views, then picks icons by
     * ownership, event data, group membership and reshare policy, sets the bookmark label, and
     * finally attaches the shared listener to favorite, more and both vote buttons.
     */
    void setUpButton(JSONObject action) {
        is_vUp = action.optBoolean("is_voted_up");
        is_vDown = action.optBoolean("is_voted_down");
        is_reply = action.optBoolean("is_reply");
        is_shared = action.optBoolean("is_shared");
        is_boomark = action.optBoolean("is_bookmark");

        // Called first so that the icon choices made below, for votes and reshare, overwrite the
        // ones it sets from the same action data.
        setAfterActionButtonSB5x();
        /*
        Jika post ini bukan punya yg login
         */
        if (!itemJson.optJSONObject("author").optString("username").equals(UserProfile.username)) {

            // For other users' posts the vote icons follow the flags copied above: active when
            // voted, grey otherwise.
            if (is_vUp) {
                btnVoteUp.setImageResource(R.drawable.upvote_active);
            } else {
                btnVoteUp.setImageResource(R.drawable.upvote_abu);
            }

            if (is_vDown) {
                btnVoteDown.setImageResource(R.drawable.downvote_active);
            } else {
                btnVoteDown.setImageResource(R.drawable.downvote_abu);
            }

            // Event posts get the disabled reshare image, and because the listener assignment
            // further down sits in the else branch, the reshare button gets no listener here for
            // event posts.
            if (itemJson.optJSONObject("event_detail") != null && itemJson.optJSONObject("event_detail").length() > 0) {
                btnReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
            } else {
                if (is_shared) {
                    btnReshare.setImageResource(R.drawable.reshare_active_new);
                } else {
                    btnReshare.setImageResource(R.drawable.reshare_abu_new);
                    // Uses the same more-than-two-keys rule as the constructor to decide whether
                    // the post belongs to a group.
                    if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 2) {
                        // For members, a reshare_policy of 0 disables reshare; it is read from
                        // group.policy when that object exists, else from the group itself, and a
                        // missing key reads as 0, which also disables it.
                        if (itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
                            if (itemJson.optJSONObject("group").optJSONObject("policy") != null) {
                                if (itemJson.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy") == 0) {
                                    btnReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
                                    btnReshare.setEnabled(false);
                                    btnReshare.setClickable(false);
                                }
                            } else if (itemJson.optJSONObject("group").optInt("reshare_policy") == 0) {
                                btnReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
                                btnReshare.setEnabled(false);
                                btnReshare.setClickable(false);
                            }
                        } else {
                            // Non-members lose reshare, both votes and favorite, and isMember is
                            // cleared so the bookmark branch below keeps the disabled favorite
                            // icon.
                            btnReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
                            btnReshare.setEnabled(false);
                            btnReshare.setClickable(false);
                            btnVoteUp.setImageResource(R.drawable.upvote_abu);
                            btnVoteUp.setEnabled(false);
                            btnVoteUp.setClickable(false);
                            btnVoteDown.setImageResource(R.drawable.downvote_abu);
                            btnVoteDown.setEnabled(false);
                            btnVoteDown.setClickable(false);
                            btnFovorite.setImageResource(R.drawable.favorite_disabled);
                            btnFovorite.setEnabled(false);
                            btnFovorite.setClickable(false);
                            isMember = false;
                        }
                    }
                }

                // Attached for every non-event post by another user, including ones whose reshare
                // button was disabled above.
                btnReshare.setOnClickListener(listener);
            }

        } else {
            // The viewer's own post: votes are drawn disabled and setEnabled(false), while reshare
            // keeps its state icon and its listener so the reshare dialog can still open.
            btnVoteUp.setImageResource(R.drawable.upvote_abu_disabled);
            btnVoteDown.setImageResource(R.drawable.downvote_abu_disabled);
            if (is_shared) {
                btnReshare.setImageResource(R.drawable.reshare_active_new);
            } else {
                btnReshare.setImageResource(R.drawable.reshare_abu_new);
            }

            btnReshare.setOnClickListener(listener);
            btnVoteUp.setEnabled(false);
            btnVoteDown.setEnabled(false);
        }

        /* Sudah di-bookmark atau belum */

        if (is_boomark && (itemJson.optJSONObject("ns1800") == null || itemJson.optJSONObject("ns1800").length() == 0)) {

            if (panelFavorite != null) {
                panelFavorite.setVisibility(View.VISIBLE);
            }

            if (txtBookmarkOn != null) {
                txtBookmarkOn.setVisibility(View.VISIBLE);
                // Must run before the label is built, because it fills waktu, tggl, bulan and
                // tahun; waktu.substring(0, 6) is the "HH:mm" time plus its trailing space.
                setWaktuFavorite(itemJson.optLong("time_favorite"));
                txtBookmarkOn.setText(mContext.getResources().getString(R.string.favorite_on) + " " + waktu.substring(0, 6) + "  " + tggl + " " + bulan + " " + tahun);
            }

            btnFovorite.setImageResource(R.drawable.favorit_active);

        } else {
            if (panelFavorite != null) {
                panelFavorite.setVisibility(View.GONE);
            }
            if (txtBookmarkOn != null) {
                txtBookmarkOn.setVisibility(View.GONE);
            }
            // Non-members keep the disabled favorite icon chosen earlier instead of the normal
            // grey one.
            if (isMember) {
                btnFovorite.setImageResource(R.drawable.favorit);
            } else {
                btnFovorite.setImageResource(R.drawable.favorite_disabled);
            }
        }

        // The same listener serves all buttons; it tells them apart by the clicked view, which is
        // why one instance field is enough.
        btnFovorite.setOnClickListener(listener);
        btnMore.setOnClickListener(listener);
        btnVoteDown.setOnClickListener(listener);
        btnVoteUp.setOnClickListener(listener);


    }

    /**
     * is_boomark holds the state before the tap: false draws the active icon at once, true draws
     * the plain one. The request then receives that same prior state with ActionButtonPost$2 as
     * its callback. Without a view only the request is sent.
     */
    public void setFavorite() {
        if (mView != null) {
            if (!is_boomark) {
                btnFovorite.setImageResource(R.drawable.favorit_active);
            } else {
                btnFovorite.setImageResource(R.drawable.favorit);
            }
        }
        new PostActionManager().favoritePost(statusId, is_boomark, new ActionButtonPost$2(this));
    }

    /**
     * Builds the more-menu labels from event data, group admin and owner flags, ownership, reshare
     * policy, stickiness and privacy, appends the trailing entries, drops edit and delete for
     * non-members, then shows a list dialog whose taps are resolved by label text in
     * getActionMore.
     */
    public void setMoreButton() {
        new StringBuilder("=> ").append(mContext.getClass().getSimpleName());
        AppUtils.noopAlt();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        int uidTarget = itemJson.optJSONObject("author").optInt("id");
        String username = itemJson.optJSONObject("author").optString("username");
        // reshare_policy is 1 when there is no group or an empty one; for group posts it comes
        // from group.policy, and a missing policy object throws a NullPointerException that is
        // swallowed, leaving 0.
        int reshare_policy = 0;
        try {
            if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0) {
                reshare_policy = itemJson.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy");
            } else {
                reshare_policy = 1;
            }
        } catch (NullPointerException e) {

        }

        builder.setTitle(mContext.getString(R.string.post_from) + " @" + username);
        String[] arrListMenu = null;

        /* Post event */
        if (itemJson.optJSONObject("event_detail") != null && itemJson.optJSONObject("event_detail").length() > 0) {
            boolean isAdmin, isOwner, sticky;
            isAdmin = itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_admin");
            isOwner = itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_owner");
            sticky = itemJson.optJSONObject("action").optBoolean("is_sticky");
            if (isAdmin || isOwner) {
                arrListMenu = new String[4];
                arrListMenu[0] = (!sticky ? mContext.getString(R.string.pin_to_bullboard) : mContext.getString(R.string.unpin_bullboard));
                arrListMenu[1] = mContext.getString(R.string.add_to_my_calendar);
                arrListMenu[2] = mContext.getString(R.string.edit);
                arrListMenu[3] = mContext.getString(R.string.delete);
            } else if (UserProfile.uid == uidTarget) {

                arrListMenu = new String[]{mContext.getString(R.string.add_to_my_calendar), mContext.getString(R.string.edit), mContext.getString(R.string.delete)};
            } else {
                if (itemJson.optJSONObject("action").optBoolean("is_bookmark")) {
                    if (UserProfile.uid == uidTarget) {
                        arrListMenu = new String[(!isAdmin && !isOwner ? 2 : 3)];

                        if (isAdmin || isOwner) {
                            arrListMenu[0] = (!sticky ? mContext.getString(R.string.pin_to_bullboard) : mContext.getString(R.string.unpin_bullboard));
                        }

                        arrListMenu[(!isAdmin && !isOwner ? 0 : 1)] = mContext.getString(R.string.unbookmark);
                        arrListMenu[(!isAdmin && !isOwner ? 1 : 2)] = mContext.getString(R.string.share_via);
                    } else {
                        // Other users' event posts fall back to add-to-calendar and
                        // report-as-spam.
                        arrListMenu = new String[]{mContext.getString(R.string.add_to_my_calendar), mContext.getString(R.string.report_as_spam)};
                    }
                } else {
                    if (UserProfile.uid == uidTarget) {
                        arrListMenu = new String[(!isAdmin && !isOwner ? 2 : 3)];

                        if (isAdmin || isOwner) {
                            arrListMenu[0] = (!sticky ? mContext.getString(R.string.pin_to_bullboard) : mContext.getString(R.string.unpin_bullboard));
                        }

                        arrListMenu[(!isAdmin && !isOwner ? 0 : 1)] = mContext.getString(R.string.bookmark);
                        arrListMenu[(!isAdmin && !isOwner ? 1 : 2)] = mContext.getString(R.string.share_via);
                    } else {
                        arrListMenu = new String[]{mContext.getString(R.string.add_to_my_calendar), mContext.getString(R.string.report_as_spam)};
                    }
                }
            }

        } else {
            // Non-event posts read privacy from the author object and stickiness, bulletin
            // permission and spam state from the action object; missing bulletin and spam flags
            // default to false.
            boolean is_private, isAdmin = false, stiky, allow_sticky, is_spam;
            is_private = itemJson.optJSONObject("author").optBoolean("is_private");
            /* Kontrol admin */
            if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0) {
                if (itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_admin")) {
                    isAdmin = true;
                }
            }
            stiky =
                    itemJson.optJSONObject("action").optBoolean("is_sticky");
            allow_sticky =
                    itemJson.optJSONObject("action").optBoolean("is_allow_bulletin", false);
            is_spam =
                    itemJson.optJSONObject("action").optBoolean("is_spam", false);

            /* kontrol admin dan permission reshare_policy */
            if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0) {
                // Admin menus depend on ownership, policy and whether pinning is allowed. Example:
                // an admin on their own post with policy 1, allow_sticky true and not spam gets
                // five items: pin or unpin, report, share, edit, delete.
                if (isAdmin) {
                    if (UserProfile.uid == uidTarget) {
                        if (reshare_policy == 1) {
                            // Pin or unpin is offered only when the bulletin is allowed and the
                            // post is not marked spam; otherwise the same list is built without
                            // it.
                            if (allow_sticky && !is_spam) {
                                arrListMenu = new String[5];
                                arrListMenu[0] = (!stiky ? mContext.getString(R.string.pin_to_bullboard) : mContext.getString(R.string.unpin_bullboard));
                                arrListMenu[1] = mContext.getString(R.string.report_as_spam);
                                arrListMenu[2] = mContext.getString(R.string.share_via);
                                arrListMenu[3] = mContext.getString(R.string.edit_post);
                                arrListMenu[4] = mContext.getString(R.string.delete);
                            } else {
                                arrListMenu = new String[]{mContext.getString(R.string.report_as_spam), mContext.getString(R.string.share_via), mContext.getString(R.string.edit_post), mContext.getString(R.string.delete)};
                            }
                        } else {
                            if (allow_sticky && !is_spam) {
                                arrListMenu = new String[4];
                                arrListMenu[0] = (!stiky ? mContext.getString(R.string.pin_to_bullboard) : mContext.getString(R.string.unpin_bullboard));
                                arrListMenu[1] = mContext.getString(R.string.report_as_spam);
                                arrListMenu[2] = mContext.getString(R.string.edit_post);
                                arrListMenu[3] = mContext.getString(R.string.delete);
                            } else {
                                arrListMenu = new String[]{mContext.getString(R.string.report_as_spam), mContext.getString(R.string.edit_post), mContext.getString(R.string.delete)};
                            }

                        }
                    } else {
                        // Admins on someone else's post get bookmark or unbookmark only in the
                        // pin-allowed policy-1 case; the other cases list report, optional share
                        // and delete.
                        if (reshare_policy == 1) {
                            if (allow_sticky && !is_spam) {
                                arrListMenu = new String[5];
                                arrListMenu[0] = (!stiky ? mContext.getString(R.string.pin_to_bullboard) : mContext.getString(R.string.unpin_bullboard));
                                if (itemJson.optJSONObject("action").optBoolean("is_bookmark")) {
                                    arrListMenu[1] = mContext.getString(R.string.unbookmark);
                                } else {
                                    arrListMenu[1] = mContext.getString(R.string.bookmark);
                                }
                                arrListMenu[2] = mContext.getString(R.string.report_as_spam);
                                arrListMenu[3] = mContext.getString(R.string.share_via);
                                arrListMenu[4] = mContext.getString(R.string.delete);
                            } else {
                                arrListMenu = new String[]{mContext.getString(R.string.report_as_spam), mContext.getString(R.string.share_via), mContext.getString(R.string.delete)};
                            }

                        } else {
                            if (allow_sticky && !is_spam) {
                                arrListMenu = new String[3];
                                arrListMenu[0] = (!stiky ? mContext.getString(R.string.pin_to_bullboard) : mContext.getString(R.string.unpin_bullboard));
                                arrListMenu[1] = mContext.getString(R.string.report_as_spam);
                                arrListMenu[2] = mContext.getString(R.string.delete);
                            } else {
                                arrListMenu = new String[]{mContext.getString(R.string.report_as_spam), mContext.getString(R.string.delete)};
                            }
                        }
                    }
                } else {
                    // Non-admin group posts: policy 0 leaves out share, so the author gets
                    // bookmark or unbookmark plus edit, and others only get report.
                    if (reshare_policy == 0) {
                        if (UserProfile.uid == uidTarget) {
                            arrListMenu = new String[2];
                            if (itemJson.optJSONObject("action").optBoolean("is_bookmark")) {
                                arrListMenu[0] = mContext.getString(R.string.unbookmark);
                                arrListMenu[1] = mContext.getString(R.string.edit_post);
                            } else {
                                arrListMenu[0] = mContext.getString(R.string.bookmark);
                                arrListMenu[1] = mContext.getString(R.string.edit_post);
                            }
                            /* status group oleh org lain */
                        } else {
                            arrListMenu = new String[]{mContext.getString(R.string.report_as_spam)};
                        }

                    } else if (reshare_policy == 1) {
                        /* milik diri sendiri */
                        if (UserProfile.uid == uidTarget) {
                            arrListMenu = new String[3];
                            if (itemJson.optJSONObject("action").optBoolean("is_bookmark")) {
                                arrListMenu[0] = mContext.getString(R.string.unbookmark);

                            } else {
                                arrListMenu[0] = mContext.getString(R.string.bookmark);
                            }
                            arrListMenu[1] = mContext.getString(R.string.share_via);
                            arrListMenu[2] = mContext.getString(R.string.edit_post);
                        } else {

                            // Other users' posts in a policy-1 group get report first and share
                            // second.
                            arrListMenu = new String[2];
                            arrListMenu[0] = mContext.getString(R.string.report_as_spam);
                            if (is_private && reshare_policy == 1) {
                                arrListMenu[1] = mContext.getString(R.string.share_via);
                            } else if (!is_private) {
                                arrListMenu[1] = mContext.getString(R.string.share_via);
                            }
                        }
                    }

                }
            } else {

                // Own posts without a group hold three items unless the post is private or
                // post_type is 6. Public normal: bookmark, share, edit. Private normal: bookmark,
                // edit. Private type 6: bookmark, share. Public type 6: bookmark, share, since the
                // length check skips edit.
                if (UserProfile.uid == uidTarget) {
                    arrListMenu = new String[(itemJson.optInt("post_type") != 6 && !is_private ? 3 : 2)];
                    AppUtils.noopAlt();
                    if (itemJson.optJSONObject("action").optBoolean("is_bookmark")) {
                        arrListMenu[0] = mContext.getString(R.string.unbookmark);
                        AppUtils.noopAlt();
                    } else {
                        arrListMenu[0] = mContext.getString(R.string.bookmark);
                        AppUtils.noopAlt();
                    }
                    if (is_private) {
                        AppUtils.noopAlt();
                        if (itemJson.optInt("post_type") != 6)
                            arrListMenu[1] = mContext.getString(R.string.edit_post);
                        else {
                            arrListMenu[1] = mContext.getString(R.string.share_via);
                        }
                        AppUtils.noopAlt();
                    } else {
                        arrListMenu[1] = mContext.getString(R.string.share_via);
                        AppUtils.noopAlt();

                        if (itemJson.optInt("post_type") != 6) {
                            AppUtils.noopAlt();
                        }
                        if (arrListMenu.length > 2) {
                            arrListMenu[2] = mContext.getString(R.string.edit_post);
                        }
                    }
                } else {
                    // Other users' posts without a group get report, plus share only when the
                    // author is not private.
                    arrListMenu = new String[(is_private ? 1 : 2)];
                    AppUtils.noopAlt();
                    arrListMenu[0] = mContext.getString(R.string.report_as_spam);
                    if (!is_private) {
                        arrListMenu[1] = mContext.getString(R.string.share_via);
                    }
                }
            }
        }

        String[] lsArr = null;
        int i = 0;
        boolean isSkip = false;
        // Two slots are appended: the first becomes delete for the author or bookmark/unbookmark
        // for others, and the last becomes copy-link. Group admins get one slot, which is
        // copy-link. Example: another user's public post with no group gives report, share,
        // bookmark, copy-link.
        lsArr = new String[arrListMenu.length + 2];

        if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0
                && itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_admin")) {
            lsArr = new String[arrListMenu.length + 1];
            isSkip = true;
        } else {
            isSkip = false;
        }

        for (i = 0; i < lsArr.length; i++) {
            // isSkip stops the delete/bookmark slot for admins, so the single extra index falls
            // through to copy-link.
            if (i == arrListMenu.length && !isSkip) {
                if (UserProfile.uid == uidTarget) {
                    lsArr[i] = mContext.getString(R.string.delete);
                } else {
                    if (itemJson.optJSONObject("action").optBoolean("is_bookmark")) {
                        lsArr[i] = mContext.getString(R.string.unbookmark);
                    } else {
                        lsArr[i] = mContext.getString(R.string.bookmark);
                    }
                }
            } else {
                if (i < arrListMenu.length) {
                    lsArr[i] = arrListMenu[i];
                } else {
                    lsArr[i] = mContext.getString(R.string.copy_to_clibboard);
                }
            }
        }

        new StringBuilder("arrListMenu => ").append(arrListMenu.length);
        AppUtils.noopAlt();

        for (i = 0; i < arrListMenu.length; i++) {
            new StringBuilder("text arrListMenu => ").append(arrListMenu[i]);
            AppUtils.noopAlt();
        }

        for (i = 0; i < lsArr.length; i++) {
            new StringBuilder("text lsArr => ").append(lsArr[i]);
            AppUtils.noopAlt();
        }

        /*
        Jika bukan anggota grup, hapus option edit dan delete
         */
        if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0
                && itemJson.optJSONObject("group").optJSONObject("action") != null
                && !itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {

            AppUtils.noop();
            List<String> listMenu = new ArrayList<>();

            for (String menu : lsArr) {
                if (!menu.equals(mContext.getString(R.string.delete)) && !menu.equals(mContext.getString(R.string.edit_post))) {
                    listMenu.add(menu);
                }
            }

            lsArr = new String[listMenu.size()];

            for (i = 0; i < listMenu.size(); i++) {
                lsArr[i] = listMenu.get(i);
            }

        }

        // A final copy is needed because the anonymous listener captures it; the tapped index
        // "which" refers to this filtered array, not to arrListMenu.
        final String[] finalLsArr = lsArr;
        builder.setItems(lsArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActionMore(finalLsArr, which);
            }
        });


        builder.show();


    }

    /**
     * Method ini untuk MORE buttons
     */
    final void getActionMore(String[] text, int position) {
        // Edit Post
        if (text[position].equals(mContext.getString(R.string.edit_post))) {
            // Every branch dispatches by comparing the tapped label with string resources, so each
            // label must differ from the others checked here, and the first matching branch wins.
            Intent intent = new Intent(mContext, NewPostActivity.class);
            intent.putExtra("POST_ID", statusId);
            intent.putExtra("JSON", itemJson.toString());
            mContext.startActivity(intent);
        }

        // Set favorite
        else if (text[position].equals(mContext.getString(R.string.bookmark))) {
            // setFavorite reads is_boomark as the state before the tap, so "bookmark" sets false
            // and "unbookmark" sets true before calling it.
            is_boomark = false;
            setFavorite();
        } else if (text[position].equals(mContext.getString(R.string.unbookmark))) {
            is_boomark = true;
            setFavorite();
        }

        // laporkan
        else if (text[position].equals(mContext.getString(R.string.report_as_spam))) {
            // The report screen receives type 2, the post id as a string and the author's username
            // as the target name.
            Intent intent = new Intent(mContext, PageReportActivity.class);
            intent.putExtra("report_types", 2);
            intent.putExtra("target_id", String.valueOf(statusId));
            intent.putExtra("target_name", itemJson.optJSONObject("author").optString("username"));
            mContext.startActivity(intent);
        } else if (text[position].equals(mContext.getString(R.string.share_via))) {
            goShareVia();
        }

        /* publc = 1 jika post tidak private, selain itu 0 */
        // pin to bulletin board
        else if (text[position].equals(mContext.getString(R.string.pin_to_bullboard))) {
            // publc is 1 for a non-private post, read from the top-level is_private, while the
            // menu builder reads privacy from the author object.
            int publc = (itemJson.optBoolean("is_private") ? 0 : 1);
            new StringBuilder("groupId : ").append(groupId).append(" - statusId : ").append(statusId)
                    .append(" - publc : ").append(publc);
            AppUtils.noop();
            // Pinning requires mContext to be an Activity (the dialog inflates its own layout).
            StickyPostDialog dialog = new StickyPostDialog(mContext, (Activity) mContext);
            // The listener and the group, status and publc values are set before create and show,
            // so the dialog has them when it opens.
            dialog.setListener(new ActionButtonPost$4(this));
            dialog.setPosition(groupId, statusId, publc);
            dialog.create().show();
        }
        // un-pin from bulletin board
        else if (text[position].equals(mContext.getString(R.string.unpin_bullboard))) {
            // Unpinning needs no dialog and sends the group request directly, with sticky set to
            // false.
            setUnSetSticky(false, null);

        } else if (text[position].equals(mContext.getString(R.string.edit))) {
            /* EDIT Event */
        }
        // Delete Post
        else if (text[position].equals(mContext.getString(R.string.delete))) {
            final String[] choiceList = {mContext.getString(R.string.yes), mContext.getString(R.string.no)};
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            alert.setMessage(mContext.getString(R.string.confirm_delete));
            alert.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    /* Delete Event */

                    if (itemJson.optJSONObject("event_detail") != null &&
                            itemJson.optJSONObject("event_detail").length() > 0) {
                        // Confirmed deletes take the event path when event_detail is non-empty and
                        // the status path otherwise; the dialog is dismissed after the delete has
                        // been started.
                        deleteEvent(itemJson.optInt("id"));
                    } else {
                        deleteStatus();
                    }
                    dialog.dismiss();
                }
            });

            alert.setNegativeButton(mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();

        } else if (text[position].equals(mContext.getString(R.string.add_to_my_calendar))) {

            // CalendarContract was added in API 14, so older devices get only a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                // The insert intent reads event_detail.name, event_detail.description and
                // location.spot_name, so both the event_detail and location objects must be
                // present.
                Intent intent = new Intent(Intent.ACTION_INSERT)
                        .setType("vnd.android.cursor.item/event")
                        .putExtra(CalendarContract.Events.TITLE, itemJson.optJSONObject("event_detail").optString("name"))
                        .putExtra(CalendarContract.Events.DESCRIPTION, itemJson.optJSONObject("event_detail").optString("description"))
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, itemJson.optJSONObject("location").optString("spot_name"));

                // The seconds from event_time are formatted in the default zone as "dd/MM/yyyy
                // HH:mm", then cut back into fields: 0–2 day, 3–5 month, 6–10 year, 11–13 hour,
                // 14–16 minute. Seconds are dropped, so both times are truncated to the minute.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

                JSONArray eventTimeArry = itemJson.optJSONObject("event_detail").optJSONArray("event_time");

                String date_str_long = "";
                String date_end_long = "";
                date_str_long = simpleDateFormat.format(new Date(eventTimeArry.optJSONObject(0).optLong("start") * (long) 1000));
                // The end time comes from the last event_time entry, or from entry 0 when there is
                // only one; with three entries it reads index 2's "end".
                date_end_long = simpleDateFormat.format(new Date(eventTimeArry.optJSONObject((eventTimeArry.length() > 1 ? eventTimeArry.length() - 1 : 0)).optLong("end") * (long) 1000));

                String date_start = date_str_long.substring(0, 10);
                String date_end = date_end_long.substring(0, 10);

                String start_month = (date_start).substring(3, 5);
                String start_year = (date_start).substring(6, 10);
                String start_day = (date_start).substring(0, 2);

                String start_hour = (date_str_long).substring(11, 13);
                String start_minute = (date_str_long).substring(14, 16);

                String end_month = (date_end).substring(3, 5);
                String end_year = (date_end).substring(6, 10);
                String end_day = (date_end).substring(0, 2);

                String end_hour = (date_end_long).substring(11, 13);
                String end_minute = (date_end_long).substring(14, 16);

                // Month minus one because GregorianCalendar months are zero-based; "07" becomes 6.
                GregorianCalendar calDate = new GregorianCalendar(Integer.parseInt(start_year), Integer.parseInt(start_month) - 1, Integer.parseInt(start_day), Integer.parseInt(start_hour), Integer.parseInt(start_minute));
                GregorianCalendar calDateEnd = new GregorianCalendar(Integer.parseInt(end_year), Integer.parseInt(end_month) - 1, Integer.parseInt(end_day), Integer.parseInt(end_hour), Integer.parseInt(end_minute));

                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calDate.getTimeInMillis());
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calDateEnd.getTimeInMillis());
                // The event is offered to the calendar app with private access.
                intent.putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.your_device_isn_t_support_for_calendar), Toast.LENGTH_SHORT).show();
            }

        } else if (text[position].equalsIgnoreCase(mContext.getString(R.string.copy_to_clibboard))) {
            // Copies the post's top-level short_url; this label is matched ignoring case.
            AppUtils.copyToClipboard(itemJson.optString("short_url"), mContext);

        } else if (text[position].equalsIgnoreCase(mContext.getString(R.string.copy_to_clipboard_event))) {
            // The event link is built from the group's name and statusId; the post must have a
            // group object for this branch.
            AppUtils.copyToClipboard("https://social.example/community/" + itemJson.optJSONObject("group").optString("name")
                    + "/event/detail/" + statusId, mContext);
        }

    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * setUpButton attaches it; one instance wrapping this object serves every button.
     */
    private View.OnClickListener listener = new ActionButtonPostClickListener(this);

    public void setVoteAction(final String vote) {

        // A down vote does not send a request here: it greys the icon and asks whether to act as
        // the username or anonymously, and ActionButtonPost$7 handles that choice. Any other vote
        // value goes straight to the signed request below.
        if (vote.equals("vote_down")) {
            if (btnVoteDown != null) {
                btnVoteDown.setImageResource(R.drawable.downvote_abu);
            }
            final String[] judul = {"@" + UserProfile.username, mContext.getString(R.string.anonymous)};
            final String[] message = {mContext.getString(R.string.usernem_terlihat_dipenyanggah), mContext.getString(R.string.usernem_tidak_terlihat_dipenyanggah)};
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mContext.getString(R.string.sanggah_sebagai));
            DialogListAdapter ad = new DialogListAdapter(mContext, judul, message);
            builder.setAdapter(ad, new ActionButtonPost$7(this));

            builder.show();
            return;
        }

        // ActionButtonPost$8 receives the vote string so the signed "post" request can act on the
        // chosen vote.
        new RequestSigner("post").prepareRequest(new ActionButtonPost$8(this, vote));
    }

    public void setPantauKonsumen() {
        // Sends a signed "post" request handled by ActionButtonPost$9.
        new RequestSigner("post").prepareRequest(new ActionButtonPost$9(this));
    }

    /**
     * Widened to this package so the request callbacks can mark the change before notifying.
     */
    @Override
    protected synchronized void setChanged() {
        // Observable.notifyObservers delivers only when the changed flag is set and clears it
        // afterwards, so each notification must be preceded by a setChanged call.
        super.setChanged();
    }

    public void setFromWhere(boolean fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void goReshare() {

        // If the post is already shared, the dialog offers undo (positive) or quote (negative);
        // otherwise it offers reshare-original (positive) or quote (negative).
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (itemJson.optJSONObject("action").optBoolean("is_shared")) {
            builder.setMessage(mContext.getString(R.string.reshare_cancel_message));
            builder.setPositiveButton(mContext.getString(R.string.reshare_btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    undoReshare(itemJson.optInt("id"));
                }
            });
            builder.setNegativeButton(mContext.getString(R.string.reshare_btn_quote), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goShare();
                }
            });
        } else {
            builder.setMessage(mContext.getString(R.string.reshare_message));
            builder.setPositiveButton(mContext.getString(R.string.reshare_btn_original), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goReshareOriginal(itemJson.optInt("id"));
                }
            });
            builder.setNegativeButton(mContext.getString(R.string.reshare_btn_quote), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goShare();
                }
            });
        }


        AlertDialog dialog = builder.create();
        // getButton returns buttons only after the dialog is shown, so show must come before the
        // own-post step that disables and greys the positive button.
        dialog.show();
        if (itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mContext, R.color.abu_abu_a7));
        }
    }

    private void setUnSetSticky(final boolean sticky, final String refresh) {
        // The group request carries the target sticky state and publc as a string, where 1 means
        // the post is not private.
        int publc = (itemJson.optBoolean("is_private") ? 0 : 1);
        new RequestSigner("group").prepareRequest(new StickyRequestCallback(this, sticky, String.valueOf(publc)));
    }

    public void deleteEvent(final int id) {
        // Event deletion is a signed "post" request; DeletePostRequestCallback receives the event
        // id.
        new RequestSigner("post").prepareRequest(new DeletePostRequestCallback(this, id));
    }

    /**
     * Deletes this post; PostActionCallback reports back to the detail screen when that is the
     * context.
     */
    public void deleteStatus() {
        // Takes the id from itemJson again and hands it to PostActionCallback, which reports the
        // result for that post.
        final int postId = itemJson.optInt("id");
        new PostActionManager().deletePost(postId, new PostActionCallback(this, postId));
    }

    final void goShare() {
        // Opens the editor as a quote reshare of this post, passing the full JSON and mode 100;
        // startActivityForResult with request code 1 needs mContext to be an Activity.
        Intent intent = new Intent();
        intent.setClass(mContext, NewPostActivity.class);
        intent.putExtra("isFromStatusDetail", "1");
        intent.putExtra("active_button", 0);
        intent.putExtra("user_mention", "");
        intent.putExtra("streams", "");
        intent.putExtra("share_id", itemJson.optInt("id"));
        // share_username comes from a top-level "username" key, not from the author object used
        // elsewhere in this class.
        intent.putExtra("share_username", itemJson.optString("username"));
        intent.putExtra("isReshare", true);
        intent.putExtra("itemJson", itemJson.toString());
        intent.putExtra("fenvifen_mode", 100);

        JSONObject oGroup;
        if ((oGroup = itemJson.optJSONObject("group")) != null) {
            if (!oGroup.optString("group_name", "").isEmpty()) {

            }
        }
        intent.putExtra("is_reshare", true);
        ((Activity) mContext).startActivityForResult(intent, 1);
    }

    public void goShareVia() {
        // Each "[sbgsurl<i>]" placeholder in text_url is replaced by the short_url of url[i]; null
        // entries leave their placeholder unchanged. Example: "see [sbgsurl0]" with
        // url[0].short_url "s0" becomes "@author: see s0 " followed by the post's short_url.
        JSONArray jArrURL = itemJson.optJSONArray("url");
        String content = itemJson.optString("text_url");
        String URL = "";
        if (jArrURL != null && jArrURL.length() > 0) {
            for (int i = 0; i < jArrURL.length(); i++) {
                JSONObject jUrl = jArrURL.optJSONObject(i);
                if (jUrl != null) {
                    content = content.replace("[sbgsurl" + i + "]", jUrl.optString("short_url"));
                }
            }
        }
        URL = itemJson.optString("short_url");

        content = "@" + itemJson.optJSONObject("author").optString("username") + ": " + content + " " + URL;

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        // The chooser lets the user pick any app that accepts plain-text sends.
        mContext.startActivity(Intent.createChooser(shareIntent, mContext.getString(R.string.share_via)));
    }

    public void goReshareOriginal(final int id) {
        String activeMenu = "";
        // Example: mode 0 becomes 100 and maps to "post"; 911 maps to "911"; any other value
        // leaves activeMenu empty.
        FENVIFEN_MODE = (FENVIFEN_MODE == 0 ? 100 : FENVIFEN_MODE);
        if (FENVIFEN_MODE == 100) {
            activeMenu = "post";
        } else if (FENVIFEN_MODE == 911) {
            activeMenu = "911";
        }
        if (btnReshare != null) {
            // The active icon is drawn before the request so the tap shows at once;
            // onSuccessReshare draws it again on success, and the 409 and 124 replies return
            // without resetting it.
            btnReshare.setImageResource(R.drawable.reshare_active_new);
        }

        new RequestSigner(activeMenu).prepareRequest(new ReshareRequestCallback(this, id));
    }

    /**
     * Handles a reshare reply: statuses 409 and 124 only toast the server message. On success it
     * replaces the cached row, saves the new post under "$home", shows a notification, updates the
     * share count and is_shared, syncs the database and notifies observers with code 2.
     */
    void onSuccessReshare(String json, int id) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.optInt("status");
            if (status == 409) {
                Toast.makeText(mContext, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                return;
            } else if (jsonObject.optInt("status", 0) == 124) {
                Toast.makeText(mContext, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            // The screen is compared by simple class name; on StreamTimelinePagerActivity the old
            // row is kept, elsewhere it is deleted by id.
            if (!mContext.getClass().getSimpleName().equals(StreamTimelinePagerActivity.class.getSimpleName())) {
                // The unqualified Statuses here is the class in this package, because the database
                // Statuses type is always written with its full name.
                Statuses.delete((long) id);
            }

            // save data baru
            saveStatusNew(true, id, "$home", jsonObject.toString(), true);

            SbFcmListenerService.showUploadNotification(mContext, 1, mContext.getString(R.string.post_success), 0L);

            JSONObject jsonObject1 = jsonObject.optJSONObject("post");
            if (jsonObject1 != null && jsonObject1.optJSONObject("statistic") != null &&
                    jsonObject1.optJSONObject("statistic").length() > 0) {
                // Only the share count is copied from the reply's post.statistic, and only when
                // that object has keys.
                itemJson.optJSONObject("statistic").put("share", jsonObject1.optJSONObject("statistic").optInt("share"));
            }

            if (!itemJson.optJSONObject("action").optBoolean("is_shared")) {
                itemJson.optJSONObject("action").put("is_shared", true);
            }

            if (btnReshare != null) {
                btnReshare.setImageResource(R.drawable.reshare_active_new);
            }

            // statusLang must be "reshare" before getPostAndUpdate so that it copies the counters
            // and action flags into the stored row using the reply's timestamp.
            statusLang = "reshare";
            getPostAndUpdate(itemJson, jsonObject.optInt("timestamp"));
            // Observers receive code 2 together with the updated itemJson after setChanged, so
            // lists can redraw this post.
            ActionButtonPost$ResultAction result = new ActionButtonPost$ResultAction(this, 2, itemJson);

            setChanged();
            notifyObservers(result);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    final void undoReshare(final int id) {
        new StringBuilder("diundoReshare : ").append(id);
        AppUtils.noop();

        if (btnReshare != null) {
            // The grey icon is drawn before the undo request is sent; UndoReshareRequestCallback
            // receives the post id.
            btnReshare.setImageResource(R.drawable.reshare_abu_new);
        }

        new RequestSigner("post").prepareRequest(new UndoReshareRequestCallback(this, id));
    }


    public void actionKonsumen() {
        // Requires an ns1800 object with an action object and a view-built instance, since
        // panelPantau and btnPantau are used directly.
        is_pantau =
                itemJson.optJSONObject("ns1800").optJSONObject("action").optBoolean("is_pantau");

        // When is_pantau is set, the panel is shown with the active eye and the favorite button
        // gets the listener again; otherwise the panel is hidden. The Pantau button gets the
        // listener in both cases.
        if (is_pantau) {
            panelPantau.setVisibility(View.VISIBLE);
            btnPantau.setImageResource(R.drawable.eye_active);
            btnFovorite.setOnClickListener(listener);
            is_pantau = true;
        } else {
            panelPantau.setVisibility(View.GONE);
            btnPantau.setImageResource(R.drawable.eye);
            is_pantau = false;
        }

        btnPantau.setOnClickListener(listener);
    }

    public void setQuickReplies(final EditText mReply,
                                final ProgressButton btnSend) {
        // Input is disabled and the button switched to its progress state before the request, and
        // the upload notification shows the reply text.
        mReply.setEnabled(false);
        btnSend.setOnPsetOnPregressWithoutTextregressWithoutText(true);
        /*
        Tampilkan notifikasi upload
         */
        SbFcmListenerService.showUploadNotification(mContext, 0, mReply.getText().toString(), 0L);

        // QuickReplyRequestCallback holds the field and the button so it can act on them when the
        // request completes.
        new RequestSigner("post").prepareRequest(new QuickReplyRequestCallback(this, mReply, btnSend));

    }

    public void setWaktuFavorite(Long favorite) {
        // The favorite time is in seconds and is formatted as "HH:mm dd/MM/yyyy" in the default
        // zone. The day is taken from 6–8, the month from 9–11 as a zero-based index ("03" becomes
        // 2), and the year from 12–16. A null argument throws when unboxed.
        SimpleDateFormat date = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault());
        waktu = date.format(new Date(favorite * (long) 1000));
        tggl = (waktu).substring(6, 8);
        bulan = AppUtils.getShortMonthName(mContext, (Integer.parseInt(waktu.substring(9, 11)) - 1));
        tahun = (waktu).substring(12, 16);
    }

    public void getPostAndUpdate(JSONObject json, int timestamp) {

        StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
        FenvifenApplication.getInstance().getDetailsDao();

        QueryBuilder<com.fenvifen.fenvifen.db.Statuses> queryBuilder = statusesDao.queryBuilder();
        // Rows are matched by statusId; when none exist the method writes nothing and sends no
        // notification.
        queryBuilder = queryBuilder.where(StatusesDao.Properties.Status_id.eq(statusId));

        if (queryBuilder != null && queryBuilder.list().size() > 0) {

            // Vote and share changes copy five counters and seven action flags from json into the
            // stored JSON, which is first unwrapped from its "post" key when wrapped, and then
            // save it with the given timestamp.
            if ("voted".equals(statusLang) ||
                    "unvoted".equals(statusLang) ||
                    "reshare".equals(statusLang) ||
                    "unshared".equals(statusLang)) {
                try {
                    JSONObject jsonObject = new JSONObject(((com.fenvifen.fenvifen.db.Statuses) queryBuilder.list().get(0)).getJson());
                    if (jsonObject.optJSONObject("post") != null) {
                        jsonObject = jsonObject.optJSONObject("post");
                    }
                    jsonObject.optJSONObject("statistic").put("reply", json.optJSONObject("statistic").optInt("reply"));
                    jsonObject.optJSONObject("statistic").put("mention", json.optJSONObject("statistic").optInt("mention"));
                    jsonObject.optJSONObject("statistic").put("share", json.optJSONObject("statistic").optInt("share"));
                    jsonObject.optJSONObject("statistic").put("vote_down", json.optJSONObject("statistic").optInt("vote_down"));
                    jsonObject.optJSONObject("statistic").put("vote_up", json.optJSONObject("statistic").optInt("vote_up"));
                    jsonObject.optJSONObject("action").put("is_voted_down", json.optJSONObject("action").optBoolean("is_voted_down"));
                    jsonObject.optJSONObject("action").put("is_blocked", json.optJSONObject("action").optBoolean("is_blocked"));
                    jsonObject.optJSONObject("action").put("is_voted_up", json.optJSONObject("action").optBoolean("is_voted_up"));
                    jsonObject.optJSONObject("action").put("is_shared", json.optJSONObject("action").optBoolean("is_shared"));
                    jsonObject.optJSONObject("action").put("is_check_in", json.optJSONObject("action").optBoolean("is_check_in"));
                    jsonObject.optJSONObject("action").put("is_bookmark", json.optJSONObject("action").optBoolean("is_bookmark"));
                    jsonObject.optJSONObject("action").put("is_reply", json.optJSONObject("action").optBoolean("is_reply"));

                    Statuses.update(jsonObject.toString(), statusId, timestamp);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                // For "unshared" the row is then deleted by the post id, except on
                // StreamTimelinePagerActivity.
                if ("unshared".equals(statusLang)) {
                    if (!mContext.getClass().getSimpleName().equals(StreamTimelinePagerActivity.class.getSimpleName())) {
                        Statuses.delete((long) itemJson.optInt("id"));
                    }
                }
            } else if ("bookmarked".equals(statusLang) ||
                    "unbookmarked".equals(statusLang)) {
                try {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    jsonObject = new JSONObject(((com.fenvifen.fenvifen.db.Statuses) queryBuilder.list().get(0)).getJson());
                    // For bookmark changes only the stored is_bookmark changes, and it is taken
                    // from the "is_bookmarked" key of json's action object.
                    jsonObject.optJSONObject("action").put("is_bookmark", json.optJSONObject("action").optBoolean("is_bookmarked"));

                    Statuses.update(jsonObject.toString(), statusId, timestamp);
                } catch (Exception e) {
                    new StringBuilder("=> ").append(e.getMessage());
                    AppUtils.noopAlt();
                }
            } else if ("followed".equals(statusLang) ||
                    "unfollowed".equals(statusLang)) {
                try {
                    JSONObject jsonObject = new JSONObject(((com.fenvifen.fenvifen.db.Statuses) queryBuilder.list().get(0)).getJson());

                    // For follow changes is_pantau is copied from itemJson into the stored ns1800
                    // action; the put on the next line also sets is_bookmark to false in
                    // itemJson's own action object.
                    jsonObject.optJSONObject("ns1800").optJSONObject("action").put("is_pantau", itemJson.optJSONObject("ns1800").optJSONObject("action").optBoolean("is_pantau"));

                    jsonObject.optJSONObject("action").put("is_bookmark", itemJson.optJSONObject("action").put("is_bookmark", false));

                    Statuses.update(jsonObject.toString(), statusId, timestamp);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else if ("post_deleted".equals(statusLang)) {
                try {
                    JSONObject jsonObject = new JSONObject(((com.fenvifen.fenvifen.db.Statuses) queryBuilder.list().get(0)).getJson());
                    // The stored reply count drops by one but never below zero: 3 becomes 2, and 0
                    // stays 0.
                    jsonObject.optJSONObject("statistic").put("reply", (jsonObject.optJSONObject("statistic").optInt("reply") != 0 ? jsonObject.optJSONObject("statistic").optInt("reply") - 1 : 0));

                    Statuses.update(jsonObject.toString(), statusId, timestamp);

                    // Observers get code 6 with the stored JSON after setChanged, which is set
                    // just before.
                    ActionButtonPost$ResultAction result = new ActionButtonPost$ResultAction(this, 6, jsonObject);
                    setChanged();
                    notifyObservers(result);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * A row is written only when the post has a group object whose group_name is missing or empty.
     * The read level is AppConstants.levelY when read, otherwise 0.
     */
    private void saveStatusNew(boolean read, int status_id, String tag, String json, boolean posting_status) {

        if (itemJson.optJSONObject("group") != null) {
            if ((itemJson.optJSONObject("group").optString("group_name") == null ||
                    itemJson.optJSONObject("group").optString("group_name").isEmpty())) {

                // Besides the group condition, a row is inserted only when the current user
                // already has at least one row with this tag; insertOrReplace then overwrites any
                // row with the same key, with empty text and the full reply JSON.
                StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
                QueryBuilder<com.fenvifen.fenvifen.db.Statuses> queryBuilder = statusesDao.queryBuilder();
                queryBuilder.where(StatusesDao.Properties.User_id.eq(UserProfile.uid),
                        StatusesDao.Properties.Tag.eq(tag)).limit(1);
                if (queryBuilder.list().size() > 0) {

                    com.fenvifen.fenvifen.db.Statuses statuses = new com.fenvifen.fenvifen.db.Statuses();
                    statuses.setStatus_id(status_id);
                    statuses.setUser_id(UserProfile.uid);
                    statuses.setTag(tag);
                    statuses.setText("");
                    statuses.setJson(json);
                    statuses.setIs_read((read ? AppConstants.levelY : 0));
                    statusesDao.insertOrReplace(statuses);
                }
            }
        }
    }

    final void saveRepliesBottom(JSONObject object) {
        // Adds one to the stored reply count of this post's first matching row and writes it back
        // with that row's own timestamp; for example, 4 becomes 5. Nothing happens when no row
        // matches.
        StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();

        QueryBuilder<com.fenvifen.fenvifen.db.Statuses> queryBuilder = statusesDao.queryBuilder();
        queryBuilder.where(StatusesDao.Properties.Status_id.eq(statusId));
        if (queryBuilder.list() != null && queryBuilder.list().size() > 0) {

            try {
                JSONObject jObjects = new JSONObject(((com.fenvifen.fenvifen.db.Statuses) queryBuilder.list().get(0)).getJson());
                JSONArray jArryRepBottoms = jObjects.optJSONArray("replies_bottom");

                JSONObject jStat = jObjects.optJSONObject("statistic");

                int reply = jStat.optInt("reply");

                jStat.put("reply", (reply + 1));
                // replies_bottom is put back unchanged, so only the statistic changes in the
                // stored JSON.
                jObjects.put("replies_bottom", jArryRepBottoms);
                jObjects.put("statistic", jStat);

                int timestamp = jObjects.optInt("timestamp");

                Statuses.update(jObjects.toString(), statusId, timestamp);


            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Requires statistic and action objects in itemJson. Counter and icon updates run only when
     * all four counter views exist, and icons are read from itemJson's action object rather than
     * from the copied flags.
     */
    final void setAfterActionButtonSB5x() {

        int reply = itemJson.optJSONObject("statistic").optInt("reply");
        int vote_up = itemJson.optJSONObject("statistic").optInt("vote_up");
        int vote_down = itemJson.optJSONObject("statistic").optInt("vote_down");
        int share = itemJson.optJSONObject("statistic").optInt("share");

        new StringBuilder("setAfterActionButtonSB5x... ").append(text_comment);
        AppUtils.noopAlt();

        if (text_comment != null && text_vote_up != null && text_vote_down != null && text_reshare != null) {
            // Zero counts are made INVISIBLE rather than GONE, so the row keeps its width; a reply
            // count of 12 shows "12", while 0 hides the counter.
            if (reply == 0) {
                text_comment.setVisibility(View.INVISIBLE);
            } else {
                text_comment.setVisibility(View.VISIBLE);
                text_comment.setText("" + reply);
            }

            if (vote_up == 0) {
                text_vote_up.setVisibility(View.INVISIBLE);
            } else {
                text_vote_up.setVisibility(View.VISIBLE);
                text_vote_up.setText("" + vote_up);
            }

            if (vote_down == 0) {
                text_vote_down.setVisibility(View.INVISIBLE);
            } else {
                text_vote_down.setVisibility(View.VISIBLE);
                text_vote_down.setText("" + vote_down);
            }

            if (share == 0) {
                text_reshare.setVisibility(View.INVISIBLE);
            } else {
                text_reshare.setVisibility(View.VISIBLE);
                text_reshare.setText("" + share);
            }

            /*
            Action view horizontal
             */

            AppUtils.removeActionView(mContext, linear_horizontal_scroll_view, "down_vote");
            // All four tagged views are removed before any is re-added, so repeated calls leave at
            // most one of each in the shared strip.
            AppUtils.removeActionView(mContext, linear_horizontal_scroll_view, "up_vote");
            AppUtils.removeActionView(mContext, linear_horizontal_scroll_view, "reshare");
            AppUtils.removeActionView(mContext, linear_horizontal_scroll_view, "favorite");

            new StringBuilder("json: ").append(itemJson);
            AppUtils.noopAlt();
            if (itemJson.optJSONObject("action").optBoolean("is_voted_up")) {

                btnVoteUp.setImageResource(R.drawable.upvote_active);
                AppUtils.addActionView(mContext, linear_horizontal_scroll_view, "up_vote");
                AppUtils.noopAlt();
            } else {
                btnVoteUp.setImageResource(R.drawable.upvote_abu);
                AppUtils.noopAlt();
            }

            if (itemJson.optJSONObject("action").optBoolean("is_voted_down")) {

                btnVoteDown.setImageResource(R.drawable.downvote_active);
                AppUtils.addActionView(mContext, linear_horizontal_scroll_view, "down_vote");
                AppUtils.noopAlt();

            } else {
                btnVoteDown.setImageResource(R.drawable.downvote_abu);
                AppUtils.noopAlt();
            }

            // An unshared post by a private author gets the disabled reshare image; otherwise it
            // gets the grey one, and only a shared post adds the reshare view to the strip.
            if (itemJson.optJSONObject("action").optBoolean("is_shared")) {
                btnReshare.setImageResource(R.drawable.reshare_active_new);
                AppUtils.addActionView(mContext, linear_horizontal_scroll_view, "reshare");
            } else {
                if (itemJson.optJSONObject("author") != null &&
                        itemJson.optJSONObject("author").optBoolean("is_private", false)) {
                    btnReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
                } else {
                    btnReshare.setImageResource(R.drawable.reshare_abu_new);
                }
            }

            // The favorite view is added to the strip when the post is bookmarked; the bookmark
            // button's own icon is set by setUpButton.
            if (itemJson.optJSONObject("action").optBoolean("is_bookmark")) {
                AppUtils.addActionView(mContext, linear_horizontal_scroll_view, "favorite");
            }

        }

    }
}
