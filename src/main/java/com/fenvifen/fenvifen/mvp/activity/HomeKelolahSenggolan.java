/*
 * Runs a screen that manages senggolan entries in two tabbed lists shown by a ViewPager, with a
 * floating button that opens CreateSenggolanActivity and a toolbar back arrow that closes the
 * screen. onCreate wires the views, toolbar, drawer toggle and pager, and stores the screen in a
 * static field so other code can reach it through getInstance. The public fragment fields are read
 * directly when a tab is reselected. The shared footer menu is set to Senggolan both at creation
 * and on every resume.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.editor.createsenggolan.CreateSenggolanActivity;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKuFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanRiwayatFragment;
import com.fenvifen.fenvifen.mvp.view.custom.FenvifenBottomTabMenu;

public class HomeKelolahSenggolan extends BaseActivity {

    private Toolbar toolbar;
    private FloatingActionButton fab;
    /**
     * Set in onCreate and not reset in onDestroy, so it keeps the most recently created screen.
     */
    public static HomeKelolahSenggolan instance;
    private FenvifenBottomTabMenu footerMenu;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HomeKelolahSenggolanPagerAdapter pagerAdapter;
    /**
     * These two fields are read without a null check in onTabReselected, so they must be assigned
     * before any tab is reselected.
     */
    public SenggolanKuFragment listFragment;
    public SenggolanRiwayatFragment senggolanFragment;

    public static HomeKelolahSenggolan getInstance() {
        return instance;
    }

    @Override
    protected final void onConnectivityChanged(boolean on) {
        // Intentionally left empty
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing zero for both animations opens the screen with no transition; finish does the
        // same on exit.
        overridePendingTransition(0, 0);
        instance = this;
        setContentView(R.layout.fenvifen_main_layout);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeKelolahSenggolan.this, CreateSenggolanActivity.class);
                startActivity(intent);
            }
        });
        footerMenu = (FenvifenBottomTabMenu) findViewById(R.id.footerView);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.kelolah_senggolan));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // drawerToggle comes from the base class and is used only after setupToolbar. With the
        // drawer indicator off, a tap on the navigation button goes to the listener below and
        // closes this screen instead of opening a drawer.
        setupToolbar(toolbar);
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        drawerToggle.setDrawerIndicatorEnabled(false);
        // syncState redraws the navigation icon after the indicator change.
        drawerToggle.syncState();

        pagerAdapter = new HomeKelolahSenggolanPagerAdapter(HomeKelolahSenggolan.this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The listener replaces the one set by setupWithViewPager, so each override calls super to
        // keep tab taps switching pages.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);

                // Reselecting a tab scrolls its list to the top: position 0 scrolls
                // listFragment and position 1 scrolls senggolanFragment, as the pager orders them.
                // The layout check skips fragments whose views are not built yet.
                if (tab.getPosition() == 0) {
                    if (listFragment.layout != null) {
                        listFragment.layout.recyclerView.smoothScrollToPosition(0);
                    }
                } else if (tab.getPosition() == 1) {
                    if(senggolanFragment.layout != null) {
                        senggolanFragment.layout.recyclerView.smoothScrollToPosition(0);
                    }
                }
            }
        });

        // Footer
        footerMenu.updateSelection(R.id.textViewSenggolan);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // These menu items are base-class fields filled in by super.onCreateOptionsMenu, so that
        // call has to come first.
        searchItem.setVisible(true);
        notificationItem.setVisible(true);
        settingItem.setVisible(false);
        messageItem.setVisible(false);
        editItem.setVisible(false);

        // The header item is expected to exist in the menu built by the base class; this screen
        // hides it.
        MenuItem senggolanHeader = menu.findItem(R.id.header_senggolan_menu);
        senggolanHeader.setVisible(false);

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The footer is re-selected on every resume because other screens move the shared footer
        // selection, for example HomeNotifikasi's onActivityResult.
        footerMenu.updateSelection(R.id.textViewSenggolan);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit also runs with no animation.
        overridePendingTransition(0, 0);
    }
}
