/*
 * Shows a grid of images from the getMediaPanggung endpoint, with pull to refresh and paging.
 * loadImages clears the list and the cursor, then fetches the first page. Reaching the bottom of
 * the scroll view fetches the next page using lastFileId as the cursor and appends to the list.
 * Both requests get fn and hash from RequestSigner, build the Retrofit service inside
 * onRequestPrepared, run on the io scheduler and deliver results on the main thread. There, each
 * image becomes a MediaImages entry in mediaList, and the raw JSON array goes to
 * MediaImagesAdapter.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.customviews.ObservableScrollView;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.MeasuredGridView;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.userprofile.SharedInstance;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanggungMediaImagesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private MeasuredGridView gridView;
    MediaImagesAdapter adapter;
    /**
     * Holds the most recent first-page response parsed by loadImages.
     */
    JSONObject response;
    /**
     * Receives the small file_url of every image parsed by either request, in the order they
     * arrive.
     */
    JSONArray imageUrls = new JSONArray();
    private ObservableScrollView scrollView;
    ConnectionStateView connectionStateView;
    RelativeLayout loadMoreLayout;
    SwipeRefreshLayout refreshLayout;
    /**
     * Model objects for the images shown. A first-page load clears it; a next-page load appends to
     * it.
     */
    ArrayList<MediaImages> mediaList = new ArrayList<>();
    /**
     * Stops a second next-page request from starting while one is running. The next-page
     * request sets it back to false when it completes or fails.
     */
    boolean isLoadingMore = false;
    /**
     * Paging cursor: the file_id of the last image parsed, stored as text. When it is empty, the
     * requests send null in its place. If an item has no file_id, optInt gives 0 and the cursor
     * becomes "0".
     */
    String lastFileId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermedia_images);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.images_panggung_utama));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        connectionStateView = new ConnectionStateView(this, 100);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        gridView = (MeasuredGridView) findViewById(R.id.grid_view_media_images);
        loadMoreLayout = (RelativeLayout) findViewById(R.id.load_more_media);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Paging is driven by this scroll view reaching its bottom, not by the grid listener
        // above, whose callbacks are empty.
        scrollView = (ObservableScrollView) findViewById(R.id.scrollViewAudio);
        scrollView.setOnBottomReachedListener(new Runnable() {
            @Override
            public void run() {
                // The footer spinner is shown on every bottom hit, even while a request is
                // running; only the request itself is guarded by the flag.
                loadMoreLayout.setVisibility(View.VISIBLE);

                if (!isLoadingMore) {
                    isLoadingMore = true;

                    // RequestSigner prepares fn and hash through a callback. The endpoint call is
                    // made only in onRequestPrepared because it needs both values along with the
                    // user key.
                    new RequestSigner("panggung").prepareRequest(new RequestCallback() {
                        @Override
                        public void onRequestPrepared(final String fn, final String hash) {
                            EndpointRequest objectApi = RetrofitFactory.createCustomService(EndpointRequest.class);

                            // Sends lastFileId as the cursor argument, or null if it is empty.
                            // Results are observed on the main thread so the callbacks can touch
                            // views.
                            objectApi.getMediaPanggung(UserProfile.user_key, hash, fn, "1", lastFileId.isEmpty() ? null : lastFileId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(String s) {
                                    try {
                                        JSONObject responseObject = new JSONObject(s);

                                        // A missing or non-200 status hides the footer and leaves
                                        // the list unchanged. optInt defaults to 0, so a response
                                        // without a status fails this check.
                                        if (responseObject.optInt("status", 0) != 200) {
                                            loadMoreLayout.setVisibility(View.GONE);
                                            return;
                                        }

                                        JSONArray imagesList = responseObject.getJSONArray("images");

                                        // Each image is appended after those already held. An item
                                        // without a "small" object throws from getJSONObject,
                                        // which ends the loop and skips the adapter update for the
                                        // page. Items parsed before it stay in mediaList, and the
                                        // cursor has already moved past them.
                                        for (int i = 0; i < imagesList.length(); i++) {
                                            JSONObject imageObject = imagesList.getJSONObject(i);

                                            MediaImages mediaImages = new MediaImages();
                                            mediaImages.setName(imageObject.optString("name"));
                                            mediaImages.setSmallUrl(imageObject.getJSONObject("small").optString("file_url"));
                                            mediaImages.setJson(imageObject);
                                            mediaImages.isAnimated = imageObject.optInt("is_animated");

                                            mediaList.add(mediaImages);

                                            // The cursor is overwritten for each item, so after
                                            // the loop it holds the last item's id. For file_ids
                                            // 41, 42 and 43, the next bottom hit sends "43".
                                            lastFileId = imageObject.optInt("file_id") + "";
                                            imageUrls.put(imageObject.optJSONObject("small").optString("file_url"));
                                        }

                                        // The adapter gets the raw JSON array rather than
                                        // mediaList, then is notified so the grid redraws with the
                                        // new cells.
                                        adapter.addImages(imagesList);
                                        adapter.notifyDataSetChanged();
                                    } catch (JSONException ignored) {

                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    new StringBuilder("=> ").append(e.getMessage());
                                    AppUtils.noopAlt();
                                    isLoadingMore = false;
                                    loadMoreLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onComplete() {
                                    // Clearing the flag lets the next bottom hit start another
                                    // page. The loading view and refresh spinner are also reset
                                    // here.
                                    isLoadingMore = false;
                                    loadMoreLayout.setVisibility(View.GONE);
                                    connectionStateView.hideLoading();
                                    refreshLayout.setRefreshing(false);
                                }
                            });
                        }

                        @Override
                        public void onRequestFailed(Throwable t, String message) {
                            connectionStateView.showError();
                            Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        response = new JSONObject();
        // The adapter exists before loadImages runs, so the reset and addImages calls inside it
        // have a target.
        adapter = new MediaImagesAdapter(this);
        gridView.setAdapter(adapter);
        loadImages();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Restarts the list from the first page. It clears the models and the adapter, empties the
     * cursor so the request sends null, and shows the loading state. Both the initial load and
     * pull to refresh call it.
     */
    private void loadImages() {
        mediaList.clear();

        if (adapter != null) {
            adapter.resetData();
        }

        lastFileId = "";

        // This is always true here because mediaList was just cleared, so every reload shows the
        // loading view.
        if (mediaList.size() == 0) {
            connectionStateView.showLoading();
        }

        new StringBuilder("listAllImages : ").append(this.mediaList.size());
        AppUtils.noop();

        new RequestSigner("panggung").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(final String fn, final String hash) {
                EndpointRequest objectApi = RetrofitFactory.createCustomService(EndpointRequest.class);

                objectApi.getMediaPanggung(UserProfile.user_key, hash, fn, "1", lastFileId.isEmpty() ? null : lastFileId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            response = new JSONObject(s);

                            // A non-200 status returns before the clear below. The list was
                            // already emptied at the start of loadImages, so the grid stays empty
                            // and the footer is hidden.
                            if (response.optInt("status", 0) != 200) {
                                loadMoreLayout.setVisibility(View.GONE);
                                return;
                            }

                            JSONArray imagesList = response.getJSONArray("images");

                            // The list is cleared again when the response arrives. Any next-page
                            // items appended while this request was in flight are dropped, and the
                            // list holds only this response.
                            mediaList.clear();

                            if (adapter != null) {
                                adapter.resetData();
                            }

                            for (int i = 0; i < imagesList.length(); i++) {
                                // The per-item try lets one malformed entry be skipped while the
                                // rest are parsed. The adapter still receives the full array
                                // below, including any skipped entry.
                                try {
                                    JSONObject imageObject = imagesList.getJSONObject(i);

                                    MediaImages mediaImages = new MediaImages();
                                    mediaImages.setName(imageObject.optString("name"));
                                    mediaImages.setSmallUrl(imageObject.getJSONObject("small").optString("file_url"));
                                    mediaImages.isAnimated = imageObject.optInt("is_animated");
                                    mediaImages.setJson(imageObject);

                                    mediaList.add(mediaImages);

                                    lastFileId = imageObject.optInt("file_id") + "";
                                    imageUrls.put(imageObject.optJSONObject("small").optString("file_url"));
                                } catch (JSONException ignored) {
                                }
                            }

                            adapter.addImages(imagesList);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        new StringBuilder("=> ").append(e.getMessage());
                        AppUtils.noopAlt();
                        // On failure the refresh spinner stops, the error state replaces the
                        // loading view, and a short connection-error toast is shown.
                        refreshLayout.setRefreshing(false);
                        connectionStateView.showError();
                        Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        connectionStateView.hideLoading();
                        refreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable t, String message) {
                connectionStateView.showError();
                Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected final void onConnectivityChanged(boolean loading) {
    }

    @Override
    protected void onDestroy() {
        SharedInstance.getInstance();
        SharedInstance.clearInstance();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A pull to refresh reloads from the first page instead of appending.
        loadImages();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves menu items unhandled here; the up arrow is handled by the toolbar
        // navigation listener set in onCreate.
        return false;
    }

    /**
     * Holds one parsed image: its name, small URL, animation flag and source JSON. As an inner
     * class, each instance keeps a reference to the enclosing activity.
     */
    public class MediaImages implements Parcelable {
        private JSONObject _json;
        private String _name;
        private String _smallUrl;
        /**
         * Copied from the item's is_animated value; optInt gives 0 when the value is absent.
         */
        public int isAnimated;

        private String _tag1;
        private String _tag2;
        private String _tag3;
        private String _tag4;

        public MediaImages() {
            // The creator is built but not kept as CREATOR
            new Parcelable.Creator() {
                @Override
                public MediaImages createFromParcel(Parcel source) {
                    return new MediaImages(source);
                }

                @Override
                public MediaImages[] newArray(int size) {
                    return new MediaImages[size];
                }
            };
        }

        /**
         * Reads six strings into the tag, name and URL fields, then reads one int and discards it.
         * _json and isAnimated keep their default values.
         */
        public MediaImages(Parcel in) {
            new Parcelable.Creator() {
                @Override
                public MediaImages createFromParcel(Parcel source) {
                    return new MediaImages(source);
                }

                @Override
                public MediaImages[] newArray(int size) {
                    return new MediaImages[size];
                }
            };

            this._tag1 = in.readString();
            this._name = in.readString();
            this._smallUrl = in.readString();
            this._tag3 = in.readString();
            this._tag4 = in.readString();
            this._tag2 = in.readString();
            in.readInt();
        }

        public final JSONObject getJson() {
            return _json;
        }

        public final void setJson(JSONObject json) {
            _json = json;
        }

        public final void setName(String name) {
            _name = name;
        }

        public final String getSmallUrl() {
            return _smallUrl;
        }

        public final void setSmallUrl(String smallUrl) {
            _smallUrl = smallUrl;
        }

        /**
         * Writes the name, the small URL and the tag fields, with _tag4 written as a Serializable.
         * _json and isAnimated are not written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this._tag1);
            dest.writeString(this._name);
            dest.writeString(this._smallUrl);
            dest.writeString(this._tag2);
            dest.writeString(this._tag3);
            dest.writeSerializable(this._tag4);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }
    }
}
