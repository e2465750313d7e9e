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

import java.text.SimpleDateFormat;

/**
 * List adapter over DetailBadgesActivity.results, with one row per entry.
 */
public final class DetailBadgesAdapter extends BaseAdapter {
	 
	 private DetailBadgesActivity activity;
	
	public DetailBadgesAdapter(DetailBadgesActivity activity ){

		this.activity = activity;
	}
	
	@Override
	public int getCount() {

		// Null until a status-200 detail response arrives, which shows as an empty list.
		if(activity.results== null) return 0;
		return activity.results.length();

	}

	@Override
	public Object getItem(int position) {
    
		return activity.results.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
    	
        // Recycled rows are reused, so every field must be set again on each call.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_detail_badges, parent, false);
        }
        
        

        TextView TxtNotif = (TextView) v.findViewById(R.id.txtNotifBadges);
        
        ImageView imgbadges = (ImageView) v.findViewById(R.id.ImgBadges);

        TextView TVLevel = (TextView) v.findViewById(R.id.Level);
        
        TextView TVupdate = (TextView) v.findViewById(R.id.txtUpdate);
        
        TextView TVdetail = (TextView) v.findViewById(R.id.txtDetail);
        
        // Any exception leaves the row showing its previous content.
        try {
        	
        	int TotalNotif = activity.results.optJSONObject(position).optInt("count");
        	String urlimage = activity.results.optJSONObject(position).optString("image_small");
        	
        	String levelname = activity.results.optJSONObject(position).optString("level_name");
        	int level = activity.results.optJSONObject(position).optInt("level");
        	
        	// "updated_on" must be Unix seconds as a decimal string that fits in an int. A
        	// missing, empty or non-numeric value makes parseInt throw, and then the update date is
        	// hidden. The value is multiplied by 1000L into a long, so the millisecond value cannot
        	// overflow. Example: "86400" gives 86,400,000 ms, which is "02-01-1970" in UTC,
        	// formatted in the default time zone.
        	String TgLUpdate = activity.results.optJSONObject(position).optString("updated_on");
        	String Detail = activity.results.optJSONObject(position).optString("description");
        	
        	String tanggalupdate = "";
        	try {
        	//convert to integer
        	int tanggalUnix= Integer.parseInt(TgLUpdate);
        	
        	//format the unix date
			SimpleDateFormat dfDate  = new SimpleDateFormat("dd-MM-yyyy",java.util.Locale.getDefault());
        	
			// parse date
			java.sql.Date tanggal = new java.sql.Date(tanggalUnix * 1000L);
					
			//converte the name of date
			tanggalupdate = dfDate.format(tanggal);
        	} catch (NumberFormatException nfe) {
        		// Without a numeric date the update line is hidden.
        	}
			
        	          	
        	// The count is always shown here, including 0, unlike in the badge grids.
        	TxtNotif.setText(String.valueOf(TotalNotif));
        	
        	ImageLoader.loadImage(activity.getApplicationContext(), urlimage, imgbadges);
 
        	TVLevel.setText(levelname);
        	
        	// An empty or missing description hides the detail text.
        	TVdetail.setVisibility(Detail.isEmpty() ? View.GONE : View.VISIBLE);
        	TVdetail.setText(Detail);
        	
            TVupdate.setVisibility(tanggalupdate.isEmpty()  ? View.GONE : View.VISIBLE);
            // The last_acquired string receives the formatted date as its single argument.
            TVupdate.setText(String.format(activity.getString(R.string.last_acquired), tanggalupdate));
        	
        } catch (Exception ex) {
        	
        }
        
        return v;
    }
	
}
