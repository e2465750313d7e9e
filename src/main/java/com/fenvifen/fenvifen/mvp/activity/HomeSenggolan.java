/*
 * Hosts the main Senggolan home: a scrollable tab pager over a SenggolanFragment at position 0 and
 * a SenggolanKomunitasFragment at position 1, a sticky filter bar, a help button, and a floating
 * button shown only on tab 1. Tab selection drives FAB visibility and refresh calls into the
 * fragments, and reselecting a tab scrolls its list to the top. Static instance and context fields
 * let other code reach the screen through getInstance. onActivityResult applies a community chosen
 * elsewhere to the second fragment's filter. refresh reloads the visible texts, either by
 * recreating the screen or by updating them in place.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.FeaturedContent;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.mvp.view.custom.FilterSticky;
import com.fenvifen.fenvifen.mvp.view.custom.FenvifenBottomTabMenu;

public class HomeSenggolan extends BaseActivity {

    /**
     * Holds the first HomeSenggolan created while it is null. Only that same screen clears it, in
     * onDestroy.
     */
    private static Context context;
    private Toolbar toolbar;
    public TabLayout tabLayout;
    private ViewPager viewPager;
    private SenggolanPagerAdapter pagerAdapter;
    private FenvifenBottomTabMenu footerMenu;
    /**
     * At class load, instance and context are both null, so getInstance yields null here and
     * instance starts empty.
     */
    private static HomeSenggolan instance = getInstance();
    public SenggolanFragment senggolanFragment;
    public SenggolanKomunitasFragment jelajahFragment;
    private LinearLayout helpButton;
    public CommunityFabController fabController;
    public FilterSticky filterSticky;

    public static HomeSenggolan getInstance() {
        // After onDestroy nulls instance, this falls back to context. That field holds the first
        // HomeSenggolan created and is cleared when that screen is destroyed.
        return instance == null ? (HomeSenggolan) context : instance;
    }

    @Override
    protected final void onConnectivityChanged(boolean on) {
        // Intentionally left empty
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        // Both static fields are claimed only when empty. If A is created and then B, both still
        // point to A. If B is destroyed first, instance becomes null but context stays A, so
        // getInstance returns A.
        if (context == null)
            context = this;
        // New fragment objects are made on every onCreate before anything else uses them, so the
        // tab listeners and onActivityResult always find non-null fragment references.
        senggolanFragment = new SenggolanFragment();
        jelajahFragment = new SenggolanKomunitasFragment();
        if (instance == null) {
            instance = this;
        }

        // If inflating the layout runs out of memory, the error is printed and onCreate returns
        // with no views wired.
        try {
            setContentView(R.layout.fenvifen_main_layout);
        } catch (OutOfMemoryError error) {
            error.toString();
            AppUtils.noopAlt();
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(error);
            return;
        }

        footerMenu = (FenvifenBottomTabMenu) findViewById(R.id.footerView);

        // FAB
        setupFab();
        // setupFab leaves the FAB visible, but the pager opens on position 0, where the FAB stays
        // hidden.
        if (fabController != null)
            fabController.fab.setVisibility(View.GONE);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);

        filterSticky = (FilterSticky) findViewById(R.id.filter_sticky);
        filterSticky.setActivity(this);

        toolbar.setTitle(getString(R.string.senggolan));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setupToolbar(toolbar);

        pagerAdapter = new SenggolanPagerAdapter(HomeSenggolan.this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);

                // Both lists are redrawn on every tab change, each only once its adapter exists.
                if (senggolanFragment.adapter != null) {
                    senggolanFragment.adapter.notifyDataSetChanged();
                }
                if (jelajahFragment.adapter != null) {
                    jelajahFragment.adapter.notifyDataSetChanged();
                }

                // FAB rule by position: 0 hidden, 1 visible, any other hidden. When no controller
                // exists, setupFab builds one first and the line after it sets the visibility.
                if (tab.getPosition() == 0) {
                    if (fabController != null)
                        fabController.fab.setVisibility(View.GONE);
                    else {
                        setupFab();
                        fabController.fab.setVisibility(View.GONE);
                    }
                } else if (tab.getPosition() == 1) {
                    if (fabController != null)
                        fabController.fab.setVisibility(View.VISIBLE);
                    else {
                        setupFab();
                        fabController.fab.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (fabController != null)
                        fabController.fab.setVisibility(View.GONE);
                }

                new StringBuilder("> ").append(tab.getPosition());
                AppUtils.noopAlt();
                // Each tab then gets its own fragment hook: updateTabState for position 0 and
                // syncFilterWithHome for position 1.
                if (tab.getPosition() == 0) {
                    senggolanFragment.updateTabState();
                } else if (tab.getPosition() == 1) {
                    jelajahFragment.syncFilterWithHome();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                // TabLayout reports the old tab as unselected before the new one is selected, so
                // the FAB is hidden first and shown again only if the new tab is 1.
                if (fabController != null)
                    fabController.fab.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);

                if (tab.getPosition() == 0) {
                    if (senggolanFragment.layout != null) {
                        senggolanFragment.layout.recyclerView.smoothScrollToPosition(0);
                    }
                } else if (tab.getPosition() == 1) {
                    if (jelajahFragment.layout != null) {
                        jelajahFragment.layout.recyclerView.smoothScrollToPosition(0);
                    }
                }
            }
        });

        // Footer
        footerMenu.updateSelection(R.id.textViewSenggolan);

        // Runs only when HomeKomunitas exists and has no featured content yet. It starts that load
        // and, on a featured selection, reloads both fragments with false.
        if (HomeKomunitas.instance != null && HomeKomunitas.instance.featuredContent == null) {
            HomeKomunitas.instance.loadFeaturedContent();
            HomeKomunitas.instance.setFeaturedView(new FeaturedContentListener() {
                @Override
                public void onFeaturedContentSelected(FeaturedContent featuredContent) {
                    jelajahFragment.loadData(false);
                    senggolanFragment.loadSenggolan(false);
                }
            });
        }

        // Tombol Bantuan
        helpButton = (LinearLayout) findViewById(R.id.img_bantuan);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeSenggolan.this, PanduanSenggolanActivity.class);
                intent.putExtra("sbtm", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Replaces any existing controller with a new one bound to R.id.fab in senggolan mode, and
     * leaves the FAB visible; callers hide it afterwards when tab 1 is not the one shown.
     */
    final void setupFab() {
        fabController = new CommunityFabController(this, R.id.fab);
        fabController.senggolanMode = true;
        fabController.fab.setVisibility(View.VISIBLE);
        fabController.senggolanMode = true;
    }

    @Override
    public void onResume() {
        // The footer is re-selected before super.onResume, and the notification badge is refreshed
        // after it.
        footerMenu.updateSelection(R.id.textViewSenggolan);
        AppUtils.noopAlt();

        super.onResume();

        refreshNotificationBadge();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        searchItem.setVisible(true);
        notificationItem.setVisible(true);
        settingItem.setVisible(false);
        messageItem.setVisible(false);
        editItem.setVisible(false);

        MenuItem senggolanHeader = menu.findItem(R.id.header_senggolan_menu);
        senggolanHeader.setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.header_senggolan_menu) {
            Intent intent = new Intent(this, JelajahSenggolanActivity.class);
            startActivity(intent);
        }
        // Unlike HomeNotifikasi, this falls through to the base class for every item, including
        // the one handled above, and returns its result.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        // instance is cleared on every destroy, while context is cleared only by the screen it
        // points to.
        instance = null;
        if (context == this)
            context = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        footerMenu.updateSelection(R.id.textViewSenggolan);

        // Requires data with a "pojoKomunitasDetail.name" extra, since equals is called on it. For
        // name X with id 7, groupName becomes "+X" and groupFilter becomes "7"; the
        // all-communities label is stored without the plus.
        if (requestCode == SenggolanKomunitasFragment.requestCode && resultCode == 2) {
            if (data.getStringExtra("pojoKomunitasDetail.name").equals(getString(R.string.all_communities)))
                jelajahFragment.groupName = data.getStringExtra("pojoKomunitasDetail.name");
            else
                jelajahFragment.groupName = "+" + data.getStringExtra("pojoKomunitasDetail.name");
            // A missing id falls back to 0, giving the string "0".
            jelajahFragment.groupFilter = "" + data.getIntExtra("pojoKomunitasDetail.id", 0);
            jelajahFragment.applyFilter();
        }
        new StringBuilder("halo setResult HomeSenggolan=> ").append(requestCode).append(" => ").append(resultCode);
        AppUtils.noopAlt();
    }

    public final void refresh() {
        // On API levels above 25 the whole screen is rebuilt. On older levels the toolbar title,
        // tab titles, options menu, drawer menu and footer labels are reloaded one by one.
        if (Build.VERSION.SDK_INT > 25) {
            recreate();
        } else {
            toolbar.setTitle(getString(R.string.senggolan));
            SenggolanPagerAdapter.refreshTitles(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            invalidateOptionsMenu();
            refreshDrawerMenu();

            if (footerMenu != null) {
                footerMenu.setLabels();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Matches the zero-animation entry set in onCreate, so leaving also shows no transition.
        overridePendingTransition(0, 0);
    }
}
