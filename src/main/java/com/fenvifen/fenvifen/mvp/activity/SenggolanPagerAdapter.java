/*
 * Supplies the two Senggolan tabs, whose fragments live in fields of the HomeSenggolan activity,
 * and keeps those fields pointed at the fragments the pager really shows. Titles come from string
 * resources at construction and can be rebuilt with refreshTitles. The tab count is the length of
 * that title array.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKomunitasFragment;

final class SenggolanPagerAdapter extends FragmentPagerAdapter {
    HomeSenggolan activity;
    String[] titles;

    SenggolanPagerAdapter(HomeSenggolan senggolan, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = senggolan;
        this.titles = new String[]{activity.getString(R.string.senggolan_akbar), activity.getString(R.string.senggolan_komunitasku)};
    }

    /**
     * Hands out the activity's current fragment rather than creating one. Positions other than 0
     * and 1 return null.
     */
    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                return activity.senggolanFragment;
            case 1:
                return activity.jelajahFragment;
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Keep the activity fields on the fragment actually shown, which may be a restored one.
        if (position == 0) {
            // The casts assume that position 0 holds a SenggolanFragment and position 1 holds a
            // SenggolanKomunitasFragment.
            activity.senggolanFragment = (SenggolanFragment) item;
        } else if (position == 1) {
            activity.jelajahFragment = (SenggolanKomunitasFragment) item;
        }
        return item;
    }

    @Override
    public final int getCount() {
        return this.titles.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    // Reloads the tab titles from the string resources.
    static void refreshTitles(SenggolanPagerAdapter adapter) {
        // Only the array is replaced, and nothing here asks the pager to redraw its tab labels.
        adapter.titles = new String[]{adapter.activity.getString(R.string.senggolan_akbar), adapter.activity.getString(R.string.senggolan_komunitasku)};
    }
}
