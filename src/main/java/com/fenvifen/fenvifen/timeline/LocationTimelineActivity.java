/*
 * Shows one location's timeline: a header with the spot's name, address, map pin, check-in count
 * and a strip of photo thumbnails, followed by up to three posts, with buttons that open the full
 * paged timeline. onCreate reads spot_id and location_name from the launching intent and binds the
 * views only when spot_id is non-zero. It then calls loadTimeline, which signs a request and asks
 * the timeline API for that spot's posts, passing 0 and 20 with the spot id. The success callback
 * fills the header, map and post list from the JSON reply, and a failure shows a retry view that
 * calls loadTimeline again. The activity also keeps a static reference to itself, removes post
 * views when a TabItem event arrives on the default EventBus, and finishes unless both location
 * permissions are granted.
 */
package com.fenvifen.fenvifen.timeline;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.LoginAltActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.TimelineAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.customviews.SbScrollView;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.MapHelper;
import com.fenvifen.fenvifen.helpers.PermissionHelper;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.helpers.PostParser;
import com.fenvifen.fenvifen.location.timeline.LocTimelinePagerActivity;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;
import com.fenvifen.fenvifen.objects.ThumbnailLocationTimeline;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.sync.TabItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The view fields are bound in onCreate and filled later by the asynchronous callbacks in
 * loadTimeline; onCreate only starts a load after binding them, so those callbacks depend on that
 * order.
 */
public class LocationTimelineActivity extends BaseActivity {

    // -------- Variable --------//

    public String locationName;
    /**
     * Stays null until the first successful reply sets it from the location's "address", so the
     * pager opened before then receives no address.
     */
    public String locationAddress;
    // Integer variable
    int spotId;
    // Double variable
    Double longitude, latitude;
    /**
     * Holds the "results" array from the latest status-200 reply; both the post loop and the
     * thumbnail loop read it.
     */
    JSONArray results;
    // JSONObject variable
    JSONObject statusJson;
    // String Variable
    static String tag = "";
    /**
     * Set at the start of onCreate, so getInstance returns the most recently created activity of
     * this class.
     */
    private static LocationTimelineActivity instance = null;
    // Scroll View
    private SbScrollView scrollView;
    /**
     * Inflated from header_location and added into headerContainer; most header widgets are looked
     * up inside it rather than in the activity layout.
     */
    private LinearLayout headerLayout;
    private LinearLayout headerContainer;
    /**
     * Tapping the post-count row opens the paged timeline for this spot.
     */
    private LinearLayout postCountLayout;
    // List of StatusItemView
    LinearLayout itemViewLayout;
    // List of Items
    List<Statuses> statusList = new ArrayList<>();

    // MapsView
    MapHelper mapHelper;

    // Image view
    ImageView visitorImage;
    /**
     * Made visible on every successful reply, before the JSON is parsed.
     */
    ImageView ropeView;
    /**
     * Receives the spot's "icon" image on a status-200 reply, with the location drawable as
     * fallback.
     */
    ImageView locateImage;

    // TextView
    TextView spotNameView;
    /**
     * Shows the check-in count from the spot's "statistic" object.
     */
    TextView postCountView;
    TextView addressView;

    // Etc
    View dividerView;
    /**
     * Hidden at start and shown only when the reply carries more than three posts.
     */
    Button loadMoreButton;
    /**
     * Hidden together with dividerView when the spot's own image list is empty.
     */
    HorizontalScrollView imageScrollView;
    /**
     * Holds up to five post thumbnails; it is cleared before each refill.
     */
    LinearLayout imageBar;
    /**
     * Shown when the API call fails; tapping it calls loadTimeline again with the same spot id.
     */
    LinearLayout retryView;
    /**
     * Made visible at the start of each load and hidden again in onFinish.
     */
    LinearLayout preloader;
    RelativeLayout emptyLayout;
    CommunityFabController fabMenu;

    /**
     * Returns the last instance stored by onCreate, or null before any has been created.
     */
    public static LocationTimelineActivity getInstance(){
        return instance;
    }

