/*
 * Hosts the statistics screen for one status: four swipeable pages of accounts, a tab strip and a
 * banner that names the current page's category and its account count. The four counts arrive as
 * intent extras and feed the page listener, the is_what handling in onCreate and the page choice
 * in onStart. The activity publishes itself through a static instance so pages can call
 * refreshPages. As a ToolbarHost it lends its toolbar, tab strip and floating button to the pages'
 * quick-return scrolling.
 */
package com.fenvifen.fenvifen.statistik;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.customviews.ToolbarHost;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.view.SlidingTabLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class StatistikActivity extends BaseActivity implements ToolbarHost {

    /**
     * Static, so it outlives this activity and is shared by every instance; getSlidingTabLayout
     * hands it to the pages.
     */
    private static SlidingTabLayout tabLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;
    TextView statusCountText;
    TextView descCountText;

    private VoteStatisticPagerAdapter pagerAdapter;

    private CommunityFabController fabHolder;
    /**
     * Set in onCreate and not cleared in this class, so getInstance returns the most recently
     * created activity, or null before any exists.
     */
    private static StatistikActivity instance;
    LinearLayout countLayout;
    /**
     * Read from the voteUp, voteDown, favorite and share extras, defaulting to 0; they drive the
     * banner text and the page chosen in onStart.
     */
    int voteUpCount = 0;
    int voteDownCount= 0;
    int favoriteCount= 0;
    int shareCount= 0;

    public static StatistikActivity getInstance(){
        return instance;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first so fragments created by the pager can reach refreshPages through
        // getInstance.
        instance = this;
        setContentView(R.layout.activity_statistik);
        getIntent().getStringExtra("author");
        String orgObj = getIntent().getStringExtra("group");
        voteUpCount = getIntent().getIntExtra("voteUp",0);
        voteDownCount = getIntent().getIntExtra("voteDown",0);
        shareCount = getIntent().getIntExtra("share",0);
        favoriteCount = getIntent().getIntExtra("favorite",0);
        statusCountText = (TextView) findViewById(R.id.text_status_count);
        descCountText = (TextView) findViewById(R.id.text_desc_count);
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        countLayout = (LinearLayout) findViewById(R.id.lin_count_statistik);
        toolbar.setTitle(getString(R.string.statistics_only));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pagerAdapter = new VoteStatisticPagerAdapter(getApplicationContext(),getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pagerHome);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // With the four pages named in the mapping below, a limit of 3 keeps every page's fragment
        // attached instead of destroying those out of range.
        viewPager.setOffscreenPageLimit(3);

        fabHolder = new CommunityFabController(this, R.id.fab);

        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setSelectedIndicatorColors(new int[]{getResources().getColor(R.color.primary_core)});
        tabLayout.setDistributeEvenly(true);
        tabLayout.setCustomTabView(R.layout.custom_tab_layout, R.id.tabText);
        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                new StringBuilder("masuk sini jon ").append(position);
                AppUtils.logDebug();

                // Page mapping: 0 is reshare, 1 is vote up, 2 is vote down and 3 is favorite. A
                // count above 0 shows countLayout and 0 hides it.
                if(position == 0){
                    statusCountText.setText(""+getString(R.string.reshare));
                    descCountText.setText(shareCount+" "+getString(R.string.akun));
                    if(shareCount > 0){
                        countLayout.setVisibility(View.VISIBLE);
                    }else{
                        countLayout.setVisibility(View.GONE);
                    }

                }else if(position == 1){
                    statusCountText.setText(""+getString(R.string.vote_up));
                    descCountText.setText(voteUpCount+" "+getString(R.string.akun));
                    if(voteUpCount > 0){
                        countLayout.setVisibility(View.VISIBLE);
                    }else{
                        countLayout.setVisibility(View.GONE);
                    }
                }else if(position == 2){
                    statusCountText.setText(""+getString(R.string.vote_down));
                    descCountText.setText(voteDownCount+" "+getString(R.string.akun));
                    if(voteDownCount > 0){
                        countLayout.setVisibility(View.VISIBLE);
                    }else{
                        countLayout.setVisibility(View.GONE);
                    }
                }else if(position == 3){
                    statusCountText.setText(""+getString(R.string.favorite));
                    descCountText.setText(favoriteCount+" "+getString(R.string.akun));
                    if(favoriteCount > 0){
                        countLayout.setVisibility(View.VISIBLE);
                    }else{
                        countLayout.setVisibility(View.GONE);
                    }

                }
            }

            public void onPageScrollStateChanged(final int state) {
            }

        });

        if (orgObj != null) {
            try {
                JSONObject orgJSONObj = new JSONObject(orgObj);
                orgJSONObj.optInt("id");
                orgJSONObj.optString("group_name");
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        if(this.getIntent().getStringExtra("is_what") != null){
            // Page 0 is already current from the earlier setCurrentItem(0), and ViewPager does not
            // report selecting the page it is already on, so the reshare banner is filled in here
            // instead of by onPageSelected.
            if(this.getIntent().getStringExtra("is_what").equals("share")){
                viewPager.setCurrentItem(0);
                statusCountText.setText(""+getString(R.string.reshare));
                descCountText.setText(shareCount+" "+getString(R.string.akun));
                if(shareCount > 0){
                    countLayout.setVisibility(View.VISIBLE);
                }else{
                    countLayout.setVisibility(View.GONE);
                }

            }else if(this.getIntent().getStringExtra("is_what").equals("vote_up")){
                // These calls change the current page, so onPageSelected fills in the banner.
                viewPager.setCurrentItem(1);
            }else if(this.getIntent().getStringExtra("is_what").equals("favorite")){
                viewPager.setCurrentItem(3);
            }else if(this.getIntent().getStringExtra("is_what").equals("vote_down")){
                viewPager.setCurrentItem(2);
            }
        }
    }
    /**
     * Called from the pages' onCreateView: it notifies the pager adapter and binds the tab strip
     * to the pager again.
     */
    public final void refreshPages(){
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected final void onConnectivityChanged(boolean connected) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Picks the first page whose count is above 0, in the order reshare, vote up, vote down,
        // favorite, by letting later checks overwrite earlier ones; with all counts at 0 it stays
        // on page 0. Example: voteUp 2, favorite 5 and share 0 set 3 and then 1, so vote up opens.
        // Because onStart follows onCreate and runs again on each return to the screen, this
        // choice replaces the page picked from is_what.
        int selectedPage = 0;
        if(favoriteCount > 0){
            selectedPage = 3;
        }
        if(voteDownCount > 0){
            selectedPage = 2;
        }

        if(voteUpCount > 0){
            selectedPage = 1;
        }

        if(shareCount > 0){
            selectedPage = 0;
        }
        viewPager.setCurrentItem(selectedPage,true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Hides the launcher and post entries when the inherited menu contains them; returning
        // true keeps the menu displayed.
        MenuItem itemLauncher = menu.findItem(R.id.menu_launcher);
        MenuItem itemPost = menu.findItem(R.id.menu_post);

        if (itemLauncher != null)
            itemLauncher.setVisible(false);

        if (itemPost != null)
            itemPost.setVisible(false);

        return true;
    }

    @Override
    public final Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public final SlidingTabLayout getSlidingTabLayout() {
        return tabLayout;
    }

    /**
     * Hands out the floating action button as the header view; the pages use it as the
     * quick-return footer.
     */
    @Override
    public final View getHeaderView() {
        return fabHolder.fab;
    }

    // Always returns null instead of opening a database.
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return null;
    }

}
