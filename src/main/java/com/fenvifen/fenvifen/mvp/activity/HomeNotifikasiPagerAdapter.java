package com.fenvifen.fenvifen.mvp.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.view.activities.ActivitiesFragment;

final class HomeNotifikasiPagerAdapter extends FragmentPagerAdapter {
    private String[] tabTitles;
    private HomeNotifikasi activity;

    /**
     * Two tabs. Position 0 is the notification tab and position 1 the activities tab, and getItem
     * uses the same order.
     */
    HomeNotifikasiPagerAdapter(HomeNotifikasi activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        String[] titles = new String[2];
        titles[0] = activity.getString(R.string.notification);
        titles[1] = activity.getString(R.string.activities);
        this.tabTitles = titles;

        this.activity = activity;
        // sortableFragment holds the notification list (the root ActivitiesFragment) and
        // komunitasFragment the own activities. Each new adapter replaces both on the activity.
        this.activity.sortableFragment = new com.fenvifen.fenvifen.ActivitiesFragment();
        this.activity.komunitasFragment = new ActivitiesFragment();
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position
     */
    @Override
    public final Fragment getItem(int position) {

        switch (position) {
            case 0:
                return activity.sortableFragment;
            case 1:
                return activity.komunitasFragment;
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
            activity.sortableFragment = (com.fenvifen.fenvifen.ActivitiesFragment) item;
        } else if (position == 1) {
            activity.komunitasFragment = (ActivitiesFragment) item;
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