    /**
     * instance is set before super.onCreate, and registering on EventBus here must be matched by
     * the unregister in onDestroy. When spot_id is missing, no views are bound and no request is
     * made, but location permissions are still requested.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        instance = this;
        AppUtils.noopAlt();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_timeline);
        EventBus.getDefault().register(this);

        ropeView = (ImageView) findViewById(R.id.rope);
        PostParser pp = new PostParser();

        // A missing extra yields 0, which the check below treats as "no spot".
        spotId = getIntent().getIntExtra("spot_id", 0);
        "spot_id(2):".concat(String.valueOf(spotId));

        AppUtils.noop();

        locationName = getIntent().getStringExtra("location_name");

        // Plain string concatenation, so a missing location_name is tracked with the text null.
        FenvifenApplication.getInstance().trackScreen("LOCATION TIMELINE " + locationName);

        // Everything that loadTimeline and the click handlers touch is bound inside this block.
        if (spotId != 0) {
            itemViewLayout        = (LinearLayout) findViewById(R.id.itemViewLayout);
            headerContainer       = (LinearLayout) findViewById(R.id.wadahHeaderLocation);
            // The header is inflated with no parent and attached to headerContainer afterwards, so
            // the layout params of its root element are not applied at inflation.
            headerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.header_location, null, false);

            locateImage           = (ImageView)    headerLayout.findViewById(R.id.imgLocate);
            postCountView         = (TextView)     headerLayout.findViewById(R.id.PostMore);
            postCountLayout       = (LinearLayout) headerLayout.findViewById(R.id.layTextPostCount);
            spotNameView          = (TextView)     headerLayout.findViewById(R.id.txtSpotName);
            addressView           = (TextView)     headerLayout.findViewById(R.id.txtAddress);

            // The map lives in the activity layout, not in the inflated header; onResume and the
            // load callback both use this helper.
            mapHelper = new MapHelper(LocationTimelineActivity.this, R.id.mapTimeline);
            imageScrollView       = (HorizontalScrollView) headerLayout.findViewById(R.id.imageScrol);
            dividerView           = headerLayout.findViewById(R.id.garisBatas);
            imageBar              = (LinearLayout) headerLayout.findViewById(R.id.imageBar);
            emptyLayout           = (RelativeLayout) headerLayout.findViewById(R.id.isNullLayout);
            loadMoreButton        = (Button)       findViewById(R.id.btnLoadmore);
            // The empty-state layout is hidden at start and is never shown by this class.
            emptyLayout.setVisibility(View.GONE);
            visitorImage          = (ImageView)    headerLayout.findViewById(R.id.imgVisitor);
            preloader             = (LinearLayout) findViewById(R.id.vPreloader);

            headerContainer.addView(headerLayout);

            // Builds the pager intent when clicked, so it carries whatever name and address the
            // latest reply has stored.
            postCountLayout.setClickable(true);
            postCountLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(LocationTimelineActivity.this, LocTimelinePagerActivity.class);
                    intent.putExtra("spot_id", spotId);
                    intent.putExtra("location_name", locationName);
                    intent.putExtra("location_address", locationAddress);
                    startActivity(intent);


                }
            });

            // The retry handler reuses spotId, which is fixed for the lifetime of the activity.
            retryView = (LinearLayout) findViewById(R.id.btnviewRetry);
            retryView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadTimeline(spotId);
                }
            });
            // Shows the intent's name at once; the reply only fills this view if it is still
            // empty.
            spotNameView.setText(locationName);

            // Sets up the toolbar as the action bar with an up arrow; tapping the arrow finishes
            // the activity instead of navigating to a parent.
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
            toolbar.setTitle(getString(R.string.location));

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();

                }
            });

            // The scroll view is handed to the floating button controller, which attaches a scroll
            // listener to it.
            scrollView = (SbScrollView) findViewById(R.id.scrolle);

            // The check-in button first gets the intent's name; the success callback replaces it
            // with the server name, or the address if the name is empty.
            fabMenu = new CommunityFabController(this, R.id.fab);
            fabMenu.setCheckIn(locationName,spotId);
            fabMenu.setScrollView(scrollView);
            fabMenu.attachScrollListener(true);

            Intent intent = new Intent();
            intent.setClass(this, NewPostActivity.class);
            intent.putExtra("active_button", AppConstants.ACTIVE_BUTTON_CHECK_IN);
            intent.putExtra("CheckIn", true);
            intent.putExtra("checkin_from_timeline", "1");
            intent.putExtra("location_name", locationName);
            intent.putExtra("spot_id", spotId);
            intent.putExtra("user_mention", "");
            // Hidden until a reply with more than three posts arrives.
            loadMoreButton.setVisibility(View.GONE);

            // Starts the first load only after all views and listeners above are in place.
            loadTimeline(spotId);
        }

        // Runs for every launch, including those without a spot id; the result is handled in
        // onRequestPermissionsResult.
        PermissionHelper.requestLocationPermissions(LocationTimelineActivity.this);
    }

    /**
     * Opens the post editor in check-in mode for the given name; the spot id comes from the field,
     * so this only makes sense after onCreate has read the intent.
     */
    public final void startCheckIn(String locationname) {

        Intent intent = new Intent();
        intent.setClass(this, NewPostActivity.class);
        intent.putExtra("active_button", AppConstants.ACTIVE_BUTTON_CHECK_IN);
        intent.putExtra("CheckIn", true);
        intent.putExtra("checkin_from_timeline", "1");
        intent.putExtra("location_name", locationname);
        intent.putExtra("spot_id", spotId);
        intent.putExtra("user_mention", "");
        startActivity(intent);
    }


