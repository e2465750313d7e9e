/*
 * Binds user search results from parallel per-user arrays on the activity, indexed by list
 * position: displayNames, usernames, userAvatars, userIds and the verified, private, followed and
 * pending flags. The row count comes from the activity's users JSONArray, so every one of those
 * arrays must be at least that long. The follow button's label and colors are worked out from the
 * private, pending and followed flags, and the button is hidden on the signed-in user's own row. A
 * click needs checkLogin to pass. Followed or pending rows confirm through a dialog and then send
 * "unfollow" or "cancel", while any other row sends "follow" at once. After each followAction
 * call, the adapter writes the new flags back into the activity's arrays and restyles the button
 * itself.
 */
package com.fenvifen.fenvifen.search;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.UserProfile;

public final class UserSearchAdapter2 extends BaseAdapter {

    /**
     * The activity owns the user arrays that this adapter both reads and changes.
     */
    final SearchGlobalActivity activity;

    public UserSearchAdapter2(SearchGlobalActivity activity1) {
        activity = activity1;
    }

    public final int getCount() {
        int i;
        // A null users array gives zero rows.
        if (activity.users == null) {
            i = 0;
        }
        else {
            i = activity.users.length();
        }
        new StringBuilder("message ArrUser : ").append(activity.users);
        AppUtils.noop();
        return i;
    }

