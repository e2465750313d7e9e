package com.fenvifen.fenvifen.importcontact;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvifen.fenvifen.R;

/**
 * The search field of the Twitter and Facebook friend screens: a submitted query opens the
 * matching friends (SearchTwitterAcitivity or SearchFbAcitivity) with the "query" extra.
 */
final class FriendSearchListener implements SearchView.OnQueryTextListener {
    private final Activity activity;
    private final Class<?> results;

    FriendSearchListener(Activity activity, Class<?> results) {
        this.activity = activity;
        this.results = results;
    }

    /** Adds the search field to a friend screen's menu, its results opening in the given screen. */
    static void addTo(Activity activity, Menu menu, Class<?> results) {
        MenuItem item = menu.add(Menu.NONE, R.id.menu_search, Menu.NONE, R.string.find_friends);
        SearchView searchView = new SearchView(activity);
        searchView.setOnQueryTextListener(new FriendSearchListener(activity, results));
        item.setActionView(searchView);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        activity.startActivity(new Intent(activity, results).putExtra("query", query));
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        return false;
    }
}
