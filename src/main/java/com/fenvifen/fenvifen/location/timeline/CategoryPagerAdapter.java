/*
 * Supplies the pages of the location timeline pager: there is one page, and getItem(0) creates a
 * LocationTimelineFragment once and returns that cached instance on every later call, so the
 * activity's early getItem(0) and the pager share one fragment. Page titles come from the tab
 * array, indexed modulo its length, so with three titles position 4 gets title 1.
 */
package com.fenvifen.fenvifen.location.timeline;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.fenvifen.fenvifen.helpers.TabPagerAdapter;

/**
 * A ViewPager adatper which manages category page for Location Timeline main
 * activity
 */
public final class CategoryPagerAdapter extends TabPagerAdapter {
	/**
	 * Static, so each new adapter's tabs replace the titles seen by every instance.
	 */
	private static String[] categories;

	// cached fragment
	private LocationTimelineFragment fragment;

	public CategoryPagerAdapter(Context context,
			FragmentManager fm, String[] tabs) {
		super(context, fm, tabs);
		categories = tabs;
	}

	@Override
	protected View getTabView(int position) {
		return super.getTabView(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return categories[position % categories.length];
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
		    if (this.fragment == null) {
		        this.fragment = new LocationTimelineFragment();
		    }
			return fragment;
		case 1:
			return null;
		case 2:
			return null;
		default:
			return null;
		}
	}

	@Override
	public int getCount() {
		return 1;
	}
}
