/*
 * Supplies the grid cells for the group-badge section. It reads BadgesActivity's groupBadges array
 * directly, and the activity fills and announces that array after its network response. Cells use
 * the same items_view_badges layout and fields as the activity grid, but images go through
 * loadGroupImage.
 */
package com.fenvifen.fenvifen.badges;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;

public final class GroupBadgesAdapter extends BaseAdapter {
	 
	 private BadgesActivity activity;
	
	public GroupBadgesAdapter(BadgesActivity activity ){

		this.activity = activity;
	}
	
	@Override
	public int getCount() {
       
		// The array is null until the response is parsed, which gives an empty grid.
		if(activity.groupBadges == null) return 0;
		return activity.groupBadges.length();
	}

	@Override
	public Object getItem(int position) {

		// optJSONObject gives null for a position outside the array instead of throwing.
		return activity.groupBadges.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
	
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
    	
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the grid attaches the returned view.
            v = inflater.inflate(R.layout.items_view_badges, parent, false);
        }
        
        TextView notif = (TextView) v.findViewById(R.id.txtNotifBadges);
        
        TextView title = (TextView) v.findViewById(R.id.TitleBadges);
        
        ImageView imgbadges = (ImageView) v.findViewById(R.id.ImgBadges);
        
        try {
        	
        	String strTitle = activity.groupBadges.optJSONObject(position).optString("badge_title");
        	int TotalNotif = activity.groupBadges.optJSONObject(position).optInt("count");
        	String urlimage = activity.groupBadges.optJSONObject(position).optString("badge_image_small");
        	
        	// A count of 0, including a missing key read by optInt, hides the bubble. The VISIBLE
        	// branch restores a recycled view that an earlier row hid.
        	if (TotalNotif == 0) {
        		
        		notif.setVisibility(View.GONE);
        		
			} else {
				
				notif.setVisibility(View.VISIBLE);
				notif.setText(String.valueOf(TotalNotif)); 
			}
        	          	
        	title.setText(strTitle);
        	// Group images use loadGroupImage, whereas activity badges use loadImage.
        	ImageLoader.loadGroupImage(activity.getApplicationContext(),urlimage, imgbadges);
        	
        } catch (Exception ex) {
        	
        }
        
        return v;
    }
	
}
