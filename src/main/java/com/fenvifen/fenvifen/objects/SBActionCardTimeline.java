/*
 * Drives the actions on one post card: it opens the right detail screen on tap, builds the
 * long-press menu and runs the chosen action. The owning view builds it with the post's JSON, then
 * sets flags, the quick-reply field, the statistics panel, the layouts and the StatusItemViewNew
 * through setters. Those setters must run before sendDataOnClick or sendDataOnLong, because both
 * read the fields directly. Menu taps are matched by label and handed to helpers that start
 * activities, call the group API to remove a sticky post, delete through PostActionManager, or
 * pass vote, reshare and bookmark work to ActionButtonPost with ActionButtonPostResult observers.
 * Several helpers write back into the shared itemJson (last_action, action.is_sticky) and refresh
 * whichever screen singletons are still alive.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.PageReportActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.c.ActionCallback;
import com.fenvifen.fenvifen.c.PostActionManager;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.conversation.ConversationDetailType;
import com.fenvifen.fenvifen.conversation.DetailPrivateConversationActivity;
import com.fenvifen.fenvifen.customviews.MenuItemAdapter;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.group.timeline.GroupTimelinePagerActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;
import com.fenvifen.fenvifen.mvp.model.entities.DeletedStatus;
import com.fenvifen.fenvifen.mvp.view.custom.PostActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.StickyPostDialog;
import com.fenvifen.fenvifen.sync.TabItem;
import com.fenvifen.fenvifen.timeline.PostDetailActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.timeline.PrivateConversationActivity;
import com.fenvifen.fenvifen.timeline.TanggapanDetailActivity;

import org.greenrobot.eventbus.EventBus;
import de.greenrobot.dao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds one post's JSON plus flags set by the caller. The action helpers change itemJson in place,
 * so later menus built from it see the updated flags.
 */
public class SBActionCardTimeline {
    Context mContext;
    /**
     * The post this card acts on. Keys read include id, author, group, action, badge, reshared_by
     * and parent_id; the action helpers write last_action and action.is_sticky into it.
     */
    JSONObject itemJson;
    /**
     * Optional inline reply field. When it is set, the comment menu entry focuses it instead of
     * opening NewPostActivity.
     */
    EditText edQuickReply;
    private String parent_username;
    /**
     * Picks the DETAIL_PANIK detail type. It only matters once setPrivateStatus has set
     * isPrivateStatus.
     */
    private boolean isPanik = false;
    private boolean isPrivateStatus = false;
    /**
     * Set through setDisableToDetail; when true, taps do nothing at all.
     */
    private boolean isDisableToDetail = false;
    private boolean isPrivateConDetail = false;
    /**
     * Chooses TanggapanDetailActivity over PostDetailActivityLite. It is set by setParentUsername,
     * or by sendDataOnClick itself for replies, and nothing here sets it back to false.
     */
    private boolean isConversation = false;
    /**
     * Passed to MenuItemAdapter.setReadOnly when the long-press menu is built.
     */
    private boolean isItemConversation = false;
    private boolean isSecondLevel = false;
    private boolean isFromDetailSenggolan = false;
    private boolean isMemberGroup = false;

    /**
     * Forwarded as the TAG extra when a post detail screen is opened.
     */
    private String TAG;
    /**
     * Statistics panel handed to every ActionButtonPostResult, so vote, reshare and bookmark
     * results can update it.
     */
    private RelativeLayout panelStatistik;
    /**
     * Extra observer that goVote adds to a vote action only when it is non-null.
     */
    private ActionButtonPostResult obsPostResultTimeline;
    boolean isStatusOnGroupProfile, isFromTimeline;
    private LinearLayout layActionButtonPost, linear_horizontal_scroll_view;
    StatusItemViewNew statusItemViewNew;
    /**
     * Read from itemJson at construction. A positive value sends taps to
     * PrivateConversationActivity and is passed on as the statusId extra.
     */
    private int is_private = 0;
    /**
     * Read from itemJson at construction. A value of 1 adds the 911 mode extra to detail and reply
     * intents.
     */
    private int post_type = 0;
    /**
     * Status id that the private-status branch of sendDataOnClick opens; set through
     * setPrivateStatus.
     */
    private int id_parent;
    private int is_anonymous = 1;
    /**
     * Forwarded to the reply editor as the isSpam extra.
     */
    private boolean isSpam;
    /**
     * When it is non-zero, goReply forwards it as idReshareOri.
     */
    private int idReshareOri;
    /**
     * Static, so every instance shares one dialog reference, and each long press overwrites it
     * with the newest menu.
     */
    static AlertDialog dialog;

