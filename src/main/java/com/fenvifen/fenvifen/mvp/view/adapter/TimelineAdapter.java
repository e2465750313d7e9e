/*
 * Shows a community timeline with StatusItemViewNew rows built from raw JSON posts, plus a
 * FeaturedContentView row. Item rows read jsonItems, set by setJsonItems, rather than the typed
 * items list. Each entry is mapped through PostJsonMapper at bind time. The featured view takes
 * HomeKomunitas.instance.featuredContent results whenever it is bound with empty contents. Each
 * kind keeps its newest wrapper in a field that binds re-point at the given holder.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitaskuDetail;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasTimelineFragment;
import com.fenvifen.fenvifen.mvp.view.custom.FeaturedContentView;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class TimelineAdapter extends LoadMoreAdapter<PojoTimelineKomunitaskuDetail> {
	public TimelineAdapter(RecyclerView recyclerView, List<PojoTimelineKomunitaskuDetail> items,
						   OnLoadMoreListener onLoadMoreListener, GridLayoutManager gridLayoutManager, LinearLayoutManager llm) {
		// The grid manager is not used: null goes up in its place, with the linear manager.
		super(recyclerView, items, onLoadMoreListener, null, llm);
		// Keeps the caller's list reference, which is the same list given to the superclass.
		this.items = items;
	}

	private StatusItemViewNew statusItem;
	public List<PojoTimelineKomunitaskuDetail> items;
	/**
	 * Starts empty, so any item bind before setJsonItems fails in get, and the catch below prints
	 * the error.
	 */
	private List<JSONObject> jsonItems = new ArrayList<JSONObject>();

	public void setJsonItems(List<JSONObject> items) {
		this.jsonItems = items;
	}
	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		int low;
		// Position p reads jsonItems index p - 1, except position 0, which reads index 1. So positions 0
		// and 2 both show entry 1, and position 1 shows entry 0.
		low = position > 0 ? position - 1 : position+1;
		try {
			// A null entry is skipped, and the row keeps whatever it showed before.
			if (jsonItems.get(low) != null) {
				statusItem.viewHolderRecycler = (StatusItemViewNew.ViewHolderRecycler) viewHolder;
				statusItem.setJson(new PostJsonMapper().mapPost(jsonItems.get(low), true), "TAG");
				// Marks the holder non-recyclable after each successful bind, so RecyclerView will
				// not reuse it for another position.
				statusItem.viewHolderRecycler.setIsRecyclable(false);
			}
		} catch (Exception t) {
			// A failure in lookup, mapping or binding is printed, and the row is left as it was.
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
		}
	}
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
		statusItem = new StatusItemViewNew(viewGroup.getContext());
		return statusItem.viewHolderRecycler;
	}
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup) {
		loaderHolder = new FeaturedContentView(viewGroup.getContext());
		loaderHolder.hideArrows();
		loaderHolder.setTag(KomunitasTimelineFragment.class.getSimpleName());
		loaderHolder.setTitleForTag(true);
		// Match the parent's width and wrap the content's height, so the featured view spans the
		// list.
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		loaderHolder.setLayoutParams(param);
		return loaderHolder.holder;
	}
	public FeaturedContentView loaderHolder;
	@Override
	public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Unlike the feed adapter's check, this one assumes loaderHolder, its contents and
		// HomeKomunitas.instance are non-null. It only loads while contents is empty and
		// featuredContent exists.
		if (loaderHolder.contents.size() == 0 && HomeKomunitas.instance.featuredContent != null) {
			loaderHolder.setContent(HomeKomunitas.instance.featuredContent.results);
		}
	}
	@Override
	protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup, int viewType) {
		return null;
	}
	@Override
	protected void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	}
}
