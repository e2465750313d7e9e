/*
 * Shows the entries of one badge type for one user. It reads the username, user_id, title and
 * badges_type extras that BadgesActivity sends, signs a "user" request and calls getBadgesDetail.
 * On a status-200 response the callback sets the description text, stores the "result" array in
 * the package-visible results field read by DetailBadgesAdapter, and notifies that adapter. The
 * title extra is shown at once, without waiting for the response.
 */
package com.fenvifen.fenvifen.badges;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.BadgesAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public class DetailBadgesActivity extends BaseActivity {

	/**
	 * Holds the whole parsed response once it arrives.
	 */
	JSONObject details ;
	DetailBadgesAdapter detailAdapter;
	/**
	 * This is null until a status-200 response is parsed, and DetailBadgesAdapter counts null as
	 * zero rows.
	 */
	JSONArray results;
	private ListView badgesList;
	
	private String username, userId, title, badgeType;
	TextView  descriptionView;
	private TextView  titleView;
	
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_badges_activity);

		// The screen requires the "username" extra and finishes when it is absent. The other three
		// extras are read only when "username" is present.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getString("username") != null) {

			 username = getIntent().getExtras().getString("username");
			 userId = getIntent().getExtras().getString("user_id");
			 title = getIntent().getExtras().getString("title");
			 badgeType = getIntent().getExtras().getString("badges_type");
			 

		} else {

			finish();
		}

		//enable backbuttons		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		toolbar.setTitle(username);
		toolbar.setSubtitle(getString(R.string.badges));
		setSupportActionBar(toolbar);

		getSupportActionBar().setIcon(R.drawable.zero_dimen_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		
		new RequestSigner("user").prepareRequest(new RequestCallback() {

			@Override
			public void onRequestPrepared(String timestamp, String signature) {

				// An empty user key is sent as "0", as in BadgesActivity.
				String userKey = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
				// badgeType is the String extra, for example "3", and is passed through unchanged.
				new ApiClient().restAdapter.create(BadgesAPI.class)
						.getBadgesDetail(timestamp, signature, userKey, badgeType, userId, getCallback());
			}

			@Override
			public void onRequestFailed(Throwable e, String message) {
			}
		});           
         
	   badgesList = (ListView) findViewById(R.id.ListBadges);

	   titleView = (TextView) findViewById(R.id.txtTitle);
	   
	   descriptionView = (TextView) findViewById(R.id.txtDescription);
	   
	   // The adapter reads results from this activity on each getCount and getView call.
	   detailAdapter = new DetailBadgesAdapter(DetailBadgesActivity.this);	   		
	   badgesList.setAdapter(detailAdapter);
	   titleView.setText(title);
	   
	}

	@Override
	protected final void onConnectivityChanged(boolean connected) {
	}
	
	private ApiCallback<String> getCallback() {
		return new ApiCallback<String>() {

			@Override
			public void onFinish() {

			}

			@Override
			public void success(String result, Response reponse) {

				super.success(result, reponse);

				try {
					// The parsed object is kept in the details field before the status is checked.
					details = new JSONObject(result);
					
					// A missing status reads as 0, so the description and list change only on an
					// explicit 200.
					if (details.optInt("status", 0) == 200) {

						descriptionView.setText(details.optString("badge_description"));
						
		  				// getJSONArray throws when "result" is missing or not an array. The
		  				// description is then already set, but the list keeps its earlier rows.
		  				results = details.getJSONArray("result");
						detailAdapter.notifyDataSetChanged();
					}

				} catch (JSONException ex) {
					
				}

			}
		};
	}  
}
