/*
 * Shows a group's bulletin board in the shared main layout with the fab and bottom menu hidden,
 * paging between a post timeline and a senggolan fragment. The "only_post" and "only_senggolan"
 * extras choose the tabs. Both fragments get the intent extras as their arguments, and the toolbar
 * title is built from the "groupName" extra.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.mvp.view.activities.GroupTimelineFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanFragment2;
import com.fenvifen.fenvifen.mvp.view.custom.FenvifenBottomTabMenu;

public class HomeGroupBulletinActivity extends BaseActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HomeGroupBulletinPagerAdapter pagerAdapter;
    String[] tabTitles;

    /**
     * Both fragments are always created, whichever tabs are shown.
     */
    GroupTimelineFragment postFragment;
    SenggolanFragment2 senggolanFragment;

    boolean onlyPost;
    boolean onlySenggolan;

    @Override
    protected final void onConnectivityChanged(boolean b) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenvifen_main_layout);

        //hide menu fab
        findViewById(R.id.frame_fab).setVisibility(View.GONE);
        ((FenvifenBottomTabMenu) findViewById(R.id.footerView)).setVisibility(View.GONE);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);

        onlyPost = getIntent().getBooleanExtra("only_post", false);
        onlySenggolan = getIntent().getBooleanExtra("only_senggolan", false);

        // Both flags true give two visible tabs; only senggolan gives a single senggolan page with
        // the tab strip hidden; every other combination, including neither flag, gives a single
        // post page with the strip hidden.
        if (onlyPost && onlySenggolan){
            tabTitles = new String[]{getString(R.string.post), getString(R.string.senggolan)};
        }else if (!onlyPost && onlySenggolan){
            tabLayout.setVisibility(View.GONE);
            tabTitles = new String[]{getString(R.string.senggolan)};
        }else{
            tabLayout.setVisibility(View.GONE);
            tabTitles = new String[]{ getString(R.string.post) };
        }

        //init fragment
        postFragment = new GroupTimelineFragment();
        senggolanFragment = new SenggolanFragment2();
        postFragment.setArguments(getIntent().getExtras());
        senggolanFragment.setArguments(getIntent().getExtras());

        // The "groupName" extra must be present because equalsIgnoreCase is called on it;
        // "panggung" in any case gets a fixed title, and any other name is shown prefixed with
        // "+".
        if (getIntent().getStringExtra("groupName").equalsIgnoreCase("panggung")) {
            toolbar.setTitle(getString(R.string.panggung_utama));
        }else {
            toolbar.setTitle("+"+getIntent().getStringExtra("groupName"));
        }
        toolbar.setSubtitle(getString(R.string.bulletin_board));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeGroupBulletinActivity.this.finish();
            }
        });

        // Created after tabTitles and both fragments are set, with this activity passed in.
        pagerAdapter = new HomeGroupBulletinPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setBackgroundColor(Color.TRANSPARENT);
        // Links the tab strip to the pager, even when the strip is hidden.
        tabLayout.setupWithViewPager(viewPager);
    }
}
