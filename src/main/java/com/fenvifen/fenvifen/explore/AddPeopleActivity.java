/*
 * Shows the suggestion screen: a ViewPager fed by AddPeoplePagerAdapter with titles from the
 * add_people_category array, a visible community FAB, and a tab strip that is wired to the pager
 * but hidden. The static instance is set during onCreate, and the ToolbarHost getters hand the
 * toolbar and tab strip to other code.
 */
package com.fenvifen.fenvifen.explore;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.customviews.ToolbarHost;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.view.SlidingTabLayout;

public class AddPeopleActivity extends BaseActivity implements ToolbarHost {

    public static AddPeopleActivity instance = null;
    public CommunityFabController fabController;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager_fragment);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.sugestion));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Static reference to the most recently created activity, assigned on each onCreate.
        instance = this;
        // Initialize the ViewPager and set an adapter
        viewPager = (ViewPager) findViewById(R.id.pagerHome);
        viewPager.setAdapter(new AddPeoplePagerAdapter(this, this, fragmentManager, getResources().getStringArray(R.array.add_people_category)));
        viewPager.setCurrentItem(0);
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(2);

        fabController = new CommunityFabController(this, R.id.fab);
        fabController.fab.setVisibility(View.VISIBLE);

        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setSelectedIndicatorColors(new int[] {getResources().getColor(R.color.tabsScrollColor)});
        tabLayout.setDistributeEvenly(true);
        tabLayout.setCustomTabView(R.layout.custom_tab_layout, R.id.tabText);
        tabLayout.setViewPager(viewPager);
        // The strip is still bound to the pager through setViewPager; only its visibility is
        // turned off.
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onConnectivityChanged(boolean connected) {

    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public SlidingTabLayout getSlidingTabLayout() {
        return tabLayout;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Both items are read after super.onCreateOptionsMenu, which has to set them first; this
        // screen hides notifications and shows search.
        notificationItem.setVisible(false);
        searchItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Returns false without handling Home; closing the screen is done by the toolbar's
                // navigation listener set in onCreate.
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
