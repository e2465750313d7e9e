/*
 * Shows a swipeable walkthrough built by WalkthroughPagerAdapter from three slider resource
 * arrays, with a row of dot indicators under it. onCreate makes one dot per page, and a
 * page-change listener calls selectDot so the dot for the current page stays highlighted. The two
 * intent flags read at start decide which bottom tab menu closeGuide tells to open Senggolan after
 * the activity finishes.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.view.custom.FenvifenBottomTabMenu;
import com.fenvifen.fenvifen.mvp.view.custom.FenvifenBottomTabMenuOnList;

public class PanduanSenggolanActivity extends AppCompatActivity {

    private WalkthroughPagerAdapter adapter;
    private ViewPager pager;
    private LinearLayout dotsLayout;
    private int count;
    /**
     * Set from the "sbtm" extra; when true, closeGuide notifies FenvifenBottomTabMenu and ignores
     * isFromTabMenuList.
     */
    boolean isFromTabMenu;
    boolean isFromTabMenuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panduan_senggolan);

        isFromTabMenu = getIntent().getBooleanExtra("sbtm", false);
        isFromTabMenuList = getIntent().getBooleanExtra("sbtmList", false);

        pager = (ViewPager) findViewById(R.id.pager);
        dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);

        adapter = new WalkthroughPagerAdapter(PanduanSenggolanActivity.this, R.array.slider_res_image, R.array.slider_title_array, R.array.slider_des_array);

        pager.setAdapter(adapter);
        final LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        // The adapter's page count sets both the dots array size and how far selectDot loops.
        count = adapter.getCount();

        final ImageView[] views = new ImageView[count];

        // With fewer than two pages no dots are created and the indicator row stays empty.
        if (count > 1) {
            for (int i = 0; i < count; i++) {

                views[i] = new ImageView(this);

                // Each dot is a dpToPixels(7) square with a dpToPixels(5) right margin, so the
                // dots sit in a row with a small gap.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPixels(7), AppUtils.dpToPixels(7));

                params.setMargins(0, 0, AppUtils.dpToPixels(5), 0);

                views[i].setLayoutParams(params);

                if (i == 0) {
                    views[i].setImageDrawable(ContextCompat.getDrawable(PanduanSenggolanActivity.this, R.drawable.sb_selected_dot_ps));
                } else {
                    views[i].setImageDrawable(ContextCompat.getDrawable(PanduanSenggolanActivity.this, R.drawable.sb_non_selected_dot_ps));
                }

                dotsLayout.addView(views[i]);
            }
            selectDot(views, 0);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                selectDot(views, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Gives the dot at idx the selected drawable and every other dot the unselected one; with 4
     * pages and idx 2, dots 0, 1 and 3 turn unselected and dot 2 selected. views must hold count
     * ImageViews.
     */
    final void selectDot(ImageView[] views, int idx) {
        for (int i = 0; i < count; i++) {

            if (i == idx) {

                views[i].setImageDrawable(ContextCompat.getDrawable(PanduanSenggolanActivity.this, R.drawable.sb_selected_dot_ps));
            } else {

                views[i].setImageDrawable(ContextCompat.getDrawable(PanduanSenggolanActivity.this, R.drawable.sb_non_selected_dot_ps));
            }
        }
    }

    // Closes the guide and notifies the bottom tab menu that opened it
    void closeGuide() {
        finish();
        // The activity finishes first, then the flags pick the menu. With neither flag set,
        // nothing is opened. A null menu instance raises NullPointerException, which is printed
        // and swallowed, so the guide still closes.
        try {
            if (!isFromTabMenu) {
                if (isFromTabMenuList) {
                    FenvifenBottomTabMenuOnList.instance.openSenggolan();
                }
                return;
            }
            FenvifenBottomTabMenu.instance.openSenggolan();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty body means the system back button does not leave the guide.
     */
    @Override
    public void onBackPressed() {

    }
}
