/*
 * Decides what a floating action button does when tapped and launches the matching post-creation
 * screen. The constructor finds the button in the host Activity and installs a default handler.
 * That handler's branch depends on state set earlier through setters: a group profile, the
 * pending-post flag, check-in or stream-mention data, and senggolan mode. setMentionOnClick,
 * setGroupOnClick and setPanggungClick each replace that handler, so the last one called wins. The
 * group paths share a lazily built JSON description of the group, and attachScrollListener makes
 * the button hide and return as a list or scroll view moves.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.GsonBuilder;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.QuickReturnOffsetBuilder;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.customviews.SbScrollView;
import com.fenvifen.fenvifen.editor.KategoriActivity;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.editor.createsenggolan.CreateSenggolanActivity;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PojoProfileKomunitas;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKomunitasFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommunityFabController {
    /**
     * Stream mention text for the default post; it is read only when hasStreamMention is true.
     */
    String streamMention;
    public FloatingActionButton fab;
    Context context;
    PojoProfileKomunitas groupProfile;
    /**
     * Set by openCategoryPicker. While it is true, the default handler skips its pending-post
     * branch, and nothing in this class sets it back.
     */
    public boolean postStarted;
    /**
     * When true and no group profile is set, a tap opens CreateSenggolanActivity instead of the
     * default post.
     */
    public boolean senggolanMode;
    private ListView listView;
    private SbScrollView scrollView;
    /**
     * Built on demand from groupProfile by buildGroupJson, then reused by every group path that
     * sends jsonGroup.
     */
    JSONObject groupJson;
    OnActionTakenListener callback;
    /**
     * Set only by setMentionOnClick and sent as isFromHomeTimeline with the default post.
     */
    boolean fromHomeTimeline;
    String locationName;
    /**
     * Gates the default-post branch when no group profile is set. setCheckIn, setStreamMention and
     * setPendingPost turn it on; setGroupOnClick and openMentionPost turn it off.
     */
    boolean pendingPost;
    boolean fromJapriFooter;
    boolean checkIn;
    boolean hasStreamMention;
    int spotId;
    /**
     * Fully qualified class name of the host Activity, sent to most post screens as
     * callerClassName.
     */
    String callerClassName;

    /**
     * ctx must be an Activity whose layout holds R.id.fab. Any other Context type fails the cast
     * with ClassCastException. A layout without the button leaves fab null, so initClickListener
     * throws NullPointerException.
     */
    public CommunityFabController(final Context ctx, int panggungButtonId) {
        this.senggolanMode = false;
        this.streamMention = "";
        this.locationName = "";
        this.streamMention = "";
        this.pendingPost = false;
        this.fromJapriFooter = false;
        this.checkIn = false;
        this.hasStreamMention = false;
        this.spotId = 0;
        this.callerClassName = "";
        this.context = ctx;
        this.callerClassName = ((Activity)ctx).getClass().getName();
        this.fab = (FloatingActionButton)((Activity)ctx).findViewById(R.id.fab);
        // The default handler is installed here, so later setters only change the state it reads,
        // unless a set...OnClick method replaces it.
        this.initClickListener();
    }

    /**
     * Branch order on tap: a group profile takes precedence over everything, then the pending-post
     * default, then senggolan mode; if none applies, nothing opens. With a profile, a user allowed
     * to post opens the group post when a member and otherwise sees the join or policy notice.
     */
    public final void initClickListener() {
        this.fab.setOnClickListener(new View.OnClickListener() {
            public final void onClick( View v) {

                new StringBuilder("callerClassName:FenvifenFloatingBottom:").append(CommunityFabController.this.callerClassName);
                AppUtils.logDebug();

                // Posting is allowed if any one of the four conditions holds. For example,
                // postPolicy 0 allows it even when isAllowedPost is false and the user is neither
                // admin nor owner.
                if(CommunityFabController.this.groupProfile != null && (CommunityFabController.this.groupProfile.result.action.isAllowedPost
                        || CommunityFabController.this.groupProfile.result.policy.postPolicy == 0
                        || CommunityFabController.this.groupProfile.result.action.isAdmin
                        || CommunityFabController.this.groupProfile.result.action.isOwner)) {

                    if(!CommunityFabController.this.groupProfile.result.action.isMember) {
                        CommunityFabController.this.showJoinOrPolicyDialog();
                    } else {
                        CommunityFabController.this.openGroupPost();
                    }
                } else if(CommunityFabController.this.groupProfile != null) {
                    // A profile exists but posting is not allowed, so the user gets the snackbar
                    // or dialog instead of a post screen.
                    CommunityFabController.this.showJoinOrPolicyDialog();
                } else if(CommunityFabController.this.pendingPost && !CommunityFabController.this.postStarted && !CommunityFabController.this.senggolanMode) {
                    // Reached only without a group profile. pendingPost must be on, no category
                    // picker opened yet, and senggolan mode off.
                    CommunityFabController.this.openDefaultPost();
                } else if(CommunityFabController.this.senggolanMode) {
                    Intent senggolanIntent = new Intent(CommunityFabController.this.context, CreateSenggolanActivity.class);
                    // Community extras are added only when the fragment filters a single
                    // community. The two all-communities labels, compared ignoring case, send a
                    // bare intent.
                    if(SenggolanKomunitasFragment.instance != null
                            && SenggolanKomunitasFragment.instance.groupName != null
                            && !SenggolanKomunitasFragment.instance.groupName.equalsIgnoreCase("All Communities")
                            && !SenggolanKomunitasFragment.instance.groupName.equalsIgnoreCase("Semua Komunitas")) {
                        // Plus signs are stripped from the name. groupFilter must parse as an int,
                        // or NumberFormatException ends the click before the activity starts.
                        senggolanIntent.putExtra("community_name", SenggolanKomunitasFragment.instance.groupName.replace("+", ""));
                        senggolanIntent.putExtra("community_id", Integer.parseInt(SenggolanKomunitasFragment.instance.groupFilter));
                    }

                    CommunityFabController.this.context.startActivity(senggolanIntent);
                }

                // Runs after every default tap, including taps where no branch opened anything.
                if(CommunityFabController.this.callback != null) {
                    CommunityFabController.this.callback.onActionTaken();
                }

            }
        });
    }

    /**
     * Replaces the default handler: a non-empty mentionedUser wins, then a non-empty
     * streamMention, then the default post. Both strings must be non-null, since isEmpty is called
     * on them. Also marks the post as coming from the home timeline.
     */
    public final void setMentionOnClick( final String mentionedUser,  final String streamMention) {
        this.fromHomeTimeline = true;
        this.fab.setOnClickListener(new View.OnClickListener() {
            public final void onClick( View view) {
                if(!mentionedUser.isEmpty()) {
                    CommunityFabController.this.openMentionPost(mentionedUser);
                } else if(!streamMention.isEmpty()) {
                    // This path sends only stream_mention and callerClassName, not the check-in or
                    // footer extras that openDefaultPost could add.
                    Intent postIntent = new Intent();
                    postIntent.putExtra("stream_mention", streamMention);
                    postIntent.setClass(CommunityFabController.this.context, NewPostActivity.class);
                    postIntent.putExtra("callerClassName", CommunityFabController.this.callerClassName);
                    CommunityFabController.this.context.startActivity(postIntent);
                } else {
                    CommunityFabController.this.openDefaultPost();
                }

            }
        });
    }

    /**
     * Replaces the default handler so each tap opens the category picker for the given group,
     * passing groupRoomJson unchanged; pendingPost is cleared.
     */
    public final void setGroupOnClick( final int groupId,  final String groupName,  final String groupRoomJson) {
        this.pendingPost = false;
        this.fab.setOnClickListener(new View.OnClickListener() {
            public final void onClick( View view) {
                Intent postIntent = new Intent();
                postIntent.putExtra("groupId", groupId);
                postIntent.putExtra("groupName", groupName);
                postIntent.putExtra("param", "Group");
                postIntent.putExtra("groupRoomJson", groupRoomJson);
                postIntent.putExtra("isFromButtonPost", true);
                postIntent.putExtra("is_from_post", true);
                postIntent.putExtra("callerClassName", CommunityFabController.this.callerClassName);
                postIntent.setClass(CommunityFabController.this.context, KategoriActivity.class);
                CommunityFabController.this.context.startActivity(postIntent);
            }
        });
    }

    /**
     * Requires groupProfile to be set. Builds an object with id, name, room_list and
     * reshare_policy, where room_list holds one room_id/room_name object per room in list order; a
     * group with two rooms yields a two-element array. A JSONException on one room still appends
     * that room's partial object.
     */
    final void buildGroupJson() {
        this.groupJson = new JSONObject();
        JSONArray roomsArray = new JSONArray();

        for(int i = 0; i < this.groupProfile.result.roomList.size(); ++i) {
            JSONObject room = new JSONObject();

            try {
                room.put("room_id", this.groupProfile.result.roomList.get(i).roomId);
                room.put("room_name", this.groupProfile.result.roomList.get(i).roomName);
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            roomsArray.put(room);
        }

        try {
            this.groupJson.put("id", this.groupProfile.result.id);
            this.groupJson.put("name", this.groupProfile.result.name);
            this.groupJson.put("room_list", roomsArray);
            this.groupJson.put("reshare_policy", this.groupProfile.result.reshare_policy);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Makes openDefaultPost send isJapriFromFooterBar, which outranks check-in and stream mention
     * there.
     */
    public final void setFromJapriFooter(boolean fromJupri) {
        this.fromJapriFooter = true;
    }


    /**
     * Turns on pendingPost so a tap without a group profile opens the default post with check-in
     * extras, and shows the button.
     */
    public final void setCheckIn(String locationName, int spotId) {
        this.checkIn = true;
        this.spotId = spotId;
        this.locationName = locationName;
        this.pendingPost = true;
        this.fab.setVisibility(View.VISIBLE);
    }

    public final void setPendingPost(boolean pendingPost) {
        this.pendingPost = true;
    }

    /**
     * Once a profile is set, the default handler only follows group branches; the button is made
     * visible.
     */
    public final void setGroupProfile(PojoProfileKomunitas groupProfile) {
        this.groupProfile = groupProfile;
        this.fab.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the category picker with no group id. Setting postStarted blocks the default-post
     * branch of later taps.
     */
    public final void openCategoryPicker() {
        this.postStarted = true;
        Intent popupIntent = new Intent();
        popupIntent.putExtra("param", "Group");
        popupIntent.putExtra("is_from_post", true);
        popupIntent.setClass(this.context, KategoriActivity.class);
        popupIntent.putExtra("callerClassName", this.callerClassName);
        this.context.startActivity(popupIntent);
    }

    /**
     * Listener run after each tap handled by the default handler.
     */
    public final void setCallback( OnActionTakenListener callback) {
        this.callback = callback;
    }

    /** Receives a photo taken or chosen for a new post (the profile screen's callback). */
    public interface Callback {
        void onPhotoTaken(Uri uri);

        void onPhotoChosen(Uri uri);
    }

    Callback photoCallback;

    /**
     * Overload chosen by parameter type; it stores the photo callback separately from the action
     * listener.
     */
    public final void setCallback(Callback callback) {
        this.photoCallback = callback;
    }

    /**
     * Turns on pendingPost so the default post carries stream_mention, unless footer or check-in
     * extras take priority in openDefaultPost.
     */
    public final void setStreamMention( String streamMention) {
        this.hasStreamMention = true;
        this.streamMention = streamMention;
        this.pendingPost = true;
    }

    /**
     * attachScrollListener uses only one of listView and scrollView, and the list takes priority.
     */
    public final void setListView(ListView listView) {
        this.listView = listView;
    }

    public final void setScrollView( SbScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Uses the fab_scroll dimension, in pixels, as the footer height for auto-hide. With both
     * views set only the list gets the listener; with neither this does nothing, so call it after
     * setListView or setScrollView.
     */
    public final void attachScrollListener(boolean animate) {
        int scrollThreshold = this.context.getResources().getDimensionPixelSize(R.dimen.fab_scroll);
        if(this.listView != null) {
            this.listView.setOnScrollListener(
                    new QuickReturnBuilder(ScrollConfig.FOOTER)
                            .setFooterHeight(scrollThreshold)
                            .setFooterView(this.fab)
                            .setAutoHide(true)
                            .build());
        } else if(this.scrollView != null) {
            this.scrollView.setOnScrollChangedListener(
                    new QuickReturnOffsetBuilder(ScrollConfig.FOOTER)
                            .setFooterHeight(scrollThreshold)
                            .setFooterView(this.fab)
                            .setAutoHide(true)
                            .build());
        }

    }

    /**
     * Replaces the default handler with one that opens the post screen in panggung mode without a
     * caller class name, and shows the button.
     */
    public final void setPanggungClick() {
        this.fab.setVisibility(View.VISIBLE);
        this.fab.setOnClickListener(new View.OnClickListener() {
            public final void onClick( View view) {
                Intent panggungIntent = new Intent();
                panggungIntent.setClass(CommunityFabController.this.context, NewPostActivity.class);
                panggungIntent.putExtra("is_panggung", true);
                CommunityFabController.this.context.startActivity(panggungIntent);
            }
        });
    }

    /**
     * Members see the post-policy label as a short snackbar. Pending
     * members see a pending notice. Everyone else gets an OK-only dialog, and reaching it means
     * the user is not a member.
     */
    private void showJoinOrPolicyDialog() {
        if(this.groupProfile.result.action.isMember) {
            String message = this.groupProfile.result.policy.postPolicyLabel;
            Snackbar.make(this.fab, message, Snackbar.LENGTH_SHORT).show();
        } else if(this.groupProfile.result.action.isPending) {
            String message = this.context.getString(R.string.pending_group_information);
            Snackbar.make(this.fab, message, Snackbar.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
            if(!this.groupProfile.result.action.isMember) {
                alert.setMessage(this.context.getString(R.string.mari_bergabung_di_komunitas));
            } else {
                alert.setMessage(this.context.getString(R.string.message_post_policy));
            }

            // The only button dismisses the dialog; no join or post action follows from it.
            alert.setPositiveButton(this.context.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public final void onClick( DialogInterface dialog,  int which) { dialog.dismiss(); }
                    });
            alert.show();
        }

    }

    /**
     * A single-room group goes straight to the post screen for that room. Otherwise, including an
     * empty room list, the room spinner of GroupProfileActivity.instance decides: position 0 opens
     * the category picker with the whole group, and any other position opens the post screen for
     * that room. So that activity instance must be live on the multi-room path.
     */
    private void openGroupPost() {
        if(this.groupProfile.result.roomList.size() == 1) {
            // Single room - go directly to NewPostActivity
            Intent intent = new Intent();
            intent.setClass(this.context, NewPostActivity.class);
            intent.putExtra("room_name", this.groupProfile.result.roomList.get(0).roomName);
            intent.putExtra("groupName", this.groupProfile.result.name);
            intent.putExtra("groupId", this.groupProfile.result.id);
            intent.putExtra("room_id", this.groupProfile.result.roomList.get(0).roomId);
            intent.putExtra("reshare_policy", this.groupProfile.result.reshare_policy);
            intent.putExtra("callerClassName", this.callerClassName);
            // Built on first use; later group taps reuse the same object.
            if(this.groupJson == null) this.buildGroupJson(); //in case it's null
            intent.putExtra("jsonGroup", this.groupJson.toString());
            this.context.startActivity(intent);

        } else {
            // Multiple rooms - check the selected room
            this.groupProfile.result.reshare_policy = this.groupProfile.result.policy.resharePolicy;

            // Spinner positions line up with indexes in rooms; position 2, for example, reads
            // rooms.get(2) below.
            int activeIndex = GroupProfileActivity.instance.roomSpinner.getSelectedItemPosition();
            if(activeIndex == 0) {
                // No specific room selected - pass all group data to KategoriActivity
                String groupJson = (new GsonBuilder()).create()
                        .toJson(this.groupProfile.result);
                // Two JSON forms travel together: groupRoomJson from Gson over the whole result,
                // and jsonGroup from buildGroupJson.
                Intent postIntent = new Intent();
                postIntent.putExtra("groupId", this.groupProfile.result.id);
                postIntent.putExtra("groupName", this.groupProfile.result.name);
                postIntent.putExtra("param", "Group");
                postIntent.putExtra("groupRoomJson", groupJson);
                postIntent.putExtra("isFromButtonPost", true);
                postIntent.putExtra("is_from_post", true);
                postIntent.putExtra("callerClassName", this.callerClassName);
                if(this.groupJson == null) this.buildGroupJson();
                postIntent.putExtra("jsonGroup", this.groupJson.toString());
                postIntent.setClass(this.context, KategoriActivity.class);
                this.context.startActivity(postIntent);

            } else if(GroupProfileActivity.instance != null &&
                    GroupProfileActivity.instance.rooms != null &&
                    GroupProfileActivity.instance.rooms.size() > 0) {

                Intent intent = new Intent();
                intent.setClass(this.context, NewPostActivity.class);
                // The item's toString supplies the room name. Its value must parse as an int room
                // id, otherwise NumberFormatException stops the launch.
                intent.putExtra("room_name", GroupProfileActivity.instance.rooms.get(activeIndex).toString());
                // Name and id come from GroupProfileActivity.profileData here, not from
                // groupProfile.
                intent.putExtra("groupName", GroupProfileActivity.profileData.result.name);
                intent.putExtra("groupId", GroupProfileActivity.profileData.result.id);
                intent.putExtra("room_id", Integer.parseInt(GroupProfileActivity.instance.rooms.get(activeIndex).value.toString()) );
                intent.putExtra("reshare_policy", this.groupProfile.result.policy.resharePolicy);
                intent.putExtra("callerClassName", this.callerClassName);
                this.context.startActivity(intent);
            }

        }
    }

    /**
     * Only one extras group is added, in priority order: footer, then check-in, then stream
     * mention. For example, with check-in and stream mention both set, only the check-in extras
     * are sent. jsonGroup is added whenever a group profile exists.
     */
    private void openDefaultPost() {
        Intent intent = new Intent();
        if(this.fromJapriFooter) {
            intent.putExtra("isJapriFromFooterBar", true);
        } else if(this.checkIn) {
            intent.putExtra("active_button", AppConstants.ACTIVE_BUTTON_CHECK_IN);
            intent.putExtra("CheckIn", true);
            intent.putExtra("checkin_from_timeline", "1");
            intent.putExtra("location_name", this.locationName);
            intent.putExtra("spot_id", this.spotId);
            // user_mention is sent empty for check-in posts.
            intent.putExtra("user_mention", "");
        } else if(this.hasStreamMention) {
            intent.putExtra("stream_mention", this.streamMention);
        }

        if(this.groupProfile != null) {
            if(this.groupJson == null) this.buildGroupJson(); //in case it's null
            intent.putExtra("jsonGroup", this.groupJson.toString());
        }

        intent.putExtra("callerClassName", this.callerClassName);
        intent.putExtra("isFromHomeTimeline", this.fromHomeTimeline);
        intent.setClass(this.context, NewPostActivity.class);
        this.context.startActivity(intent);
    }

    private void openMentionPost(String user) {
        this.pendingPost = false;
        Intent intent = new Intent();
        intent.setClass(this.context, NewPostActivity.class);
        intent.putExtra("user_mention", "@" + user);
        intent.putExtra("callerClassName", this.callerClassName);
        this.context.startActivity(intent);
    }
}
