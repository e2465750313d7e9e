/*
 * Feeds a community list with four view kinds: item rows bound from items, a FeaturedContentView
 * loaded from HomeKomunitas.instance.featuredContent, footer rows bound from the public
 * suggestions list, and a SuggestedCommunitiesView bound from the topic given to setTopik. Each
 * kind keeps its newest wrapper in a field, and every bind re-points that wrapper at the holder it
 * is given. Both the featured-view bind and the banner bind show or hide the featured view's
 * arrows depending on whether suggestions is empty. So a caller that fills suggestions changes the
 * arrows on the next such bind. getItemViewType returns ganjilViewType for GanjilForKomunitasku
 * entries.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.GanjilForKomunitasku;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasByTopik;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityViewHolder;
import com.fenvifen.fenvifen.mvp.view.custom.FeaturedContentView;
import com.fenvifen.fenvifen.mvp.view.custom.KomunitasItemView;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.SuggestedCommunitiesView;
import com.fenvifen.fenvifen.mvp.view.custom.SuggestionViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Community feed adapter. It has item rows from items, a featured content view, a topic banner
 * and suggestion footer rows.
 */
public final class KomunitasFeedAdapter extends LoadMoreAdapter<PojoKomunitasDetail> {
	public KomunitasFeedAdapter(RecyclerView recyclerView, List<PojoKomunitasDetail> items,
								OnLoadMoreListener onLoadMoreListener, GridLayoutManager gridLayoutManager, LinearLayoutManager llm) {
		// The grid manager is passed on, and the linear manager is replaced by null.
		super(recyclerView, items, onLoadMoreListener, gridLayoutManager, null);
		// items holds the constructor list. Both view-type lookup and item binding index it by
		// adapter position.
		this.items = items;
	}

	private KomunitasItemView itemHolder;
	public List<PojoKomunitasDetail> items = new ArrayList<PojoKomunitasDetail>();
	public FeaturedContentView loaderHolder;
	/**
	 * Filled by callers from outside. bindFooterViewHolder reads it by adapter position, and the
	 * arrow toggles only test whether it is empty.
	 */
	public List<PojoKomunitasDetail> suggestions = new ArrayList<PojoKomunitasDetail>();
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
			itemHolder = new KomunitasItemView(viewGroup.getContext());
			return itemHolder.holder;
	}
	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			itemHolder.holder = (CommunityViewHolder) viewHolder;
			itemHolder.bindDetail(items.get(position));
	}
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup) {
		loaderHolder = new FeaturedContentView(viewGroup.getContext());
		loaderHolder.hideArrows();
		loaderHolder.setTag(KomunitasFragment.class.getSimpleName());
		loaderHolder.setTitleForTag(true);
		return loaderHolder.holder;
	}
	@Override
	public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Featured content is loaded only when all of these hold: the view exists, its contents
		// list is non-null and empty, and the shared featured results hold at least one entry.
		// With no suggestions the arrows show; otherwise they hide.
		if ((loaderHolder != null) && (loaderHolder.contents != null) && (loaderHolder.contents.size() == 0)
				&& (HomeKomunitas.instance.featuredContent != null) && (HomeKomunitas.instance.featuredContent.results.size() > 0)) {
			loaderHolder.setContent(HomeKomunitas.instance.featuredContent.results);
			if (suggestions.size() == 0) {
				loaderHolder.showArrows();
				new StringBuilder("wkwkwk ").append(getItems().size());
				AppUtils.noopAlt();
			} else {
				loaderHolder.hideArrows();
				new StringBuilder("wkwkwk ").append(getItems().size());
				AppUtils.noopAlt();
			}
			// Returning skips the branch below, which applies only while contents is still null or
			// empty.
			return;
		}
		if ((loaderHolder != null) && (loaderHolder.holder != null)
				&& ((loaderHolder.contents == null) || loaderHolder.contents.isEmpty())) {
			// Reached when contents is null or empty and the featured results could not be loaded,
			// because they were null or empty or contents was null.
			loaderHolder.hidePagerContainer(false);
		}
	}
	/**
	 * Static, so every instance returns this same value for GanjilForKomunitasku entries.
	 */
	public static int ganjilViewType = 212;
	@Override
	public int getItemViewType(int position) {
		// Every position queried must be a valid index into items, or get throws.
		PojoKomunitasDetail ganjil = items.get(position);
		if (ganjil instanceof GanjilForKomunitasku) {
			return ganjilViewType;
		} else {
			// Other entries get the view type the superclass assigns to that position.
			return super.getItemViewType(position);
		}
	}

	private KomunitasItemView footerItemHolder;
	@Override
	public RecyclerView.ViewHolder createExtraViewHolder(ViewGroup viewGroup) {
		footerItemHolder = new KomunitasItemView(viewGroup.getContext());
		new StringBuilder("wkwkwk ").append(getItems().size()).append(" ").append(loaderHolder);
		AppUtils.noopAlt();
        return footerItemHolder.holder;
	}
	@Override
	public void bindFooterViewHolder(RecyclerView.ViewHolder viewHolder) {
		footerItemHolder.holder = (CommunityViewHolder) viewHolder;
		new StringBuilder("wkwkwk ").append(getItems().size()).append(" ").append(loaderHolder);
		AppUtils.noopAlt();
		try {
			// Worked example: a holder at adapter position 3 first tries suggestions index 2. If
			// that entry is null or its name is null, it uses index 3 instead.
			int pos = viewHolder.getAdapterPosition() - 1;
			if ((suggestions.get(pos) == null) || (suggestions.get(pos).name == null)) {
				pos = viewHolder.getAdapterPosition();
			}
			footerItemHolder.bindDetail(suggestions.get(pos));
		} catch (Exception t) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
		}
	}

	public SuggestedCommunitiesView bannerHolder;

	private PojoKomunitasByTopik topik;
	public void setTopik(PojoKomunitasByTopik topik) {
		this.topik = topik;
	}
	@Override
	protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup, int viewType) {
		bannerHolder = new SuggestedCommunitiesView(viewGroup.getContext());
		return bannerHolder.holder;
	}
	@Override
	protected void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bannerHolder.holder = (SuggestionViewHolder) viewHolder;
		// Binds the topic from setTopik; if setTopik was never called, topik is null here.
		bannerHolder.bindTopics(topik);
			// Refreshes the featured view's arrows on each banner bind, so they follow later
			// changes to suggestions. Skipped until the featured view has been created.
			if (loaderHolder != null) {
				if (suggestions.size() == 0) {
					loaderHolder.showArrows();
					new StringBuilder("wkwkwk ").append(getItems().size());
					AppUtils.noopAlt();
				} else {
					loaderHolder.hideArrows();
					new StringBuilder("wkwkwk ").append(getItems().size());
					AppUtils.noopAlt();
				}
			}
	}
}
