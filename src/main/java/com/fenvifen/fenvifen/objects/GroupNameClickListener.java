/*
 * Opens GroupProfileActivity for groupName when tapped, with tap debouncing inherited from
 * DebouncedClickListener.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

class GroupNameClickListener extends DebouncedClickListener {

    final String groupName;

    final PostDetailView detailView;

    GroupNameClickListener(PostDetailView view, String groupId) {
        detailView = view;
        groupName = groupId;
    }

    @Override
    public void onClick(View v) {
        // Skipped while statusClicked is set, so the tap that ends a copying long press does not
        // also open the group.
        if (!detailView.statusClicked) {
            Intent group = new Intent(detailView.getContext(), GroupProfileActivity.class);
            group.putExtra("groupName", groupName);
            detailView.getContext().startActivity(group);
        }
    }
}
