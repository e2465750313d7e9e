/*
 * Binds user rows for the following/follower search. getCount uses results, but every field comes
 * from parallel arrays on the activity indexed by position: names, usernames, avatars, verified,
 * isPrivate, isPending, isFollow and userIds. Those arrays must hold at least results.length()
 * entries. Each bind styles the follow button from the flags and attaches a new
 * FollowButtonClickListener. That listener writes the same arrays, so the next bind shows the
 * state it set.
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
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.UserProfile;

public final class SearchFollowingFollowerAdapter extends BaseAdapter{
	final SearchFollowingFollowerActivity activity;
	public SearchFollowingFollowerAdapter(SearchFollowingFollowerActivity activity){
		this.activity = activity;
	}
	@Override
	public int getCount() {
		// A null results gives an empty list rather than an exception.
		if (activity.results == null)
			return 0;
		return activity.results.length();
	}

	@Override
	public Object getItem(int position) {
		return activity.results.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// row_follower is inflated only when no recycled view is given; the visibility of each
		// optional part is set in both branches below, so a recycled row does not keep the old
		// row's visibility.
		if (view == null) {
			LayoutInflater layout = activity.getLayoutInflater();
	        view = layout.inflate(R.layout.row_follower, parent, false);
		}
		ImageView imgAvatar = (ImageView)view.findViewById(R.id.imgAvatar);
        ImageView imgVerified = (ImageView)view.findViewById(R.id.imgVerified);
        ImageView imgGembok = (ImageView)view.findViewById(R.id.imgGembok);
        TextView txtName = (TextView)view.findViewById(R.id.txtName);
        TextView txtRealName = (TextView)view.findViewById(R.id.txtRealName);
        ProgressButton btnFollow = (ProgressButton)view.findViewById(R.id.btnFollow);
        
        final String name = activity.names[position];
        // A null real name hides the second line; setText(null) below then leaves it empty.
        if (name == null){
        	txtRealName.setVisibility(View.GONE);
        } else {
        	txtRealName.setVisibility(View.VISIBLE);
        }
        
        if (activity.verified[position] == 1){
        	imgVerified.setVisibility(View.VISIBLE);
        } else {
        	imgVerified.setVisibility(View.GONE);
        }
        
        if (activity.isPrivate[position] == 1){
        	imgGembok.setVisibility(View.VISIBLE);
        } else {
        	imgGembok.setVisibility(View.GONE);
        }
        
        final String avatar = activity.avatars[position];
        ImageLoader.loadAvatar(activity.getApplicationContext(), avatar, imgAvatar);
        
        final String username = activity.usernames[position];
        
        
        txtName.setText("@" + username);
        
        txtRealName.setText(name);
        
        // The signed-in user's own row hides the button; usernames are compared without regard to
        // case.
        if(username.equalsIgnoreCase(UserProfile.username)){
        	btnFollow.setVisibility(View.GONE);
        } else {
        	btnFollow.setVisibility(View.VISIBLE);
        }
        
        // For private accounts pending is checked first, so a row with isPending 1 and isFollow 1
        // shows "waiting".
        if (activity.isPrivate[position] == 1){
        	if (activity.isPending[position] == 1){
        		btnFollow.setLabel(activity.getString(R.string.waiting));
        		btnFollow.setBackgroundResource(R.drawable.button_secondary);
        		btnFollow.setDefaultTextColor(activity.getResources().getColor(R.color.black));
        	} else if (activity.isFollow[position] == 1){
        		btnFollow.setLabel(activity.getString(R.string.following));
        		btnFollow.setBackgroundResource(R.drawable.button_green);
        		btnFollow.setDefaultTextColor(activity.getResources().getColor(R.color.white));
        	} else if (activity.isFollow[position] == 0 && activity.isPending[position] == 0){
        		btnFollow.setLabel(activity.getString(R.string.follow));
        		btnFollow.setBackgroundResource(R.drawable.button_secondary);
        		btnFollow.setDefaultTextColor(activity.getResources().getColor(R.color.black));
        	}
        } else {
        	// For public accounts every isFollow value except 1 shows the follow style.
        	if (activity.isFollow[position] == 1){
        		btnFollow.setLabel(activity.getString(R.string.following));
        		btnFollow.setBackgroundResource(R.drawable.button_green);
        		btnFollow.setDefaultTextColor(activity.getResources().getColor(R.color.white));
        	} else {
        		btnFollow.setLabel(activity.getString(R.string.follow));
        		btnFollow.setBackgroundResource(R.drawable.button_secondary);
        		btnFollow.setDefaultTextColor(activity.getResources().getColor(R.color.black));
        	}
        }
        
        // A new listener is made on each bind so it holds this position and this row's button.
        FollowButtonClickListener listener = new FollowButtonClickListener(this, position, btnFollow);
        btnFollow.setOnClickListener(listener);
		return view;
	}

}
