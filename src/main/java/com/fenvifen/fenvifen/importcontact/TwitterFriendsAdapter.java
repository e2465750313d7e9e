/*
 * Builds one list row for each imported Twitter contact for SearchTwitterAcitivity, picking the
 * layout from each entry's action string: follow, invite or batas. Follow rows pair the Fenvifen
 * account with the Twitter name and a follow button. Taps on that button go to the activity's
 * followUser together with the button itself. Invite rows show the Twitter name and avatar. Rows
 * are read by position from a copy of the entries taken when the adapter is built, and tapping a
 * follow row opens UserProfileActivity with a JSON extra.
 */
package com.fenvifen.fenvifen.importcontact;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.FriendsList;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class TwitterFriendsAdapter extends ArrayAdapter<FriendsList> {

    /**
     * Copy of the entries made in the constructor; getView reads only from here, so a position
     * must be below its size.
     */
    private ArrayList<FriendsList> items;
    /**
     * Owning screen, used for inflating, strings, the image loader's context, followUser and
     * starting the profile screen.
     */
    final SearchTwitterAcitivity activity;

    /**
     * The list also goes to super so the base adapter's count matches this copy when the adapter
     * is built; a null list throws in addAll.
     */
    public TwitterFriendsAdapter(SearchTwitterAcitivity activity, Context context, int textViewResourceId, List<FriendsList> item) {
        super(context, R.layout.item_friends_follow, item);
        this.activity = activity;
        this.items = new ArrayList<FriendsList>();
        this.items.addAll(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final because the follow listener reads holder.followButton; a new holder is made on
        // every call and never attached to the row.
        final TwitterFriendViewHolder holder = new TwitterFriendViewHolder(this);
        FriendsList user = items.get(position);
        final FriendsList friend = user;
        LayoutInflater li;
        li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);



        // Matched ignoring case; a null action throws NullPointerException, and any other action
        // falls through and returns convertView unchanged.
        if(user.getAction().equalsIgnoreCase("follow")){
            // A fresh row is inflated on every call, so any recycled convertView is dropped.
            convertView = li.inflate(R.layout.item_friends_follow, null);

            holder.avatarView = (ImageView)convertView.findViewById(R.id.imgAvatar);
            ImageLoader.loadImage(activity.getApplicationContext(),user.getFenvifen_avatar(), holder.avatarView);

            holder.socialIconView = (ImageView)convertView.findViewById(R.id.imgSocialIcon);
            holder.socialNameView = (TextView)convertView.findViewById(R.id.TxtSocialName);
            holder.fenvifenNameView = (TextView)convertView.findViewById(R.id.TxtFenvifenUserName);

            holder.fenvifenNameView.setText(user.getFenvifen_username());
            holder.socialNameView.setText(user.getSocial_username());

            // The icon is always the Twitter drawable, whatever the entry holds.
            holder.socialIconView.setBackgroundResource(R.drawable.import_twitter);

            holder.followButton = (ProgressButton)convertView.findViewById(R.id.btnFollow);
            // Captured as final so the listener sends the id bound at this position.
            final int fenvifen_user_id = user.getFenvifen_user_id();
            //cek apakah user ini sudah di follow
            if(user.getIs_follow()== 1){
                // Already followed: the follow button is removed and the waiting button is shown
                // instead.
                holder.followButton.setVisibility(View.GONE);
                Button txtWaiting = (Button) convertView.findViewById(R.id.txtWaiting);
                txtWaiting.setVisibility(View.VISIBLE);
            }
            // Pending only shows the waiting button; the follow button stays visible unless the
            // followed flag hid it.
            if(user.getIs_pending() == 1){
                Button txtWaiting = (Button) convertView.findViewById(R.id.txtWaiting);
                txtWaiting.setVisibility(View.VISIBLE);
            }

            // The label switches at once after followUser, without waiting for its result: black
            // "waiting" for private accounts, brown "followed" otherwise. Every later tap calls
            // followUser again.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    ProgressButton btnProsess = (ProgressButton)v;
                    // holder.followButton is the same view as v, because this listener is set on
                    // that button.
                    activity.followUser(fenvifen_user_id, holder.followButton);
                    if(friend.getIs_private()== 1){
                        btnProsess.setBackgroundResource(R.drawable.button_black);
                        btnProsess.setLabel(activity.getString(R.string.waiting));
                    }else{
                        btnProsess.setBackgroundResource(R.drawable.button_brown);
                        btnProsess.setLabel(activity.getString(R.string.followed));
                    }
                }
            });

            // Tapping the row opens the profile with the extra "JSON" = {"author": {...}}. id and
            // user_id both carry the Fenvifen id, e.g. 42 and 42.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    JSONObject jsonAuthor = new JSONObject();
                    // A JSONException here is swallowed, and then no profile screen opens.
                    try {
                        jsonAuthor.put("id", friend.getFenvifen_user_id());
                        jsonAuthor.put("user_id", friend.getFenvifen_user_id());
                        jsonAuthor.put("username", friend.getFenvifen_username());
                        jsonAuthor.put("avatar", friend.getFenvifen_avatar());

                        JSONObject jsonContent = new JSONObject();
                        jsonContent.put("author", jsonAuthor);

                        Intent intent = new Intent();
                        intent.setClass(activity, UserProfileActivity.class);
                        intent.putExtra("JSON", jsonContent.toString());
                        activity.startActivity(intent);
                    } catch (JSONException e) {
                    }

                }
            });
        }else if(user.getAction().equalsIgnoreCase("invite")){
            // Invite rows show the Twitter display name and avatar instead of the Fenvifen ones.
            convertView = li.inflate(R.layout.item_friends, null);
            holder.avatarView = (ImageView)convertView.findViewById(R.id.imgAvatarImport);
            ImageLoader.loadImage(activity.getApplicationContext(), user.getSocial_avatar(), holder.avatarView);
            holder.socialNameView = (TextView)convertView.findViewById(R.id.TxtMemberInvite);
            holder.socialNameView.setText(user.getSocial_username());
            final String nameUsername = user.getSocial_screen_username();
            View btnInvite = convertView.findViewById(R.id.btnInvite);

            btnInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // inviting does nothing yet
                }
            });
        }else if(user.getAction().equalsIgnoreCase("batas")){
            // Batas rows get their layout only, with no binding and no listeners.
            convertView = li.inflate(R.layout.item_friends_batas, null);
        }


        // Returns the new row for the three known actions; for any other action it returns
        // convertView as passed, which may be null.
        return convertView;
    }


}
