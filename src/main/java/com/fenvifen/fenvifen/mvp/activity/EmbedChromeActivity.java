/*
 * Shows one URL from the launching intent in a WebView, with pull-to-refresh, a close button and a
 * share action. The page listeners are separate classes that read and write this activity's
 * package-level fields. The web client switches between the web view and the status panel using
 * hasError, the retry action clears that flag, and the scroll listener moves embedFrame by
 * toolbarOffset.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

public class EmbedChromeActivity extends AppCompatActivity {

    Toolbar toolbar;
    FrameLayout embedFrame;
    FrameLayout statusFrame;
    WebView webView;
    SwipeRefreshLayout refreshLayout;
    TextView errorTitle;
    TextView errorAction;

    /**
     * Replaced in onCreate by the "url" extra, which is null when the extra is missing; refresh,
     * retry and share all reuse this starting URL.
     */
    String url = "";
    /**
     * Negative pixel distance the frame slides to hide the toolbar, worked out once in onCreate.
     */
    int toolbarOffset = 0;
    /**
     * True after a main-frame load error until the retry action clears it; while it is set,
     * finished loads keep the error panel showing.
     */
    boolean hasError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_embed_chrome);

        url = getIntent().getStringExtra("url");
        new StringBuilder().append("=> ").append(url);
        AppUtils.noopAlt();

        errorTitle = (TextView) findViewById(R.id.tvNoPost1);
        errorAction = (TextView) findViewById(R.id.tvNoPost2);

        errorAction.setOnClickListener(new EmbedChromeActivity$1(this));

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        embedFrame = (FrameLayout) findViewById(R.id.frame_embed);
        statusFrame = (FrameLayout) findViewById(R.id.frame_status_embed);

        toolbar.setTitle(url);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.close_new));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new EmbedChromeActivity$2(this));

        // Falls back to the tab height dimension; it is replaced below when the theme defines
        // actionBarSize, so 56dp at density 3 gives -168.
        toolbarOffset = -this.getResources().getDimensionPixelSize(R.dimen.tab_height);

        TypedValue tv = new TypedValue();
        final Resources.Theme theme = this.getTheme();

        if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            toolbarOffset = -TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        webView = (WebView) findViewById(R.id.web_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        refreshLayout.setColorSchemeResources(R.color.preloader, R.color.preloader, R.color.preloader);
        refreshLayout.setOnRefreshListener(new EmbedChromeActivity$3(this));

        // Shows the spinner 300 ms after creation for the first load; onPageFinished or
        // onReceivedError turns it off.
        new Handler().postDelayed(new EmbedChromeActivity$4(this), 300);

        // JavaScript and zoom are turned on before the first load so that they apply to it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.setOnScrollChangeListener(new EmbedChromeActivity$5(this));
        webView.setDownloadListener(new EmbedChromeActivity$6(this));

        webView.setWebChromeClient(new EmbedChromeActivity$7(this));

        // The web client is set before loadUrl so that the first page's finish and error callbacks
        // reach it.
        webView.setWebViewClient(new EmbedChromeActivity$8(this));

        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_embed_chrome, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Shares the starting URL as plain text, not the page the user moved on to.
        if (id == R.id.share_url) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);

            intent.setType("text/plain");

            // Extra to hold subject
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");

            // Extra to hold text
            intent.putExtra(android.content.Intent.EXTRA_TEXT, url);

            // Launch share menu
            startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
        }

        // Returns true for every item, so no item falls through to the default handling.
        return true;
    }
}
