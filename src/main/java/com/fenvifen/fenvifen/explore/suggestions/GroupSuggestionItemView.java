/*
 * Shows a card for one suggested group. bind turns a JSON object into a Group, fills the avatar,
 * header, name, topic, member count and shortened description, and picks the button state from the
 * follow and pending flags. Tapping the card opens the group profile by name. The close icon runs
 * the onRemove callback set by the owner. The action button runs joinClickListener, which joins at
 * once, or, after a confirm dialog, leaves or calls reloadGroup through GroupJoinHelper. The group
 * field is shared by bind and all listeners, so bind must run before any click is handled.
 */
package com.fenvifen.fenvifen.explore.suggestions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.actions.GroupJoinHelper;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.Group;
import com.fenvifen.fenvifen.objects.SbButton;

import org.json.JSONObject;

public final class GroupSuggestionItemView extends RelativeLayout {

    /**
     * Kept for inflating, string lookups, image loading and building dialogs long after
     * construction.
     */
    Context context;

    private ImageView imgHeader;
    private TextView description;
    private TextView groupName;
    private TextView subGroupName;
    private TextView memberCount;
    SbButton actionButton;
    private ImageView icon;
    private ImageView closeButton;
    private ImageView verifiedIcon;


    /**
     * Replaced by each bind call and read by every click listener; the callbacks below change its
     * follow and member flags in place, so later taps see the new state.
     */
    Group group;
    /**
     * Supplied by the owning pager; while it is null, tapping the close icon does nothing.
     */
    Runnable onRemove;

