/*
 * Merges the first object of a JSON reply's results array into activity.groupItems, rebinds
 * requestsAdapter with the list and stops the swipe refresh. The constructor flag picks between
 * replacing a matching entry and inserting at the front.
 */
package com.fenvifen.fenvifen.group;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.ResultCallback;

import org.json.JSONObject;

final class GroupProfileActivity$21 implements ResultCallback {
    private GroupProfileActivity activity;
    /**
     * True selects replacement by id; false selects insertion at index 0.
     */
    private boolean updateExisting;

    GroupProfileActivity$21(GroupProfileActivity activity, boolean paramBoolean)
    {
        this.activity = activity;
        this.updateExisting = paramBoolean;
    }

    public final void onResult(Object paramObject)
    {
        String returned = (String)paramObject;
        // A null reply, or one of two characters or fewer such as "{}" or "[]", is skipped and
        // leaves the list and adapter untouched.
        if (returned != null && returned.length() > 2) {
            try {
                // The adapter is cleared before parsing, so a reply that fails to parse leaves it
                // empty until the next setItems.
                this.activity.requestsAdapter.clear();
                JSONObject jsonObj = new JSONObject(returned);
                // Replace the item with the same id, or prepend the new one
                if (this.updateExisting) {
                    for (int i = 0; i < activity.groupItems.size(); i++) {
                        JSONObject resultIndexed = (JSONObject) this.activity.groupItems.get(i);
                        // An item without an id reads as 0, so it matches a result that also has
                        // no id.
                        int j = resultIndexed.optInt("id", 0);
                        JSONObject jsonObj2 = jsonObj.optJSONArray("results").optJSONObject(0);
                        if (j == jsonObj2.optInt("id", 0)) {
                            this.activity.groupItems.set(i, jsonObj.optJSONArray("results").optJSONObject(0));
                            // Stops at the first match; if no id matches, the list stays as it was
                            // and the result is dropped.
                            break;
                        }
                    }
                    this.activity.requestsAdapter.setItems(activity.groupItems);
                } else {
                    this.activity.groupItems.add(0, jsonObj.optJSONArray("results").optJSONObject(0));
                    this.activity.requestsAdapter.setItems(activity.groupItems);
                }
                this.activity.requestsAdapter.notifyDataSetChanged();
                // Swipe refresh is both stopped and disabled after the list is rebound.
                this.activity.listLayout.swipeRefresh.setEnabled(false);
                this.activity.listLayout.swipeRefresh.setRefreshing(false);
            } catch (Exception e) {
                // Exceptions, such as the one from a reply with no results array, end the update
                // here without further action.
                String strTemp = "something else => " + e.getMessage();
                AppUtils.noopAlt();
            }
        }
    }
}
