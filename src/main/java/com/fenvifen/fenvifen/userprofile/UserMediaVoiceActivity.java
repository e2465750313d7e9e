/*
 * Shows a paged list of a user's or group's audio clips or files, fetched from the server, and
 * plays them in place. onCreate reads the user and group context from the Intent extras, builds
 * the toolbar and list, and calls loadMedia. loadMedia signs a request and asks the group or user
 * API for the entries after lastFileId; parseMediaResponse appends each entry to mediaItems and
 * mediaPosts, moves lastFileId forward and notifies the adapter. Pull-to-refresh clears both lists
 * and resets the cursor before reloading, and reaching the list end loads the next page. playMedia
 * reuses one MediaPlayer and starts a PlaybackProgressTask once the source is prepared; onPause
 * and onDestroy release the player and cancel the latest task.
 */
package com.fenvifen.fenvifen.userprofile;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.SyncState;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.group.MemberGroupActivity;
import com.fenvifen.fenvifen.group.timeline.GroupBulletinActivity;
import com.fenvifen.fenvifen.group.timeline.GroupTimelinePagerActivity;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserMediaVoiceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Group context is copied from the extras only when is_group is 1; otherwise these stay 0. The
	 * values are passed on to the member, bulletin and room screens opened from the menu.
	 */
	int isGroup, groupId, isFollow, isAdmin, isOwner, groupRequests, memberCount, invitationPolicy;
	String displayName;
	ConnectionStateView progress;
	MediaPlayer mediaPlayer;
	/**
	 * Parsed from the "roomList" extra in group mode; if that parse throws a JSONException the
	 * field stays null, and the bulletin and room paths check for null.
	 */
	JSONArray roomList;
	/**
	 * Parallel to roomIds: showRoomChooser fills both from roomList, so a dialog position selects
	 * the same room in each.
	 */
	String[] roomNames;
	int[] roomIds;
	private String userName, currentRoomName;

	SwipeRefreshLayout swipeRefreshLayout;
	private PlaybackProgressTask loadTask;

	/**
	 * Kept parallel to mediaItems: each parse loop adds one entry to both lists per server entry,
	 * and onRefresh clears both together.
	 */
	ArrayList<JSONObject>  mediaPosts = new ArrayList<JSONObject>();
	ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();
	/**
	 * Paging cursor sent with each request: the file_id of the last entry parsed, or 0 to ask for
	 * the first page.
	 */
	int lastFileId = 0;
    @SuppressLint("InflateParams")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermedia_voice);

		// The user_name extra is required; without it the activity is finished.
		if(getIntent().getExtras() == null || getIntent().getExtras().getString("user_name") == null){
			finish();
		}else {
			this.userName = getIntent().getExtras().getString("user_name");
			this.isGroup = getIntent().getIntExtra("is_group", 0);
			displayName = this.userName;
		}
		// A value above 0 selects files and 0 selects audio; the same value picks the subtitle,
		// the response key and the requested file type.
		mediaType = getIntent().getIntExtra("type_media",0);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);

		if(isGroup == 1) {
			this.groupId = getIntent().getIntExtra("groupId", 0);
			this.isFollow = getIntent().getIntExtra("is_follow", 0);
			this.isAdmin = getIntent().getIntExtra("is_admin", 0);
			this.isOwner = getIntent().getIntExtra("is_owner", 0);
			this.memberCount = getIntent().getIntExtra("member_count", 0);
			this.invitationPolicy = getIntent().getIntExtra("invitation_policy", 0);
			this.groupRequests = getIntent().getIntExtra("group_requests", 0);
			this.currentRoomName = getIntent().getStringExtra("currentRoomName");

			try {
				this.roomList = new JSONArray(getIntent().getStringExtra("roomList"));
			} catch (JSONException e) {
			}
			// Group titles are shown with a leading "+".
			toolbar.setTitle("+" + displayName);
		}else {
			toolbar.setTitle(displayName);
		}
		toolbar.setSubtitle(getString(mediaType > 0 ? R.string.files : R.string.audios));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		progress = new ConnectionStateView(this, 100);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);
		swipeRefreshLayout.setOnRefreshListener(this);
		listView = (LoadMoreListView) findViewById(R.id.list_view_audio);
		adapter = new UserMediaAdapter2(this, (byte) 0);
		listView.setAdapter(adapter);

		// Each load-more event fetches the next page from the current lastFileId.
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMedia();
			}
		});
		mediaPlayer = new MediaPlayer();

		loadMedia();
	}

	@Override
	protected final void onConnectivityChanged(boolean isConnected) {

	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		mediaPlayer.release();
		if(loadTask != null)
			loadTask.cancel(true);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();
		// onPause released the previous player, so a fresh one is created here; this also runs
		// after onCreate and replaces the player made there.
		mediaPlayer = new MediaPlayer();
		mediaItems.size();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing on pause stops playback when the screen leaves the foreground; cancelling the
		// task stops its progress updates.
		if(mediaPlayer != null)
			mediaPlayer.release();
		if(loadTask != null)
			loadTask.cancel(true);
	}

    @Override
    public void onBackPressed() {

        finish();
        super.onBackPressed();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		// Opens UserMediaActivity with is_group set to 1, whatever mode this screen is in.
		case R.id.item_multimedia:

			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), UserMediaActivity.class);
			intent.putExtra("user_name", this.displayName);
			intent.putExtra("is_group", 1);
			startActivity(intent);

			return false;
		case R.id.item_profile_group:
			Intent profileIntent = new Intent(this.getApplicationContext(), GroupProfileActivity.class);
			profileIntent.putExtra("groupName", this.displayName);
			startActivity(profileIntent);
			return false;

		case R.id.item_anggota :
			Intent memberIntent = new Intent();
			memberIntent.setClass(getApplicationContext(), MemberGroupActivity.class);
			memberIntent.putExtra("groupName", displayName);
			memberIntent.putExtra("id_group", groupId);
			memberIntent.putExtra("is_follow",isFollow);
			memberIntent.putExtra("is_owner",isOwner);
			memberIntent.putExtra("is_admin",isAdmin);
			memberIntent.putExtra("member_count",memberCount);

			memberIntent.putExtra("invitation_policy",invitationPolicy);
			memberIntent.putExtra("group_requests",groupRequests);
			startActivity(memberIntent);
			return false;
		case R.id.menu_notification:
			Intent mIntent =new Intent(this.getApplicationContext(), HomeNotifikasi.class);
			startActivity(mIntent);
			break;
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			break;
		case R.id.item_choice_room:
			showRoomChooser();
			break;
		case R.id.item_bulletin_board:
			if(isNetworkAvailable()){
				String packageName =getPackageName();
				String shortRegionLanguage =packageName.getClass().getName();
				Intent bulletinIntent = new Intent(this.getApplicationContext(), GroupBulletinActivity.class);
				bulletinIntent.putExtra("groupName", displayName);
				bulletinIntent.putExtra("groupId", groupId);
				bulletinIntent.putExtra("group_sticky", 1);
				bulletinIntent.putExtra("currentRoomName", currentRoomName);
				bulletinIntent.putExtra("roomList", roomList != null ? roomList.toString() : null);
				startActivity(bulletinIntent);
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return false;
	}

	LoadMoreListView listView;
	private UserMediaAdapter2 adapter ;
	int mediaType;
	private JSONObject responseJson;

	/**
	 * A status of 200 appends the page; 204 means no more pages and turns off load-more; any other
	 * status, or a JSONException, leaves the list unchanged. Example: a page with file_ids 10, 11,
	 * 12 leaves lastFileId at 12, so the next request sends "12".
	 */
	final void parseMediaResponse(String response){
		try {
			responseJson = new JSONObject(response);
			if (responseJson.optInt("status", 0) == 200) {
				int syncState = SyncState.IDLE;
				JSONArray mediaData;
				if(mediaType > 0){
					// File entries carry their name, extension and size directly; the duration in
					// seconds becomes milliseconds, so 30 gives 30000.
					mediaData = responseJson.getJSONArray("files");
					for (int i = 0; i < mediaData.length(); i++) {
						JSONObject postData = mediaData.optJSONObject(i);
						MediaItem mediaItem = new MediaItem(this);
						mediaItem.setDuration(postData.optInt("duration") * 1000);
						mediaItem.setUrl(postData.optString("file_url"));
						mediaItem.setTitle(postData.optString("name"));
						String postId = postData.optString("post_id");
						mediaItem.setFileType(postData.optString("file_ext"));
						mediaItem.setMediaId(postData.optString("file_id"));
						mediaItem.setSize(postData.optString("file_size"));
						mediaItems.add(mediaItem);
						// post
						JSONObject post = postData.optJSONObject("post");
						mediaPosts.add(post);
						lastFileId = postData.optInt("file_id");
					}
				}else{
					// Audio entries take their title from the linked post's text and their file
					// type from the post's is_911 field, and set no size.
					mediaData = responseJson.getJSONArray("audios");
					for (int i = 0; i < mediaData.length(); i++) {
						JSONObject postData = mediaData.optJSONObject(i);
						MediaItem mediaItem = new MediaItem(this);
						mediaItem.setDuration(postData.optInt("duration") * 1000);
						mediaItem.setUrl(postData.optString("file_url"));
						mediaItem.setTitle(postData.optJSONObject("post").optString("text"));
						String postId = postData.optJSONObject("post").optString("id");
						mediaItem.setFileType(postData.optJSONObject("post").optString("is_911"));
						mediaItem.setMediaId(postData.optString("file_id"));
						mediaItems.add(mediaItem);
						// post
						JSONObject post = postData.optJSONObject("post");
						mediaPosts.add(post);
						lastFileId = postData.optInt("file_id");
					}
				}
				// Re-enables load-more after the new items are shown, so the next scroll to the
				// end can fetch again.
				adapter.notifyDataSetChanged();
				listView.onLoadMoreComplete();
			} else if (responseJson.optInt("status", 0) == 204) {
				listView.shutDownLoadMore();
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Builds the room arrays from roomList each time it opens; with no roomList they are empty and
	 * the dialog has no items.
	 */
	private void showRoomChooser(){
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle(getString(R.string.choose_room)+" "+Html.fromHtml("<b>+"+displayName+"</b>"));
		int roomSize = roomList != null ? roomList.length() : 0;
		try{
			roomNames = new String[roomSize];
			roomIds = new int[roomSize];
			roomPostCounts  = new int[roomSize];
			for(int i=0;i<roomSize;i++)
			{
				JSONObject dataItem = roomList.getJSONObject(i);
				roomNames[i] = dataItem.optString("room_name");
				roomIds[i] = dataItem.optInt("room_id");
				roomPostCounts[i] = dataItem.optInt("post_count");
			}
		}catch (Exception e){
		}
		build.setItems(roomNames, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen room is set statically on GroupTimelinePagerActivity and also passed
				// as extras. Owner, admin, member count and request values go as Strings, while
				// is_follow and invitation_policy go as ints, so the receiver must read each with
				// the matching type.
				GroupTimelinePagerActivity.setCurrentRoomId(roomIds[which]);
				GroupTimelinePagerActivity.setCurrentRoomName(roomNames[which]);
				Intent intent = new Intent();
				intent.setClass(UserMediaVoiceActivity.this, GroupTimelinePagerActivity.class);
				intent.putExtra("groupName", displayName);
				intent.putExtra("groupId", groupId);
				intent.putExtra("currentRoomName", roomNames[which]);
				intent.putExtra("currentRoomId", roomIds[which]);
				intent.putExtra("roomList", roomList.toString());
				intent.putExtra("is_follow", isFollow);
				intent.putExtra("is_owner", String.valueOf(isOwner));
				intent.putExtra("is_admin", String.valueOf(isAdmin));
				intent.putExtra("member_count", String.valueOf(memberCount));
				intent.putExtra("invitation_policy", invitationPolicy);
				intent.putExtra("group_requests", String.valueOf(groupRequests));
				startActivity(intent);
				dialog.dismiss();
			}

		});
		build.show();
	}

	private int[] roomPostCounts;

	/**
	 * position indexes mediaItems to get the stored duration, which the progress task uses
	 * together with the row view.
	 */
	public final void playMedia(String url, View view, int position){

		try {
			// reset() puts the player back into the idle state, which setDataSource requires when
			// the player has played before. prepareAsync() returns at once and playback starts once
			// the source is ready.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			final int dur = mediaItems.get(position).getDuration();
			final int itemPosition = position;
			final View itemView = view;
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					// A new progress task starts on every prepare; loadTask holds only the latest,
					// and that is the one onPause and onDestroy cancel.
					loadTask = new PlaybackProgressTask(UserMediaVoiceActivity.this, (byte) 0);
					loadTask.bind(dur, itemPosition, itemView);
					loadTask.execute("");
				}
			});
			// If reset, setDataSource or prepareAsync throws, the exception is swallowed and
			// nothing plays.
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * Clears both parallel lists and sets lastFileId to 0, so the following loadMedia fetches the
	 * first page again.
	 */
	@Override
	public void onRefresh() {
		mediaItems.clear();
		mediaPosts.clear();
		adapter.notifyDataSetChanged();
		lastFileId = 0;
		listView.onLoadMoreComplete();
		loadMedia();

	}


	/**
	 * type picks the API ("group" or "user") and fileType is mediaType as text, or "2" for audio;
	 * for example mediaType 0 sends "2". The loading view shows only when the list is empty, so
	 * later pages keep the existing items visible.
	 */
	public final void loadMedia() {
		final String userName = this.userName;
		final String type = isGroup == 1 ? "group" : "user";
		final String fileType = mediaType > 0 ? String.valueOf(mediaType) : "2";

		if(mediaItems.size() == 0) progress.showLoading();
		RequestSigner signer = new RequestSigner(type);
		signer.prepareRequest(new RequestCallback() {
			@Override
			public void onRequestPrepared(String token, String signature) {
				// An empty user key is sent as "0".
				String user_key = UserProfile.user_key.isEmpty() ? "0" :UserProfile.user_key;
				ApiClient connectService = new ApiClient();
				if (isGroup == 1) {
					GroupAPI service = connectService.restAdapter.create(GroupAPI.class);
					service.getListMedia(token, signature, user_key, userName,  fileType, "" + lastFileId, new ApiCallback<String>() {
						@Override
						public void onFinish() {
							// Ends the loading view and the refresh spinner for this request.
							progress.hideLoading();
							swipeRefreshLayout.setRefreshing(false);
							listView.disableLoadmore();
						}

						@Override
						public void failure(RetrofitError error) {
							// The error view appears only when nothing is listed, so a failed
							// later page leaves the items already shown.
							if (mediaItems.size() == 0) {
								progress.showError();
							}
							super.failure(error);

						}

						@Override
						public void success(String s, Response response) {
							parseMediaResponse(s);
							super.success(s, response);
						}
					});
				} else {
					UserAPI service = connectService.restAdapter.create(UserAPI.class);
					service.getListMedia(token, signature, user_key, userName, fileType, "" + lastFileId, new ApiCallback<String>() {
						@Override
						public void onFinish() {
							progress.hideLoading();
							swipeRefreshLayout.setRefreshing(false);
							listView.disableLoadmore();
						}

						@Override
						public void failure(RetrofitError error) {
							if (mediaItems.size() == 0) {
								progress.showError();
							}

							super.failure(error);
						}

						@Override
						public void success(String s, Response response) {
							parseMediaResponse(s);
							super.success(s, response);
						}
					});
				}
			}

			// If signing fails, no request is sent and the views are not updated.
			@Override
			public void onRequestFailed(Throwable error, String message) {

			}
		});
	}
}