    /**
     * post_type and is_private are read only once, here, so later changes to those keys in
     * itemJson do not change how taps are routed. itemJson must be non-null, because optInt is
     * called on it directly.
     */
    public SBActionCardTimeline(Context mContext, String tag, JSONObject _itemJson) {
        this.mContext = mContext;
        this.TAG = tag;
        itemJson = _itemJson;
        post_type = itemJson.optInt("post_type");
        is_private = itemJson.optInt("is_private");
        if (itemJson != null) {
            FenvifenApplication.getInstance();
        }
        new StringBuilder("SBActionCardTimeline ").append(itemJson);
        AppUtils.debugLog();
    }

    public void setDisableToDetail(boolean isDisableToDetail) {
        this.isDisableToDetail = isDisableToDetail;
    }

    public void setQuickReply(EditText edQuickReply) {
        this.edQuickReply = edQuickReply;
    }

    /**
     * Also marks the card as a conversation, so a later tap opens TanggapanDetailActivity with
     * this name as inReplyTo.
     */
    public void setParentUsername(String parent_username) {
        isConversation = true;
        this.parent_username = parent_username;
    }

    /**
     * Sends taps to DetailPrivateConversationActivity for status id_parent; isPanik chooses
     * between the panik and japri detail types.
     */
    public void setPrivateStatus(boolean isPanik, int id_parent) {
        this.isPanik = isPanik;
        this.id_parent = id_parent;
        isPrivateStatus = true;
    }

    public void setPanelStatistik(RelativeLayout panelStatistik) {
        this.panelStatistik = panelStatistik;
    }

    /**
     * After this call, taps on a post with no positive is_private do nothing, because
     * sendDataOnClick returns before reaching the detail branches.
     */
    public void setPrivateConDetail() {
        isPrivateConDetail = true;
    }

    /**
     * Routing order: a disabled card returns at once; a positive is_private opens the private
     * conversation; otherwise isPrivateConDetail returns, isPrivateStatus opens the private
     * detail, and every other case opens a post or reply detail. Example: is_private 0, parent_id
     * 42 and no reshared_by opens TanggapanDetailActivity. The same post with a reshared_by object
     * opens PostDetailActivityLite, unless setParentUsername was called.
     */
    public void sendDataOnClick() {
        String groupName;
        Intent in;
        if (isDisableToDetail) {
            return;
        }
        if (is_private > 0) {
            Intent intent = new Intent(mContext, PrivateConversationActivity.class);
            intent.putExtra("isPCDetail", true);
            intent.putExtra("is_private_message", true);
            intent.putExtra("isPesanPanik", true);
            // The statusId here is the is_private value itself, not the post id.
            intent.putExtra("statusId", is_private);
            mContext.startActivity(intent);
        } else {
            if (isPrivateConDetail) {
                return;
            }
            if (!isPrivateStatus) {

                int parent_id = itemJson.optInt("parent_id");
                // A reply that is not a reshare counts as a conversation. This writes the field,
                // so the instance keeps that state for later taps.
                if (parent_id > 0 && itemJson.optJSONObject("reshared_by") == null) isConversation = true;
                in = new Intent(mContext, isConversation ? TanggapanDetailActivity.class : PostDetailActivityLite.class);
                in.putExtra("inReplyTo", parent_username);
                in.putExtra("JSON", itemJson.toString());
                in.putExtra("isFromDetailSenggolan", isFromDetailSenggolan);
                in.putExtra("isMemberGroup", isMemberGroup);
                groupName = "";

                // A post_type of 1 takes priority, so such posts never get a groupName extra, even
                // inside a group.
                if (post_type == 1) {
                    in.putExtra("FENVIFEN_MODE", 911);
                } else if (itemJson.optJSONObject("group") != null) {
                    // An empty group object is treated the same as no group.
                    if (itemJson.optJSONObject("group").length() > 0) {
                        groupName = itemJson.optJSONObject("group").optString("name");
                        itemJson.optJSONObject("group").optString("room_name");
                        in.putExtra("groupName", groupName);
                    }
                }
                JSONObject reshare = itemJson.optJSONObject("reshared_by");
                if (reshare != null && reshare.length() > 0) {
                    // A missing status_id_reshare falls back to 0.
                    int status_id_reshare = itemJson.optInt("status_id_reshare", 0);
                    in.putExtra("status_id_reshare", status_id_reshare);
                }
                // The next call casts the context to Activity, so this path needs an Activity
                // context; the result comes back to that Activity under request code 999.
                in.putExtra("TAG", TAG);
                ((Activity) mContext).startActivityForResult(in, 999);
            } else {
                in = new Intent(mContext, DetailPrivateConversationActivity.class);
                // isPesanPanik and detail_type both follow isPanik, and statusId comes from
                // id_parent rather than from itemJson.
                if (!isPanik) {
                    in.putExtra("isPesanPanik", false);
                    in.putExtra("detail_type", ConversationDetailType.DETAIL_JAPRI);
                } else {
                    in.putExtra("detail_type", ConversationDetailType.DETAIL_PANIK);
                    in.putExtra("isPesanPanik", true);
                }
                in.putExtra("statusId", id_parent);
                mContext.startActivity(in);
            }
        }
    }

