/*
 * Shows one user's activity badges and group badges in two grids that can be collapsed. onCreate
 * reads the user name and id from the intent, signs a "user" request and calls getBadgesList, with
 * a loader visible until the call finishes. On a status-200 response the callback stores the two
 * JSON arrays in package-visible fields that ActivityBadgesAdapter and GroupBadgesAdapter read
 * directly, then notifies both adapters. Tapping a badge whose count is above zero opens
 * DetailBadgesActivity for that badge type. Each arrow header toggles its grid's visibility and
 * arrow icon.
 */
package com.fenvifen.fenvifen.badges;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.BadgesAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.MeasuredGridView;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public class BadgesActivity extends BaseActivity {

	/**
	 * These are written only by the success callback. They stay null until then, and the adapters
	 * read null as zero items.
	 */
	JSONArray activityBadges , groupBadges;

	MeasuredGridView activityGrid, groupGrid;
	
	private RelativeLayout activityArrowButton, groupArrowButton;
	private Toolbar toolbar;
	
	String username, userId;

	ActivityBadgesAdapter activityAdapter;
	GroupBadgesAdapter groupAdapter;
	
	ConnectionStateView loader;

	/**
	 * The flags record whether each grid is shown. The first tap on the activity header therefore
	 * hides its grid, and the first tap on the group header shows its grid.
	 */
	boolean groupExpanded = false;
	boolean activityExpanded = true;
	
	@Override
	protected final void onConnectivityChanged(boolean connected) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.badges_activity);

		// The incoming extra keys are "user_name" and "user_id". When "user_name" is absent the
		// activity finishes.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getString("user_name") != null) {

			username = getIntent().getExtras().getString("user_name");
			userId = getIntent().getExtras().getString("user_id");

		} else {

			finish();
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		toolbar.setTitle(username);
		toolbar.setSubtitle(getString(R.string.badges));
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		// The loader stays visible until the API callback's onFinish hides it.
		loader = new ConnectionStateView(this, 100);
		loader.showLoading();
		new RequestSigner("user").prepareRequest(new RequestCallback() {

			@Override
			public void onRequestPrepared(String timestamp, String signature) {

				// An empty user key is sent as "0".
				String userKey = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
				new ApiClient().restAdapter.create(BadgesAPI.class)
						.getBadgesList(timestamp, signature, userKey, userId, getCallback());
			}

			@Override
			public void onRequestFailed(Throwable e, String message) {
			}
		});
			

		activityGrid = (MeasuredGridView) findViewById(R.id.grid_activity_badges);
		groupGrid = (MeasuredGridView) findViewById(R.id.grid_activity_groupbadges);

		// The adapters keep a reference to this activity, so arrays that arrive later appear once
		// notifyDataSetChanged is called.
		activityAdapter = new ActivityBadgesAdapter(BadgesActivity.this);
		groupAdapter = new GroupBadgesAdapter(BadgesActivity.this);

		activityGrid.setAdapter(activityAdapter);

		groupGrid.setAdapter(groupAdapter);

		activityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Only badges with a positive count open the detail screen. A count of 0 or a
				// missing count does nothing.
				if( activityBadges.optJSONObject(position).optInt("count") > 0){
					
					Intent i = new Intent();

					int badgeType = activityBadges.optJSONObject(position).optInt("badge_type");
					String badgeTitle = activityBadges.optJSONObject(position).optString("badge_title");
					
					i.setClass(getApplicationContext(), DetailBadgesActivity.class);
					// Outgoing keys are "username", "user_id", "title" and "badges_type", which
					// are the names DetailBadgesActivity reads. They differ from the "user_name"
					// key this activity receives.
					i.putExtra("username", username);
					i.putExtra("user_id", userId);
					i.putExtra("title", badgeTitle);
					// The badge type is sent as a String because DetailBadgesActivity reads it
					// with getString. For example, badge_type 3 becomes "3".
					i.putExtra("badges_type", String.valueOf(badgeType));
					startActivity(i);
				}
				

			}
		});

		groupGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// This is the same rule as the activity grid, applied to groupBadges.
				if( groupBadges.optJSONObject(position).optInt("count") > 0){
					
					Intent i = new Intent();
					int badgeType = groupBadges.optJSONObject(position).optInt("badge_type");
					String badgeTitle = groupBadges.optJSONObject(position).optString("badge_title");
					
					i.setClass(getApplicationContext(), DetailBadgesActivity.class);
					i.putExtra("username", username);
					i.putExtra("user_id", userId);
					i.putExtra("title", badgeTitle);
					i.putExtra("badges_type", String.valueOf(badgeType));
					startActivity(i);
				}
			}
		});

		activityArrowButton = (RelativeLayout) findViewById(R.id.buttonArrow1);
		groupArrowButton = (RelativeLayout) findViewById(R.id.buttonArrow2);
		
		final ImageView activityArrowIcon = (ImageView) findViewById(R.id.imageDwon1);
		final ImageView groupArrowIcon = (ImageView) findViewById(R.id.imageDwon2);
		
		activityArrowButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// When the grid is collapsed, show it and point the arrow up; otherwise hide it
				// and point the arrow down.
				if(! activityExpanded){
					
					activityGrid.setVisibility(View.VISIBLE);
					activityExpanded = true;
					activityArrowIcon.setImageResource(R.drawable.icon_arrow_up_off_canvas);
					
				}else{
					
					activityGrid.setVisibility(View.GONE);
					activityExpanded = false;
					activityArrowIcon.setImageResource(R.drawable.icon_arrow_down_off_canvas);
				}
				
			}
		});
		
		groupArrowButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The same toggle as above for the group grid and its own flag.
				if(! groupExpanded){
					
					groupGrid.setVisibility(View.VISIBLE);
					groupExpanded = true;
					groupArrowIcon.setImageResource(R.drawable.icon_arrow_up_off_canvas);
					
				}else{
					
					groupGrid.setVisibility(View.GONE);
					groupExpanded = false;
					groupArrowIcon.setImageResource(R.drawable.icon_arrow_down_off_canvas);
				}
				
			}
		});

	}
	
	/**
	 * Builds the callback passed to getBadgesList. onFinish hides the loader, and success parses
	 * the response.
	 */
	private ApiCallback<String> getCallback() {

	      return new ApiCallback<String>() { 

	          @Override
	          public void onFinish() {

	        	  loader.hideLoading();

	        }
	         @Override
	          public void success(String result, Response response) {

	        	 super.success(result, response);
	        	 
					new StringBuilder("SCCS:").append(result);
					AppUtils.trace();
					
					try {

						JSONObject json = new JSONObject(result);
						
						// A missing status defaults to 0, so only an explicit 200 replaces the
						// arrays.
						if (json.optInt("status", 0) == 200) {
							
							// getJSONArray throws when a key is missing or is not an array. That
							// skips the notify calls below.
							activityBadges = json.getJSONArray("activity_badges");
							groupBadges = json.getJSONArray("group_badges");
							
							activityAdapter.notifyDataSetChanged();
							groupAdapter.notifyDataSetChanged();
							
						}
												
					} catch (JSONException e) {
						
					}
	          }
	     };
	}  

}
