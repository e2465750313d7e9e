/*
 * Pages through a user's or a group's images into a grid, chosen by the "user_name" and "is_group"
 * extras. loadImages signs a request and calls the group or user list endpoint with lastFileId as
 * the cursor. parseImages then grows mediaImages, moves the cursor and feeds the adapter. The
 * loading and hasMore fields decide whether reaching the bottom starts another request, and
 * onRefresh resets the cursor so that the next successful parse replaces the grid.
 */
package com.fenvifen.fenvifen.userprofile;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.customviews.ObservableScrollView;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.MeasuredGridView;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * All images of a user or a group ("view all" of UserMediaActivity), a page at a time by the
 * file_id of the last image. Pull-to-refresh starts again from the first page.
 */
public class UserMediaImagesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /** The images shown, in the adapter's order. */
    ArrayList<MediaImages> mediaImages = new ArrayList<>();
    UserMediaAdapter adapter;
    ConnectionStateView progress;
    SwipeRefreshLayout refreshLayout;
    RelativeLayout loadMoreLayout;
    String userName;
    int isGroup;
    /** Paging cursor: 0 asks for the first page. */
    int lastFileId = 0;
    /** True while a page request runs, so bottom hits do not stack requests. */
    boolean loading;
    /** False once a page came back short or empty. */
    boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermedia_images);
        userName = getIntent().getStringExtra("user_name");
        // Without a name there is nothing to ask for, so the screen closes before any view is set
        // up.
        if (userName == null) {
            finish();
            return;
        }
        // A missing extra defaults to 0, the user case; only exactly 1 selects the group title
        // prefix and the group endpoint.
        isGroup = getIntent().getIntExtra("is_group", 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(isGroup == 1 ? "+" + userName : userName);
        toolbar.setSubtitle(getString(R.string.multimedia));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progress = new ConnectionStateView(this, 100);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);
        loadMoreLayout = (RelativeLayout) findViewById(R.id.load_more_media);
        MeasuredGridView gridView = (MeasuredGridView) findViewById(R.id.grid_view_media_images);
        adapter = new UserMediaAdapter(this);
        gridView.setAdapter(adapter);
        ((ObservableScrollView) findViewById(R.id.scrollViewAudio)).setOnBottomReachedListener(new Runnable() {
            @Override
            public void run() {
                // The flags keep repeated bottom hits from starting overlapping requests and stop
                // asking once a page came back empty; the footer stays visible until onFinish
                // hides it.
                if (hasMore && !loading) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    loadImages();
                }
            }
        });
        loadImages();
    }

    @Override
    public void onRefresh() {
        // The shown images are kept until a successful first-page response clears them in
        // parseImages, so the grid stays filled while refreshing.
        lastFileId = 0;
        hasMore = true;
        loadImages();
    }

    /**
     * Asks for the page after lastFileId (type "1", images) from the group or the user endpoint.
     * The first page replaces the grid, later pages are appended.
     */
    final void loadImages() {
        loading = true;
        // The full-screen loader appears only while the grid is empty; later pages and refreshes
        // rely on the footer or the pull spinner instead.
        if (mediaImages.size() == 0) {
            progress.showLoading();
        }
        new RequestSigner(isGroup == 1 ? "group" : "user").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String seal) {
                // An empty user key is sent as "0".
                String userKey = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
                ApiCallback<String> callback = new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        // Resets every indicator whichever way the call ended; clearing loading is
                        // what lets the bottom listener ask for the next page.
                        loading = false;
                        progress.hideLoading();
                        refreshLayout.setRefreshing(false);
                        loadMoreLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed later page leaves the images already shown in place instead of
                        // replacing them with the error view.
                        if (mediaImages.size() == 0) {
                            progress.showError();
                        }
                        super.failure(error);
                    }

                    @Override
                    public void success(String s, Response response) {
                        parseImages(s);
                        super.success(s, response);
                    }
                };
                ApiClient client = new ApiClient();
                if (isGroup == 1) {
                    // Both endpoints take the same arguments: "1" asks for images, and the cursor
                    // goes as a decimal string, "0" for the first page.
                    client.restAdapter.create(GroupAPI.class).getListMedia(timestamp, seal, userKey, userName, "1", "" + lastFileId, callback);
                } else {
                    client.restAdapter.create(UserAPI.class).getListMedia(timestamp, seal, userKey, userName, "1", "" + lastFileId, callback);
                }
            }

            @Override
            public void onRequestFailed(Throwable error, String message) {
                // No request was sent, so the flag is cleared here, and the error state is shown
                // even when images are already listed.
                loading = false;
                progress.showError();
            }
        });
    }

    /** Status 200 adds the "images" of the page; 204 ends paging. */
    final void parseImages(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // A missing status reads as 0, so any body without status 200 ends paging. The
            // empty-data message appears only when nothing is listed yet. Returning here also
            // skips the clear below, so a refresh answered this way keeps the old images.
            if (json.optInt("status", 0) != 200) {
                hasMore = false;
                if (mediaImages.size() == 0) {
                    progress.showMessage(getString(R.string.empty_data), "", false, null);
                }
                return;
            }
            // A cursor of 0 means this answers the first request or a refresh, so the old list and
            // the adapter are emptied before the page is added.
            if (lastFileId == 0) {
                mediaImages.clear();
                adapter.reset();
            }
            JSONArray images = json.getJSONArray("images");
            for (int i = 0; i < images.length(); i++) {
                JSONObject image = images.getJSONObject(i);
                MediaImages item = new MediaImages();
                item.setName(image.optString("name"));
                JSONObject medium = image.optJSONObject("medium");
                // An image without a "medium" object gets an empty URL rather than null.
                item.setFileUrl(medium == null ? "" : medium.optString("file_url"));
                item.setJson(image);
                item.isAnimated = image.optInt("is_animated");
                mediaImages.add(item);
                // The cursor ends as the file_id of the page's last entry; for a page with ids 50,
                // 42, 37, the next request asks for what follows 37.
                lastFileId = image.optInt("file_id");
            }
            // Only an empty page stops paging; a page of any other size lets the next bottom hit
            // ask again.
            hasMore = images.length() > 0;
            // The adapter receives the raw JSON array, not the MediaImages objects built above.
            adapter.appendImages(images);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // A missing "images" array, or an entry that is not an object, lands here and stops
            // further paging.
            hasMore = false;
        }
    }

    @Override
    protected final void onConnectivityChanged(boolean connected) {
    }

    /**
     * One image of the media lists: its URL, the post it belongs to (as its JSON, or the image
     * JSON holding "post"), and for group images the group and room names.
     */
    public class MediaImages {
        /**
         * In this activity parseImages sets only the name, the URL, the JSON and isAnimated;
         * groupName, roomName and statusId stay null and 0 here.
         */
        private String name;
        private String fileUrl;
        private String groupName;
        private String roomName;
        private JSONObject json;
        /** The id of the post the image belongs to. */
        private int statusId;
        /** 1 for an animated image (GIF badge). */
        public int isAnimated;

        public final void setName(String name) {
            this.name = name;
        }

        public final void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public final String getImageUrl() {
            return fileUrl;
        }

        /** The group name of a group image. */
        public final void setDescription(String groupName) {
            this.groupName = groupName;
        }

        public final String getGroupName() {
            return groupName;
        }

        /** The room name of a group image. */
        public final void setLink(String roomName) {
            this.roomName = roomName;
        }

        public final String getRoomName() {
            return roomName;
        }

        public final JSONObject getJson() {
            return json;
        }

        public final void setJson(JSONObject json) {
            this.json = json;
        }

        /** Takes the post id. */
        public final void setFileType(int statusId) {
            this.statusId = statusId;
        }

        public final int getStatusId() {
            return statusId;
        }
    }
}
