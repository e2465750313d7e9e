/*
 * Adapts the activity's user or group list for a ListView. The row count and the enabled state
 * come from activity.entries, while row content comes from the JSON array activity.items at the
 * same position, so both are expected to line up index for index.
 */
package com.fenvifen.fenvifen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenvifen.fenvifen.objects.ItemGroup;
import com.fenvifen.fenvifen.objects.ItemUser;

/**
 * Rows are rebuilt on every call from activity.items, and the view type is chosen by
 * activity.type.
 */
final class FollowerListAdapter extends ArrayAdapter<UserListEntry> {
	private boolean loadFlag=false;
	private GetFollowerFollowingActivity activity;
    private UserListEntry currentItem;
    
    public FollowerListAdapter(GetFollowerFollowingActivity activity,Context context, int resid) {
    	super(context, R.layout.item_list);
    	this.activity = activity;
    }

	@Override
	public int getCount() {
		if (activity.entries == null) {
			return 0;
		}
		return activity.entries.size();
    }

	@SuppressLint({ "InflateParams", "ViewHolder" })
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		View link = convertView;

		// User-style list types get an ItemUser row and group types an ItemGroup row; a type
		// matching neither returns convertView unchanged.
		if(activity.type.equalsIgnoreCase("following") || activity.type.equalsIgnoreCase("follower") || activity.type.equalsIgnoreCase("follower-suggestion") || activity.type.equalsIgnoreCase("conversationmember") || activity.type.contains("statistikpostdetail")){
			link = new ItemUser(activity);
			((ItemUser)link).setJSON(activity,activity.items.optJSONObject(position));
		} else if(activity.type.equalsIgnoreCase("group") || activity.type.equalsIgnoreCase("group-suggestion")){
			link = new ItemGroup(activity,true);
			((ItemGroup)link).setJson(activity, activity.items.optJSONObject(position));
			// The bottom view is added to the last row only when the list holds exactly 5 or 6
			// entries, e.g. position 4 of 5.
			if (position == 4 && activity.entries.size() == 5) {
				((ItemGroup)link).isAddViewBottom(true);
			}else if (position ==5 && activity.entries.size() == 6){
				((ItemGroup)link).isAddViewBottom(true);
			}
		}


		return link;
	}

    @Override
    public boolean areAllItemsEnabled() {
        return super.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        // currentItem is overwritten on each call and holds the entry checked last.
        currentItem = activity.entries.get(position);
        // if somehow userId is 0, make it unclickable
        if(currentItem.getUserId() == 0){
            return false;
        }
        return super.isEnabled(position);
    }
}
