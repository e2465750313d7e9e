/*
 * Builds one list row for each imported Facebook contact for SearchFbAcitivity, choosing the
 * layout from each entry's action string. Follow rows show the Fenvifen and Facebook names with a
 * follow button. Invite rows show the Facebook name and avatar with an invite button, and batas
 * rows show a bare layout. Rows are read by position from a copy of the entries taken when the
 * adapter is built. Follow taps go back to the activity through requestFollow, and tapping a
 * follow row opens UserProfileActivity with the person's details in a JSON extra.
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

/**
 * getView is overridden, so each row comes from one of the action-specific layouts below and not
 * from the layout passed to super.
 */
final class FacebookFriendsAdapter extends ArrayAdapter<FriendsList> {

    /**
     * Copy of the entries taken in the constructor; getView reads rows only from here, so a
     * position must be below its size.
     */
    private ArrayList<FriendsList> items;
    /**
     * Owning screen, used for the inflater, string resources, the image loader's context, follow
     * requests and starting the profile screen.
     */
    final SearchFbAcitivity activity;

    /**
     * The same list also goes to super, so the base adapter's count matches the local copy when
     * the adapter is built; a null list throws in addAll.
     */
    public FacebookFriendsAdapter(SearchFbAcitivity activity, Context context, int textViewResourceId, List<FriendsList> item) {
        super(context, R.layout.item_friends_follow, item);
        this.activity = activity;
        this.items = new ArrayList<FriendsList>();
        this.items.addAll(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call and is not attached to the view, so each bind looks
        // up the row's views again.
        FacebookFriendViewHolder holder = new FacebookFriendViewHolder(this);
        FriendsList user = items.get(position);
        final FriendsList friend = user;
        LayoutInflater li;
        li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The action is matched ignoring case, so "Follow" and "FOLLOW" both take this branch; a
        // null action throws NullPointerException here.
        if(user.getAction().equalsIgnoreCase("follow")){
            // convertView is replaced by a freshly inflated row on every call, so a recycled view
            // is never reused.
            convertView = li.inflate(R.layout.item_friends_follow, null);

            holder.avatarView = (ImageView)convertView.findViewById(R.id.imgAvatar);
            ImageLoader.loadImage(activity.getApplicationContext(),user.getFenvifen_avatar(), holder.avatarView);

            holder.socialIconView = (ImageView)convertView.findViewById(R.id.imgSocialIcon);
            holder.socialNameView = (TextView)convertView.findViewById(R.id.TxtSocialName);
            holder.fenvifenNameView = (TextView)convertView.findViewById(R.id.TxtFenvifenUserName);

            // The social icon is always the Facebook drawable; the name fields hold the Fenvifen
            // username and the Facebook username.
            holder.socialIconView.setBackgroundResource(R.drawable.asb_post_facebook_active);
            holder.fenvifenNameView.setText(user.getFenvifen_username());
            holder.socialNameView.setText(user.getSocial_username());

            // Kept as a final local so the click listener below sends the id bound at this
            // position.
            final int fenvifen_user_id = user.getFenvifen_user_id();

            holder.followButton = (ProgressButton)convertView.findViewById(R.id.btnFollow);

            //cek apakah user ini sudah di follow
            if(user.getIs_follow()== 1){
                // Already followed: the follow button is removed and the waiting button is shown
                // in its place.
                holder.followButton.setVisibility(View.GONE);
                Button txtWaiting = (Button) convertView.findViewById(R.id.txtWaiting);
                txtWaiting.setVisibility(View.VISIBLE);
            }
            // Pending: the waiting button is shown, but the follow button stays visible unless the
            // followed flag also hid it.
            if(user.getIs_pending() == 1){
                Button txtWaiting = (Button) convertView.findViewById(R.id.txtWaiting);
                txtWaiting.setVisibility(View.VISIBLE);
            }

            // The button changes right after requestFollow is called, without waiting for its
            // result. A private account gets the black "waiting" label and any other account the
            // brown "followed" label. Every later tap calls requestFollow again.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    ProgressButton btnProsess = (ProgressButton)v;
                activity.requestFollow(fenvifen_user_id);
                if(friend.getIs_private()==1){
                btnProsess.setBackgroundResource(R.drawable.button_black);
                btnProsess.setLabel(activity.getString(R.string.waiting));
                }else{
                btnProsess.setBackgroundResource(R.drawable.button_brown);
                btnProsess.setLabel(activity.getString(R.string.followed));
                }
                }
         });

            // Tapping the row opens the profile screen. The extra "JSON" holds {"author": {...}},
            // where id and user_id carry the same Fenvifen id, e.g.
            // {"author":{"id":42,"user_id":42,"username":...,"avatar":...}}.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    JSONObject jsonAuthor = new JSONObject();
                    // If building the JSON throws, the exception is swallowed and no profile
                    // screen opens.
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
            // Invite rows show the social-network name and avatar rather than the Fenvifen ones.
            convertView = li.inflate(R.layout.item_friends, null);


            holder.avatarView = (ImageView)convertView.findViewById(R.id.imgAvatarImport);
            // Invite rows load the social avatar; follow rows load the Fenvifen avatar.
            ImageLoader.loadImage(activity.getApplicationContext(), user.getSocial_avatar(), holder.avatarView);

            holder.socialNameView = (TextView)convertView.findViewById(R.id.TxtMemberInvite);
            holder.socialNameView.setText(user.getSocial_username());

            View btnInvite = convertView.findViewById(R.id.btnInvite);

            btnInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // inviting does nothing yet
                }
            });
        }else if(user.getAction().equalsIgnoreCase("batas")){
            // Batas rows get only their layout, with no data binding and no listeners.
            convertView = li.inflate(R.layout.item_friends_batas, null);
        }



        // Returns the new row for the three known actions; for any other action it returns the
        // convertView argument as passed, which may be null.
        return convertView;
    }

}
