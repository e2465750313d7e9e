/*
 * Supplies two tabs, suggestions and topics, whose fragments are held in fields of the
 * SaranJelajah activity. The constructor fills those fields with new fragments, getItem hands them
 * to the pager, and instantiateItem swaps in whatever fragment the pager actually uses. The titles
 * are given by the caller.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.mvp.view.activities.SuggestionFragment;
import com.fenvifen.fenvifen.mvp.view.activities.TopicsFragment;

final class SuggestionPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private SaranJelajah activity = null;

    SuggestionPagerAdapter(SaranJelajah saranJelajah, String[] titles, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = saranJelajah;
        this.titles = titles;
        // This runs on every construction, so any fragments already in these fields are replaced
        // before the pager asks for them.
        saranJelajah.suggestionsFragment = new SuggestionFragment();
        saranJelajah.communitiesFragment = new TopicsFragment();
    }


    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                return activity.suggestionsFragment;
            case 1:
                return activity.communitiesFragment;
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Keep the activity fields on the fragment actually shown, which may be a restored one.
        if (position == 0) {
            activity.suggestionsFragment = (SuggestionFragment) item;
        } else if (position == 1) {
            activity.communitiesFragment = (TopicsFragment) item;
        }
        return item;
    }

    /**
     * The count follows the caller's titles while getItem answers only 0 and 1, so positions from
     * 2 on get a null fragment.
     */
    @Override
    public final int getCount() {
        return this.titles.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}
