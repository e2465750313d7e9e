/*
 * Hosts ImportTwitterFragment in a frame built in code, and closes straight away when twitter_post
 * is "0". On resume, if the user profile is not yet loaded, a background task loads it. The task
 * also applies the saved language to the app resources and records the screen size. It then shows
 * the skip button only on first use. The options menu is hidden on first use; otherwise it gets a
 * search entry aimed at SearchTwitterAcitivity.
 */
package com.fenvifen.fenvifen.importcontact;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.Locale;

public class TwitterPager extends BaseActivity {
    /**
     * Looked up only after the data load completes.
     */
    Button skipButton;
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not stop onCreate, so the fragment is still added below even when the
        // screen closes.
        if("0".equals(UserProfile.twitter_post)){
            finish();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frame = new FrameLayout(this);
        // The same id is passed to replace so that the fragment lands in this frame.
        frame.setId(10101010);
        setContentView(frame, params);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ImportTwitterFragment fragment = new ImportTwitterFragment();
        // The fragment receives this activity as its context.
        fragment.setContext(TwitterPager.this);
        ft.replace(10101010, fragment);
        // Back closes the activity rather than popping this entry, so the entry is never popped by
        // back.
        ft.addToBackStack(null);
        ft.commit();
        getSupportActionBar();

    }

    @Override
    public void onResume() {
        super.onResume();
        // UserProfile.loaded decides whether the data load runs again on resume.
        if (!UserProfile.loaded) {
            loadAppData(false);
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes instead of the default pop, which would leave the empty frame on screen.
        finish();
    }

    @Override
    protected final void onConnectivityChanged(boolean b) {
    }


    @Override
    public final void loadAppData(Boolean showLoading) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected final void onPreExecute() {
                // Set on the main thread before the background work starts, and cleared in
                // onPostExecute.
                UserProfile.is_onloading_app_data = true;
                super.onPreExecute();
            }

            @Override
            protected final Void doInBackground(Void... params) {
                UserProfile.load();
                AppConstants.flagOne = false;
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // Uses "in" when no language has been saved.
                String lang = sp.getString("lang", "in");
                Resources res = getApplicationContext().getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                Locale locale = new Locale(lang);
                // setLocale exists from API 17; older versions set the locale field directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    conf.setLocale(locale);
                } else {
                    conf.locale = locale;
                }

                res.updateConfiguration(conf, dm);
                int dpWidth = AppUtils.getScreenWidth(getApplicationContext());
                int dpHeight = AppUtils.getScreenHeight(getApplicationContext());
                AppConstants.screenWidth = dpWidth;
                AppConstants.screenHeight = dpHeight;
                return null;
            }

            @Override
            protected final void onPostExecute(Void result) {
                UserProfile.is_onloading_app_data = false;
                skipButton = (Button) findViewById(R.id.btnSkipAll);
                if(UserProfile.is_first_use){
                    skipButton.setVisibility(View.VISIBLE);
                }else{
                    skipButton.setVisibility(View.GONE);
                }
                super.onPostExecute(result);
            }
        };
        // From Honeycomb on, the thread-pool executor lets this task run alongside other
        // AsyncTasks instead of waiting on the serial default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu during first use.
        if (UserProfile.is_first_use){
            return false;
        }else{
            super.onCreateOptionsMenu(menu);
            // Passes SearchTwitterAcitivity as the target class to the search helper.
            FriendSearchListener.addTo(this, menu, SearchTwitterAcitivity.class);
            return true;
        }
    }
}
