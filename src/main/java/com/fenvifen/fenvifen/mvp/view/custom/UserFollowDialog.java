/*
 * Builds a preview dialog for a user with an avatar, names, a short message and a follow button
 * that has three looks. Tapping the profile area opens UserProfileActivity. Tapping follow changes
 * the author's action flags and the button at once, then signs and sends a follow, cancel-follow
 * or unfollow request, and that request's observer rolls the change back on failure. The tap and
 * the observers' completion both pass the author to whichever of the two listeners the dialog was
 * built with. The dialog must be built through create, because onClick dismisses the instance
 * create stores.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.model.entities.Author;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

public final class UserFollowDialog extends AlertDialog.Builder implements View.OnClickListener{
    /**
     * Set by create; it stays null until then.
     */
    private AlertDialog dialog;
    private ImageView iconView;
    /**
     * Both arrays are indexed by the state passed to updateFollowState, so they must keep the
     * order 0 not followed, 1 following, 2 waiting.
     */
    private int[] followIcons = {R.drawable.i_follow, R.drawable.i_followed, R.drawable.i_waiting};
    private int[] followLabels = {R.string.follow, R.string.following, R.string.waiting};
    private Context context;
    /**
     * The constructor chooses which one of these two is set. The observers read them too, which is
     * why they are package-visible.
     */
    SenggolanStatusView followListener;
    SenggolanInfoView followActionListener;
    /**
     * Shared with the observers, which rewrite author.action to undo a failed request.
     */
    Author author;
    private TextView followText;
    private LinearLayout followButton;
    private RelativeLayout profileLayout;
    private RelativeLayout followContainer;
    private TextView messageText;
    private ImageView avatarView;
    private boolean following;
    private boolean pending;

    public UserFollowDialog(Context context, Activity activity, SenggolanStatusView followListener,
                            Author author) {
        super(context);
        this.context = context;
        this.author = author;
        this.followListener = followListener;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflated with no parent; setView on the builder places it in the dialog.
        View view = layoutInflater.inflate(R.layout.dialog_preview_user, null);
        setView(view);
        bindViews(view);
    }

    public UserFollowDialog(Context context, Activity activity, SenggolanInfoView followActionListener,
                            Author author) {
        super(context);
        this.context = context;
        this.author = author;
        this.followActionListener = followActionListener;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_preview_user, null);
        setView(view);
        bindViews(view);
    }

    private void bindViews(View view){
        TextView usernameText = (TextView) view.findViewById(R.id.tv_username);
        TextView nameText = (TextView) view.findViewById(R.id.tv_name);
        messageText = (TextView) view.findViewById(R.id.tv_message);
        followText = (TextView) view.findViewById(R.id.tv_follow);
        avatarView = (ImageView) view.findViewById(R.id.imageViewAvatar);
        iconView = (ImageView) view.findViewById(R.id.img_icon);
        // Default icon, which stays when the author is the current user or has no action data.
        iconView.setImageResource(R.drawable.i_followed);

        followButton = (LinearLayout) view.findViewById(R.id.lin_follow);
        followButton.setOnClickListener(this);
        profileLayout = (RelativeLayout) view.findViewById(R.id.relim);
        profileLayout.setOnClickListener(this);
        followContainer = (RelativeLayout) view.findViewById(R.id.rel_followw);
        followContainer.setOnClickListener(this);
        messageText.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        // The button state is derived only for another user with action data. Pending is checked
        // before following, so if both are true the button shows waiting (2).
        if (author.id != UserProfile.uid){
            if (author.action != null) {
                following = author.action.isFollow;
                pending = author.action.isPending;
                if (pending) {
                    updateFollowState(2);
                } else if (following) {
                    updateFollowState(1);
                } else {
                    updateFollowState(0);
                }
            }
        }

        usernameText.setText("@" + author.username);
        nameText.setText(author.name);

        String message = "";
        // The current user, or an id of 0, gets the it_you text and a hidden button; otherwise a
        // user who follows back gets the followyou text. Without action data the button is hidden
        // for everyone.
        if (author.action != null) {
            if (author.id == UserProfile.uid || author.id == 0) {
                message = context.getString(R.string.it_you);
                followButton.setVisibility(View.INVISIBLE);
            } else if (author.action.isFollback) {
                message = context.getString(R.string.followyou);
            }
        } else {
            if (author.id == UserProfile.uid || author.id == 0) {
                message = context.getString(R.string.it_you);
            }
            followButton.setVisibility(View.INVISIBLE);
        }
        // An anonymous username, in any letter case, clears whatever message was chosen above.
        if (author.username.toLowerCase().equals("anonymous")) {
            message = "";
        }
        messageText.setText(message);

        // Loads the medium avatar and shows the broken-image drawable if the load fails.
        ImageLoader.loadWithErrorImage(context, author.avatar.medium, avatarView, R.drawable.asb_image_broken);
    }

    @Override
    public final AlertDialog create() {
        // Keeps the created dialog so onClick can dismiss it. The builder's show also goes through
        // create, so the field is set that way too.
        dialog = super.create();
        return dialog;
    }

    // 0 = not followed, 1 = following, 2 = waiting for approval
    void updateFollowState(int state) {
        // Any state outside 0 to 2 throws ArrayIndexOutOfBoundsException here. States 0 and 2
        // share the grey secondary style, and state 1 gets white text on the primary style.
        followText.setText(context.getResources().getString(followLabels[state]));
        iconView.setImageResource(followIcons[state]);
        switch (state) {
            case 0:
            case 2:
                followText.setTextColor(context.getResources().getColor(R.color.abu_abu_a7));
                followButton.setBackgroundResource(R.drawable.asb_selector_button_secondary);
                return;
            default:
                followText.setTextColor(context.getResources().getColor(R.color.white));
                followButton.setBackgroundResource(R.drawable.asb_selector_button_primary);
                break;
        }
    }

    @Override
    public final void onClick(View view) {
        // Any of the four profile views opens that user's profile by username and closes the
        // dialog. Only the follow button continues to the logic below.
        if (view.getId() == profileLayout.getId() || view.getId() == followContainer.getId()
                || view.getId() == messageText.getId() || view.getId() == avatarView.getId()) {
            Intent intent = new Intent(context, UserProfileActivity.class);
            intent.putExtra("username", author.username);
            context.startActivity(intent);
            dialog.dismiss();
            return;
        }

        // The UI and the author flags change right away, before the server answers. The observers
        // undo the change on failure, so each tap starts from the live flags.
        following = author.action.isFollow;
        pending = author.action.isPending;
        // Neither flag set: send a follow. A private account then shows waiting (2) and a public
        // one shows following (1).
        if (!following && !author.action.isPending) {
            String uid = "" + author.id;
            // The observer gets its results through the main-thread scheduler, so they arrive only
            // after this handler returns and the optimistic update below is in place.
            new RequestSigner("user").prepareRequest(new FollowUserCallback(this, uid));
            AppUtils.noop();

            if (author.isPrivate) {
                AppUtils.noop();
                author.action.isPending = true;
                author.action.isFollow = false;
                updateFollowState(2);
            } else {
                AppUtils.noop();
                author.action.isFollow = true;
                author.action.isPending = false;
                updateFollowState(1);
            }
        } else if (pending) {
            String uid = "" + author.id;
            new RequestSigner("user").prepareRequest(new CancelFollowCallback(this, uid));
            AppUtils.noop();
            author.action.isPending = false;
            author.action.isFollow = false;
            updateFollowState(0);
        } else if (following) {
            String uid = "" + author.id;
            new RequestSigner("user").prepareRequest(new UnfollowUserCallback(this, uid));
            AppUtils.noop();
            author.action.isFollow = false;
            author.action.isPending = false;
            updateFollowState(0);
        }

        // The listener gets the optimistic flags now, and the observer's onComplete notifies it
        // again after a successful reply.
        if (followListener != null) {
            followListener.updateParticipantAction(author);
        } else if (followActionListener != null) {
            followActionListener.updateFollowState(author);
        }
    }
}
