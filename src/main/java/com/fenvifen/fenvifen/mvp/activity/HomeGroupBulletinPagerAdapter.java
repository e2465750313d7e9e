package com.fenvifen.fenvifen.mvp.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.mvp.view.activities.GroupTimelineFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanFragment2;

final class HomeGroupBulletinPagerAdapter extends FragmentPagerAdapter {
    private HomeGroupBulletinActivity activity;

    HomeGroupBulletinPagerAdapter(HomeGroupBulletinActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position
     */
    @Override
    public final Fragment getItem(int position) {

        // With both flags set, position 0 is the post page and position 1 the senggolan page. Any
        // other position returns null.
        if (activity.onlyPost && activity.onlySenggolan) {
            switch (position) {
                case 0:
                    return activity.postFragment;
                case 1:
                    return activity.senggolanFragment;
                default:
                    return null;
            }
        }
        // With one flag, or none, every position returns the same fragment. The post fragment is
        // returned when neither flag is set.
        if (activity.onlyPost) {
            return activity.postFragment;
        }
        if (activity.onlySenggolan) {
            return activity.senggolanFragment;
        }
        return activity.postFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Keep the activity fields on the fragment actually shown, which may be a restored one.
        if (item instanceof GroupTimelineFragment) {
            activity.postFragment = (GroupTimelineFragment) item;
        } else if (item instanceof SenggolanFragment2) {
            activity.senggolanFragment = (SenggolanFragment2) item;
        }
        return item;
    }

    @Override
    public final int getCount() {
        // The page count comes from tabTitles, so the activity must size that array to match the
        // pages getItem serves.
        return activity.tabTitles.length;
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
        return activity.tabTitles[position];
    }
}
