package com.fenvifen.fenvifen.mvp.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKuFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanRiwayatFragment;

final class HomeKelolahSenggolanPagerAdapter extends FragmentPagerAdapter {
    private String[] tabTitles;
    private HomeKelolahSenggolan activity;

    /**
     * Exactly two tabs. The title order must match getItem: 0 is the list fragment, 1 is the
     * senggolan fragment.
     */
    HomeKelolahSenggolanPagerAdapter(HomeKelolahSenggolan activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        String[] titles = new String[2];
        titles[0] = activity.getString(R.string.senggolanku);
        titles[1] = activity.getString(R.string.riwayat_senggolan);
        this.tabTitles = titles;

        this.activity = activity;
        // New fragments are created and stored on the activity here. Building another adapter
        // replaces the ones the activity held.
        this.activity.senggolanFragment = new SenggolanRiwayatFragment();
        this.activity.listFragment = new SenggolanKuFragment();
    }

    @Override
    public final Fragment getItem(int position) {

        switch (position) {
            case 0:
                return activity.listFragment;
            case 1:
                return activity.senggolanFragment;
            default:
                // getCount is 2, so positions past 1 are never asked for in normal paging.
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Keep the activity fields on the fragment actually shown, which may be a restored one.
        if (position == 0) {
            activity.listFragment = (SenggolanKuFragment) item;
        } else if (position == 1) {
            activity.senggolanFragment = (SenggolanRiwayatFragment) item;
        }
        return item;
    }

    @Override
    public final int getCount() {
        return tabTitles.length;
    }

    /**
     * This method may be called by the ViewPager to obtain a title string
     * to describe the specified page. This method may return null
     * indicating no title for this page. The default implementation returns
     * null.
     *
     * @param position The position of the title requested
     * @return A title for the requested page
     */
    @Override
    public final CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
