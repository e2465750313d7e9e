/*
 * Shows three section kinds, all created by createHeaderViewHolder and filled by
 * bindContentViewHolder, which both branch on view type. viewTypeActivities gives a
 * SuggestionCommunityView filled from the SuggestionGroup given to setSuggestion.
 * viewTypeDescription gives a DeskripsiView. Any other type gives a SuggestedCommunitiesView
 * filled from the topic given to setTopik. The item creators return null, and the other binders do
 * nothing. Each section kind keeps its newest wrapper in a field that its bind re-points at the
 * holder.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasByTopik;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.model.entities.SuggestionGroup;
import com.fenvifen.fenvifen.mvp.view.custom.CommunitySuggestionHolder;
import com.fenvifen.fenvifen.mvp.view.custom.DeskripsiView;
import com.fenvifen.fenvifen.mvp.view.custom.DescriptionViewHolder;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.SuggestedCommunitiesView;
import com.fenvifen.fenvifen.mvp.view.custom.SuggestionCommunityView;
import com.fenvifen.fenvifen.mvp.view.custom.SuggestionViewHolder;

import java.util.List;

public final class KomunitasMixedAdapter extends LoadMoreAdapter<PojoKomunitasDetail> {

	public KomunitasMixedAdapter(RecyclerView recyclerView, List<PojoKomunitasDetail> items,
			OnLoadMoreListener onLoadMoreListener, GridLayoutManager gridLayoutManager, LinearLayoutManager llm) {
		// The grid manager goes to the superclass, and the linear manager is replaced by null.
		super(recyclerView, items, onLoadMoreListener, gridLayoutManager, null);
	}

	private DeskripsiView bannerHolder;
	private SuggestedCommunitiesView itemHolder;
	private SuggestionCommunityView ratingHolder;

	private PojoKomunitasByTopik topik;
	public void setTopik(PojoKomunitasByTopik topik) {
		this.topik = topik;
	}
	private SuggestionGroup suggestion;
	public void setSuggestion(SuggestionGroup suggestion) {
		this.suggestion = suggestion;
	}
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
		return null;
	}
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup) {
		return null;
	}
	@Override
	public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	}

	@Override
	protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup, int viewType) {
		// These two checks must stay in step with those in bindContentViewHolder, or a holder
		// would be cast to the wrong class there.
		if (viewType == viewTypeActivities) {
			ratingHolder = new SuggestionCommunityView(viewGroup.getContext());
			return ratingHolder.section;
		} else {
			if (viewType == viewTypeDescription) {
				bannerHolder = new DeskripsiView(viewGroup.getContext());
				return bannerHolder.deskripsiHolder;
			} else {
				// Fallback for every view type other than the two checked above.
				itemHolder = new SuggestedCommunitiesView(viewGroup.getContext());
				return itemHolder.holder;
			}
		}
	}
	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	}
	@Override
	protected void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder.getItemViewType() == viewTypeActivities) {
			// Re-points the newest SuggestionCommunityView at this holder before showing the
			// suggestion group, which is null until setSuggestion runs.
			ratingHolder.section = (CommunitySuggestionHolder) viewHolder;
			ratingHolder.showSuggestions(suggestion);
		} else {
			if (viewHolder.getItemViewType() == viewTypeDescription) {
				// Description holders are only re-attached; no adapter data is bound into them
				// here.
				bannerHolder.deskripsiHolder = (DescriptionViewHolder) viewHolder;
			} else {
				itemHolder.holder = (SuggestionViewHolder) viewHolder;
				// Binds the topic first, then shows the header text on the same wrapper.
				itemHolder.bindTopics(topik);
				itemHolder.showHeaderText();
			}
		}
	}
}