    /**
     * Nothing in this activity reacts to connectivity changes.
     */
    @Override
    protected final void onConnectivityChanged(boolean connected) {
    }

    /**
     * The map is set up again on every resume, but only when onCreate created the helper, that is,
     * when a spot id was given.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (mapHelper != null){
            mapHelper.setupMap();
        }
    }

    /**
     * Unregisters from EventBus so no TabItem events reach this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Attribut untuk pindah halaman ke maps yang agak lebuh luas

    GoogleMap.OnMapClickListener mapClickListener = new GoogleMap.OnMapClickListener() {

        // Only handed to the map after a successful reply has set latitude and longitude, so the
        // query holds the spot's coordinates at zoom 12; for example, 1.5 and 103.8 give the q
        // value 1.5,103.8.
        @Override
        public void onMapClick(LatLng point) {

            String maps = "http://maps.google.com/maps?z="
                    + 12 + "&q="
                    + latitude
                    + "," + longitude;

            Uri gmmIntentUri = Uri.parse(maps);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW);
            mapIntent.setData(gmmIntentUri);
            // Starts the viewer only if some app can handle the view intent; startActivity would
            // otherwise throw ActivityNotFoundException.
            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(mapIntent);
            }

        }
    };


    /**
     * Shows the preloader, hides the retry view and asks RequestSigner for a timestamp and
     * signature. Only when those are ready is the timeline API called, and its callback then
     * updates the header, map and post list.
     */
    public final void loadTimeline(final int spot_id) {

        // -------- Set Preloader View & Retry View -------- //

        preloader.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);