    /**
     * toggleSoftInput toggles the keyboard rather than forcing it open, so calling it while the
     * keyboard is already showing can hide it.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Builds the regular post menu, not the comment menu.
     */
    public void sendDataOnLong() {
        sendDataOnLong(false);
    }

    public void setItemConversation(boolean itemConversation) {
        isItemConversation = itemConversation;
    }

    public void setSecondLevel(boolean secondLevel) {
        isSecondLevel = secondLevel;
    }

    /**
     * Builds a list of leading entries, appends the trailing entries counted by zeroItem, then
     * shows a dialog whose tap handler picks the action by the entry's label. A comment menu
     * starts with comment, report, vote up and vote down. A post menu starts with bookmark or
     * unbookmark and report, then adds a pin or unpin entry only for group admins when bulletin is
     * allowed and the post is not spam. Every path calls optJSONObject("action") and
     * optJSONObject("author") without a null check, so both objects must be present.
     */
    public void sendDataOnLong(boolean isCommentMenu) {
        IconText[] items = null;
        if(isCommentMenu){
            items = new IconText[4];	
			items[0] = new IconText(mContext.getString(R.string.menu_comment), R.drawable.aksi_komentar_popup);
			items[1] = new IconText(mContext.getString(R.string.report), R.drawable.action_report);
            // The icon shows the current vote flag, but the label stays vote_up or vote_down, so
            // the tap handler still matches it.
            if (itemJson.optJSONObject("action").optBoolean("is_voted_up")) {
				items[2] = new IconText(mContext.getString(R.string.vote_up), R.drawable.submenu_vote_up_active);
            } else {
                items[2] = new IconText(mContext.getString(R.string.vote_up), R.drawable.action_upvote);
            }
            if (itemJson.optJSONObject("action").optBoolean("is_voted_down")) {
				items[3] = new IconText(mContext.getString(R.string.vote_down), R.drawable.submenu_vote_down_active);
            } else {
                items[3] = new IconText(mContext.getString(R.string.vote_down), R.drawable.action_downvote);
            }		 
		}else{		
            // The array size must agree with the pin check below, which tests the same two
            // conditions.
            if (isAdminGroup() && isNotSensitiveAndAllowBulletin()) {
                items = new IconText[3];
            } else {
                items = new IconText[2];
            }	
            if (itemJson.optJSONObject("action").optBoolean("is_bookmark")) {
                items[0] = new IconText(mContext.getString(R.string.unbookmark), R.drawable.favorit_active);
            } else {
                items[0] = new IconText(mContext.getString(R.string.bookmark), R.drawable.action_favorite);
            }

            new StringBuilder("itemJson:").append(itemJson.toString());
            AppUtils.debugLog();
			
			items[1] = new IconText(mContext.getString(R.string.report), R.drawable.action_report);
			
			if (isAdminGroup() && isNotSensitiveAndAllowBulletin()) {
                if (itemJson.optJSONObject("action").optBoolean("is_sticky")) {
                    items[2] = new IconText(mContext.getString(R.string.unpin_bullboard), R.drawable.action_pinned);
                } else {
                    items[2] = new IconText(mContext.getString(R.string.pin_to_bullboard), R.drawable.action_pinned);
                }
            }
		}

        // A non-member of the post's group loses every leading entry, and this applies to comment
        // menus too.
        if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0) {
            if (itemJson.optJSONObject("group").optJSONObject("action") != null) {
                if (!itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
                    items = new IconText[0];
                }
            }
        }

