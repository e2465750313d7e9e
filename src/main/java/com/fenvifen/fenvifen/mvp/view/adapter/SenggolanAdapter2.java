/*
 * Drives the Senggolan grid, passing only the grid layout manager to LoadMoreAdapter and binding
 * PojoSenggolanDetail items through ContentSenggolan views. The public category field, matched
 * against SenggolanTab names, decides whether item options show and which filter bar the
 * FeaturedContentView from the single-argument create gets, so it must be set before views are
 * created. Featured content given to setFeatured fills that view once. Extra rows use a second
 * ContentSenggolan field, and getItemViewType gives GanjilForSenggolan entries their own type,
 * 212.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.model.entities.FeaturedContent;
import com.fenvifen.fenvifen.mvp.model.entities.GanjilForSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.view.custom.ContentSenggolan;
import com.fenvifen.fenvifen.mvp.view.custom.FeaturedContentView;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.SearchBoxView;
import com.fenvifen.fenvifen.mvp.view.custom.SearchViewHolder;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanHolder;

import java.util.ArrayList;
import java.util.List;

public final class SenggolanAdapter2 extends LoadMoreAdapter<PojoSenggolanDetail> {
    private SearchBoxView headerView;
    /**
     * One field per role, each replaced on every create and given the holder being bound, so a
     * bind always draws through the most recently created view of that role.
     */
    private ContentSenggolan contentView, contentFooterView;
    public FeaturedContentView categoryHeader;
    private FeaturedContent featured;
    private static int senggolanViewType = 212;
    public List<PojoSenggolanDetail> items = new ArrayList<>();
    /**
     * Empty by default, which matches no SenggolanTab name, so there are no options and no filter
     * bar until it is set.
     */
    public String category = "";
    public SenggolanAdapter2(RecyclerView view, List<PojoSenggolanDetail> items,
                            OnLoadMoreListener loadMoreListener, GridLayoutManager gridLayoutManager, LinearLayoutManager linearLayoutManager)
    {
        super(view, items, loadMoreListener, gridLayoutManager, null);
        this.items = items;
    }

    @Override
    protected final ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        headerView = new SearchBoxView(parent.getContext());
        return headerView.searchHolder;
    }

    @Override
    protected final void bindContentViewHolder(ViewHolder holder, int position) {
        // Only swaps the holder into the search box; no data is bound here.
        headerView.searchHolder = (SearchViewHolder) holder;
    }

    @Override
    public final ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        contentView = new ContentSenggolan(parent.getContext());
        // Options show only on the my tab; the item count passed is the one at creation time, not
        // at bind time.
        contentView.setOptionsVisible(category.equals(SenggolanTab.my.name()), items.size());
        return contentView.views;
    }

    @Override
    public final void bindItemViewHolder(ViewHolder holder, int position_with_header_view) {
        contentView.views = (SenggolanHolder)holder;
        // Despite the parameter name, the position indexes items directly, with no header offset.
        contentView.bind(items.get(position_with_header_view), position_with_header_view);
    }

    @Override
    public final ViewHolder createItemViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        categoryHeader = new FeaturedContentView(context);
        categoryHeader.hideArrows();
        // Only the akbar and komunitas tabs get a filter bar, each with its own first label; any
        // other category leaves the header without one.
        if(category.equals(SenggolanTab.akbar.name()))
        {
            categoryHeader.showFilterBar(true);
            categoryHeader.bindItem(context.getString(R.string.popular), context.getString(R.string.all_category), SenggolanTab.akbar.name());
        } else if(category.equals(SenggolanTab.komunitas.name()))
        {
            categoryHeader.showFilterBar(true);
            categoryHeader.bindItem(context.getString(R.string.all_group), context.getString(R.string.all_category), SenggolanTab.komunitas.name());
        }
        return this.categoryHeader.holder;
    }
    public final void setFeatured(FeaturedContent data)
    {
        featured = data;
    }
    @Override
    public final void bindHeaderViewHolder(ViewHolder holder, int position) {
        // Fills the header only while it is empty and featured has been set, so a later
        // setFeatured call does not replace content already shown.
        if(categoryHeader.contents.size() == 0 && featured != null)
        {
            categoryHeader.setContent(featured.results);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // A GanjilForSenggolan entry gets type 212 so it can be told apart from ordinary entries;
        // any other entry takes the superclass type.
        try {
            // Any exception, such as a position past the end of items, is logged and answered
            // with senggolanViewType.
            return this.items.get(position) instanceof GanjilForSenggolan ? SenggolanAdapter2.senggolanViewType : super.getItemViewType(position);
        } catch (Exception ex)
        {
            ThrowableExtension.printStackTrace(ex);
        }
        return SenggolanAdapter2.senggolanViewType;
    }
    @Override
    public final ViewHolder createExtraViewHolder(ViewGroup parent) {
        contentFooterView = new ContentSenggolan(parent.getContext());
        // Same option rule as item rows: shown only for the my category.
        contentFooterView.setOptionsVisible(this.category.equals(com.fenvifen.fenvifen.mvp.view.adapter.SenggolanTab.my.name()), this.items.size());
        return this.contentFooterView.views;
    }

    @Override
    public final void bindFooterViewHolder(ViewHolder holder) {
        this.contentFooterView.views = (SenggolanHolder)holder;
        // The footer binds the item at its own adapter position, so items must have an entry
        // there.
        int position_with_header_view = holder.getAdapterPosition();
        this.contentFooterView.bind(this.items.get(position_with_header_view), position_with_header_view);
    }
}
