/*
 * Hosts the timeline of one location in a single-page pager. onCreate first handles launch extras
 * (exit, notification, draft sending), then reads spot_id and location_name, builds the toolbar,
 * the check-in FAB and postIntent, and attaches a CategoryPagerAdapter whose only page is a
 * LocationTimelineFragment. That fragment reads spot_id from this activity's intent on its own,
 * uses the FAB returned by getHeaderView as its quick-return footer, and starts postIntent when
 * the location has no posts. The options menu either offers login to a user with an empty user_key
 * or copies the location's link.
 */
package com.fenvifen.fenvifen.location.timeline;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fenvifen.fenvifen.DraftListActivity;
import com.fenvifen.fenvifen.LoginAltActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.customviews.ToolbarHost;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.view.SlidingTabLayout;

/**
 * Timeline berdasarkan location
 * 
 */
public class LocTimelinePagerActivity extends BaseActivity implements ToolbarHost {
	private FragmentManager fragmentManager = getSupportFragmentManager();
	private ViewPager viewPager;
	private CategoryPagerAdapter pagerAdapter;

	private Toolbar toolbar;
	private SlidingTabLayout slidingTabs;
	private View fabView;
	private CommunityFabController fabHelper;

	private String locationName = "";
	private int spotId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSystemService(LOCATION_SERVICE);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// With EXIT set the process is killed at once, and the return keeps the rest of
			// onCreate from running.
			if (extras.getBoolean("EXIT")) {
				android.os.Process.killProcess(android.os.Process.myPid());
				return;
			}
			// The notification screen opens only while notificationShown is true. Clearing the flag here
			// means a later launch with NOTIFICATION does not open HomeNotifikasi again.
			if (extras.getBoolean("NOTIFICATION") && AppConstants.notificationShown) {
				AppConstants.notificationShown = false;
				Intent dialog = new Intent(this, HomeNotifikasi.class);
				dialog.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(dialog);
			} else if (extras.getBoolean("SEND_DRAFT")) {
				// Reached only when the notification branch did not run; the draft is forwarded to
				// DraftListActivity with CLEAR_TOP, DRAFT_ID and SEND_DRAFT only when DRAFT_ID is
				// neither "0" nor empty.
				String value = extras.getString("DRAFT_ID");

				if (!"0".equals(value) && !"".equals(value)) {
					Intent in = new Intent(LocTimelinePagerActivity.this,
							DraftListActivity.class);

					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					in.putExtra("DRAFT_ID", String.valueOf(value)).putExtra(
							"SEND_DRAFT", true);

					startActivity(in);
				}
			}
		}

		// spot_id is 0 when the extra is absent; the same value goes to the FAB, postIntent and
		// the menu link.
		spotId = getIntent().getIntExtra("spot_id", 0);
		locationName = getIntent().getStringExtra("location_name");
		getIntent().getStringExtra("location_address");

		setContentView(R.layout.activity_fragment_timeline_new);

		//
		// Toolbar and TabBar setup
		//
		this.toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		// The title is the fixed location label and the subtitle is the location name; both the up
		// button and the navigation click close the activity.
		this.toolbar.setTitle(getString(R.string.location));
		this.toolbar.setSubtitle(this.locationName);
		setSupportActionBar(this.toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.toolbar
				.setNavigationOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});

		// The FAB view is kept in fabView so getHeaderView can hand it to the fragment, which sets
		// it as the footer of its quick-return scrolling.
		this.fabHelper = new CommunityFabController(this,
				R.id.fab);
		this.fabView = this.fabHelper.fab;

		this.fabHelper.setCheckIn(locationName, spotId);
		this.fabHelper.attachScrollListener(true);
		
		// postIntent is prepared here for a check-in post at this spot; the fragment stores a
		// Runnable in AppUtils.pendingAction that starts it when the server answers 204 and
		// nothing is listed.
		postIntent.setClass(this, NewPostActivity.class);
		postIntent.putExtra("active_button", AppConstants.ACTIVE_BUTTON_CHECK_IN);
		postIntent.putExtra("CheckIn", true);
		postIntent.putExtra("checkin_from_timeline", "1");
		postIntent.putExtra("location_name", locationName);
		postIntent.putExtra("spot_id", spotId);
		postIntent.putExtra("user_mention", "");

		this.viewPager = (ViewPager) findViewById(R.id.pagerHome);

		// Create an adapter that knows which fragment should be shown on each
		// page
		this.pagerAdapter = new CategoryPagerAdapter(this,
				fragmentManager,
				getResources()
						.getStringArray(R.array.location_timeline_category));

		// create the fragment of the first page up front
		this.pagerAdapter.getItem(0);

		this.viewPager = (ViewPager) findViewById(R.id.pagerHome);
		this.viewPager.setAdapter(pagerAdapter);
		// Show the first tab
		this.viewPager.setCurrentItem(0);
		this.viewPager.setOffscreenPageLimit(1);

		this.slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabss);
		// The tab strip stays hidden; the adapter's getCount returns 1, so there is only one page.
		this.slidingTabs.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.header_menu_checkin, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.more_location:
			// With an empty user_key a yes/no dialog appears; yes opens LoginAltActivity with
			// button_type 1, no only dismisses it.
			if (UserProfile.user_key.isEmpty()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						this);
				builder.setMessage(R.string.need_to_login);
				builder.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent i = new Intent(
										LocTimelinePagerActivity.this,
										LoginAltActivity.class);
								i.putExtra("button_type", 1);
								startActivity(i);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			} else {
				// Otherwise the location's web link, ending in spotId, is copied to the clipboard.
				AppUtils.copyToClipboard(
						"https://social.example/location/" + spotId,
						getApplicationContext());
			}
			// Both branches return false once the item is handled.
			return false;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onConnectivityChanged(boolean connected) {
		// nothing to do
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		// Back finishes this activity without calling the base implementation.
		finish();
	}

	/**
	 * These three getters implement ToolbarHost; LocationTimelineFragment requires a ToolbarHost
	 * host and reads getHeaderView in onCreateView, after onCreate has set fabView.
	 */
	@Override
	public Toolbar getToolbar() {
		return toolbar;
	}

	@Override
	public SlidingTabLayout getSlidingTabLayout() {
		return slidingTabs;
	}

	@Override
	public View getHeaderView() {
		return fabView;
	}
}
