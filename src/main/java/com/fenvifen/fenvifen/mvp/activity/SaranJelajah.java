/*
 * Hosts two tabs, suggestions and explore communities, in a ViewPager filled by
 * SuggestionPagerAdapter, under a toolbar whose up arrow finishes the activity. Selecting the
 * communities tab loads its topics once, while the fragment's adapter is still empty; reselecting
 * a tab scrolls its list back to the top. The options menu shows the inherited notification and
 * search items.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.mvp.view.activities.SuggestionFragment;
import com.fenvifen.fenvifen.mvp.view.activities.TopicsFragment;

public class SaranJelajah extends BaseActivity {

    private ViewPager pager;
    /**
     * Read by the tab listeners, which use it without checking for null, so it must be assigned
     * before a tab is selected or reselected.
     */
    SuggestionFragment suggestionsFragment;
    TopicsFragment communitiesFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.saran_jelajah_layout);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        pager = (ViewPager) findViewById(R.id.view_pager);

        Toolbar toolbarView = (Toolbar) findViewById(R.id.toolbar_top);

        toolbarView.setTitle(getString(R.string.explore_title));

        setSupportActionBar(toolbarView);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbarView.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbarView.setTitleTextAppearance(this,R.style.SBTextToolbarTitleEC);

        // Order matters: index 0 is the suggestions tab and index 1 the communities tab, matching
        // the positions the listeners check.
        String[] titles = {getString(R.string.suggestions),getString(R.string.explore_communities)};


        SuggestionPagerAdapter adapter = new SuggestionPagerAdapter(SaranJelajah.this,titles, getSupportFragmentManager());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);

        // Subclassing ViewPagerOnTabSelectedListener and calling super keeps tab clicks switching
        // pages; it replaces the listener setupWithViewPager added just above.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);


                // Loads topics only on the communities tab and only while its adapter exists and
                // holds no items, so coming back after a load does not fetch again.
                if(communitiesFragment.getAdapter() != null
                        && tab.getPosition() == 1
                        && communitiesFragment.getAdapter().getItems().size() == 0){
                    communitiesFragment.loadTopics();

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
                // Reselecting a tab scrolls its list to the top when the list is present.
                if (tab.getPosition() == 0 && suggestionsFragment.layout != null){
                    if (suggestionsFragment.layout.recyclerView != null)
                        suggestionsFragment.layout.recyclerView.smoothScrollToPosition(0);
                }
                else if (tab.getPosition() == 1 && communitiesFragment.getLayout().recyclerView != null)
                    communitiesFragment.getLayout().recyclerView.smoothScrollToPosition(0);

            }
        });


    }
    @Override
    protected final void onConnectivityChanged(boolean isAuth) {

    }

    /**
     * Calls super first, then shows notificationItem and searchItem, fields this class inherits.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        notificationItem.setVisible(true);
        searchItem.setVisible(true);
        return true;
    }
}