    public GroupSuggestionItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_item_group_suggestion, this);
        // In the layout editor the child lookups are skipped, so the fields stay null and bind
        // must not be called there.
        if(!isInEditMode()) {
            imgHeader = (ImageView) findViewById(R.id.imgHeader);
            closeButton = (ImageView) findViewById(R.id.close_suggestion_community);
            icon = (ImageView) findViewById(R.id.imgIcon);
            verifiedIcon = (ImageView) findViewById(R.id.img_verified_suggestion_group);
            groupName = (TextView) findViewById(R.id.txtGroupName);
            subGroupName = (TextView) findViewById(R.id.txtSubGroupName);
            memberCount = (TextView) findViewById(R.id.txtMemberCount);
            description = (TextView) findViewById(R.id.txtDeskripsi);
            actionButton = (SbButton) findViewById(R.id.btnProsess);
        }

    }

    public final void bind(JSONObject parent){
        // A new Group on each bind means rebinding the view drops any flags changed by earlier
        // taps.
        group = new Group();
        group.setJsonV3(parent);
        String imgUrl = null;
        // Prefers the newer avatar field and falls back to the older one only when the newer
        // getter returns null; an empty string still counts as set.
        if(group.getAvatarNew() != null) imgUrl = group.getAvatarNew();
        else imgUrl = group.getAvatar();
        ImageLoader.loadAvatar(context.getApplicationContext(),
                imgUrl,
                icon);
        ImageLoader.loadImage(context.getApplicationContext(),
                group.getHeader_image(),
                imgHeader);

        // Names are shown with a leading plus sign, e.g. a group named "cooks" appears as
        // "+cooks", as in the dialog messages below.
        groupName.setText("+" + group.getName());
        subGroupName.setText(group.getTopic_label());
        memberCount.setText(group.getGroupMemberCount() + " " + context.getString(R.string.members));

        String comment = "";
        // Descriptions longer than 32 characters are cut to their first 32 and followed by "...",
        // so a 40-character text shows 35 characters; one of exactly 32 is shown whole.
        if(group.getDesc().length() > 32){
            comment = group.getDesc().substring(0,32);
            comment += "...";
        }
        else{
            comment = group.getDesc();
        }
        description.setText(comment);

        // Not followed gives PENDING when a request is waiting, else JOIN; followed gives JOINED.
        // The else-if test is the negation of the first, so one branch always sets the button.
        if (!group.getIsfollow()) {
            if(group.getIs_pending()){
                actionButton.setButtonType(SbButton.SBButtonType.PENDING);
            }
            else {
                actionButton.setButtonType(SbButton.SBButtonType.JOIN);
            }
        }
        else if (group.getIsfollow()) {
            actionButton.setButtonType(SbButton.SBButtonType.JOINED);
        }

        // The badge shows only when "verified" is a JSON object with more than two keys; a missing
        // key, a non-object value or a smaller object hides it. Setting GONE on both other paths
        // keeps the badge right if bind runs again on the same view.
        if(parent.optJSONObject("verified") != null){
            if(parent.optJSONObject("verified").length() > 2){
                verifiedIcon.setVisibility(VISIBLE);
            }
            else {
                verifiedIcon.setVisibility(GONE);
            }
        }
        else {
            verifiedIcon.setVisibility(GONE);
        }

        // Listeners are set on every bind and replace earlier ones, since a view holds a single
        // click listener.
        actionButton.setOnClickListener(joinClickListener);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the group name is passed, so GroupProfileActivity has to locate the
                    // group from that name.
                    Intent intent = new Intent(getContext(), GroupProfileActivity.class);
                    intent.putExtra("groupName", group.getName());
                    getContext().startActivity(intent);
                }
                catch (Exception e){

                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal itself is left to the owner; the pager's callback takes this card out of
                // the strip and may load the next page.
                if(onRemove != null){
                    onRemove.run();
                }
            }
        });

    }

    /**
     * Must be set before the close icon is tapped for closing to have any effect.
     */
    public final void setOnRemove(Runnable r){
        onRemove = r;
    }

    /**
     * Chooses by membership first, then by pending state: a non-member with no pending request
     * joins at once, a non-member with a pending request is asked to confirm, and a member is
     * asked to confirm leaving. Each server call sets the button first and settles it in the
     * helper's callback.
     */
    private View.OnClickListener joinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!group.getIs_member()) {
                if (!group.getIs_pending()) {
                    // The button shows JOINED before the request ends so the tap gets instant
                    // feedback; the callback turns it to PENDING if the shared group then reports
                    // a pending request.
                    actionButton.setButtonType(SbButton.SBButtonType.JOINED);
                    (new GroupJoinHelper(group)).fetchGroup(context, actionButton, group.getId(), new Runnable() {
                        @Override
                        public void run() {
                            // Reads the pending flag of the shared group after the helper
                            // finishes; only when no request is pending are the follow and member
                            // flags set to true.
                            if (group.getIs_pending()) {
                                actionButton.setButtonType(SbButton.SBButtonType.PENDING);
                            } else {
                                actionButton.setButtonType(SbButton.SBButtonType.JOINED);
                                group.setIsfollow(true);
                                group.setIs_member(true);
                            }
                        }
                    });
                } else {
                    // Wrapping the context with the AppCompat alert style gives the dialog that
                    // look whatever theme the context carries.
                    AlertDialog.Builder dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialog_AppCompat));
                    if (group.getIs_member()) {

                        dlg.setMessage(context.getString(R.string.leave_confirm) + " +" + group.getName() + "?");

                        dlg.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dlg.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Flips to JOIN before the leave call finishes; the callback sets
                                // JOIN again and clears both flags so the next tap takes the join
                                // path.
                                actionButton.setButtonType(SbButton.SBButtonType.JOIN);
                                (new GroupJoinHelper(group)).leaveGroup(context, actionButton, group.getId(), new Runnable() {
                                    @Override
                                    public void run() {
                                        actionButton.setButtonType(SbButton.SBButtonType.JOIN);
                                        group.setIsfollow(false);
                                        group.setIs_member(false);
                                    }
                                });

                            }
                        });
                    } else {
                        // For a pending request, confirming calls reloadGroup for this group and,
                        // in its callback, resets the button to JOIN and clears the follow and
                        // member flags; answering no only dismisses the dialog.
                        dlg.setMessage(context.getString(R.string.cancel_join_group) + " +" + group.getName() + "?");

                        dlg.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dlg.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                (new GroupJoinHelper(group)).reloadGroup(group.getId(), new Runnable() {
                                    @Override
                                    public void run() {
                                        actionButton.setButtonType(SbButton.SBButtonType.JOIN);
                                        group.setIsfollow(false);
                                        group.setIs_member(false);
                                    }
                                });

                            }
                        });
                    }
                    dlg.show();
                }
            }else{
                // A member gets a leave confirmation; cancelling only dismisses the dialog and
                // keeps the current state.
                if (group.getIs_member()) {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialog_AppCompat));
                    if (group.getIs_member()) {

                            dlg.setMessage(context.getString(R.string.leave_confirm) + " +" + group.getName() + "?");

                            dlg.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dlg.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    actionButton.setButtonType(SbButton.SBButtonType.JOIN);
                                    (new GroupJoinHelper(group)).leaveGroup(context, actionButton, group.getId(), new Runnable() {
                                        @Override
                                        public void run() {
                                            actionButton.setButtonType(SbButton.SBButtonType.JOIN);
                                            group.setIsfollow(false);
                                            group.setIs_member(false);
                                        }
                                    });

                                }
                            });
                    }
                    else {
                        dlg.setMessage(context.getString(R.string.cancel_join_group) + " +" + group.getName() + "?");

                        dlg.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dlg.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                (new GroupJoinHelper(group)).reloadGroup(group.getId(), new Runnable() {
                                    @Override
                                    public void run() {
                                        actionButton.setButtonType(SbButton.SBButtonType.JOIN);
                                        group.setIsfollow(false);
                                        group.setIs_member(false);
                                    }
                                });

                            }
                        });
                    }
                    dlg.show();
                }
            }

        }
    };
}