        RequestSigner rs = new RequestSigner("timeline");
        rs.prepareRequest(new RequestCallback() {

            @Override
            public void onRequestPrepared(String timestamp, String signature) {

                ApiClient api = new ApiClient();
                // A logged-out user has an empty user key, which is sent as "0".
                String uKey = UserProfile.user_key.isEmpty() ? "0":UserProfile.user_key;

                // Requests the detail timeline for the spot, passing the signed timestamp and
                // signature, the user key, the spot id as a string, and then 0 and 20.
                api.restAdapter.create(TimelineAPI.class)
                        .getDetailLocationTimeline(timestamp,signature,uKey,String.valueOf(spot_id), 0, 20, new ApiCallback<String>() {

                            @Override
                            public void onFinish() {
                                // Hides the preloader once the ApiCallback reports the call has
                                // finished.
                                preloader.setVisibility(View.GONE);
                            }

                            @Override
                            public void success(String jsons, Response response) {

                                if(LocationTimelineActivity.this == null && !getClass().getSimpleName().equals(LocationTimelineActivity.class.getSimpleName())) return;

                                ropeView.setVisibility(View.VISIBLE);
                                if (jsons != null) {
                                    // Any JSON or number error from here on jumps to the catch
                                    // below, which does nothing, so the remaining header and list
                                    // steps are skipped for that reply.
                                    try {

                                        JSONObject data = new JSONObject(jsons);
                                        // optInt yields 0 when "status" is missing, which matches
                                        // neither of the branches below.
                                        int status = data.optInt("status");
                                        JSONObject spot = data.optJSONObject("location");

                                        // -------- Get locationName & locationAddress & Set Address -------- //
                                        locationName = spot.getString("name");
                                        locationAddress = spot.getString("address");
                                        addressView.setText(spot.optString("address"));

                                        // assign longitude & latitude to variabel
                                        longitude = Double.parseDouble(spot.optString("longitude"));
                                        latitude = Double.parseDouble(spot.optString("latitude"));

                                        // Centers the map on the spot at zoom level 12, the same
                                        // zoom used in the external maps query.
                                        mapHelper.moveCamera(latitude, longitude, 12);

                                        if (fabMenu != null) {
                                            // Prefers the server name and falls back to the
                                            // address; for example, a name of "" with the address
                                            // "Main St 5" labels the check-in "Main St 5".
                                            String loc = locationName != null && !locationName.isEmpty() ? locationName : locationAddress;
                                            fabMenu.setCheckIn(loc,spotId);
                                        }

                                        // set locationName dan locationAddress

                                        LatLng position = new LatLng(latitude,longitude);

                                        // Adds one marker for the spot, titled with its name and
                                        // address and drawn with the place icon.
                                        mapHelper.addMarker(mapHelper.createMarker(
                                                position,locationName,locationAddress,R.drawable.place_medium));
                                        // Both map listeners are attached only here, after the
                                        // coordinates they read have been set.
                                        mapHelper.setMapListener(mapClickListener);
                                        mapHelper.setClickListener(new com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener() {
                                            @Override
                                            public boolean onMyLocationButtonClick() {

                                                String maps = "http://maps.google.com/maps?z="
                                                        + 12 + "&q="
                                                        + latitude
                                                        + "," + longitude;

                                                Uri gmmIntentUri = Uri.parse(maps);
                                                Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                                                mapIntent.setData(gmmIntentUri);
                                                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                                                    startActivity(mapIntent);
                                                }
                                                // Returning true consumes the click, so the map's
                                                // default my-location behavior does not run.
                                                return true;
                                            }
                                        });

                                        // -------- Check for status 200 and 204 -------- //
                                        if (status == 200) {

                                            // The empty layout stays hidden; a 204 reply shows a
                                            // connection-state message instead.
                                            emptyLayout.setVisibility(View.GONE);
                                            // Stored in the field so that the thumbnail loop below
                                            // can reuse it.
                                            results = data.optJSONArray("results");
                                            ImageLoader.loadImage(getApplicationContext(), spot.getString("icon"), locateImage,R.drawable.location);

                                            // get statistic to fill post count
                                            JSONObject statistic = spot.optJSONObject("statistic");
                                            int count = statistic.optInt("checkin");
                                            // Concatenating with "" passes a String, because
                                            // setText with an int would look it up as a resource
                                            // id.
                                            postCountView.setText(""+count);
                                            postCountView.setVisibility(View.VISIBLE);

                                            // The spot's own image list only decides whether the
                                            // thumbnail strip is shown; the thumbnails themselves
                                            // come from the posts' media below.
                                            JSONObject file = spot.getJSONObject("files");
                                            JSONArray images = file.getJSONArray("images");
                                            visitorImage.setImageResource(R.drawable.perm_group_social_info);

                                            JSONArray res = data.optJSONArray("results");
                                            // Read from the same "results" key as the field above,
                                            // so both hold the same array.
                                            int count_post = res.length();

                                            // Keeps the name from the intent when it was given and
                                            // uses the server's name otherwise.
                                            if (spotNameView.getText().toString().isEmpty()) {
                                                spotNameView.setText(locationName);
                                            }

                                            JSONObject json;
                                            // Clearing first keeps repeated loads, such as after a
                                            // retry, from stacking duplicate post views.
                                            itemViewLayout.removeAllViews();
                                            // At most three posts are shown: 20 results give 3
                                            // views, and 2 results give 2.
                                            for (int i = 0; i < count_post && i < 3; i++) {

                                                // counter buat nampilin 3 item aja

                                                json = results.getJSONObject(i);
                                                int status_id = json.optInt("id");
                                                StatusItemViewNew view = new StatusItemViewNew(LocationTimelineActivity.this);
                                                statusJson = new PostJsonMapper().parsePost(json.toString(), false);
                                                // set id untuk remove
                                                view.setId(status_id);
                                                // A reply can arrive after the activity has been
                                                // destroyed; the view is then added without its
                                                // content.
                                                if(!isDestroyed())
                                                    view.setJson(statusJson, tag);
                                                itemViewLayout.addView(view);
                                            }
                                            // Exactly three posts keep the button hidden, while
                                            // four or more show it and link it to the paged
                                            // timeline.
                                            if (count_post > 3) {
                                                loadMoreButton.setVisibility(View.VISIBLE);
                                                loadMoreButton.setOnClickListener(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {

                                                        Intent intent = new Intent();
                                                        intent.setClass(LocationTimelineActivity.this, LocTimelinePagerActivity.class);
                                                        intent.putExtra("spot_id", spotId);
                                                        intent.putExtra("location_name", locationName);
                                                        intent.putExtra("location_address", locationAddress);
                                                        startActivity(intent);

                                                    }
                                                });

                                            } else {
                                                loadMoreButton.setVisibility(View.GONE);
                                            }

                                            // With no spot images, the strip and its divider are
                                            // hidden and neither the thumbnail loop nor the
                                            // Statuses records below run.
                                            if (images.length() == 0) {
                                                imageScrollView.setVisibility(View.GONE);
                                                dividerView.setVisibility(View.GONE);
                                            } else {
                                                imageScrollView.setVisibility(View.VISIBLE);
                                                dividerView.setVisibility(View.VISIBLE);
                                                if (imageBar != null) {
                                                    imageBar.removeAllViews();
                                                }
                                                // Walks all results, not just the first three,
                                                // collecting thumbnails until the strip holds five.
                                                for (int i = 0; i < results.length(); i++) {

                                                    json = results.optJSONObject(i);
                                                    int status_id = json.optInt("id");

                                                    String text = json.optString("text");
                                                    JSONObject author = json.getJSONObject("author");
                                                    String uname = author.optString("username");
                                                    JSONObject avatars = author.getJSONObject("avatar");
                                                    String ua = avatars.optString("small");
                                                    JSONObject media = json.optJSONObject("media");
                                                    final JSONArray files = media.optJSONArray("image");

                                                    JSONObject act = json.optJSONObject("action");
                                                    boolean isSpam = act.optBoolean("is_spam",false);

                                                    if (files != null) {
                                                        for (int j = 0; j < files.length(); j++) {
                                                            // The cap counts children already added; for
                                                            // example, a first post with 3 images and a second
                                                            // with 4 adds only 2 from the second, and later
                                                            // images are skipped while the loops continue.
                                                            if (imageBar.getChildCount() < 5) {
                                                                file = files.optJSONObject(j);

                                                                final ThumbnailLocationTimeline imageView = new ThumbnailLocationTimeline(LocationTimelineActivity.this);

                                                                "isDestroyed() : ".concat(String.valueOf(isDestroyed()));
                                                                AppUtils.noop();

                                                                if(!isDestroyed()) {

                                                                    imageView.setSpam(isSpam);
                                                                    imageView.setJson(json);
                                                                    // The image's position within this post's media
                                                                    // list, sent as imageIndex so the viewer opens on
                                                                    // the tapped image.
                                                                    final int index = j;
                                                                    JSONObject small = file.getJSONObject("small");
                                                                    String file_url = small.optString("file_url");
                                                                    imageView.SetImageUrl(file_url);
                                                                    // json is reassigned on each iteration, so the
                                                                    // anonymous listener needs this effectively final
                                                                    // copy for its post.
                                                                    final JSONObject finalJson = json;
                                                                    imageView.setOnClickListener(new View.OnClickListener() {

                                                                        @Override
                                                                        public void onClick(View view) {

                                                                            Intent intent = new Intent();
                                                                            intent.setClass(getApplicationContext(), DisplayImageActivity.class);
                                                                            intent.putExtra("json", finalJson.toString());
                                                                            intent.putExtra("files", files.toString());
                                                                            // The post's timestamp is converted to relative text
                                                                            // before it is passed to the viewer.
                                                                            intent.putExtra("time", AppUtils.timeAgo(Long.valueOf(finalJson.optLong("timestamp"))));
                                                                            intent.putExtra("TAG", "");
                                                                            intent.putExtra("fromDetail",false);
                                                                            intent.putExtra("imageIndex", index);
                                                                            intent.putExtra("username", uname);
                                                                            intent.putExtra("statusId", status_id);
                                                                            intent.putExtra("status", text);
                                                                            intent.putExtra("avatar", ua);
                                                                            intent.putExtra("is_from_private_post", finalJson.optBoolean("is_private"));
                                                                            startActivity(intent);
                                                                        }
                                                                    });
                                                                    imageBar.addView(imageView);
                                                                }

                                                            }
                                                        }
                                                    }

                                                    // Records the first three posts as Statuses with the
                                                    // current user id, tag and spot id; this loop only
                                                    // runs when the spot has images.
                                                    if (i < 3) {
                                                        Statuses statuses = new Statuses();
                                                        statuses.setStatus_id(json.optInt("id"));
                                                        statuses.setUser_id(UserProfile.uid);
                                                        statuses.setTag(tag);
                                                        statuses.setText(json.optString("text"));
                                                        statuses.setSpot_id(spot_id);
                                                        statuses.setJson(json.toString());
                                                        statusList.add(statuses);
                                                    }
                                                }
                                            }
                                        } // end status 200
                                        else if (status == 204)
                                            new ConnectionStateView(LocationTimelineActivity.this, 100)
                                                    .showMessage(getString(R.string.there_is_no_data_), "", false, null);
                                        // Runs for any status once the location name has been
                                        // read, hiding the name view when the server gave no name.
                                        if (locationName == null || locationName.equals("")) {
                                            spotNameView.setVisibility(View.GONE);
                                        }
                                    }
                                    catch (Exception e) {}
                                }

                                // The superclass handling runs after the UI update, including when
                                // the JSON was null.
                                super.success(jsons,response);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Only the retry view is shown here; the preloader is hidden by
                                // onFinish.
                                retryView.setVisibility(View.VISIBLE);
                                super.failure(error);
                            }

                        });

            }

