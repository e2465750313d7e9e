/*
 * Binds group search rows into the row_follower layout. activity.groups sets only the count and
 * the item. Names, descriptions, avatars, verification data and the flags isInvited, groupIsOwner,
 * groupIsMember and groupIsPending come from parallel arrays on the activity indexed by position.
 * Each bind picks the button look from those flags and attaches a new
 * GroupJoinButtonClickListener. The listener writes the same arrays so later binds match.
 */
package com.fenvifen.fenvifen.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.SBImageButton;

public final class SearchGlobalAdapter extends BaseAdapter{
	final SearchGlobalActivity activity;
	public SearchGlobalAdapter(SearchGlobalActivity activity){
		this.activity = activity;
	}
	@Override
	public int getCount() {
		// A null groups array gives an empty list.
		if (activity.groups == null)
			return 0;
		return activity.groups.length();
	}

	@Override
	public Object getItem(int position) {
		return activity.groups.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater layout = activity.getLayoutInflater();
	        view = layout.inflate(R.layout.row_follower, parent, false);
		}
		ImageView imgAvatar = (ImageView)view.findViewById(R.id.imgAvatar);
        ImageView imgVerified = (ImageView)view.findViewById(R.id.imgVerified);
        ImageView imgGembok = (ImageView)view.findViewById(R.id.imgGembok);
        TextView txtName = (TextView)view.findViewById(R.id.txtName);
        TextView txtRealName = (TextView)view.findViewById(R.id.txtRealName);
        SBImageButton btnFollow = (SBImageButton)view.findViewById(R.id.btnFollow);
        
        // For groups the description fills the real-name line.
        final String name = activity.groupDescriptions[position];
        
        
        // The padlock icon stays hidden for groups; the verified icon is set again below from
        // groupVerifiedData.
        imgVerified.setVisibility(View.GONE);
        imgGembok.setVisibility(View.GONE);
        
        final String avatar = activity.groupAvatars[position];
        ImageLoader.loadGroupAvatar(activity.getApplicationContext(), avatar, imgAvatar);
        
        final String groupName = activity.groupNames[position];
        
        
        txtName.setText("+" + groupName);
        
        txtRealName.setText(name);
        
        if (activity.groupVerifiedData[position] != null){
        	imgVerified.setVisibility(View.VISIBLE);
        	// The badge path joins image_filename and image_extension; a missing key adds an empty
        	// string because optString defaults to "".
        	String path = activity.groupVerifiedData[position].optString("image_filename") + activity.groupVerifiedData[position].optString("image_extension");
        	ImageLoader.loadImage(activity.getApplicationContext(), path, imgVerified);
        } else {
        	imgVerified.setVisibility(View.GONE);
        }
        // The checks run in order invited, owner, non-member, member; when groupIsMember is
        // neither 0 nor 1 and no earlier flag matches, the button keeps its recycled look.
        if (activity.isInvited[position] == 1){
            btnFollow.accept();
		} else if (activity.groupIsOwner[position] == 1){
			btnFollow.setting();
		} else if (activity.groupIsMember[position] == 0){
			if (activity.groupIsPending[position] == 1){
				btnFollow.pending();
			} else {
				btnFollow.join();
			}
		} else if (activity.groupIsMember[position] == 1){
			btnFollow.joined();
		}
        
        GroupJoinButtonClickListener listener = new GroupJoinButtonClickListener(this, position, btnFollow);
        btnFollow.setOnClickListener(listener);
		return view;
	}

}
