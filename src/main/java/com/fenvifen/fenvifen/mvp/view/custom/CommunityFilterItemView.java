/*
 * Shows one community in a filter list and handles a tap on it. On the timeline screen, a tap
 * passes that community to the timeline as the group title and closes the activity. Elsewhere, a
 * tap toggles the community as a selection stored in TimelineFragmentInfo rows with Parent_id 3,
 * where Title_array_index 1 marks checked. Picking an 'all communities' entry resets the stored
 * selections, and picking a specific one unchecks the 'all' entries. These changes are made both
 * in the database and in the list held by FilterKomunitas, and its adapter is then refreshed.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.TimelineFragmentInfo;
import com.fenvifen.fenvifen.db.TimelineFragmentInfoDao;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.home.TimelineFragment;
import com.fenvifen.fenvifen.mvp.activity.FilterKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;

import java.util.List;

public final class CommunityFilterItemView extends FrameLayout {
    Context context;
    public CommunityFilterViewHolder holder;
    TimelineFragmentInfoDao dao;
    /**
     * Empty by default, which selects the toggle path. setScreenKey switches to the timeline path
     * when given TimelineFragment's simple name.
     */
    String screenKey = "";

    public CommunityFilterItemView(Context context) {
        super(context);
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_filter_komunitas, this);
        holder = new CommunityFilterViewHolder(this, this);
        // Held for the queries and updates made by the click handler.
        this.dao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
        this.dao.queryBuilder();
    }

    public final void setScreenKey(String screenKey) {
        this.screenKey = screenKey;
        if (this.screenKey.equals(TimelineFragment.class.getSimpleName())) {
            this.holder.checkedIcon.setVisibility(GONE);
        }
    }

    /**
     * Sets the check icon from detail.is_checked and wires the tap. The listener captures this
     * detail, so rebinding a recycled view replaces it.
     */
    public final void bind(PojoKomunitasDetail detail) {
        if (detail.is_checked) {
            this.holder.checkedIcon.setImageResource(R.drawable.checked_green);
        } else {
            this.holder.checkedIcon.setImageResource(R.drawable.unchecked_topik);
        }
        // The two 'all communities' labels are shown as they are. Any other name gets a '+'
        // prefix, so 'Design' shows as '+Design'.
        if (detail.name.equals("All Communities") || detail.name.equals("Semua Komunitas")) {
            this.holder.nameText.setText(detail.name);
        } else {
            this.holder.nameText.setText("+" + detail.name);
        }
        this.holder.container.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (CommunityFilterItemView.this.screenKey.equals(TimelineFragment.class.getSimpleName())) {
                    if (HomeTimelineActivity.getInstance() != null) {
                        // The view's context has to be an Activity, because it is closed right
                        // after the title is handed to the timeline.
                        HomeTimelineActivity.getInstance().updateGroupTitle(detail.id, detail.name);
                        ((Activity) CommunityFilterItemView.this.context).finish();
                        return;
                    }
                    // Reached only when the timeline activity has no live instance. Nothing is
                    // changed in this case.
                    Toast.makeText(CommunityFilterItemView.this.context, "Something wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                // single row with Parent_id 3 and this community's title, or null
                de.greenrobot.dao.query.QueryBuilder qb = CommunityFilterItemView.this.dao.queryBuilder();
                qb.where(TimelineFragmentInfoDao.Properties.Parent_id.eq(Integer.valueOf(3)), TimelineFragmentInfoDao.Properties.Title.eq(detail.name));
                TimelineFragmentInfo info = (TimelineFragmentInfo) qb.build().unique();
                List fragmentInfos;
                // Selecting 'all': every Parent_id 3 row with a non-empty title is written back.
                // All of them except the first in query order are set to index 0.
                if (detail.name.equals("All Communities") || detail.name.equals("Semua Komunitas")) {
                    fragmentInfos = CommunityFilterItemView.this.dao.queryBuilder().where(TimelineFragmentInfoDao.Properties.Parent_id.eq(Integer.valueOf(3)), TimelineFragmentInfoDao.Properties.Title.notEq("")).list();
                    for (int q = 0; q < fragmentInfos.size(); q++) {
                        if (q != 0) {
                            ((TimelineFragmentInfo) fragmentInfos.get(q)).setTitle_array_index(0);
                        }
                        CommunityFilterItemView.this.dao.update((TimelineFragmentInfo) fragmentInfos.get(q));
                    }
                    // The in-memory list is kept in step: only entries carrying either 'all' label
                    // stay checked.
                    if (!(FilterKomunitas.instance == null || FilterKomunitas.instance.communities == null)) {
                        for (int i = 0; i < FilterKomunitas.instance.communities.size(); i++) {
                            FilterKomunitas.instance.communities.get(i).is_checked = ((FilterKomunitas.instance.communities.get(i)).name.equals("All Communities") || FilterKomunitas.instance.communities.get(i).name.equals("Semua Komunitas"));
                        }
                    }
                } else {
                    // rows titled with either label of "all communities"
                    fragmentInfos = CommunityFilterItemView.this.dao.queryBuilder().whereOr(TimelineFragmentInfoDao.Properties.Title.eq("All Communities"), TimelineFragmentInfoDao.Properties.Title.eq("Semua Komunitas")).list();
                    // Selecting a specific community unchecks the 'all' rows under any parent,
                    // since this query has no Parent_id condition.
                    for (int l = 0; l < fragmentInfos.size(); l++) {
                        ((TimelineFragmentInfo) fragmentInfos.get(l)).setTitle_array_index(0);
                        CommunityFilterItemView.this.dao.update((TimelineFragmentInfo) fragmentInfos.get(l));
                    }
                    // The matching in-memory 'all' entries are unchecked too, and other entries
                    // keep their state.
                    if (!(FilterKomunitas.instance == null || FilterKomunitas.instance.communities == null)) {
                        for (int i = 0; i < FilterKomunitas.instance.communities.size(); i++) {
                            if (FilterKomunitas.instance.communities.get(i).name.equals("All Communities") || FilterKomunitas.instance.communities.get(i).name.equals("Semua Komunitas")) {
                                FilterKomunitas.instance.communities.get(i).is_checked = false;
                            }
                        }
                    }
                }
                new StringBuilder("=> ").append(info);
                AppUtils.noopAlt();
                new StringBuilder("=> ").append(qb);
                AppUtils.noopAlt();
                new StringBuilder("=> ").append(detail.name);
                AppUtils.noopAlt();
                // If there is no stored row for this name, the bulk changes above remain, but no
                // toggle happens and the adapter is not refreshed.
                if (info == null) {
                    return;
                }
                // Flips the stored flag. Index 1 becomes 0 with the unchecked icon, and any other
                // value becomes 1 with the checked icon, so the detail, the row and the icon
                // agree.
                if (info.getTitle_array_index().intValue() == 1) {
                    new StringBuilder("=> ").append(detail.name);
                    AppUtils.noopAlt();
                    detail.is_checked = false;
                    info.setTitle_array_index(0);
                    CommunityFilterItemView.this.holder.checkedIcon.setImageResource(R.drawable.unchecked_topik);
                } else {
                    new StringBuilder("=> ").append(detail.name);
                    AppUtils.noopAlt();
                    detail.is_checked = true;
                    info.setTitle_array_index(1);
                    CommunityFilterItemView.this.holder.checkedIcon.setImageResource(R.drawable.checked_green);
                }
                // Persists the flip. The bulk updates above were already written one row at a
                // time.
                CommunityFilterItemView.this.dao.update(info);
                // Redraws the list so the entries changed above show their new state.
                if (FilterKomunitas.instance != null && FilterKomunitas.instance.communityAdapter != null) {
                    FilterKomunitas.instance.communityAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
