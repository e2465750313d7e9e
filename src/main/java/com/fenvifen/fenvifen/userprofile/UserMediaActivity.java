/*
 * Shows the media of one user or group: an image grid, a list of audio clips with inline playback,
 * and up to three file rows, each with a link to the full list. onCreate reads the name and group
 * flags from the intent, wires the views and calls loadMedia. That method signs a request, and
 * UserMediaActivity$4 then calls the media API. The response passes through parseResponse into
 * imageItems, audioItems, postJsons and fileItems before onRequestDone redraws. The numbered
 * listener classes read the package-visible fields directly, so player, audioTask, the room arrays
 * and the group flags are state shared with them.
 */
package com.fenvifen.fenvifen.userprofile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.SyncState;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.group.MemberGroupActivity;
import com.fenvifen.fenvifen.group.timeline.GroupBulletinActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.MeasuredGridView;
import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;
import com.fenvifen.fenvifen.mvp.activity.InviteFollowerGroupActivity;
import com.fenvifen.fenvifen.search.NestedSearchActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields without private are read or written by the UserMediaActivity$N listener classes in this
 * package.
 */
public class UserMediaActivity extends BaseActivity {

    /**
     * Post objects of the audio items. They are appended in the same loop as audioItems, so index
     * i in both refers to the same clip; UserMediaActivity$11 relies on this.
     */
    ArrayList<JSONObject> postJsons = new ArrayList<>();
    private Toolbar toolbar;
    /**
     * userName comes from the "user_name" extra, and displayName is set to the same value for the
     * toolbar title and the group screens.
     */
    String userName, displayName;
    private JSONObject json;
    /**
     * Images array from the last successful response; the view-all links forward it as the "json"
     * extra.
     */
    JSONArray images;
    private JSONArray audios;
    private JSONArray files;
    private MeasuredGridView imageGrid;
    MediaGridAdapter adapter;
    private int mediaOffset;
    private TextView viewAllImagesButton, viewAllAudioButton, viewAllFilesButton;
    private ArrayList<UserMediaImagesActivity.MediaImages> imageItems = new ArrayList<>();
    /**
     * Audio rows in display order. parseResponse appends without clearing, so a second parse adds
     * duplicates unless the lists were cleared first, as onActivityResult does.
     */
    ArrayList<MediaItem> audioItems = new ArrayList<>();
    private ArrayList<UserMediaInfo> fileItems = new ArrayList<>();
    /**
     * Single player shared with the play buttons. onResume assigns a new one, each play tap
     * replaces it, and onPause and onDestroy release it.
     */
    MediaPlayer player;
    ConnectionStateView statusDialog;
    private TextView noImagesText;
    private TextView noAudiosText;
    private LinearLayout audioContainer;
    private LinearLayout fileContainer;
    /**
     * Set on a 401 response. It keeps onRequestDone from filling the lists and from showing the
     * error view.
     */
    private boolean unauthorized = false;
    private LinearLayout privateWarningLayout;

