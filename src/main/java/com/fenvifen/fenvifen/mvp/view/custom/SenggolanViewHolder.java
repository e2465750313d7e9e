/*
 * Binds the widgets of a senggolan detail header to fields and routes each tap on them through one
 * click handler. The constructor looks each widget up, partly in the item view and partly in the
 * owning SenggolanStatusView, and registers itself as listener on the clickable ones. onClick
 * matches the tapped view's id against those fields in a fixed order. It then acts through the
 * owner's loaded detail, the owner's static helpers, or the static
 * DetailSenggolanActivity.instance. That instance must exist for the password, join, edit, message
 * and category branches, and the owner's detail must be loaded before any tap that reads it.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.ActivitySenggolanKomunitas;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.mvp.activity.QuickPassActivity;
import com.fenvifen.fenvifen.mvp.activity.SenggolanPesertaActivity;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

/**
 * Widget fields are package-private so the owner can fill and show them; the owner reaches this
 * holder through its viewHolder field, for example as the Snackbar anchor avatar.
 */
public final class SenggolanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    RatingBar ratingBar;
    /**
     * Source of every value onClick reads: the loaded detail, the context for strings and intents,
     * and flags such as isKeyboardVisible and groupMode.
     */
    private SenggolanStatusView owner;

    TextView footerText;
    ImageView i_group;
    RelativeLayout joinGroupContainer;
    RelativeLayout joinContainer;
    RelativeLayout buttonContainer;
    private RelativeLayout titleContainer;
    TextView leftCategory;
    TextView category;
    TextView editParticipantButton;
    LinearLayout editButton;
    TextView statusLabel;
    RelativeLayout greenbarContainer;
    LinearLayout greenbarLayout;
    TextView greenbarValue;
    TextView communityLabel;
    TextView titleLabel;
    ImageView officialBadge;
    TextView username;
    TextView fullName;
    TextView label;
    TextView viewerLabel;
    ImageView avatar;
    ImageView eyeIcon;
    TextView statusText;
    TextView ratingText;
    TextView createdText;
    TextView responseValue;
    TextView responseLabel;
    TextView endText;
    ImageView endIcon;
    /**
     * Password typed for a protected senggolan; it is trimmed only for the empty check and sent as
     * typed.
     */
    EditText passwordInput;
    TextView passwordHint;
    TextView passwordError;
    Button joinButton;
    TextView challengeStatus;
    TextView totalParticipants;
    TextView editStatusButton;
    TextView viewAllText;

    LinearLayout statusLayout;
    LinearLayout statisticLayout;
    LinearLayout avatarLayout;
    /**
     * avatar1 through avatar7 map in order to participants 0 through 6 of
     * detail.senggolan.mPeserta in onClick.
     */
    ImageView avatar1;
    ImageView avatar2;
    ImageView avatar3;
    ImageView avatar4;
    ImageView avatar5;
    ImageView avatar6;
    ImageView avatar7;

    RelativeLayout statusContainer;
    private RelativeLayout ratingContainer;
    private RelativeLayout responseContainer;
    private RelativeLayout endContainer;
    private RelativeLayout sendButtonContainer;
    RelativeLayout passwordContainer;
    RelativeLayout participantsContainer;
    /**
     * Looked up by the same id as participantsContainer, so both fields hold whatever view
     * findViewById returns for that id.
     */
    RelativeLayout participantsBox;

    View separator;
    View separator2;

    /**
     * toggleSoftInput flips the soft keyboard's current state rather than forcing it on, and the
     * callers below run it only while owner reports the keyboard as visible. The detail activity
     * instance serves as the Context for the system service, so it must be set.
     */
    private static void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) DetailSenggolanActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
    }
    @Override
    public final void onClick(View v){
        if(v.getId() == sendButtonContainer.getId()){
            // Hides the password input on every send tap, before validation, so an empty submit
            // also closes it.
            owner.updateInputVisibility(false);
            // Whitespace-only text such as "   " trims to empty, shows the can't-empty message
            // anchored on the author avatar and returns without sending a request.
            if(passwordInput.getText().toString().trim().isEmpty()){
                if(owner.isKeyboardVisible){
                    showKeyboard();
                }
                Snackbar.make(owner.viewHolder.avatar,owner.context.getString(R.string.can_t_empty),Snackbar.LENGTH_SHORT).show();
                return;
            }
            if(owner.isKeyboardVisible){
                showKeyboard();
            }
            // The detail id is narrowed to int for the request; the same untrimmed text is then
            // stored as the pending tag on DetailSenggolanActivity.
            DetailSenggolanActivity.instance.loadSenggolanWithPassword((int)owner.detail.id,passwordInput.getText().toString());
            DetailSenggolanActivity.setPendingTag(passwordInput.getText().toString());

        }else if(v.getId() == ratingContainer.getId()){
            owner.openRatingDetail();
        }else if(v.getId() == responseContainer.getId()){
            owner.openInPostDetail();

        }else if(v.getId() == endContainer.getId()){
            // Three outcomes: the author of a running senggolan gets the share dialog, the author
            // of an ended one gets only a message, and any other user opens a private message.
            if(owner.detail.author.id == UserProfile.uid && !owner.detail.senggolan.mAction.isEnded){
                owner.openShareDialog();
            }else if(owner.detail.author.id == UserProfile.uid && owner.detail.senggolan.mAction.isEnded) {
                AppUtils.noop();
                Snackbar.make(owner.viewHolder.avatar,owner.context.getString(R.string.senggolan_has_ended),Snackbar.LENGTH_LONG).show();
            }else{
                AppUtils.noop();
                DetailSenggolanActivity.instance.openPrivateMessage();
            }

        }else if(v.getId() == joinGroupContainer.getId()){
            // Checks run in order: a pending request offers cancellation, a blocked user sees the
            // senggolan's server message, outside group mode the owner joins directly, and in
            // group mode QuickPassActivity is started.
            if(owner.detail.group.action.isPending){
                SenggolanStatusView.showCancelJoinDialog(owner);
            }else if(owner.detail != null && owner.detail.isBlocked != null && owner.detail.isBlocked){
                Snackbar.make(owner.viewHolder.avatar,owner.detail.senggolan.mMessage,Snackbar.LENGTH_LONG).show();
            }else if(!owner.groupMode){
                SenggolanStatusView.joinGroup(owner);
            }else{
                Intent intent = new Intent(owner.context, QuickPassActivity.class);
                intent.putExtra("quickpass_id",owner.statusText);
                intent.putExtra("fromJoinGroupDetailSenggolan",true);
                // Request code 14 sends the result back to DetailSenggolanActivity, not to this
                // holder.
                DetailSenggolanActivity.instance.startActivityForResult(intent,14);
            }

        }else if(v.getId() == avatar1.getId()){
            SenggolanStatusView.showUserFollowDialog(owner, owner.detail.senggolan.mPeserta.get(0));

        }else if(v.getId() == avatar2.getId()){
            SenggolanStatusView.showUserFollowDialog(owner, owner.detail.senggolan.mPeserta.get(1));

        }else if(v.getId() == avatar3.getId()){
            SenggolanStatusView.showUserFollowDialog(owner, owner.detail.senggolan.mPeserta.get(2));

        }else if(v.getId() == avatar4.getId()){
            SenggolanStatusView.showUserFollowDialog(owner, owner.detail.senggolan.mPeserta.get(3));

        }else if(v.getId() == avatar5.getId()){
            SenggolanStatusView.showUserFollowDialog(owner, owner.detail.senggolan.mPeserta.get(4));

        }else if(v.getId() == avatar6.getId()){
            SenggolanStatusView.showUserFollowDialog(owner, owner.detail.senggolan.mPeserta.get(5));

        }else if(v.getId() == avatar7.getId()){
            SenggolanStatusView.showUserFollowDialog(owner, owner.detail.senggolan.mPeserta.get(6));

        }else if(v.getId() == joinButton.getId()){
            // Nothing happens unless the activity confirms group membership. The participant flag
            // then picks the direction: the owner's local leave or join update runs first,
            // followed by the matching static request with the detail id.
            if(DetailSenggolanActivity.instance.ensureGroupMembership()){
                if(owner.detail.senggolan.mAction.isPeserta){
                    AppUtils.noop();
                    owner.leaveSenggolan();
                    SenggolanStatusView.cancelJoinSenggolan(owner, owner.detail.id);
                }else{
                    AppUtils.noop();
                    owner.joinSenggolan();
                    SenggolanStatusView.joinSenggolan(owner, owner.detail.id);
                }
            }
        }else if(v.getId() == viewAllText.getId()){
            AppUtils.noop();
            // Passes the post id and the participant count statistic so the list screen starts
            // with both values.
            Intent senggolan_peserta = new Intent(owner.context, SenggolanPesertaActivity.class);
            senggolan_peserta.putExtra("post_id", owner.detail.id);
            senggolan_peserta.putExtra("statistic_peserta", owner.detail.senggolan.mStatistic.mPeserta);
            owner.context.startActivity(senggolan_peserta);
        }else if(v.getId() == editStatusButton.getId()){
            // Status editing, senggolan editing and the invite list are all handled by the detail
            // activity; this holder only forwards the tap.
            DetailSenggolanActivity.instance.openStatusEditor(true);
        }else if(v.getId() == communityLabel.getId()){
            Intent intent = new Intent(owner.context, GroupProfileActivity.class);
            intent.putExtra("groupName", owner.detail.group.name);
            owner.context.startActivity(intent);
        }else if(v.getId() == label.getId() || v.getId() == fullName.getId() || v.getId() == username.getId() || v.getId() == avatar.getId()){
            Intent intent = new Intent(owner.context, UserProfileActivity.class);
            intent.putExtra("username", owner.detail.author.username);
            owner.context.startActivity(intent);
        }else
            if(v.getId() == category.getId() || v.getId() == leftCategory.getId() || v.getId() == titleContainer.getId()){

                // The category filter screen opens only when the group is not blocked and the
                // senggolan is not private; otherwise the tap does nothing. Ids go out as strings,
                // the category id through concatenation with "".
                if(!DetailSenggolanActivity.instance.isBlockedGroup && !DetailSenggolanActivity.instance.isPrivateSenggolan) {
                    Intent intent = new Intent(owner.context, ActivitySenggolanKomunitas.class);
                    intent.putExtra("name_community", owner.detail.group.name);
                    intent.putExtra("group_id", owner.detail.group.id.toString());
                    intent.putExtra("seng_label", owner.detail.senggolan.mCategory.label);
                    intent.putExtra("category_id", owner.detail.senggolan.mCategory.id + "");
                    intent.putExtra("filter", true);
                    intent.putExtra("is_allowed_post", owner.detail.group.action.isAllowedPost);
                    owner.context.startActivity(intent);
                }
            }else
                if(v.getId() == editButton.getId()){
                    DetailSenggolanActivity.instance.openEditSenggolan();
                }else
                    if(v.getId() == editParticipantButton.getId()){
                        DetailSenggolanActivity.instance.openInviteEditor();
                    }
    }

    /**
     * Must receive an owner whose layout already contains the header widgets; a lookup that finds
     * nothing returns null, and the setOnClickListener calls that follow would then throw. Lookups
     * mix the item view and the owner view, so each id must exist in the hierarchy it is searched
     * in.
     */
    public SenggolanViewHolder(SenggolanStatusView statusView, View view) {
        super(view);
        this.owner = statusView;
        this.category = (TextView) view.findViewById(R.id.tv_category);
        this.statusLabel = (TextView) view.findViewById(R.id.tv_label_status);
        this.greenbarContainer = (RelativeLayout) statusView.findViewById(R.id.rel_container_greenbar);
        this.greenbarLayout = (LinearLayout) statusView.findViewById(R.id.lin_greenbar);
        this.greenbarValue = (TextView) statusView.findViewById(R.id.tv_greenbar_value);
        this.communityLabel = (TextView) statusView.findViewById(R.id.tv_label_komunitas);
        this.titleLabel = (TextView) statusView.findViewById(R.id.tv_label_judul);
        this.username = (TextView) statusView.findViewById(R.id.tv_username);
        this.fullName = (TextView) statusView.findViewById(R.id.tv_fullname);
        this.label = (TextView) statusView.findViewById(R.id.tv_label);
        this.viewerLabel = (TextView) statusView.findViewById(R.id.tv_label_viewer);
        this.avatar = (ImageView) statusView.findViewById(R.id.imgAvatar);
        this.eyeIcon = (ImageView) statusView.findViewById(R.id.imgMata);
        this.statusText = (TextView) statusView.findViewById(R.id.txtStatus);
        this.ratingText = (TextView) statusView.findViewById(R.id.txtRating);
        this.createdText = (TextView) statusView.findViewById(R.id.txtCreateSeng);
        this.responseValue = (TextView) statusView.findViewById(R.id.tv_tanggapan_value);
        this.responseLabel = (TextView) statusView.findViewById(R.id.tv_tanggapan_label);
        statusView.findViewById(R.id.tv_label_rating);
        this.endText = (TextView) statusView.findViewById(R.id.tv_end);
        this.passwordError = (TextView) statusView.findViewById(R.id.incorrect_text_password);
        this.endIcon = (ImageView) statusView.findViewById(R.id.iv_senggolan_end);
        this.participantsContainer = (RelativeLayout) statusView.findViewById(R.id.rel_partsis);
        this.ratingContainer = (RelativeLayout) statusView.findViewById(R.id.relRating);
        this.responseContainer = (RelativeLayout) statusView.findViewById(R.id.rel_tanggapan);
        this.endContainer = (RelativeLayout) statusView.findViewById(R.id.rel_akhiriseng);
        this.passwordContainer = (RelativeLayout) statusView.findViewById(R.id.rel_password_senggolan);
        this.sendButtonContainer = (RelativeLayout) statusView.findViewById(R.id.button_kirim);
        this.passwordInput = (EditText) statusView.findViewById(R.id.input_password);
        this.passwordHint = (TextView) statusView.findViewById(R.id.hint_text_password);
        this.separator2 = statusView.findViewById(R.id.linesparator2);
        this.participantsBox = (RelativeLayout) statusView.findViewById(R.id.rel_partsis);
        ratingContainer.setOnClickListener(this);
        responseContainer.setOnClickListener(this);
        endContainer.setOnClickListener(this);
        communityLabel.setOnClickListener(this);

        this.avatar1 = (ImageView)  statusView.findViewById(R.id.imgAvatar1);
        this.avatar2 = (ImageView)  statusView.findViewById(R.id.imgAvatar2);
        this.avatar3 = (ImageView)  statusView.findViewById(R.id.imgAvatar3);
        this.avatar4 = (ImageView)  statusView.findViewById(R.id.imgAvatar4);
        this.avatar5 = (ImageView)  statusView.findViewById(R.id.imgAvatar5);
        this.avatar6 = (ImageView)  statusView.findViewById(R.id.imgAvatar6);
        this.avatar7 = (ImageView)  statusView.findViewById(R.id.imgAvatar7);

        avatar1.setOnClickListener(this);
        avatar2.setOnClickListener(this);
        avatar3.setOnClickListener(this);
        avatar4.setOnClickListener(this);
        avatar5.setOnClickListener(this);
        avatar6.setOnClickListener(this);
        avatar7.setOnClickListener(this);

        this.username.setOnClickListener(this);
        this.fullName.setOnClickListener(this);
        this.sendButtonContainer.setOnClickListener(this);
        this.label.setOnClickListener(this);
        this.avatar.setOnClickListener(this);

        this.joinButton = (Button) statusView.findViewById(R.id.buttonIkutan);
        joinButton.setOnClickListener(this);

        this.separator = statusView.findViewById(R.id.linesparator);
        this.statusContainer = (RelativeLayout)statusView.findViewById(R.id.rel_status);
        this.viewAllText = (TextView) statusView.findViewById(R.id.tv_lihatsemua);
        // The label text is set here from the string resource, replacing whatever text the layout
        // gives it.
        this.viewAllText.setText(statusView.context.getString(R.string.view_all));
        this.viewAllText.setOnClickListener(this);

        this.avatarLayout = (LinearLayout) statusView.findViewById(R.id.lin_avatar);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBarDetailSenggolan);
        challengeStatus = (TextView) view.findViewById(R.id.status_senggolan);
        leftCategory = (TextView) view.findViewById(R.id.tv_category_left);

        editStatusButton = (TextView) view.findViewById(R.id.btn_edit_status);
        editStatusButton.setOnClickListener(this);

        category.setOnClickListener(this);
        leftCategory.setOnClickListener(this);

        this.titleContainer = (RelativeLayout) statusView.findViewById(R.id.rel_container_title);
        titleContainer.setOnClickListener(this);

        totalParticipants=(TextView) statusView.findViewById(R.id.tv_total_partisipant);
        buttonContainer = (RelativeLayout) statusView.findViewById(R.id.rel_button);
        joinContainer = (RelativeLayout) statusView.findViewById(R.id.rel_joinjo);
        joinGroupContainer = (RelativeLayout) statusView.findViewById(R.id.rel_gabung);
        joinGroupContainer.setOnClickListener(this);
        footerText = (TextView) view.findViewById(R.id.tv_ffff);
        i_group = (ImageView) view.findViewById(R.id.i_group);

        statusLayout = (LinearLayout) statusView.findViewById(R.id.linStatus);
        officialBadge = (ImageView) statusView.findViewById(R.id.img_official);
        statisticLayout = (LinearLayout) statusView.findViewById(R.id.linStatistic);

        editButton = (LinearLayout) statusView.findViewById(R.id.button_edit_senggolan);
        editButton.setOnClickListener(this);

        editParticipantButton = (TextView) view.findViewById(R.id.btn_edit_peserta);
        editParticipantButton.setOnClickListener(this);
    }
};
