/*
 * Expand and collapse listener for the search menu item. Expanding sets the action bar icon to
 * zero_dimen_icon. Unless the screen was opened with is_from_editor, it also builds a new
 * right-aligned suggestion popup, loads saved searches and shows it. Collapsing dismisses that
 * popup under the same condition. Both paths keep the launcher item visible and return true so the
 * action view may change.
 */
package com.fenvifen.fenvifen.search;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.SearchSuggestionPopup;

final class SearchGlobalActivity$27 implements
		MenuItemCompat.OnActionExpandListener {
	private SearchGlobalActivity activity;
	private Menu menu;

	SearchGlobalActivity$27(SearchGlobalActivity activity, Menu menu) {
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public final boolean onMenuItemActionCollapse(
			MenuItem item) {
		if (activity.suggestionHelper != null
				&& !activity.getIntent().getBooleanExtra(
						"is_from_editor", false)) {
			activity.suggestionHelper.dismissPopups();
		}
		menu.findItem(R.id.menu_launcher).setVisible(true);
		return true;
	}

	@Override
	public final boolean onMenuItemActionExpand(
			MenuItem item) {
		activity.getSupportActionBar().setIcon(R.drawable.zero_dimen_icon);
		if (!activity.getIntent().getBooleanExtra(
				"is_from_editor", false)) {
			activity.suggestionHelper = new SearchSuggestionPopup(
					activity,
					activity.searchView);
			activity.suggestionHelper.rightAligned = true;
			activity.suggestionHelper.loadSavedSearches();
			activity.suggestionHelper.setupSearchPopup();
			activity.suggestionHelper.showSearchPopup();
		}
		menu.findItem(R.id.menu_launcher).setVisible(true);
		return true;
	}
}
