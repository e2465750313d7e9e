/*
 * Builds a pager with one page: getCount reports one page, and getItem makes a new
 * SuggestUserFragment for position 0 and keeps the last one made in suggestFragment. Titles come
 * from the titles array in upper case, and the same array also goes to the TabPagerAdapter base.
 * Any other position gives null.
 */
package com.fenvifen.fenvifen.explore;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fenvifen.fenvifen.helpers.TabPagerAdapter;

/**
 * Pager adapter for AddPeopleActivity with a single suggested users page.
 */
public final class AddPeoplePagerAdapter extends TabPagerAdapter {

    private String[] pageTitles;

    private SuggestUserFragment suggestFragment;

    public AddPeoplePagerAdapter(AddPeopleActivity activity, Context context, FragmentManager supportFragmentManager, String[] pageTitles) {
        super(context, supportFragmentManager, pageTitles);
        this.pageTitles = pageTitles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                suggestFragment = new SuggestUserFragment();
                return suggestFragment;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps any position back into the array, so position 3 with two titles reads
        // title 1; the array needs at least one title, or the modulo throws.
        return pageTitles[position % pageTitles.length].toUpperCase();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
