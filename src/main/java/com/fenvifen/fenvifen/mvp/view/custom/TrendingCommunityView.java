/*
 * Shows one trending community card and lets the user open it, join it, leave it or cancel a join
 * request. The constructor inflates a version-specific layout into the frame and caches the
 * children in TrendingCommunityHolder. bind then fills the texts and images and picks the join
 * button state from detail.action. The click listeners capture detail and update its isMember and
 * isPending flags from request results, so later taps on the same card see the new state. Button
 * states change before each request is answered and are restored when the callback reports
 * failure.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.activity.QuickPassActivity;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.network.KomunitasRequest;
import com.fenvifen.fenvifen.mvp.network.StringCallback;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment2;
import com.fenvifen.fenvifen.objects.SBImageButton;

public final class TrendingCommunityView extends FrameLayout {

    Context context;

    public TrendingCommunityView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Older devices get their own layout, matching the width fix the holder applies on the
        // same versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            inflater.inflate(R.layout.layout_item_trending_komunitas_ics, this);
        } else {
            inflater.inflate(R.layout.layout_item_trending_komunitas, this);
        }
        // Created after inflation because the holder looks up its views in this filled frame and
        // reads context, which is set above.
        this.holder = new TrendingCommunityHolder(this, this);
    }

    public TrendingCommunityHolder holder;

    public final void bind(final PojoKomunitasDetail detail) {
        // The name is shown with a "+" prefix, the same form the dialogs below use.
        holder.nameText.setText("+" + detail.name);
        // The verified badge depends only on whether verified.fileUrl is non-null.
        if (detail.verified.fileUrl != null) {
            holder.verifiedImage.setVisibility(VISIBLE);
        } else {
            holder.verifiedImage.setVisibility(GONE);
        }

        if (detail.topic != null) {
            holder.subNameText.setText(detail.topic.label);
        } else {
            // Without a topic, a fixed placeholder string is shown.
            holder.subNameText.setText("kosong");
        }

        holder.memberCountText.setText(context.getString(R.string.member_count, detail.statistic.user));
        ImageLoader.loadAvatar(context, detail.avatar.medium, holder.iconImage);
        ImageLoader.loadHeader(context, detail.header.small, holder.headerImage);

        // Pending wins over member if both flags are set; the join state is shown only when
        // neither is set.
        if (detail.action.isPending) {
            holder.joinButton.pending();
        } else if (detail.action.isMember) {
            holder.joinButton.joined();
        } else {
            holder.joinButton.join();
        }

        final String groupName = detail.name;

        holder.itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the card body opens the community profile by name, not by id.
                Intent intent = new Intent(context, GroupProfileActivity.class);
                intent.putExtra("groupName", groupName);
                context.startActivity(intent);
            }
        });

        // The numeric id is turned into text by concatenation; for example, id 42 becomes "42".
        final String groupId = "" + detail.id;
        final SBImageButton button = holder.joinButton;
        holder.joinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // With neither flag set, the tap starts a join. Otherwise isMember or isPending is
                // true, and the tap opens a confirmation dialog instead.
                if (!detail.action.isMember && !detail.action.isPending) {
                    // Communities with visibilityPolicy 0 and a password quick pass go to
                    // QuickPassActivity with the quick pass id. The early return means no join
                    // request is sent and the button keeps its join state.
                    if (detail.policy.visibilityPolicy == 0 && detail.quickpass.is_password) {
                        Intent intent = new Intent(context, QuickPassActivity.class);
                        intent.putExtra("quickpass_id", detail.quickpass.id);
                        context.startActivity(intent);
                        FenvifenApplication.getInstance().trackEvent("KOMUNITAS POPULER", "QUICKPASS", "");
                        return;
                    }
                    // The button shows joined before the server answers; the callback keeps it,
                    // switches it to pending, or puts it back.
                    button.joined();
                    KomunitasRequest request = new KomunitasRequest(KomunitasFragment2.class.getSimpleName());
                    request.joinGroup(groupId);
                    request.send("group");
                    request.setCallback(new StringCallback() {
                        @Override
                        public void callBack(String code) {
                            // 200 sets the member flag. 401 means the join waits for approval, so
                            // the button and flag switch to pending. Any other code shows a toast
                            // and restores the join button, leaving both flags unchanged.
                            if (code.equals("200")) {
                                detail.action.isMember = true;
                            } else if (code.equals("401")) {
                                button.pending();
                                detail.action.isPending = true;
                            } else {
                                Toast.makeText(context, context.getString(R.string.failed_joined), Toast.LENGTH_SHORT).show();
                                button.join();
                            }
                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // This branch runs only when isMember or isPending is true, so one of the
                    // assignments below replaces this empty array. Indexes 0 and 1 therefore exist
                    // when the buttons are set.
                    String[] actionText = new String[0];
                    // Leaving gets a title, an icon and a formatted message; cancelling a pending
                    // request gets only a message.
                    if (detail.action.isMember) {
                        actionText = new String[]{
                                context.getString(R.string.leave),
                                context.getString(R.string.cancel)
                        };
                        builder.setTitle(context.getString(R.string.leave) + " +" + detail.name + "?");
                        builder.setIcon(R.drawable.alert);
                        builder.setMessage(String.format(context.getString(R.string.notif_message_leave), "+" + detail.name));
                    } else if (detail.action.isPending) {
                        actionText = new String[]{
                                context.getString(R.string.yes),
                                context.getString(R.string.cancel)
                        };
                        builder.setMessage(context.getString(R.string.cancel_join) + " +" + detail.name + "?");
                    }

                    // The flags are checked again when the positive button is tapped, not when the
                    // dialog was built. Each branch first resets the button to join, then restores
                    // the earlier state if the request fails.
                    builder.setPositiveButton(actionText[0], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            KomunitasRequest request;
                            if (detail.action.isMember) {
                                button.join();
                                request = new KomunitasRequest(KomunitasFragment2.class.getSimpleName());
                                request.leaveGroup(groupId);
                                request.send("group");
                                request.setCallback(new StringCallback() {
                                    @Override
                                    public void callBack(String code) {
                                        // On success, both flags are cleared, so the next tap on
                                        // the button starts a join again.
                                        if (code.equals("200")) {
                                            detail.action.isMember = false;
                                            detail.action.isPending = false;
                                        } else {
                                            Toast.makeText(context, context.getString(R.string.failed_joined), Toast.LENGTH_SHORT).show();
                                            button.joined();
                                        }
                                    }
                                });
                            } else if (detail.action.isPending) {
                                button.join();
                                // The cancel request is built with the constructor that takes no
                                // tag, unlike the join and leave requests.
                                request = new KomunitasRequest();
                                request.cancelJoinGroup(groupId);
                                request.send("group");
                                request.setCallback(new StringCallback() {
                                    @Override
                                    public void callBack(String code) {
                                        if (code.equals("200")) {
                                            detail.action.isMember = false;
                                            detail.action.isPending = false;
                                        } else {
                                            Toast.makeText(context, context.getString(R.string.failed_joined), Toast.LENGTH_SHORT).show();
                                            button.pending();
                                        }
                                    }
                                });
                            }
                            dialog.dismiss();
                        }
                    });
                    // The negative button only closes the dialog; the button and the flags stay as
                    // they were.
                    builder.setNegativeButton(actionText[1], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

    }
}