    public final Object getItem(int position) {
        return activity.users.optJSONObject(position);
    }

    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    public final View getView(final int position, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_list, viewgroup, false);
        }
        ImageView imgicon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView txttop = (TextView) view.findViewById(R.id.txtTop);
        TextView txtcenter = (TextView) view.findViewById(R.id.txtCenter);
        TextView txtbottom = (TextView) view.findViewById(R.id.txtBottom);
        view.findViewById(R.id.txtSubBottom);
        final ProgressButton button = (ProgressButton) view.findViewById(R.id.btnProsess);
        ImageView imgprivate = (ImageView) view.findViewById(R.id.imgGembok);
        ImageView imgverified = (ImageView) view.findViewById(R.id.imgVerified);
        // The bottom text line of the shared item_list layout is always hidden in search results.
        txtbottom.setVisibility(View.GONE);
        
        // A user with no display name loses the top "@" line.
        if (activity.displayNames[position] == null) {
            txttop.setVisibility(View.GONE);
        }
        else {
            txttop.setVisibility(View.VISIBLE);
        }
        // The badge rule matches the post rows: a positive verified flag plus verified data, with
        // the image name built from image_filename followed by image_extension.
        if ((activity.userIsVerified[position] > 0) 
        		&& (activity.userVerifiedData[position] != null)) {
            imgverified.setVisibility(View.VISIBLE);
            String badge = activity.userVerifiedData[position].optString("image_filename") + activity.userVerifiedData[position].optString("image_extension");
            ImageLoader.displayImage(activity.getApplicationContext(), badge, imgverified);
        }
        else {
            imgverified.setVisibility(View.GONE);
        }
        if (activity.userIsPrivate[position] == 1) {
            imgprivate.setVisibility(View.VISIBLE);
        }
        else {
            imgprivate.setVisibility(View.GONE);
        }
        ImageLoader.displayAvatar(activity.getApplicationContext(), activity.userAvatars[position], imgicon);
        txtcenter.setText(activity.usernames[position]);
        txttop.setText("@" + activity.displayNames[position]);
        // The comparison ignores case. equalsIgnoreCase returns false for a null argument, so with
        // no stored profile username every row shows the button.
        if (activity.usernames[position].equalsIgnoreCase(UserProfile.username)) {
            button.setVisibility(View.GONE);
        }
        else {
            button.setVisibility(View.VISIBLE);
        }
        
        // private follow
        if (activity.userIsPrivate[position] == 1) {
            if (activity.userIsPending[position] == 1) {
                button.setLabel(activity.getString(R.string.waiting));
                button.setDefaultBackgroud(R.drawable.button_black);
                button.setDefaultTextColor(activity.getResources().getColor(R.color.white));
            }
            else if (activity.userIsFollowed[position] == 1) {
                button.setLabel(activity.getString(R.string.following));
                button.setDefaultBackgroud(R.drawable.button_green);
                button.setDefaultTextColor(activity.getResources().getColor(R.color.white));
            }
            else if ((activity.userIsFollowed[position] == 0) 
            		&& (activity.userIsPending[position] == 0)) {
                button.setLabel(activity.getString(R.string.follow));
                button.setBackgroundResource(R.drawable.button_secondary);
                button.setDefaultTextColor(activity.getResources().getColor(R.color.black));
            }
        }
        else if (activity.userIsFollowed[position] == 1) {
            button.setLabel(activity.getString(R.string.following));
            button.setBackgroundResource(R.drawable.button_green);
            button.setDefaultTextColor(activity.getResources().getColor(R.color.white));
        }
        else {
            button.setLabel(activity.getString(R.string.follow));
            button.setBackgroundResource(R.drawable.button_secondary);
            button.setDefaultTextColor(activity.getResources().getColor(R.color.black));
        }
        
        // A new listener is set on each bind so that a recycled button acts on this row's
        // position.
        button.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View v)
            {
                AppUtils.noop();
                // checkLogin(false) gates the whole action, and when it returns false the click
                // does nothing here.
                if (activity.checkLogin(false))
                {
                    // A followed or pending row asks for confirmation before leaving. Any other row
                    // follows at once.
                    if ((activity.userIsFollowed[position] == 1) || (activity.userIsPending[position] == 1)) {
                    	// unfollow
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // The message is the leave_confirm string, a space, then "@" with the
                        // username and a closing "?".
                        builder.setMessage(activity.getString(R.string.leave_confirm)+" "+"@" + activity.usernames[position] + "?");
                        builder.setPositiveButton(
                        		activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    // The pending flag is read when Yes is tapped, not when the
                                    // row was bound. Both branches end in the same state: the
                                    // "follow" look with both flags set to 0.
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // The pending flag chooses between sending "unfollow" and
                                        // "cancel" to followAction.
                                        if (activity.userIsPending[position] == 0) {
                                        	// unfollow a user
                                            activity.followAction(
                                            		activity.userIds[position], "unfollow", button, position);
                                            button.setBackgroundResource(R.drawable.button_secondary);
                                            button.setDefaultTextColor(activity.getResources().getColor(R.color.black));
                                            button.setLabel(activity.getString(R.string.follow));
                                            activity.userIsFollowed[position] = 0;
                                            activity.userIsPending[position] = 0;
                                        	}
                                        else if (activity.userIsPending[position] == 1) {
                                        	// cancel follow a user
                                            activity.followAction(
                                            		activity.userIds[position], "cancel", button, position);
                                            button.setBackgroundResource(R.drawable.button_secondary);
                                            button.setDefaultTextColor(activity.getResources().getColor(R.color.black));
                                            button.setLabel(activity.getString(R.string.follow));
                                            activity.userIsFollowed[position] = 0;
                                            activity.userIsPending[position] = 0;
                                        }
                                        dialog.dismiss();
                                        }
                                    }
                            );
                        builder.setNegativeButton(
                        		activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                            );
                        builder.show();
                    } else {
                        // follow
                        activity.followAction(
                        		activity.userIds[position], "follow", button, position);
                        // After following, a private account becomes pending with the black
                        // "waiting" look, and a public one becomes followed with the green
                        // "following" look. Any other private value leaves the flags and button
                        // unchanged.
                        if (activity.userIsPrivate[position] == 1) {
                        	// private account
                            activity.userIsFollowed[position] = 0;
                            activity.userIsPending[position] = 1;
                            button.setBackgroundResource(R.drawable.button_black);
                            button.setDefaultTextColor(activity.getResources().getColor(R.color.white));
                            button.setLabel(activity.getString(R.string.waiting));
                        } else if (activity.userIsPrivate[position] == 0) {
                        	// public account
                            activity.userIsFollowed[position] = 1;
                            activity.userIsPending[position] = 0;
                            button.setBackgroundResource(R.drawable.button_green);
                            button.setDefaultTextColor(activity.getResources().getColor(R.color.white));
                            button.setLabel(activity.getString(R.string.following));
                            }
                        }
                    }
                }
            }
        );
        return view;
    }

}
