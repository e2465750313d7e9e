/*
 * Builds an "about" settings screen whose five rows open informational pages. Three rows load a
 * page inside a WebViewDialog, choosing the address by the user's language, and show a progress
 * dialog until the shared PageLoadListener reports the outcome. The other two rows pass a fixed
 * web address to UrlRouter instead. The progressDialog and task fields are written by the click
 * handlers and read by the listener, so the listener always acts on whichever load was started
 * most recently.
 */
package com.fenvifen.fenvifen.setting;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.PageLoadListener;
import com.fenvifen.fenvifen.helpers.WebViewDialog;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;
import com.fenvifen.fenvifen.objects.UserProfile;

public class AboutFenvifen extends BaseActivity {

    private LinearLayout aboutUsLayout, tosLayout, privacyLayout, feedbackLayout, helpLayout;
    /**
     * Holds the WebViewDialog of the latest load; each of the three page rows replaces it with a
     * new instance before calling showPage.
     */
    WebViewDialog task;
    PageLoadListener loadListener;
    /**
     * Null until the first page row is tapped, then kept after dismissal, which is why the click
     * guards check isShowing and not just null.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.lay_about_fenvifen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.about_fenvifen));
        setSupportActionBar(toolbar);
        // Enables the up arrow, whose tap is handled by the navigation listener set at the end of
        // onCreate.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.aboutUsLayout = (LinearLayout) findViewById(R.id.v_AboutUs);
        this.tosLayout = (LinearLayout) findViewById(R.id.v_TOS);
        this.privacyLayout = (LinearLayout) findViewById(R.id.v_Privacy);
        this.feedbackLayout = (LinearLayout) findViewById(R.id.v_Feedback);
        this.helpLayout = (LinearLayout) findViewById(R.id.v_Help);

        // One listener serves every page row: it closes the spinner in all cases and shows a
        // connection-error toast only when load is false.
        loadListener = new PageLoadListener() {
            @Override
            public void onResult(boolean load) {
                if(progressDialog != null){
                    progressDialog.dismiss();
                }

                if(!load){
                    Toast.makeText(getBaseContext(),getString(R.string.error_connection),Toast.LENGTH_SHORT).show();
                }

                if(task != null) {
                    task.dismiss();
                }

            }
        };

        // Gives task a value before any row is tapped; each page row's click overwrites it, so
        // this first instance is only reached if the listener fires before then.
        task = new WebViewDialog(this,loadListener);

        this.aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Ignores taps while a page is still loading, so a second load cannot start and
                // overwrite progressDialog and task while the first spinner is open.
                if (progressDialog != null && progressDialog.isShowing()) return;
                // Only a language value equal to "en", in any letter case, selects the English
                // address; every other value, including an empty one, falls to the else branch.
                if(UserProfile.lang.equalsIgnoreCase("en")){
                    progressDialog = ProgressDialog.show(AboutFenvifen.this, "", getString(R.string.wait));
                    task = new WebViewDialog(AboutFenvifen.this,loadListener);
                    task.showPage(AboutFenvifen.this,AppConstants.aboutEnUrl, getString(R.string.about_fenvifen));
                }else{
                    progressDialog = ProgressDialog.show(AboutFenvifen.this, "", getString(R.string.wait));
                    task = new WebViewDialog(AboutFenvifen.this,loadListener);
                    task.showPage(AboutFenvifen.this,AppConstants.aboutIdUrl, getString(R.string.about_fenvifen));
                }
            }
        });
        this.tosLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same loading guard as the about row.
                if (progressDialog != null && progressDialog.isShowing()) return;
                if(UserProfile.lang.equalsIgnoreCase("en")){
                    progressDialog = ProgressDialog.show(AboutFenvifen.this, "", getString(R.string.wait));
                    task = new WebViewDialog(AboutFenvifen.this,loadListener);
                    task.showPage(AboutFenvifen.this,AppConstants.termsEnUrl, getString(R.string.term_of_service));
                }else{
                    progressDialog = ProgressDialog.show(AboutFenvifen.this, "", getString(R.string.wait));
                    task = new WebViewDialog(AboutFenvifen.this,loadListener);
                    task.showPage(AboutFenvifen.this,AppConstants.serviceTermsUrl, getString(R.string.term_of_service));
                }
            }
        });

        this.privacyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same loading guard as the about row.
                if (progressDialog != null && progressDialog.isShowing()) return;
                if(UserProfile.lang.equalsIgnoreCase("en")){
                    progressDialog = ProgressDialog.show(AboutFenvifen.this, "", getString(R.string.wait));
                    task = new WebViewDialog(AboutFenvifen.this,loadListener);
                    task.showPage(AboutFenvifen.this,AppConstants.privacyPolicyUrl, getString(R.string.privacy));
                }else{
                    progressDialog = ProgressDialog.show(AboutFenvifen.this, "", getString(R.string.wait));
                    task = new WebViewDialog(AboutFenvifen.this,loadListener);
                    task.showPage(AboutFenvifen.this,AppConstants.privacyIdUrl, getString(R.string.privacy));
                }
            }
        });

        // Feedback and help skip the progress dialog and the loading guard, because UrlRouter
        // reports nothing back to loadListener.
        this.feedbackLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UrlRouter urlRouter = new UrlRouter(AboutFenvifen.this, Uri.parse("https://support.community.example/ticket.php"));
                urlRouter.open();
            }
        });

        this.helpLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UrlRouter urlRouter = new UrlRouter(AboutFenvifen.this, Uri.parse("https://support.community.example/"));
                urlRouter.open();
            }
        });

        // Tapping the up arrow closes this screen rather than navigating to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // This screen does not react to connection state changes.
    @Override
    protected final void onConnectivityChanged(boolean connected) {

    }

    /**
     * Returning false means no options menu is displayed for this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
