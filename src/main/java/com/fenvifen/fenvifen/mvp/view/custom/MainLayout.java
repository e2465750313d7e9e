/*
 * Wraps a RecyclerView inside a SwipeRefreshLayout, with a loading overlay that can show a spinner
 * or a status panel. Callers move it between three states: `showLoading`, `showContent` and
 * `showStatus`. The `status` field records the last status code shown. Tapping the status panel
 * calls the `ActionListener` callback, and `page` is a counter that callers advance with
 * `incrementPage`. Optional decorations come from view stubs inflated on demand: the rope frame
 * through `showRope`, and a background image.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;

public class MainLayout extends FrameLayout {
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout loadingLayout;
    private TextView errorText2;
    public TextView errorText;
    public LinearLayout statusLayout;
    private ProgressBar preLoader;

    ActionListener callback;
    public RecyclerView recyclerView;
    /**
     * Starts at 1 and is only ever incremented in this class; it is never reset here.
     */
    public int page = 1;
    /**
     * Holds the last code accepted by `showStatus`, and is cleared back to empty by `showContent`.
     */
    public String status = "";
    /**
     * These codes are compared with the argument of `showStatus`: "-1" for no connection, "204"
     * for no data, "500" for a server error.
     */
    public static String NO_INTERNET = "-1";
    public static String EMPTY = "204";
    public static String SERVER_ERROR = "500";
    private ViewStub backgroundStub;
    private FrameLayout ropeLayout;
    private Context context;

    public MainLayout(Context context) {
        super(context);
        initView(context);
    }

    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fenvifen_recycler_view, this);

        recyclerView = findViewById(R.id.list);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.preloader, R.color.preloader, R.color.preloader);
        loadingLayout = findViewById(R.id.layout_loading);
        preLoader = findViewById(R.id.pre_loader);
        errorText = findViewById(R.id.text_error);
        errorText2 = findViewById(R.id.text_error2);
        statusLayout = findViewById(R.id.linear_status);
        // Taps reach the callback only while the panel is clickable; `showStatus` enables that for
        // no-internet and server-error, but not for empty data.
        statusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAction();
                }
            }
        });
    }

    public final void setCallback(ActionListener callback) {
        this.callback = callback;
    }

    /**
     * Does not hide `statusLayout`; `reload` runs `showContent` first for that reason.
     */
    public final void showLoading() {
        swipeRefresh.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        preLoader.setVisibility(VISIBLE);
    }

    /**
     * `ropeLayout` stays null until this runs, and `setRopeBackground` and `setRopeVisible` both
     * use it.
     */
    public final void showRope() {
        ViewStub stub = findViewById(R.id.view_stub_rope);
        stub.setVisibility(View.VISIBLE);
        ropeLayout = findViewById(R.id.frame_rope);
    }

    /**
     * The first call with a non-empty path inflates the background stub and loads the image into
     * it. After that, `backgroundStub` is non-null and later calls do nothing. A null or empty
     * path before any image falls back to the rope colour, which requires `showRope` to have run.
     */
    public final void setBackgroundImage(String pathImage) {
        if (backgroundStub == null && pathImage != null && !pathImage.isEmpty()) {
            backgroundStub = findViewById(R.id.view_stub_background_image);
            backgroundStub.setVisibility(View.VISIBLE);
            ImageView backgroundImageView = findViewById(R.id.image_view_background_main_layout);
            ImageLoader.load(context, pathImage, backgroundImageView);
        } else if (backgroundStub == null){
            setRopeBackground();
        }
    }

    /**
     * `showContent` clears the status, hides the panel and stops the refresh spinner, and
     * `showLoading` then hides the list again. The net effect is the spinner overlay with no stale
     * error text.
     */
    public final void reload() {
        this.showContent();
        this.showLoading();
    }

    /**
     * A null message is replaced with the `connection_failed` string; the snackbar is anchored to
     * `swipeRefresh`.
     */
    public final void showSnackbar(String message) {
        if (message == null) {
            message = context.getString(R.string.connection_failed);
        }
        Snackbar snackBar = Snackbar.make(swipeRefresh, message, Snackbar.LENGTH_SHORT);
        snackBar.show();
    }

    public final void showGenericError() {
        showSnackbar(null);
    }

    public final void showContent() {
        loadingLayout.setVisibility(GONE);
        swipeRefresh.setVisibility(VISIBLE);
        statusLayout.setVisibility(GONE);
        this.status = "";

        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Example: "204" shows `empty_data`, hides the secondary text and makes the panel
     * non-clickable. "-1" and "500" show their messages with the secondary text and a clickable
     * panel. An unknown code changes nothing except stopping the refresh spinner.
     */
    public final void showStatus(CharSequence statusCode) {
        if (statusCode.equals(EMPTY)) {
            loadingLayout.setVisibility(VISIBLE);
            swipeRefresh.setVisibility(GONE);
            preLoader.setVisibility(GONE);
            statusLayout.setClickable(false);
            errorText.setText(context.getString(R.string.empty_data));
            statusLayout.setVisibility(VISIBLE);
            errorText.setVisibility(VISIBLE);
            errorText2.setVisibility(GONE);
            status = EMPTY;
        } else if (statusCode.equals(NO_INTERNET)) {
            loadingLayout.setVisibility(VISIBLE);
            swipeRefresh.setVisibility(GONE);
            preLoader.setVisibility(GONE);
            statusLayout.setClickable(true);
            statusLayout.setVisibility(VISIBLE);
            errorText.setText(context.getString(R.string.no_internet_connection));
            errorText2.setVisibility(VISIBLE);
            status = NO_INTERNET;
        } else if (statusCode.equals(SERVER_ERROR)) {
            loadingLayout.setVisibility(VISIBLE);
            swipeRefresh.setVisibility(GONE);
            preLoader.setVisibility(GONE);
            statusLayout.setClickable(true);
            statusLayout.setVisibility(VISIBLE);
            errorText.setText(context.getString(R.string.internal_server_error));
            errorText2.setVisibility(VISIBLE);
            status = SERVER_ERROR;
        }
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    public final void incrementPage() {
        page++;
    }

    public final void setRopeBackground() {
        ropeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_loading));
    }

    public final void setRopeVisible(boolean visible) {
        if (visible) {
            ropeLayout.setVisibility(VISIBLE);
        } else {
            ropeLayout.setVisibility(GONE);
        }
    }
}
