/*
 * Shows rating data through two row kinds. The viewType overload of createItemViewHolder builds a
 * RatingStatisticView, and bindItemViewHolder fills it from the DetailRating given to
 * setDetailRating. The other overload builds a RatingView, and bindHeaderViewHolder fills it from
 * the list given to setPesertaRatings. Each kind keeps its newest wrapper in a field, and every
 * bind re-points that wrapper at the holder it is given. Binds read whatever the setters last
 * stored.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.mvp.model.entities.DetailRating;
import com.fenvifen.fenvifen.mvp.model.entities.MessagePesertaRating;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.RatingStatisticHolder;
import com.fenvifen.fenvifen.mvp.view.custom.RatingStatisticView;
import com.fenvifen.fenvifen.mvp.view.custom.RatingView;
import com.fenvifen.fenvifen.mvp.view.custom.RatingViewHolder;

import java.util.List;

public final class DetailRatingAdapter extends LoadMoreAdapter<DetailRating> {

	public DetailRatingAdapter(RecyclerView recyclerView, List<DetailRating> items,
			OnLoadMoreListener onLoadMoreListener, GridLayoutManager gridLayoutManager, LinearLayoutManager llm) {
		// The GridLayoutManager argument is not used: null goes to the superclass in its place,
		// and the linear manager is passed on.
		super(recyclerView, items, onLoadMoreListener, null, llm);
	}

	private RatingStatisticView header;
	private RatingView footer;

	private DetailRating detailRating;
	public void setDetailRating(DetailRating detailRating) {
		this.detailRating = detailRating;
	}
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
		// Replacing header here means every later bind of this kind goes through this newest
		// wrapper.
		header = new RatingStatisticView(viewGroup.getContext());

		return header.holder;
	}
	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Re-pointing the shared wrapper at the given holder is what lets one RatingStatisticView
		// fill any recycled row. The cast fails if a holder of another kind arrives here.
		header.holder = (RatingStatisticHolder) viewHolder;
		header.setRating(detailRating);
	}
	@Override
	protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup, int viewType) {
		return null;
	}
	@Override
	protected void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	}

	private List<MessagePesertaRating> pesertaRatings;
	public void setPesertaRatings(List<MessagePesertaRating> items) {
		this.pesertaRatings = items;
	}
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup) {
		footer = new RatingView(viewGroup.getContext());
		return footer.holder;
	}
	@Override
	public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Same holder swap for the RatingView wrapper created last by the single-argument
		// overload.
		footer.holder = (RatingViewHolder) viewHolder;
		try {
			// Position p reads pesertaRatings index p - 1, so position 1 shows the first rating. Index
			// -1 or past the end is swallowed, and the row keeps its earlier content.
			footer.showRating(pesertaRatings.get(position - 1));
		} catch (IndexOutOfBoundsException t) {
		}
	}
}
