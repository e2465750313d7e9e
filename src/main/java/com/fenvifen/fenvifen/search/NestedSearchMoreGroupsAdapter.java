/*
 * Lists the static Groups.groups table as plain text rows. Each entry is a string array whose
 * index 0 holds a numeric id and index 1 the group name.
 */
package com.fenvifen.fenvifen.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.Groups;

final class NestedSearchMoreGroupsAdapter extends BaseAdapter{
	private NestedSearchMoreGroupsActivity activity;
	NestedSearchMoreGroupsAdapter(NestedSearchMoreGroupsActivity activity){
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return Groups.groups.length;
	}

	@Override
	public Object getItem(int position) {
		return Groups.groups[position];
	}

	@Override
	public long getItemId(int position) {
		// Long.valueOf throws NumberFormatException when index 0 is not a number.
		return Long.valueOf(Groups.groups[position][0]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null){
			// Padding and the white background are set only when the view is created; text, text
			// colour and id are set on every bind.
			view = new TextView(activity.getBaseContext());
			int padding = (int)activity.getResources().getDimension(R.dimen.abc_action_bar_icon_vertical_padding_material);
			view.setPadding(padding, padding, padding, padding);
			view.setBackgroundColor(activity.getResources().getColor(R.color.white));
		}
		view.setText("+" + Groups.groups[position][1]);
		view.setTextColor(activity.getResources().getColor(R.color.black));
		// The view id is the parsed group id, so an entry "42" gets id 42 and shows its name after
		// a "+".
		view.setId(Integer.valueOf(Groups.groups[position][0]));
		
		return view;
	}

}