    String currentRoomName;
    int memberCount, groupRequests;
    /**
     * Group flags taken from intent extras in group mode, where 1 means true and a missing extra
     * reads as 0. isGroup selects group mode throughout this screen.
     */
    int isFollow, isOwner, isAdmin, invitationPolicy, isGroup, groupId;
    private MenuItem inviteMenuItem;
    JSONArray roomList;
    /**
     * roomNames, roomIds and roomPostCounts are parallel arrays rebuilt from roomList each time
     * the room chooser opens.
     */
    String[] roomNames;
    int[] roomIds;
    private int[] roomPostCounts;
    /**
     * The progress task for the clip playing now, cancelled in onPause and onDestroy.
     */
    AudioProgressTask audioTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermedia_timeline2);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);

        // A missing "user_name" extra calls finish(), which only schedules closing. The setup
        // below still runs with userName null and isGroup 0.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("user_name") != null) {
            userName = getIntent().getExtras().getString("user_name");
            isGroup = getIntent().getIntExtra("is_group", 0);
            displayName = userName;
        } else {
            finish();
        }

        if (isGroup == 1) {

            mediaOffset = 0;

            isFollow = getIntent().getIntExtra("is_follow", 0);
            isOwner = getIntent().getIntExtra("is_owner", 0);
            isAdmin = getIntent().getIntExtra("is_admin", 0);
            currentRoomName = getIntent().getStringExtra("currentRoomName");
            memberCount = getIntent().getIntExtra("member_count", 0);
            invitationPolicy = getIntent().getIntExtra("invitation_policy", 0);
            groupRequests = getIntent().getIntExtra("group_requests", 0);
            groupId = getIntent().getIntExtra("groupId", 0);

            // Any failure to parse the "roomList" extra, including a missing one, leaves roomList
            // null. showRoomChooser and the bulletin link treat null as no rooms.
            try {
                roomList = new JSONArray(getIntent().getStringExtra("roomList"));
            } catch (Exception e) {
            }
            // Group titles get a "+" prefix, so group "abc" shows as "+abc".
            toolbar.setTitle("+" + displayName);
        } else {
            toolbar.setTitle(displayName);
        }
        toolbar.setSubtitle(getString(R.string.multimedia));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new UserMediaActivity$1(this));

        statusDialog = new ConnectionStateView(this, 100);
        noImagesText = (TextView) findViewById(R.id.tv_no_images);
        noAudiosText = (TextView) findViewById(R.id.tv_no_audios);
        noImagesText.setVisibility(View.GONE);
        noAudiosText.setVisibility(View.GONE);

        viewAllImagesButton = (TextView) findViewById(R.id.tvViewAllImages);
        viewAllImagesButton.setOnClickListener(new UserMediaActivity$6(this));

        audioContainer = (LinearLayout) findViewById(R.id.usermedia_audio_container);
        // onResume runs after onCreate and assigns yet another player, so playback always uses
        // that later one.
        player = new MediaPlayer();

        viewAllAudioButton = (TextView) findViewById(R.id.tvViewAllAudio);
        viewAllAudioButton.setOnClickListener(new UserMediaActivity$7(this));

        viewAllFilesButton = (TextView) findViewById(R.id.tvViewAllFiles);
        viewAllFilesButton.setOnClickListener(new UserMediaActivity$8(this));

        // Image Loader
        File cacheDir = new File("/mnt/sdcard",
                "Universal Image Loader @#&=+-_.,!()~'%20.png");
        // The asset copy runs on a new background thread and only when the target file does not
        // exist yet, so it happens once per device until the file is removed.
        if (!cacheDir.exists()) {
            Thread thread = new Thread(new UserMediaActivity$9(this, cacheDir));
            thread.start();
        }
        // end Image Loader

        fileContainer = (LinearLayout) findViewById(R.id.lay_media_file);
        imageGrid = (MeasuredGridView) findViewById(R.id.grid_view_userimages);
        // json is still null at this point; parseResponse later sets adapter.profile and the
        // author fields from the response.
        adapter = new MediaGridAdapter(this, imageItems, json);
        imageGrid.setAdapter(adapter);

        privateWarningLayout = (LinearLayout) findViewById(R.id.layout_warning_privateUser);
        privateWarningLayout.setVisibility(View.GONE);

        // Loading starts from onCreate and from onActivityResult.
        loadMedia();
    }

    @Override
    public void onBackPressed() {
        // finish() followed by the default back handling closes this screen.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Only group mode inflates a menu; a user's media screen returns true with no items.
        if (isGroup==1) {
            getMenuInflater().inflate(R.menu.menu_header_profile_komunitas, menu);
            inviteMenuItem = menu.findItem(R.id.invite_member);
            // The invite item starts visible only when the viewer follows the group (isFollow 1).
            if (isFollow == 0) {
                inviteMenuItem.setVisible(false);
            } else {
                inviteMenuItem.setVisible(true);
            }

            MenuItem searchMenuItem = menu.findItem(R.id.action_search);
            searchMenuItem.setVisible(true);
            MenuItem launcherMenuItem = menu.findItem(R.id.action_launcher);
            launcherMenuItem.setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item returns false after acting; unlisted ids go to the superclass.
        switch (item.getItemId()) {
            case R.id.item_choice_room:
                // Pilih Room
                showRoomChooser();
                return false;
            // The bulletin board opens only when isNetworkAvailable() reports a connection;
            // otherwise the tap does nothing.
            case R.id.item_bulletin_board:
                // Bulletin Board
                if (isNetworkAvailable()) {
                    getPackageName().getClass().getName();

                    Intent mIntent = new Intent(getApplicationContext(), GroupBulletinActivity.class);
                    mIntent.putExtra("groupName", displayName);
                    mIntent.putExtra("groupId", groupId);
                    mIntent.putExtra("group_sticky", 1);
                    mIntent.putExtra("currentRoomName", currentRoomName);
                    mIntent.putExtra("roomList", roomList != null ? roomList.toString() : null);
                    startActivity(mIntent);
                }
                return false;
            // The member list receives the group id under "id_group" along with all the group
            // flags.
            case R.id.item_anggota:
                // Anggota
                Intent anggotaIntent = new Intent();
                anggotaIntent.setClass(getApplicationContext(), MemberGroupActivity.class);
                anggotaIntent.putExtra("groupName", displayName);
                anggotaIntent.putExtra("id_group", groupId);
                anggotaIntent.putExtra("is_follow", isFollow);
                anggotaIntent.putExtra("is_owner", isOwner);
                anggotaIntent.putExtra("is_admin", isAdmin);
                anggotaIntent.putExtra("member_count", memberCount);
                anggotaIntent.putExtra("invitation_policy", invitationPolicy);
                anggotaIntent.putExtra("group_requests", groupRequests);

                String paramse = "id " + groupId + " fol : " + isFollow + " ow :" + isOwner + " ad : " + isAdmin + " invi : " + invitationPolicy + " gr : " + groupRequests;
                AppUtils.logDebug();

                startActivity(anggotaIntent);
                return false;
            // This reopens this same screen for displayName in group mode but sends no flags,
            // group id or room list, so in the new instance those read as 0 or null.
            case R.id.item_multimedia:
                // Multimedia
                Intent multiIntet = new Intent();
                multiIntet.setClass(getApplicationContext(), UserMediaActivity.class);
                multiIntet.putExtra("user_name", displayName);
                multiIntet.putExtra("is_group", 1);
                startActivity(multiIntet);
                return false;
            // Opening the group options menu can only hide the invite item: it hides when not
            // following, or when following with invitationPolicy 1. It never shows it again.
            case R.id.menu_option_group :

                if (isFollow == 0){
                    inviteMenuItem.setVisible(false);
                }else if (isFollow == 1){
                    if (invitationPolicy == 1){
                        inviteMenuItem.setVisible(false);
                    }
                }

                return false;
                case R.id.invite_member :

                String paramsa = "=> " + invitationPolicy;
                AppUtils.logVerbose();

                String createParams = "=> " + isAdmin;
                AppUtils.logVerbose();

                String owerParams = "=> " + isOwner;
                AppUtils.logVerbose();

                // Owners and admins always reach the invite screen. Other members reach it only
                // when the policy in GroupProfileActivity.profileData is 0 and otherwise see its
                // label as a toast. Both paths read that static data, so it must already be
                // loaded.
                if (isAdmin != 1 && isOwner != 1){
                    if(GroupProfileActivity.profileData.result.policy.invitationPolicy != 0){
                        Toast.makeText(getApplicationContext(), GroupProfileActivity.profileData.result.policy.invitationPolicyLabel,
                                Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intentInvite = new Intent();
                        intentInvite.setClass(getApplicationContext(), InviteFollowerGroupActivity.class);
                        intentInvite.putExtra("id_group", GroupProfileActivity.profileData.result.id);
                        intentInvite.putExtra("groupname", GroupProfileActivity.profileData.result.name);
                        intentInvite.putExtra("invitation_policy", GroupProfileActivity.profileData.result.policy.invitationPolicy);
                        startActivity(intentInvite);
                    }
                }else {
                    Intent intentInvite = new Intent();
                    intentInvite.setClass(getApplicationContext(), InviteFollowerGroupActivity.class);
                    intentInvite.putExtra("id_group", GroupProfileActivity.profileData.result.id);
                    intentInvite.putExtra("groupname", GroupProfileActivity.profileData.result.name);
                    intentInvite.putExtra("invitation_policy", GroupProfileActivity.profileData.result.policy.invitationPolicy);
                    startActivity(intentInvite);
                }


                return false;

                // The group profile screen is opened by group name only.
                case R.id.item_profile_group :

                Intent infoIntent = new Intent(getApplicationContext(), GroupProfileActivity.class);
                infoIntent.putExtra("groupName", displayName);
                startActivity(infoIntent);

                return false;
            // The notification and search screens are opened with FLAG_ACTIVITY_CLEAR_TOP, which
            // reuses an existing instance in the task and closes the activities above it.
            case R.id.action_launcher:
                Intent notificationIntent = new Intent(getApplicationContext(), HomeNotifikasi.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(notificationIntent);
                return false;
            case R.id.action_search:
                Intent searchIntent = new Intent(getApplicationContext(), NestedSearchActivity.class);
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(searchIntent);
                return false;
            // The toolbar up arrow closes this screen.
            case android.R.id.home:
                finish();
                return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows the room chooser from roomList; UserMediaActivity$10 handles the tap. With
     * roomList null the dialog has zero items.
     */
    private void showRoomChooser(){
        AlertDialog.Builder changeRoomBuilder = new AlertDialog.Builder(this);
        changeRoomBuilder.setTitle(getString(R.string.choose_room) + " " + Html.fromHtml("<b>+" + displayName + "</b>"));
        int chooserItemCount = roomList != null ? roomList.length() : 0;
        try {
            roomNames = new String[chooserItemCount];
            roomIds = new int[chooserItemCount];
            roomPostCounts = new int[chooserItemCount];
            // Missing keys give "" for the name and 0 for the id and post count.
            for(int i = 0; i < chooserItemCount; i++){
                JSONObject jsonRoom = roomList.getJSONObject(i);
                roomNames[i] = jsonRoom.optString("room_name");
                roomIds[i] = jsonRoom.optInt("room_id");
                roomPostCounts[i] = jsonRoom.optInt("post_count");
            }
        }catch (Exception ignored){
        }
        // The arrays are handed over as they stand, so the dialog index maps straight into
        // roomNames and roomIds.
        changeRoomBuilder.setItems(roomNames, new UserMediaActivity$10(this));
        changeRoomBuilder.show();
    }

    /**
     * Rebuilds every audio row from audioItems, removing old rows first. With no items it shows
     * the empty text and hides the audio view-all link. onResume calls it to reset the icons to
     * play after the player has been replaced.
     */
    private void populateAudioList() {
        if (audioItems.size() > 0) {
            audioContainer.removeAllViews();
            for (int i = 0; i < audioItems.size(); i++) {
                LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
                View rowView = layoutInflater.inflate(R.layout.row_usermedia_images, null);
                // The row id is the clip's file id parsed as an int, so a non-numeric file_id
                // throws NumberFormatException here.
                rowView.setId(Integer.parseInt(audioItems.get(i).getMediaId()));
                final ImageView img = (ImageView) rowView.findViewById(R.id.icon_play);
                final ImageView badge = (ImageView) rowView.findViewById(R.id.badge911);
                final ProgressBar progBar = (ProgressBar) rowView.findViewById(R.id.spinnerBarAudio);
                TextView audioTitle = (TextView) rowView.findViewById(R.id.audio_title);
                String text = audioItems.get(i).getTitle();
                SpannableString spannableString = new SpannableString(text);
                // Splits the title on spaces, newlines, "!", "?" and commas into candidate emoji
                // tokens.
                String[] myText = spannableString.toString().split(" |\\n|!|\\?|\\,");
                int idx = 0;
                // Each token with an icon is searched case-insensitively from idx, the end of the
                // previous match. Repeated tokens therefore map to successive occurrences: in "A b
                // A" with "A" an emoji, the spans land at index 0 and then at index 4.
                for (int ix = 0; ix < myText.length; ix++) {
                    int icon = EmojiIcons.getInstance().getIconResId(myText[ix].toUpperCase());
                    if (icon > 0) {
                        int index = spannableString.toString().toUpperCase().indexOf(myText[ix].toUpperCase(), idx);
                        spannableString.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(myText[ix])), index, index + myText[ix].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        idx = index + myText[ix].length();
                    }
                }
                audioTitle.setText(spannableString);
                TextView time = (TextView) rowView.findViewById(R.id.time);

                // The stored duration is in milliseconds and is shown with the localized word for
                // seconds.
                time.setText(AppUtils.formatDuration(audioItems.get(i).getDuration()) + " " + getResources().getString(R.string.second));
                TextView views = (TextView) rowView.findViewById(R.id.view);
                views.setVisibility(View.GONE);
                RelativeLayout imgLayout = (RelativeLayout) rowView.findViewById(R.id.relative_row_user_media_images);
                // Tapping the row body opens the post detail for index i, while the play icon
                // below handles playback.
                imgLayout.setOnClickListener(new UserMediaActivity$11(this, i));
                // File type "1", which comes from the post's is_911 field, gets a red play icon
                // and a visible badge. Other values get a green icon and a hidden badge.
                if (audioItems.get(i).getFileType().equalsIgnoreCase("1")) {
                    badge.setImageDrawable(getResources().getDrawable(R.drawable.badge_911));
                    img.setImageDrawable(getResources().getDrawable(R.drawable.play_red));
                } else {
                    badge.setImageDrawable(getResources().getDrawable(R.drawable.badge_core));
                    badge.setVisibility(View.GONE);
                    img.setImageDrawable(getResources().getDrawable(R.drawable.play_green));
                }
                // Each row's play icon shares the single player through its UserMediaActivity$12
                // listener.
                img.setOnClickListener(new UserMediaActivity$12(this, progBar, i, img));
                audioContainer.addView(rowView);
            }
        } else {
            noAudiosText.setVisibility(View.VISIBLE);
            viewAllAudioButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens after super.onDestroy(). Any running progress task is cancelled too.
        player.release();
        if (audioTask != null)
            audioTask.cancel(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player released in onPause is replaced here so the next play tap has a player to
        // work with.
        player = new MediaPlayer();
        // The rows are rebuilt only when clips exist, so their icons show play again.
        if (audioItems.size() > 0)
            populateAudioList();
    }

    @Override
    protected final void onConnectivityChanged(boolean connected) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is released here; the next onResume assigns a new one.
        if (player != null) {
            player.release();
        }
        if (audioTask != null)
            audioTask.cancel(true);
    }

    /**
     * Takes the signer state after a request. IDLE on an authorized screen refreshes the grid or
     * shows the empty-images text, then rebuilds the audio rows. Any other state except DONE shows
     * the error view while the grid is empty. The adapter is notified in every case.
     */
    final void onRequestDone(int result) {
        statusDialog.hideLoading();
        if (result == SyncState.IDLE && !unauthorized) {
            if (imageItems.size() > 0)
                adapter.notifyDataSetChanged();
            else {
                viewAllImagesButton.setVisibility(View.GONE);
                noImagesText.setVisibility(View.VISIBLE);
            }

            populateAudioList();
            AppUtils.logDebug();
        } else if (result != SyncState.DONE && adapter.getCount() == 0 && !unauthorized) {
            statusDialog.showError();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Parses one media response. Status 200 fills the adapter profile and the image, audio and
     * file lists. Status 401 marks the screen unauthorized and shows that message. Any other
     * status shows the empty-data message. A JSONException, such as a missing "images", "audios"
     * or "files" array, stops parsing at that point, leaving the later lists untouched.
     */
    final void parseResponse(String result) {

        try {
            json = new JSONObject(result);
            int status = json.optInt("status", 0);
            if (status == 200) {
                adapter.profile = json;
                try {
                    json.optJSONObject("author").optString("username");
                    // Author fields are read through optJSONObject, so a missing "author" or
                    // "avatar" throws NullPointerException. The catch then resets all four adapter
                    // fields to their defaults.
                    adapter.userId = json.optJSONObject("author").optInt("id");
                    adapter.avatar = json.optJSONObject("author").optJSONObject("avatar").optString("medium");
                    adapter.isPrivate = json.optJSONObject("author").optBoolean("is_private");
                    // Verified is true only when "verified" is a non-empty object.
                    adapter.isVerified = json.optJSONObject("author").optJSONObject("verified") != null
                            && json.optJSONObject("author").optJSONObject("verified").length() > 0;
                } catch (Exception e) {
                    adapter.userId = 0;
                    adapter.avatar = "";
                    adapter.isPrivate = false;
                    adapter.isVerified = false;
                }
                // pendingArray grows by one entry on each successful response.
                adapter.pendingArray.put(adapter.profile);

                // The adapter is told whether it is showing a group or a user.
                adapter.setGroupMode(isGroup);

                int state = SyncState.IDLE;

                JSONObject author = json.optJSONObject("author");

                // The image list is cleared only once the "images" array is found, so a response
                // without it keeps the previous images.
                images = json.getJSONArray("images");
                imageItems.clear();
                // In group mode, a post with more than eight keys has its group name stored as the
                // description and its room name as the link. getJSONObject and getString throw
                // when those are absent.
                if (isGroup == 1) {
                    for (int i = 0; i < images.length(); i++) {
                        JSONObject jsonimages = images.getJSONObject(i);

                        // MediaImages is an inner class, so each item needs an enclosing
                        // UserMediaImagesActivity instance, created here for every image.
                        UserMediaImagesActivity.MediaImages imgFollowingItem = new UserMediaImagesActivity().new MediaImages();
                        imgFollowingItem.setName(jsonimages.optString("name"));

                        JSONObject medium = jsonimages.optJSONObject("medium");
                        imgFollowingItem.setFileUrl(medium.optString("file_url"));

                        if (jsonimages.getJSONObject("post").length() > 8) {
                            JSONObject group = jsonimages.getJSONObject("post").getJSONObject("group");
                            String name = group.getString("name");
                            String room_name = group.getString("room_name");
                            imgFollowingItem.setDescription(name);
                            imgFollowingItem.setLink(room_name);
                        }
                        imgFollowingItem.setJson(jsonimages.optJSONObject("post"));
                        // The post id is stored through setFileType.
                        imgFollowingItem.setFileType(jsonimages.getJSONObject("post").optInt("id"));
                        imgFollowingItem.isAnimated = jsonimages.optInt("is_animated");
                        imageItems.add(imgFollowingItem);
                    }
                } else {
                    for (int i = 0; i < images.length(); i++) {
                        JSONObject jsonimages = images.getJSONObject(i);
                        UserMediaImagesActivity.MediaImages imgFollowingItem = new UserMediaImagesActivity().new MediaImages();
                                imgFollowingItem.setName(jsonimages.optString("name"));
                                JSONObject medium = jsonimages.optJSONObject("medium");
                                imgFollowingItem.setFileUrl(medium.optString("file_url"));
                                imgFollowingItem.setJson(jsonimages.optJSONObject("post"));
                                imgFollowingItem.setFileType(jsonimages.getJSONObject("post").optInt("id"));
                                imgFollowingItem.isAnimated = jsonimages.optInt("is_animated");
                                imageItems.add(imgFollowingItem);
                    }
                }

                // Audio items are appended without clearing; see audioItems.
                audios = json.getJSONArray("audios");
                for (int i = 0; i < audios.length(); i++) {
                    JSONObject jsonimages = audios.getJSONObject(i);
                    MediaItem imgFollowingItem = new MediaItem(new UserMediaVoiceActivity());
                    // The server sends duration in seconds and it is stored in milliseconds, so 30
                    // becomes 30000 for the row label and the progress task.
                    imgFollowingItem.setDuration(jsonimages.optInt("duration") * 1000);
                    imgFollowingItem.setUrl(jsonimages.optString("file_url"));
                    imgFollowingItem.setTitle(jsonimages.optJSONObject("post").optString("text"));

                    String id = jsonimages.optJSONObject("post").optInt("id") + "";
                    // The post's is_911 string becomes the file type that selects the red or green
                    // icons.
                    imgFollowingItem.setFileType(jsonimages.optJSONObject("post").optString("is_911"));
                    imgFollowingItem.setMediaId(jsonimages.optString("file_id"));
                    audioItems.add(imgFollowingItem);
                    JSONObject data = jsonimages.optJSONObject("post");
                    // Adding the post in the same iteration as the audio item keeps postJsons
                    // aligned with audioItems.
                    this.postJsons.add(data);
                }

                // Unlike audio, the file list is cleared and rebuilt from each response.
                files = json.getJSONArray("files");
                fileItems.clear();
                for(int i=0; i < files.length(); i++)
                {
                    JSONObject jsonFiles = files.getJSONObject(i);
                    UserMediaInfo fItem = new UserMediaInfo(this);
                    jsonFiles.optInt("file_id");
                    fItem.mediaName = jsonFiles.optString("name");
                    // mediaUrl holds the file extension, which populateFileList matches to pick an
                    // icon.
                    fItem.mediaUrl = jsonFiles.optString("file_ext");
                    jsonFiles.optString("type");
                    fItem.mediaFileSize = jsonFiles.optString("file_size");
                    fItem.mediaJson = jsonFiles.optJSONObject("post");
                    jsonFiles.optString("file_md5");
                    fileItems.add(fItem);
                }
                // Only a non-empty file list hides the no-file text and redraws the rows; with
                // zero files the container keeps whatever rows it already had.
                if(files.length() > 0 && files != null)
                {
                    TextView tvNoFile;
                    tvNoFile = (TextView)findViewById(R.id.tv_no_file);
                    tvNoFile.setVisibility(View.GONE);
                    populateFileList();
                }
            } else if (status == 401) {
                // This flag makes onRequestDone skip both the list refresh and the error view.
                unauthorized = true;
                statusDialog.showMessage(getString(R.string.unathorized), "", false, null);
            } else {
                int state = SyncState.DONE;
                statusDialog.showMessage(getString(R.string.empty_data), "", false, null);
                AppUtils.logDebug();
            }
        } catch (JSONException e) {
            int state = SyncState.DONE;
            AppUtils.logDebug();
        }
    }

    /**
     * Shows the loading view and asks RequestSigner, created for type "group" or "user", to
     * prepare a signature. The signer itself goes into UserMediaActivity$4 so the response
     * callbacks can update its state.
     */
    private void loadMedia() {

        final String params = userName;
        String sgType;
        if (isGroup == 1){
            sgType = "group";
        } else {
            sgType = "user";
        }

        statusDialog.showLoading();
        final RequestSigner request = new RequestSigner(sgType);
        request.prepareRequest(new UserMediaActivity$4(this, params, request));
    }

    /**
     * Draws at most the first three files, so five files give three rows, and shows the files
     * view-all link when any exist. Old rows are removed first.
     */
    private void populateFileList() {
        fileContainer.removeAllViews();
        int fileSize = fileItems.size();
        if (fileItems.size() < 3) {
            fileSize = fileItems.size();
        } else {
            fileSize = 3;
        }

        if (fileItems.size() > 0) {
            viewAllFilesButton.setVisibility(View.VISIBLE);
        }

        for(int x=0; x<fileSize; x++)
        {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.item_files, null, false);

            ImageView imgTipeFile;
            TextView txtTitleFile, txtSizeFile;

            imgTipeFile = (ImageView) rowView.findViewById(R.id.imgTypeFile);
            txtTitleFile = (TextView) rowView.findViewById(R.id.txtTitleFile);
            txtSizeFile = (TextView) rowView.findViewById(R.id.txtSizeFile);

            UserMediaInfo fItem = new UserMediaInfo(this);
            fItem = fileItems.get(x);
            txtTitleFile.setText(fItem.mediaName);
            txtSizeFile.setText(fItem.mediaFileSize);

            // The icon is chosen by extension, ignoring case. xls and xlsx share one icon, and any
            // other extension gets the text icon.
            if (fItem.mediaUrl.equalsIgnoreCase("pdf"))
                imgTipeFile.setImageResource(R.drawable.lampiran_pdf);
            else if (fItem.mediaUrl.equalsIgnoreCase("doc"))
                imgTipeFile.setImageResource(R.drawable.lampiran_doc);
            else if (fItem.mediaUrl.equalsIgnoreCase("docx"))
                imgTipeFile.setImageResource(R.drawable.lampiran_docx);
            else if (fItem.mediaUrl.equalsIgnoreCase("xls"))
                imgTipeFile.setImageResource(R.drawable.lampiran_xls);
            else if (fItem.mediaUrl.equalsIgnoreCase("xlsx"))
                imgTipeFile.setImageResource(R.drawable.lampiran_xls);
            else
                imgTipeFile.setImageResource(R.drawable.lampiran_txt);

            fileContainer.addView(rowView);

            // Each row opens the detail of the post the file belongs to.
            rowView.setOnClickListener(new UserMediaActivity$5(this, fItem));
        }
    }

    /**
     * Reloads only when the returned screen reports hasChange. The lists are cleared first
     * because audio parsing appends.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode ==  AppConstants.spacingQ){
            if(resultCode== Activity.RESULT_OK){
                if(data !=null) {
                    if (data.getBooleanExtra("hasChange", false)) {
                        imageItems.clear();
                        audioItems.clear();
                        postJsons.clear();
                        fileItems.clear();
                        loadMedia();
                    }
                }
            }
        }
    }
}
