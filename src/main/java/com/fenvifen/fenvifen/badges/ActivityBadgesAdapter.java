/*
 * Supplies the grid cells for the activity-badge section. It reads straight from the owning
 * BadgesActivity's activityBadges JSONArray, which the activity replaces after its network
 * response and then announces with notifyDataSetChanged. getView reuses or inflates an
 * items_view_badges cell and fills its title, count bubble and small image from the JSON object at
 * that position.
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

public final class ActivityBadgesAdapter extends BaseAdapter {
    private BadgesActivity activity;

    public ActivityBadgesAdapter(BadgesActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The array is null until the badge list response has been parsed, so the grid shows no
        // cells before then.
        if (activity.activityBadges == null) return 0;
        return activity.activityBadges.length();
    }

    @Override
    public Object getItem(int position) {
        
        // optJSONObject gives null for an index outside the array instead of throwing.
        return activity.activityBadges.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
    	
        if (v == null) {
            // attachToRoot is false because the AdapterView adds the returned view itself; the
            // parent is passed only so layout params are resolved.
            LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.items_view_badges, parent, false);
        }
        
        TextView notif = (TextView) v.findViewById(R.id.txtNotifBadges);
        
        TextView title = (TextView) v.findViewById(R.id.TitleBadges);
        
        ImageView imgbadges = (ImageView) v.findViewById(R.id.ImgBadges);
        
        try {
        	
        	String strTitle = activity.activityBadges.optJSONObject(position).optString("badge_title");
        	
        	int TotalNotif = activity.activityBadges.optJSONObject(position).optInt("count");
        	
        	// A missing "count" key reads as 0 through optInt and also hides the bubble. The
        	// VISIBLE branch matters because a recycled view may have been hidden for an earlier
        	// row.
        	if (TotalNotif == 0) {
        		
        		notif.setVisibility(View.GONE);
        		
			} else {
				
				notif.setVisibility(View.VISIBLE);
				notif.setText(String.valueOf(TotalNotif)); 
			}
        	
        	String urlimage = activity.activityBadges.optJSONObject(position).optString("badge_image_small");
        	          	
        	title.setText(strTitle);          	          		          	         		
        	
        	// The image is loaded into the cell's ImageView from the "badge_image_small" value,
        	// which is an empty string when the key is missing.
        	ImageLoader.loadImage(activity.getApplicationContext(), urlimage, imgbadges);
        	
        } catch (Exception ex) {
        	
        }
        
        return v;
    }
}
