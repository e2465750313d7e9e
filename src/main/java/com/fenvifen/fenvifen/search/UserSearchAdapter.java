/*
 * Shows the users in MoreSearchUserActivity.followers in recycled item_list rows, each with an
 * avatar, an @username, an optional display name, verified and private badges and a follow button.
 * The button's look is set from each Follower's private, follow and pending flags. A click goes
 * through activity.checkLogin and activity.followAction, then updates the Follower and the button
 * locally so the row reflects the request at once. activity.usernames and activity.privateFlags
 * are read by the same position as followers, so all three must stay in step.
 */
package com.fenvifen.fenvifen.search;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.Follower;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

public final class UserSearchAdapter extends BaseAdapter {

    final MoreSearchUserActivity activity;

    public UserSearchAdapter(MoreSearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isEnabled(int position) {
        // While UserProfile.is_first_use is true, no row can be clicked or selected.
        return !UserProfile.is_first_use;
    }

    @Override
    public final int getCount() {
        // A null list yields zero rows.
        return activity.followers == null ? 0 : activity.followers.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.followers.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = activity.getLayoutInflater();
            v = vi.inflate(R.layout.item_list, parent, false);
        }
        ImageView usericon = (ImageView) v.findViewById(R.id.imgIcon);
        ImageView verified = (ImageView) v.findViewById(R.id.imgVerified);
        ImageView imgGembok = (ImageView) v.findViewById(R.id.imgGembok);
        TextView username = (TextView) v.findViewById(R.id.txtTop);
        TextView txtName = (TextView) v.findViewById(R.id.txtCenter);
        TextView txtBottom = (TextView) v.findViewById(R.id.txtBottom);
        txtBottom.setVisibility(View.GONE);
        // Binding any row hides the activity's empty-state text, since there is at least one
        // result.
        activity.findViewById(R.id.emptyText).setVisibility(View.GONE);

        // The click listener captures this Follower object and changes its flags, so later binds
        // of this position see the updated state.
        final Follower follower = activity.followers.get(position);
        final SBImageButton btnFollow = (SBImageButton) v.findViewById(R.id.btnProsess);

        // A null name hides the middle line, but an empty name still leaves it visible.
        if (follower.getName() == null) {

            txtName.setVisibility(View.GONE);
        } else {
            txtName.setVisibility(View.VISIBLE);
        }

        // The verified badge is shown whenever isVerified is 1, even without verifiedData. A
        // non-empty verifiedData only supplies the badge image from its file_url.
        if (follower.getIsVerified() == 1) {
            if (follower.getVerifiedData() != null) {
                if (follower.getVerifiedData().length() > 0) {
                    String imageverified = follower.getVerifiedData().optString("file_url");
                    ImageLoader.loadImage(activity.getApplicationContext(), imageverified, verified);
                }
            }
            verified.setVisibility(View.VISIBLE);
        } else {
            verified.setVisibility(View.GONE);
        }

        // isPrivate 1 shows imgGembok and any other value hides it, so a recycled row does not
        // keep the badge.
        if (follower.getIsPrivate() == 1) {
            imgGembok.setVisibility(View.VISIBLE);
        } else {
            imgGembok.setVisibility(View.GONE);
        }

        // get image avatar
        ImageLoader.loadAvatar(activity.getApplicationContext(), follower.getAvatar(), usericon);
        // getName may be null, and TextView.setText(null) shows empty text.
        username.setText("@" + follower.getUsername());
        txtName.setText(follower.getName());


        new StringBuilder().append("userrrr : ").append(activity.followers.get(position).getUsername()).append(" : ").append(activity.followers.get(position).getIdUser()).append(" : ").append(
                activity.followers.get(position).getIsFollow());
        AppUtils.noop();

        // hide button follow if own default user
        if (follower.getUsername().equalsIgnoreCase(UserProfile.username)) {
            // Matching the signed-in UserProfile.username while ignoring case hides the button on
            // the user's own row. getUsername must not be null here.
            btnFollow.setVisibility(View.GONE);
        } else {
            btnFollow.setVisibility(View.VISIBLE);
        }

        // For a private user, pending 1 shows the pending state before isFollow is checked, so
        // isFollow 1 with pending 1 still shows pending. A public user shows only followed or
        // follow.
        if (follower.getIsPrivate() == 1) {
            if (follower.getPending() == 1) {
                btnFollow.pending();
            } else if (follower.getIsFollow() == 1) {
                btnFollow.followed();
            } else if (follower.getIsFollow() == 0 && follower.getPending() == 0) {
                btnFollow.follow();
            }
        } else {
            if (follower.getIsFollow() == 1) {
                btnFollow.followed();
            } else {
                btnFollow.follow();
            }
        }

        btnFollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Every follow action is gated by checkLogin(false).
                if (activity.checkLogin(false)) {
                    // If the user is already followed, the code asks before leaving and names the
                    // user. If not, it sends follow straight away.
                    if (follower.getIsFollow() == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // The name comes from activity.usernames, which is indexed by the same
                        // position as followers.
                        builder.setMessage(activity.getString(R.string.leave_confirm) + " @" + activity.usernames[position] + "?");
                        builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // With pending 0 this sends "unfollow"; with pending 1 it sends
                                // "cancel". In both cases the local flags are cleared right after
                                // followAction returns.
                                if (follower.getPending() == 0) {
                                    activity.followAction(follower.getIdUser(), "unfollow", btnFollow, position);
                                    btnFollow.follow();
                                    follower.setIsFollow(0);
                                    follower.setPending(0);
                                } else if (follower.getPending() == 1) {
                                    activity.followAction(follower.getIdUser(), "cancel", btnFollow, position);
                                    btnFollow.pending();
                                    follower.setIsFollow(0);
                                    follower.setPending(0);
                                }

                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // The dialog is shown without waiting; the request and the state change
                        // run only in the positive-button handler.
                        builder.create().show();

                    } else {
                        // After the follow request, the local state is set from
                        // activity.privateFlags. A flag of 1 marks the user as followed and
                        // pending and shows pending. A flag of 0 with isPrivate 0 marks the user
                        // as followed. A flag of 0 with isPrivate 1 changes nothing locally.
                        activity.followAction(follower.getIdUser(), "follow", btnFollow, position);

                        if (activity.privateFlags[position] == 1) {
                            follower.setIsFollow(1);
                            follower.setPending(1);
                            btnFollow.pending();
                        } else {
                            if (follower.getIsPrivate() == 0) {
                                follower.setIsFollow(1);
                                follower.setPending(0);
                                btnFollow.followed();
                            }
                        }
                    }
                }
            }
        });

        // This check comes after every other visibility change, so picking mode or editor mode
        // hides the button whatever the own-user check decided.
        if (activity.isPickingFromJaga || activity.isFromEditor) {
            btnFollow.setVisibility(View.GONE);
        }
        return v;
    }

}
