/*
 * Feeds the filter dialog's list with one checkbox row per label of the owning fragment, checked
 * from its selected array. Rows are recycled through FilterViewHolder, so each bind resets the
 * checked state, the title and the click listener for the row's current position.
 */
package com.fenvifen.fenvifen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

final class FilterAdapter extends BaseAdapter {
    final ActivitiesFragment owner;

    FilterAdapter(ActivitiesFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final int getCount() {
        return this.owner.labels.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.owner.labels[position];
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder;
        View rootView;
        if(convertView == null) {
            holder = new FilterViewHolder(this);
            rootView = this.owner.inflater.inflate(R.layout.custom_dialog_filter, null);
            holder.checkBox = (CheckBox) rootView.findViewById(R.id.check_box_filter);
            rootView.setTag(holder);
        } else {
            holder = (FilterViewHolder)convertView.getTag();
            rootView = convertView;
        }

        holder.checkBox.setChecked(this.owner.selected[position]);
        holder.checkBox.setText(this.owner.labels[position]);
        // A new listener on each bind ties the tap to this position, not to the position the
        // recycled view showed before.
        holder.checkBox.setOnClickListener(new FilterItemClickListener(this, holder, position));

        return rootView;
    }
}