            @Override
            public void onRequestFailed(Throwable t, String message) {

            }
        });

    }

    /**
     * The superclass builds its menu first and the check-in header menu is added after it;
     * notificationItem is hidden for this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.header_menu_checkin, menu);
        notificationItem.setVisible(false);
        return true;
    }


    /**
     * The more_location item asks a logged-out user to log in; otherwise it copies a link
     * containing spotId to the clipboard. It returns false, and any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch(item.getItemId()) {

            case R.id.more_location:

                // An empty user key means no user is logged in, the same test loadTimeline uses.
                if(UserProfile.user_key.isEmpty()){

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.need_to_login);
                    builder.setPositiveButton(getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int which) {

                                    Intent intent = new Intent(LocationTimelineActivity.this, LoginAltActivity.class);
                                    // button_type 1 is passed to the login activity as it stands.
                                    intent.putExtra("button_type",1);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();

                } else AppUtils.copyToClipboard("https://social.example/location/" + spotId,getApplicationContext());

                return false;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the main thread. For TAB_STREAMS events the position holds a status id, and the
     * first post view with that id, set in the success callback, is removed; the break also avoids
     * stepping over shifted indexes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabItem item) {
        if (item.getCount() == TabItem.TAB_STREAMS) {
            "  => ".concat(String.valueOf(item.getPosition()));
            AppUtils.noopAlt();
            for (int i = 0; i < itemViewLayout.getChildCount(); i++) {
                "event ID => ".concat(String.valueOf(item.getPosition()));
                AppUtils.noopAlt();
                "item View Layout ID => ".concat(String.valueOf(itemViewLayout.getChildAt(i).getId()));
                AppUtils.noopAlt();
                if (itemViewLayout.getChildAt(i).getId() == item.getPosition()) {
                    itemViewLayout.removeViewAt(i);
                    break;
                }
            }
        }
    }

    /**
     * Counts granted fine and coarse location permissions under PermissionHelper.REQUEST_CODE and
     * needs both. For example, fine granted but coarse denied gives 1, which shows the toast and
     * finishes. Another request code or an empty, cancelled result gives 0 and also finishes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Boolean> granted = new ArrayList<>();
        boolean success;

        // Check for location only
        for (int i = 0; i < permissions.length; i++) {

            if (requestCode == PermissionHelper.REQUEST_CODE) {

                if (permissions[i].equals(android.Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    granted.add(true);

                else if (permissions[i].equals(android.Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    granted.add(true);
            }
        }

        // Each permission adds at most one entry, so 2 means both location permissions were
        // granted.
        success = granted.size() == 2;

        if (success) {
            AppUtils.noop();

        } else {
            // Missing location permission closes the whole screen after the message.
            Toast.makeText(LocationTimelineActivity.this, getString(R.string.requested_feature), Toast.LENGTH_LONG).show();
            finish();
        }

    }

}
