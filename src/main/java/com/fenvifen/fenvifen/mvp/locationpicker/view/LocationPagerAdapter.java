/*
 * Supplies a ViewPager with exactly three PlaceListFragment pages, indexed 0 to 2, and passes GPS
 * availability, a chosen Place and query text on to them. The constructor builds the page list
 * once, reusing fragments the FragmentManager already holds (matched by their tabIndex) and
 * creating new ones only for the missing indexes. Methods named for the first page act on index 0
 * only, while the others loop over every page.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.fenvifen.fenvifen.mvp.locationpicker.model.Place;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LocationPagerAdapter extends FragmentPagerAdapter {

    private List<PlaceListFragment> pages;

    LocationPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        if (pages == null)
            pages = new ArrayList<>(3);

        // Reuse fragments already restored by the FragmentManager, create the missing ones
        boolean[] list = {false, false, false};
        // Maps each found fragment by its tabIndex; if two fragments share an index, the later one
        // in getFragments order wins.
        HashMap<Integer, PlaceListFragment> hashMap = new HashMap<>(3);
        List<Fragment> fragmentList = fragmentManager.getFragments();

        if (fragmentList != null)
            for (Fragment fragment : fragmentList) {

                if (fragment instanceof PlaceListFragment) {
                    PlaceListFragment frag = (PlaceListFragment) fragment;
                    hashMap.put(frag.tabIndex, frag);
                    // A tabIndex outside 0 to 2 throws ArrayIndexOutOfBoundsException here,
                    // because the flag array has three slots.
                    list[frag.tabIndex] = true;
                }
            }

        // Pages are added in index order, so page i is the fragment whose tabIndex is i; for
        // example, if only fragment 1 was restored, pages 0 and 2 are new instances.
        for (int i = 0; i < 3; i++) {
            if (!list[i])
                pages.add(i, PlaceListFragment.newInstance(i));
            else
                pages.add(i, hashMap.get(i));
        }
    }

    @Override
    public final Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public final int getCount() {
        return pages == null ? 0 : pages.size();
    }

    /**
     * Returning POSITION_NONE makes the ViewPager treat every page as changed whenever
     * notifyDataSetChanged is called.
     */
    @Override
    public final int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    final void setAllPagesEnabled(final boolean gpsAvailable) {
        for (PlaceListFragment fragment : pages) {
            if (fragment != null)
                fragment.setGpsAvailable(gpsAvailable);
        }
    }

    final void applyLocationToAllPages(Place place) {
        for (PlaceListFragment fragment : pages) {
            if (fragment != null)
                fragment.setSelectedLocation(place);
        }
    }

    /**
     * Starts a search on page 0 only, whereas setAllPagesText just updates each page's query.
     */
    final void setFirstPageText(String text) {
        PlaceListFragment fragment = (PlaceListFragment) getItem(0);
        if (fragment != null)
            fragment.searchPlaces(text);
    }

    final void setAllPagesText(String text) {
        for (PlaceListFragment fragment : pages) {
            if (fragment != null)
                fragment.updateQuery(text);
        }
    }

    final void setFirstPageEnabled(boolean flag) {
        PlaceListFragment fragment = (PlaceListFragment) getItem(0);
        if (fragment != null)
            fragment.setSendLocationVisible(flag);
    }

}
