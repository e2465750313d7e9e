package com.fenvifen.fenvifen.mvp.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasTimelineFragment;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment2;

final class HomeKomunitasPagerAdapter extends FragmentPagerAdapter {
    String[] tabTitles;
    HomeKomunitas activity;

    /**
     * Three tabs. The title order must match getItem: group, then stream, then following.
     */
    HomeKomunitasPagerAdapter(HomeKomunitas activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        tabTitles = new String[]{
                activity.getString(R.string.Komunitasku),
                activity.getString(R.string.popular),
                activity.getString(R.string.timeline_my_community)
        };
        this.activity = activity;
        // The fragments are created here and written onto the activity. A second adapter replaces
        // them.
        this.activity.groupFragment = new KomunitasFragment();
        this.activity.streamFragment = new KomunitasFragment2();
        this.activity.followingFragment = new KomunitasTimelineFragment();
    }

    @Override
    public final Fragment getItem(int position) {

        switch (position) {
            case 0:
                return activity.groupFragment;
            case 1:
                return activity.streamFragment;
            case 2:
                return activity.followingFragment;
            default:
                // getCount is 3, so positions past 2 are never asked for in normal paging.
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Keep the activity fields on the fragment actually shown, which may be a restored one.
        if (position == 0) {
            activity.groupFragment = (KomunitasFragment) item;
        } else if (position == 1) {
            activity.streamFragment = (KomunitasFragment2) item;
        } else if (position == 2) {
            activity.followingFragment = (KomunitasTimelineFragment) item;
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

    // Rebuilds the tab titles from the current string resources.
    static void refreshTabTitles(HomeKomunitasPagerAdapter adapter) {
        adapter.tabTitles = new String[]{
                adapter.activity.getString(R.string.Komunitasku),
                adapter.activity.getString(R.string.popular),
                adapter.activity.getString(R.string.timeline_my_community)
        };
    }

}
