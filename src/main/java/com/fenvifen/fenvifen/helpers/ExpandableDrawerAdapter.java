/*
 * Feeds an animated expandable drawer from a list of `BadgeGroup` objects, each holding a list of
 * `Badge` children. `setGroups` must be called before the list asks for counts or views, because
 * `groups` starts null and every accessor dereferences it. Group and child rows are inflated once
 * and then reused through view-holder tags. Both the title and a drawable taken from the item's
 * `id` are rebound on every call. Group rows also pick an expand/collapse indicator, a special
 * icon for the quick-pass group, and a divider that appears at one fixed position.
 */
package com.fenvifen.fenvifen.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.model.Badge;
import com.fenvifen.fenvifen.model.BadgeGroup;

import java.util.List;

public final class ExpandableDrawerAdapter extends AnimatedExpandableAdapter {
    private Context context;
    /**
     * Held by reference as passed to `setGroups`, and null until then.
     */
    private List<BadgeGroup> groups;
    private LayoutInflater inflater;

    public ExpandableDrawerAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the `Badge` itself, found by indexing the group's `badges` list.
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupState(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is its index inside its group, so children at the same index in different
        // groups share an id.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Set the groups
     *
     * @param groups the groups
     */
    public void setGroups(List<BadgeGroup> groups) {
        // Only stores the list; it does not notify the list view, so the caller must refresh the
        // adapter after replacing the groups.
        this.groups = groups;
    }

    /**
     * Get the child from a specific group item
     *
     * @param groupPosition the position of the group that the child resides in
     * @param childPosition the position of the child with respect to other
     *                      children in the group
     */
    private Badge getChildItem(int groupPosition, int childPosition) {
        return groups.get(groupPosition).badges.get(childPosition);
    }

    @Override
    public final View getRealChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {

        final Badge item = getChildItem(groupPosition, childPosition);
        ViewHolder holder;

        // Recycled views are assumed to come from `items_child_group`, since their tag is cast to
        // `ViewHolder` without a check.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.items_child_group, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.title_child_drawer);
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon_child_drawer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(item.title);

        // A badge's `id` is used directly as a drawable resource id.
        holder.imageView.setImageDrawable(ContextCompat.getDrawable(convertView.getContext(),item.id));

        return convertView;
    }

    @Override
    public final int getRealChildrenCount(int groupPosition) {
        return groups.get(groupPosition).badges.size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private BadgeGroup getGroupState(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BadgeGroup group = getGroupState(groupPosition);
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = inflater.inflate(R.layout.items_group_drawer, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.title_group_drawer);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.icon_group_drawer);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.indicator_group_drawer);
            holder.container=(View)convertView.findViewById(R.id.divider_navigation_drawer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // The indicator stays null for a group with no children, which clears the right icon on a
        // recycled row.
        Drawable status = null;
        if (getRealChildrenCount(groupPosition) > 0) {
            if (isExpanded) {
                status = convertView.getResources().getDrawable(R.drawable.icon_expand);
            } else {
                status = convertView.getResources().getDrawable(R.drawable.icon_collapse);
            }
        }

        // For the quick-pass group while its `expanded` flag is set, the indicator is replaced by
        // the new-feature drawable. The right icon then takes the left icon's height and its top
        // and right margins, so the two icons line up.
        if (group.title.equals(context.getString(R.string.quick_pass)) && group.expanded)
        {
            status = convertView.getResources().getDrawable(R.drawable.new_feature);
            holder.rightIcon.getLayoutParams().height=holder.leftIcon.getLayoutParams().height;
            holder.rightIcon.requestLayout();

            ViewGroup.MarginLayoutParams leftParam=(ViewGroup.MarginLayoutParams)holder.leftIcon.getLayoutParams();
            ViewGroup.MarginLayoutParams rightParam=(ViewGroup.MarginLayoutParams)holder.rightIcon.getLayoutParams();
            rightParam.topMargin=leftParam.topMargin;
            rightParam.rightMargin=leftParam.rightMargin;

            holder.rightIcon.setLayoutParams(rightParam);
        }

        // The divider view is shown only for the group at position 6. Every other position hides
        // it, which also resets recycled rows.
        if (groupPosition==6)
        {
            holder.container.setVisibility(View.VISIBLE);
        }
        else {
            holder.container.setVisibility(View.GONE);
        }

        holder.titleText.setText(group.title);
        // As with badges, the group's `id` serves as the drawable resource for the left icon.
        holder.leftIcon.setImageDrawable(ContextCompat.getDrawable(convertView.getContext(), group.id));
        holder.rightIcon.setImageDrawable(status);

        return convertView;
    }

}
