/*
 * Shows notifications in two tabs: the sortable fragment at position 0 and the community fragment
 * at position 1, used by reselect-to-top and by the sort menu. An int "type" from the launching
 * intent, or from saved state when the intent carries none, decides where Back leads. Back first
 * collapses an expanded bottom sheet in the community fragment, and only then leaves the screen.
 * The toolbar arrow routes through the same path. onStart marks notifications read each time the
 * screen becomes visible.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.mvp.view.activities.ActivitiesFragment;
import com.fenvifen.fenvifen.mvp.view.custom.FenvifenBottomTabMenu;
import com.fenvifen.fenvifen.search.NestedSearchActivity;

public class HomeNotifikasi extends BaseActivity {
    public Toolbar toolbar;
    public TabLayout tabLayout;
    private int notificationType;
    private ViewPager viewPager;
    private HomeNotifikasiPagerAdapter pagerAdapter;
    /**
     * Set in onCreate and read through getInstance; this class never clears it.
     */
    private static HomeNotifikasi instance;
    public static HomeNotifikasi getInstance() {
        return instance;
    }
    public ActivitiesFragment komunitasFragment;
    public com.fenvifen.fenvifen.ActivitiesFragment sortableFragment;

    @Override
    protected final void onConnectivityChanged(boolean on) {
        // Intentionally left empty
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The intent extra wins. Saved state is read only when the extra is missing or 0. For
        // example, a launch without the extra plus a restored bundle holding type 1 gives 1.
        notificationType = getIntent().getIntExtra("type", 0);
        if (notificationType == 0 && savedInstanceState != null) {
            notificationType = savedInstanceState.getInt("type", 0);
        }
        setContentView(R.layout.home_notification);
        findViewById(R.id.relative_home_notification);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager = (ViewPager) findViewById(R.id.view_pager);



        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.notification));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Routing the arrow through onBackPressed gives it the same bottom-sheet and type handling
        // as the hardware Back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeNotifikasi.this.onBackPressed();
            }
        });

        pagerAdapter = new HomeNotifikasiPagerAdapter(HomeNotifikasi.this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // super calls keep the pager following tab taps, because this listener replaces the one
        // set by setupWithViewPager.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);

                if (tab.getPosition() == 0) {
                    // A listView that is still null means that fragment has no view yet, so the
                    // scroll is skipped.
                    if(sortableFragment.listView != null) {
                        sortableFragment.listView.smoothScrollToPosition(0);
                    }
                } else if (tab.getPosition() == 1) {
                    if(komunitasFragment.listView != null) {
                        komunitasFragment.listView.smoothScrollToPosition(0);
                    }
                }
            }
        });

        showNotificationCount(true, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, not only on the first creation, so
        // marking read repeats each time.
        markNotificationsRead();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // If the bottom sheet is expanded, collapse it instead of leaving the screen
        if (komunitasFragment != null && komunitasFragment.bottomSheet != null &&
                komunitasFragment.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            komunitasFragment.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        }

        // Any type other than 1, including the default 0, takes the normal back navigation.
        if (notificationType == 1) {
            // Open the community home in a new task when needed, then close this screen
            if (isLoggedIn()) {
                Intent intent = new Intent(this, HomeKomunitas.class);
                // NEW_TASK with CLEAR_TASK discards the current task, so HomeKomunitas starts as
                // the only screen in a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            // Reached whether or not the user is logged in; when logged out, this screen simply
            // closes with nothing started.
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        searchItem.setVisible(true);

        // Adds this screen's menu items on top of the ones built by the base class.
        getMenuInflater().inflate(R.menu.header_menu_activities, menu);

        return true;
    }

    /**
     * Returns true for every item, handled or not, so the base class's onOptionsItemSelected never
     * runs for this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.header_senggolan_menu) {
            Intent intent = new Intent(this, HomeKelolahSenggolan.class);
            startActivity(intent);
        } else if (menuItem.getItemId() == R.id.menu_sort) {
            // The sort dialog goes to the fragment of the selected tab; any other position does
            // nothing.
            if(tabLayout.getSelectedTabPosition() == 0) {
                sortableFragment.showFilterDialog();
            } else if(tabLayout.getSelectedTabPosition() == 1) {
                komunitasFragment.showFilterDialog();
            }
        } else if (menuItem.getItemId() == R.id.action_search) {
            Intent intent = new Intent(getApplicationContext(), NestedSearchActivity.class);
            // CLEAR_TOP reuses a NestedSearchActivity already in the task by removing the screens
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every returning result moves the shared footer selection to Komunitas, whatever the
        // request was; opened from a push with no footer built yet, there is none to move.
        if (FenvifenBottomTabMenu.instance != null)
            FenvifenBottomTabMenu.instance.updateSelection(R.id.textViewKomunitas);
    }
}
