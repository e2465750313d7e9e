/*
 * Supplies the fragments and titles for the community pager: tab 0 is a topic-filtered all-groups
 * list or the followed-groups list, tab 1 a CommunityFragment.
 */
package com.fenvifen.fenvifen.explore;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fenvifen.fenvifen.helpers.TabPagerAdapter;

/**
 * Sbg class adapter untuk viewpager
 */
public final class KomunitasPagerAdapter extends TabPagerAdapter {
	private String[] titles2;

    private int count;
    private AllGroupsFragment allFragment;
    private FollowingGroupsFragment followingFragment;
	private CommunityFragment otherFragment;

	private KomunitasActivity activity;


    public void setCount(int count) {
        this.count = count;
    }
	public KomunitasPagerAdapter(KomunitasActivity activity, final Context context,
			FragmentManager fm, String[] titles) {
		super(context, fm, titles);
		this.activity = activity;
		this.titles2 = titles;
	}

	@Override
	public int getCount() {
		// Stays 0 until setCount is called, so the pager shows no pages before that.
		return this.count;
	}


	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			// A non-empty topicId picks AllGroupsFragment searched by that id; null or empty picks
			// FollowingGroupsFragment. Positions above 1 return null.
			if (activity.topicId!=null && activity.topicId.length()>0) {
				allFragment = new AllGroupsFragment();
				allFragment.setKeyword(activity.topicId);
				return allFragment;
			} else {
				// Initiate new fragment
				followingFragment = new FollowingGroupsFragment();
				return followingFragment;
			}
		case 1:

            // Initiate new fragment
			otherFragment = new CommunityFragment();
			return otherFragment;
		}
		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Wraps the index, so with 2 titles position 3 reads titles[1].
		return this.titles2[position % this.titles2.length];

	}

}
