/*
 * Shows the group screen in one of two modes chosen by the topicName extra. With a topic name, the
 * toolbar shows it as subtitle, the back arrow finishes the activity, and the pager shows a single
 * page with no tab strip. Without one, the toolbar goes through setupToolbar and the pager shows
 * two pages with a visible tab strip. In the two-page mode every page event turns off load-more on
 * whichever of AllGroupsFragment, FollowingGroupsFragment and CommunityFragment currently has a
 * static instance.
 */
package com.fenvifen.fenvifen.explore;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.customviews.ToolbarHost;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.view.SlidingTabLayout;

public class KomunitasActivity extends BaseActivity implements ToolbarHost {
    public static KomunitasActivity instance = null;
    public CommunityFabController fabController;
    String topicId;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private Toolbar toolbar;
    private KomunitasPagerAdapter pagerAdapter;
    private String topicName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager_fragment);

        // getStringExtra returns null when the extra is missing; a null topicName selects the
        // two-page mode below.
        topicId = this.getIntent().getStringExtra("topicId");
        topicName = this.getIntent().getStringExtra("topicName");
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.group));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Static reference assigned on each onCreate, before the pager is configured.
        instance = this;

        // Initialize the ViewPager and set an adapter
        viewPager = (ViewPager) findViewById(R.id.pagerHome);

        fabController = new CommunityFabController(this, R.id.fab);
        fabController.fab.setVisibility(View.VISIBLE);

        // Both branches use the same community_category titles; setCount decides how many of them
        // the adapter exposes, 1 here and 2 below.
        if(topicName != null) {
            toolbar.setSubtitle(topicName);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            pagerAdapter = new KomunitasPagerAdapter(this, this, fragmentManager, getResources().getStringArray(R.array.community_category));
            pagerAdapter.setCount(1);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            viewPager.setOffscreenPageLimit(1);
        } else {
            setupToolbar(toolbar);
            pagerAdapter = new KomunitasPagerAdapter(this, this, fragmentManager, getResources().getStringArray(R.array.community_category));
            pagerAdapter.setCount(2);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            viewPager.setOffscreenPageLimit(2);

            // The tab strip is looked up only in this branch, so tabLayout stays null in topic
            // mode.
            tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
            tabLayout.setSelectedIndicatorColors(new int[] {getResources().getColor(R.color.tabsScrollColor)});
            tabLayout.setDistributeEvenly(true);
            tabLayout.setCustomTabView(R.layout.custom_tab_layout, R.id.tabText);
            tabLayout.setViewPager(viewPager);
            tabLayout.setVisibility(View.VISIBLE);

            // All three callbacks do the same thing, so any scroll offset, selection or
            // scroll-state change stops load-more on the three list fragments; each getInstance is
            // null-checked because that fragment may not exist.
            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if(AllGroupsFragment.getInstance() != null) AllGroupsFragment.getInstance().scrollListener.disableLoadMore();
                    if(FollowingGroupsFragment.getInstance() != null) FollowingGroupsFragment.getInstance().scrollListener.disableLoadMore();
                    if(CommunityFragment.getInstance() != null) CommunityFragment.getInstance().scrollHandler.disableLoadMore();
                }

                @Override
                public void onPageSelected(int position) {
                    if(AllGroupsFragment.getInstance() != null) AllGroupsFragment.getInstance().scrollListener.disableLoadMore();
                    if(FollowingGroupsFragment.getInstance() != null) FollowingGroupsFragment.getInstance().scrollListener.disableLoadMore();
                    if(CommunityFragment.getInstance() != null) CommunityFragment.getInstance().scrollHandler.disableLoadMore();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if(AllGroupsFragment.getInstance() != null) AllGroupsFragment.getInstance().scrollListener.disableLoadMore();
                    if(FollowingGroupsFragment.getInstance() != null) FollowingGroupsFragment.getInstance().scrollListener.disableLoadMore();
                    if(CommunityFragment.getInstance() != null) CommunityFragment.getInstance().scrollHandler.disableLoadMore();
                }
            });
        }
    }

    @Override
    protected void onConnectivityChanged(boolean connected) {

    }

    @Override
    public View getHeaderView() {
        return null; // no headerview
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public SlidingTabLayout getSlidingTabLayout() {
        // Clears the field in topic mode so hosts get null and never a tab strip there.
        if (topicName != null) {
            tabLayout = null;
        }
        return tabLayout;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // searchItem is set by the base class in super.onCreateOptionsMenu; this screen only
        // forces search visible and leaves the other items as the base class set them.
        searchItem.setVisible(true);
        return true;
    }
}
