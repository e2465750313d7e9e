/*
 * Backs a community timeline RecyclerView whose rows are either status posts or, for view type
 * 562, a ProfilePrivateView section bound to the community profile. Post rows read from a separate
 * JSON list set by setPosts, not from the list given to LoadMoreAdapter, and each post is run
 * through PostJsonMapper before StatusItemViewNew shows it. Each kind of view lives in one shared
 * field that takes whichever holder is being bound, so a create must come before the binds that
 * use its field. setProfile, setPosts and setHeaderJson supply what the binds read; until they are
 * called the profile is null and the posts and header JSON are empty.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.mvp.model.entities.PojoProfileKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitaskuDetail;
import com.fenvifen.fenvifen.mvp.view.custom.AnnouncementHolder;
import com.fenvifen.fenvifen.mvp.view.custom.AnnouncementView;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.ProfilePrivateHolder;
import com.fenvifen.fenvifen.mvp.view.custom.ProfilePrivateView;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class KomunitasTimelineAdapter extends LoadMoreAdapter<PojoTimelineKomunitaskuDetail> {
    private StatusItemViewNew statusView;
    public ProfilePrivateView footerView;
    public AnnouncementView headerView;
    private PojoProfileKomunitas profile;
    /**
     * Empty by default, so post rows stay unbound until setPosts supplies data.
     */
    private List<JSONObject> posts = new ArrayList<>();
    private JSONObject headerJson = new JSONObject();
    public KomunitasTimelineAdapter(RecyclerView view, List<PojoTimelineKomunitaskuDetail> items,
                         OnLoadMoreListener loadMoreListener, GridLayoutManager gridLayoutManager, LinearLayoutManager linearLayoutManager)
    {
        super(view, items, loadMoreListener, null, linearLayoutManager);
    }
    @Override
    protected final ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Marks the profile section row; both createItemViewHolder and bindItemViewHolder branch on
     * it, so they must see the same value.
     */
    public static int sectionViewType = 562;
    @Override
    public final ViewHolder createItemViewHolder(ViewGroup parent, int viewType)
    {
        if(viewType == sectionViewType)
        {
            footerView = new ProfilePrivateView(parent.getContext());
            return footerView.holder;
        }
        statusView = new StatusItemViewNew(parent.getContext());
        return statusView.viewHolderRecycler;
    }

    public final void setPosts(List<JSONObject> data) {
        posts = data;
    }

    public final void setHeaderJson(JSONObject data)
    {
        headerJson = data;
    }
    @Override
    public final void bindItemViewHolder(ViewHolder holder, int position) {
        // Shifts the position back one for the header row, except that position 0 maps to index 1:
        // positions 0, 1 and 2 read posts 1, 0 and 1.
        int validIndex = position > 0 ? position - 1 : position + 1;
        if(holder.getItemViewType() == sectionViewType)
        {
            footerView.holder = (ProfilePrivateHolder)holder;
            footerView.bindCommunity(profile);
        } else {
            // The size check keeps get from throwing; an index past the end or a null entry leaves
            // the row with whatever the holder already showed.
            if(posts.size() > 0 && posts.size() > validIndex && posts.get(validIndex) != null)
            {
                statusView.viewHolderRecycler = (StatusItemViewNew.ViewHolderRecycler)holder;
                statusView.setStatusOnGroupProfile();
                JSONObject mappedPost = new PostJsonMapper().mapPost(posts.get(validIndex), true);
                statusView.setJson(mappedPost, "TAG");
                // Marks the holder non-recyclable, so RecyclerView keeps it out of its recycled
                // pool.
                statusView.viewHolderRecycler.setIsRecyclable(false);
            }
        }
    }
    @Override
    public final ViewHolder createItemViewHolder(ViewGroup parent) {
        headerView = new AnnouncementView(parent.getContext());
        return headerView.holder;
    }

    @Override
    public final void bindHeaderViewHolder(ViewHolder holder, int position) {
        // Data is set only while results is non-null and empty, so a header that already holds
        // results is not rebound.
        if(headerView.results != null && headerView.results.length() == 0) {
            headerView.holder = (AnnouncementHolder)holder;
            headerView.setData(headerJson);
            // Refreshes the header's own inner adapter so it redraws with the new data.
            headerView.adapter.notifyDataSetChanged();
        }
    }
    public final void setProfile(PojoProfileKomunitas data){
        this.profile = data;
    }
    @Override
    protected final void bindContentViewHolder(ViewHolder holder, int position) {}
}
