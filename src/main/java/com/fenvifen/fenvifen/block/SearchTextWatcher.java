/*
 * Filters loaded groups by a case-insensitive substring match on name as the search text changes,
 * then binds a new adapter over the matches. It sets isSearching and filterMode to 1, which later
 * page responses and unblocks rely on.
 */
package com.fenvifen.fenvifen.block;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    private BlockGroupActivity activity;

    SearchTextWatcher(BlockGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.isSearching = true;
        activity.searchResults.clear();
        activity.filterMode = 1;

        // Both sides are upper-cased, so typing "ab" keeps "Abc Group"; empty text keeps every
        // row.
        for (int i = 0; i < activity.blockedGroups.size(); i++) {
            if (activity.blockedGroups.get(i).get("name").toString().toUpperCase()
                    .contains(s.toString().toUpperCase())) {
                activity.searchResults.add(activity.blockedGroups.get(i));
            }
        }
        activity.adapter = new BlockGroupAdapter(activity, activity.searchResults);
        activity.listView.setAdapter(activity.adapter);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