        // zeroItem is the number of trailing slots. A group admin viewing another user's post gets
        // 2 (delete, copy link); on their own post, 3 (edit, delete, copy link). Without admin
        // rights, another user's post gets 1 (copy link) and one's own post gets 4. A group
        // non-member is set back to 1 below.
        int zeroItem = 4;
        if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").optBoolean("is_admin")) {
            zeroItem = 2;
            // Authorship here compares UserProfile.uid with the author id, while the tap handler
            // later compares usernames.
            if (UserProfile.uid == itemJson.optJSONObject("author").optInt("id"))
                zeroItem = 3;
        } else {
            if (UserProfile.uid != itemJson.optJSONObject("author").optInt("id"))
                zeroItem = 1;
        }

        if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0) {
            if (itemJson.optJSONObject("group").optJSONObject("action") != null) {
                if (!itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
                    zeroItem = 1;
                }
            }
        }

        // trailing entries: copy link last, then delete, then edit (only when the post has no badge)
        IconText[] newItems = new IconText[items.length + zeroItem];
        // Slots are filled from the end: the last holds copy link, the second-to-last delete, and
        // the third-to-last edit, but only when there is no badge; any other extra slot stays
        // null. Example: an author without admin rights has 2 leading items and length 6, laid out
        // as bookmark, report, null, edit, delete, copy link. With a badge, the edit slot is null
        // as well.
        for (int i = 0; i < newItems.length; i++) {
            if (i < items.length) {
                newItems[i] = items[i];
            } else {
                if (i == newItems.length - 1) {
                    newItems[i] = new IconText(mContext.getString(R.string.copy_to_clibboard), R.drawable.action_copylink);
                } else if (i == newItems.length - 2) {
                    newItems[i] = new IconText(mContext.getString(R.string.delete), R.drawable.action_delete);
                } else if (i == newItems.length - 3 && itemJson.optJSONObject("badge") == null) {
                    newItems[i] = new IconText(mContext.getString(R.string.edit_post), R.drawable.action_edit);
                }
            }
        }
        JSONObject action = itemJson.optJSONObject("action");
        boolean is_voted_up = false;
        boolean is_voted_down = false;
        // Vote flags are read only when action has more than two keys. Otherwise both stay false,
        // and a tap on vote up or vote down sends vote_up or vote_down.
        if ((action != null && action.length() > 2)) {
            is_voted_up = action.optBoolean("is_voted_up");
        }
        if ((action != null && action.length() > 2)) {
            is_voted_down = action.optBoolean("is_voted_down");
        }

        // Final copies, so the anonymous listener can read them; they hold the state at the moment
        // the menu opened.
        final boolean up = is_voted_up;
        final boolean down = is_voted_down;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String end_message = "";
        if (!itemJson.optString("username").isEmpty()) {
            end_message = " @" + itemJson.optString("username");
        } else {
            end_message = " @" + itemJson.optJSONObject("author").optString("username");
        }

        // The adapter receives newItems and itemJson. The handler below looks up positions in the
        // array returned by getItems, so it uses whatever the adapter holds.
        MenuItemAdapter menuItemAdapter = new MenuItemAdapter(mContext, newItems, itemJson);
        menuItemAdapter.setReadOnly(isItemConversation);
        final IconText[] items_ = menuItemAdapter.getItems();

        builder.setAdapter(menuItemAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // When the current user wrote the post and it has a badge, positions 6 and above
                // are shifted up by one before the lookup in items_.
                if (itemJson.optJSONObject("author").optString("username").equals(UserProfile.username)) {
                    if (itemJson.optJSONObject("badge") != null && which >= 6) {
                        which = which + 1;
                    }
                }
                // An author id of 0 blocks every action and only shows the user-does-not-exist
                // toast.
                if (itemJson.optJSONObject("author").optInt("id") != 0) {
                    // The action is chosen by comparing the label text with string resources, so
                    // two entries with the same label would run the same branch.
                    if (items_[which].text.equals(mContext.getString(R.string.menu_reshare))) {
                        goReshare();
                        dialog.dismiss();
                    } else if (items_[which].text.equals(mContext.getString(R.string.menu_comment))) {
                        // With a quick-reply field attached, the reply happens inline: focus the
                        // field, run its click handler, then show the keyboard. Otherwise goReply
                        // opens the editor.
                        if (edQuickReply != null) {
                            edQuickReply.requestFocus();
                            edQuickReply.callOnClick();
                            showKeyboard();
                        } else {
                            goReply();
                        }

                        dialog.dismiss();
					} else if (items_[which].text.equals(mContext.getString(R.string.vote_up))) {
                        // A vote is sent only when the itemJson username differs from the current
                        // user, and an existing vote turns the tap into unvote. Example: with up
                        // true on another user's post, the tap sends unvote.
                        if (!itemJson.optString("username").equals(UserProfile.username) && !up) {
                            goVote("vote_up");

                        } else if (!itemJson.optString("username").equals(UserProfile.username) && up) {
                            goVote("unvote");
                        }
                        dialog.dismiss();
                    } else if (items_[which].text.equals(mContext.getString(R.string.vote_down))) {
                        if (!itemJson.optString("username").equals(UserProfile.username) && !down) {
                            goVote("vote_down");
                        } else if (!itemJson.optString("username").equals(UserProfile.username) && down) {
                            goVote("unvote");
                        }
                        dialog.dismiss();
                    } else if (items_[which].text.equals(mContext.getString(R.string.bookmark))) {
                        goBookmark();
                        dialog.dismiss();
                    } else if (items_[which].text.equals(mContext.getString(R.string.unbookmark))) {
                        goBookmark();
                        dialog.cancel();
                    } else if (items_[which].text.equals(mContext.getString(R.string.copy_to_clibboard))) {
                        AppUtils.copyToClipboard(itemJson.optString("short_url"), mContext);
                        dialog.dismiss();
                    } else if (items_[which].text.equals(mContext.getString(R.string.pin_to_bullboard))) {
                        new StringBuilder("sticky ").append(itemJson);
                        AppUtils.debugLog();
                        // Pinning is confirmed inside StickyPostDialog, and its listener receives
                        // a post id as a string.
                        StickyPostDialog stickyPostAlert = new StickyPostDialog(mContext, ((Activity) mContext));
                        stickyPostAlert.setListener(new PostActionListener() {
                            @Override
                            public void action(String id) {
                                try {

                                    new StringBuilder("=> ").append(itemJson);
                                    AppUtils.debugLog();
                                    // Marks the local copy as sticky, so the next menu built from
                                    // this itemJson offers unpin.
                                    itemJson.optJSONObject("action").put("is_sticky", true);

                                    if (GroupProfileActivity.instance != null) {
                                        GroupProfileActivity.instance.loadTimeline(true, false);
                                    }

                                    new StringBuilder(" => ").append(itemJson);
                                    AppUtils.debugLog();
                                    new StringBuilder("postId => ").append(id);
                                    AppUtils.debugLog();

                                    if (statusItemViewNew != null && statusItemViewNew.panggungUtamaActivity != null) {
                                        // The id must be a numeric string, because it is parsed
                                        // with Integer.valueOf; only JSONException is caught here.
                                        statusItemViewNew.panggungUtamaActivity.updateSticky(false, Integer.valueOf(id));
                                    }

                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        });
                        // Reads group values without a null check, so a group object must be
                        // present; the admin check that shows this entry already requires one.
                        int reshare_policy = itemJson.optJSONObject("group").optInt("reshare_policy");
                        stickyPostAlert.setPosition(itemJson.optJSONObject("group").optInt("id"), itemJson.optInt("id"), reshare_policy);
                        AlertDialog alertDialog = stickyPostAlert.create();
                        alertDialog.show();
                        dialog.dismiss();
                    } else if (items_[which].text.equals(mContext.getString(R.string.unpin_bullboard))) {
                        unsetSticky();
                        dialog.dismiss();
                    } else if (items_[which].text.equals(mContext.getString(R.string.delete))) {
                        // The card's pauseBeforeDelete runs before the confirmation appears, and
                        // choosing no does not undo it here.
                        if (statusItemViewNew != null) {
                            statusItemViewNew.pauseBeforeDelete();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(mContext.getString(R.string.confirm_delete));
                        builder.setPositiveButton(mContext.getString(R.string.yes), new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteStatus();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // The menu is dismissed before the confirmation is shown, so only one
                        // dialog is on screen.
                        dialog.dismiss();
                        builder.show();
                    } else if (items_[which].text.equals(mContext.getString(R.string.edit_post))) {
                        // Checks the badge again, so an empty badge object still allows editing.
                        if (itemJson.optJSONObject("badge") == null || itemJson.optJSONObject("badge").length() <= 0) {
                            Intent edt = new Intent(mContext, NewPostActivity.class);
                            edt.putExtra("POST_ID", itemJson.optInt("id"));
                            edt.putExtra("JSON", itemJson.toString());
                            edt.putExtra("isStatusOnGroupProfile", isStatusOnGroupProfile);
                            edt.putExtra("isFromTimeline", isFromTimeline);
                            // A post that quotes another post opens the editor in reshare mode.
                            if (itemJson.optJSONObject("quote_post_from") != null)
                                edt.putExtra("isReshare", true);
                            mContext.startActivity(edt);
                        }
                    } else if (items_[which].text.equals(mContext.getString(R.string.report))) {
                        goReport();
                    } else
						dialog.dismiss();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.user_does_not_exist), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Stored in the static field, replacing any dialog from an earlier long press on any card.
        dialog = builder.create();
        dialog.show();
    }

    public void setStatusOnGroupProfile(boolean bool) {
        this.isStatusOnGroupProfile = bool;
    }

    public void setFromTimeline(boolean bool) {
        this.isFromTimeline = bool;
    }

    /**
     * Asks the group API to take this post off the bulletin board. A blocking progress dialog
     * covers both the signing step and the request; it is dismissed when signing fails, when the
     * request fails, and in onFinish. On a 200 status the local action.is_sticky is cleared, the
     * group profile timeline reloads and the main stage is told the post is no longer sticky; any
     * other status shows the server's message.
     */
    final void unsetSticky() {
        final ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(mContext, "",
                mContext.getString(R.string.wait), true);
        // RequestSigner supplies the time value and signature that the API call passes first.
        RequestSigner signer = new RequestSigner("group");
        signer.prepareRequest(new RequestCallback() {

            @Override
            public void onRequestPrepared(String time, String signed) {

                GroupAPI mApi;
                ApiClient apiClient = new ApiClient();
                RestAdapter restAdapter = apiClient.restAdapter;
                mApi = restAdapter.create(GroupAPI.class);
                // After the signature come the user key, the unset_sticky action, a null slot,
                // then the group id and post id as strings. A missing group object throws here.
                mApi.setUnsetSticky(
                        time,
                        signed,
                        UserProfile.user_key,
                        "unset_sticky",
                        null,
                        "" + itemJson.optJSONObject("group").optInt("id"),
                        "" + itemJson.optInt("id"),
                        new ApiCallback<String>() {
                            @Override
                            public void onFinish() {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                super.failure(error);
                            }

                            @Override
                            public void success(String body, Response response) {
                                try {
                                    JSONObject result = new JSONObject(body);
                                    if (result.optInt("status") == 200) {
                                        itemJson.optJSONObject("action").put("is_sticky", false);
                                        Toast.makeText(mContext, mContext.getString(R.string.post_successfully_removed_from_bulletin_board_), Toast.LENGTH_SHORT).show();

                                        if (GroupProfileActivity.instance != null) {
                                            GroupProfileActivity.instance.loadTimeline(true, false);
                                        }

                                        if (statusItemViewNew != null && statusItemViewNew.panggungUtamaActivity != null) {
                                            // updateSticky gets true here and false in the pin
                                            // listener. The post id comes from the response's post
                                            // object, which must be present.
                                            statusItemViewNew.panggungUtamaActivity.updateSticky(true, result.optJSONObject("post").optInt("post_id"));
                                        }

                                    } else {
                                        Toast.makeText(mContext, result.optString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                                super.success(body, response);
                            }
                        }
                );
            }

            @Override
            public void onRequestFailed(Throwable t, String error) {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * True only when the post belongs to a group whose is_admin flag is true.
     */
    private boolean isAdminGroup() {
        return itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").optBoolean("is_admin");
    }

    /**
     * Both flags default to false when missing, so a post without is_allow_bulletin never gets the
     * pin entry; the action object itself must exist.
     */
    private boolean isNotSensitiveAndAllowBulletin() {
        return itemJson.optJSONObject("action").optBoolean("is_allow_bulletin", false) && !itemJson.optJSONObject("action").optBoolean("is_spam", false);
    }

    public void setFromDetailSenggolan(boolean isFromDetailSenggolan) {
        this.isFromDetailSenggolan = isFromDetailSenggolan;
    }

    public void setisMemberGroup(boolean isMemberGroup) {
        this.isMemberGroup = isMemberGroup;
    }

    /**
     * Opens the report screen with report type 2, the post id as a string and the author's
     * username.
     */
    final void goReport() {
        Intent intent = new Intent(mContext, PageReportActivity.class);
        intent.putExtra("report_types", 2);
        intent.putExtra("target_id", String.valueOf(itemJson.optInt("id")));
        intent.putExtra("target_name", itemJson.optJSONObject("author").optString("username"));
        mContext.startActivity(intent);
    }

    public void setSpam(boolean bool) {
        this.isSpam = bool;
    }

    public void setIdReshareOri(int idStatus){
        this.idReshareOri = idStatus;
    }

    protected void goReply() {
        Intent intent = new Intent();
        JSONArray mentions = itemJson.optJSONArray("mentions_user");
        String mentionText = "";
        String pm = "";
        if (mentions != null) {
            for (int j = 0; j < mentions.length(); j++) {
                JSONObject obj = mentions.optJSONObject(j);
                if (obj != null) {
                    if (!obj.optString("username", "").isEmpty()) {
                        if (!obj.optString("username", "").equals(UserProfile.username)) {
                            if (!mentionText.contains(obj.optString("username", "")))
                                mentionText += "@" + obj.optString("username") + " ";
                        }
                    }
                }
            }
        }
        if (!UserProfile.username.equals(itemJson.optJSONObject("author").optString("username")))
            mentionText = "@" + itemJson.optJSONObject("author").optString("username") + " " + mentionText;
        // For private statuses the same mention text is also sent as user_pm; otherwise user_pm
        // stays empty.
        if (itemJson.optInt("is_private_status") > 0) pm = mentionText.trim();
        intent.setClass(mContext, NewPostActivity.class);
        intent.putExtra("active_button", 0);
        // Group extras are sent only when the post has a group object; missing keys give empty
        // strings or 0.
        if (itemJson.optJSONObject("group") != null) {
            intent.putExtra("groupName", itemJson.optJSONObject("group").optString("group_name"));
            intent.putExtra("groupId", itemJson.optJSONObject("group").optInt("id"));
            intent.putExtra("groupName", itemJson.optJSONObject("group").optString("group_name"));
            intent.putExtra("room_name", itemJson.optJSONObject("group").optString("room_name"));
            intent.putExtra("room_id", itemJson.optJSONObject("group").optInt("room_id"));
        }
        intent.putExtra("itemJson", itemJson.toString());
        intent.putExtra("isReplay", true);
        intent.putExtra("user_mention", mentionText.trim());
        intent.putExtra("user_pm", pm);
        intent.putExtra("is_reply", "1");
        intent.putExtra("streams", "");
        intent.putExtra("parent_id", itemJson.optInt("id"));
        intent.putExtra("text_qr", "");
        intent.putExtra("is_private_status", itemJson.optInt("is_private"));
        intent.putExtra("isSpam", isSpam);
        intent.putExtra("isPostUtama",true);
        // jika yang dibalas adalah reshare
        if (idReshareOri !=  0){
            intent.putExtra("idReshareOri", idReshareOri);
        }
        // Compares simple class names, so a context class named PanggungUtamaActivity marks the
        // reply as coming from that screen.
        if (mContext.getClass().getSimpleName().equals(PanggungUtamaActivity.class.getSimpleName())) {
            intent.putExtra("is_panggung", true);
        }
        // The key here is the lowercase fenvifen_mode, unlike the FENVIFEN_MODE key used for
        // detail screens.
        if (post_type == 1) {
            intent.putExtra("fenvifen_mode", 911);
        }
        ((Activity) mContext).startActivityForResult(intent, 1);
    }

    /**
     * Sends a vote through ActionButtonPost and registers ActionButtonPostResult observers that
     * update the statistics panel and SB5x layouts. The action is vote_up, vote_down or unvote.
     * Only the first two record a last_action (up_vote or down_vote), so unvote leaves any earlier
     * value in place.
     */
    public void goVote(String action) {
        new StringBuilder().append(this.getClass().getSimpleName());
        AppUtils.debugLog();

        final ActionButtonPost postAction = new ActionButtonPost(mContext, null, itemJson);
        postAction.setVoteAction(action);
        ActionButtonPostResult obsPostResult = new ActionButtonPostResult(mContext, panelStatistik);
        obsPostResult.setStatusItemViewNew(statusItemViewNew);
        obsPostResult.setNewActionSB5xVote(layActionButtonPost, itemJson, linear_horizontal_scroll_view);
        postAction.addObserver(obsPostResult);
        if (obsPostResultTimeline != null) {
            postAction.addObserver(obsPostResultTimeline);
        }
        // String.matches treats its argument as a regex; for these plain words that is the same as
        // an exact match on the whole string.
        if (action.matches("vote_up")) {
            setLastAction("up_vote");
        } else if (action.matches("vote_down")) {
            setLastAction("down_vote");
        }
    }

    /**
     * Starts the reshare before the observer is attached and records last_action as reshare; the
     * result observer is told go_reshare directly.
     */
    public void goReshare() {
        final ActionButtonPost postAction = new ActionButtonPost(mContext, null, itemJson);
        postAction.goReshare();
        ActionButtonPostResult obsPostResult = new ActionButtonPostResult(mContext, panelStatistik);
        obsPostResult.setStatusItemViewNew(statusItemViewNew);
        obsPostResult.action("go_reshare");
        setLastAction("reshare");
        obsPostResult.setNewActionSB5x(layActionButtonPost, itemJson);
        postAction.addObserver(obsPostResult);
    }


    /**
     * Toggles the bookmark. The card's favorite panel is inflated on first use, so the result
     * observer has a layout to update. last_action is unfavorite when is_bookmark is currently
     * true, and favorite otherwise.
     */
    final void goBookmark() {
        final ActionButtonPost postAction = new ActionButtonPost(mContext, null, itemJson);
        postAction.setFavorite();
        final ActionButtonPostResult obsPostResult = new ActionButtonPostResult(mContext, panelStatistik);
        obsPostResult.setStatusItemViewNew(statusItemViewNew);
        if (statusItemViewNew != null) {
            if (statusItemViewNew.viewHolder.panelFavorite == null) {
                statusItemViewNew.inflateLayoutFavorite();
            }
            obsPostResult.setLayoutFavorite(statusItemViewNew.viewHolder.panelFavorite);
        }
        setLastAction(itemJson.optJSONObject("action").optBoolean("is_bookmark") ? "unfavorite" : "favorite");
        obsPostResult.setNewActionSB5x(layActionButtonPost, itemJson);
        postAction.addObserver(obsPostResult);
    }

    /**
     * Writes into the shared itemJson; a JSONException from put is only logged.
     */
    private void setLastAction(String action) {
        try {
            itemJson.put("last_action", action);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Deletes the post through PostActionManager. On a 200 status, the returned post, when
     * present, is posted as a TabItem for the streams tab; then a DeletedStatus event is posted,
     * the cached row is removed with Statuses.delete, and each open screen that lists posts is
     * refreshed or drops the id. Other statuses and failed requests change nothing.
     */
    public void deleteStatus() {
        final int status_id = itemJson.optInt("id");
        PostActionManager manager = new PostActionManager();
        manager.deletePost(status_id, new ActionCallback() {
            // Needs the context to be a BaseActivity, so it can show the login dialog with code
            // 99.
            @Override
            public void onUserNotLoggedIn(String msg) {
                ((BaseActivity) mContext).showLoginDialog(99);
            }

            @Override
            public void onActionSuccess(String json, retrofit.client.Response response) {
                try {
                    JSONObject result = new JSONObject(json);
                    switch (result.optInt("status")) {
                        case 200:
                            AppUtils.debugLog();

                            if (result.optJSONObject("post") != null) {
                                EventBus.getDefault().post(new TabItem(result.optJSONObject("post")
                                        .toString(), TabItem.TAB_STREAMS, status_id));
                            }

                            EventBus.getDefault().post(new DeletedStatus(0, status_id));
                            Statuses.delete((long) status_id);

                            // Each screen is reached through its static instance and skipped when
                            // that screen is not alive.
                            if (GroupTimelinePagerActivity.getInstance() != null) {
                                GroupTimelinePagerActivity.getInstance().reloadStatuses();
                            }
                            if (HomeTimelineActivity.getInstance() != null) {
                                HomeTimelineActivity.getInstance().removeStatusById(status_id);
                            }
                            if (HomeKomunitas.getInstance() != null) {
                                HomeKomunitas.getInstance().refreshGroups();
                            }
                            if (TanggapanDetailActivity.getInstance() != null) {
                                TanggapanDetailActivity.getInstance().reloadReplies();
                            }
                            if (statusItemViewNew != null && statusItemViewNew.panggungUtamaActivity != null) {
                                statusItemViewNew.panggungUtamaActivity.removeItem(status_id);
                            }
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onActionFailed(RetrofitError error) {

            }
        });
    }

    /**
     * Caches a post row for the current user under tag. This happens only when the group name is
     * empty, the tag is non-empty and does not contain 911, and a row already matches that user
     * and tag. The itemJson parameter hides the field and is the string that gets stored; the
     * group name still comes from the field, which must hold a group object.
     */
    private void saveStatusNew(int itemId, String tag, String itemJson) {
        String groupName = this.itemJson.optJSONObject("group").optString("name");
        if (groupName == null || groupName.isEmpty()) {
            if (tag != null && !tag.isEmpty()) {
                if (!tag.contains("911")) {
                    StatusesDao smDao = FenvifenApplication.getInstance().getStatusesDao();
                    QueryBuilder<com.fenvifen.fenvifen.db.Statuses> dbFriendBuilder = smDao.queryBuilder()
                            .where(StatusesDao.Properties.User_id.eq(UserProfile.uid)
                                    , StatusesDao.Properties.Tag.like(tag));
                    dbFriendBuilder.limit(1);
                    List<com.fenvifen.fenvifen.db.Statuses> tagMessages = dbFriendBuilder.list();
                    if (tagMessages.size() <= 0) {
                        return;
                    } else {
                        com.fenvifen.fenvifen.db.Statuses toSave = new com.fenvifen.fenvifen.db.Statuses();

                        toSave.setStatus_id(itemId);
                        toSave.setUser_id(UserProfile.uid);
                        toSave.setTag(tag);
                        toSave.setText("");
                        toSave.setJson(itemJson);
                        toSave.setIs_read(0);
                        // insertOrReplace overwrites any row with the same key; the new row starts
                        // unread with empty text.
                        smDao.insertOrReplace(toSave);
                        if (HomeTimelineActivity.getInstance() != null) {
                            HomeTimelineActivity.getInstance().forceReloadFragments(itemId);
                        }
                        if (PostDetailActivity.getInstance() != null) {
                            PostDetailActivity.getInstance().onCommentSent();
                        }

                    }
                }
            }
        }
    }

    /**
     * The card view that the action helpers use for the favorite layout, for pausing before delete
     * and for main-stage updates.
     */
    public void setStatusItemViewNew(StatusItemViewNew statusItemViewNew) {
        this.statusItemViewNew = statusItemViewNew;
    }

    /**
     * Layouts passed to each ActionButtonPostResult; goVote also passes the horizontal scroll
     * layout.
     */
    public void setNewActionSB5x(LinearLayout layActionButtonPost, LinearLayout linear_horizontal_scroll_view) {
        this.layActionButtonPost = layActionButtonPost;
        this.linear_horizontal_scroll_view = linear_horizontal_scroll_view;
    }
}
