/*
 * Adapts a shared list to a RecyclerView by mapping each element's class to a view type, and
 * appends a null placeholder row that shows a progress footer when scrolling nears the end. A
 * scroll listener is attached only when the RecyclerView's layout manager is a
 * LinearLayoutManager, which includes GridLayoutManager. It defers its check to the next frame,
 * then adds the placeholder, clears hasMore and calls OnLoadMoreListener.onLoadMore. The caller
 * then adds results and calls removeLoadingFooter, which drops the placeholder and sets hasMore
 * again. Subclasses supply the view holders and binding for each type, and in a grid the
 * full-width types get span size 2.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.activity.MediaPanggungDetail;
import com.fenvifen.fenvifen.mvp.model.entities.ActivitiesSuggestionGroup;
import com.fenvifen.fenvifen.mvp.model.entities.AllGroupFooter;
import com.fenvifen.fenvifen.mvp.model.entities.MessagePesertaRating;
import com.fenvifen.fenvifen.mvp.model.entities.PojoPrivateProfile;
import com.fenvifen.fenvifen.mvp.model.entities.SenggolanPesertaPartisipan;
import com.fenvifen.fenvifen.mvp.model.entities.ShowDiskripsiJelajah;
import com.fenvifen.fenvifen.mvp.model.entities.ShowHeaderKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.ShowHeaderSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.ShowHeaderTimelineKomunitasku;
import com.fenvifen.fenvifen.mvp.model.entities.ShowSearchBoxSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.ShowSuggestionKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.TopicDeskripsi;
import com.fenvifen.fenvifen.mvp.view.adapter.KomunitasFeedAdapter;
import com.fenvifen.fenvifen.mvp.view.adapter.KomunitasTimelineAdapter;
import com.fenvifen.fenvifen.mvp.view.adapter.MediaAdapter;

import java.util.List;

/**
 * Adapter with endless scrolling feature. When user reaches more than certain point we display Loading
 * item in RecycleView and call callback for fetching more data.
 * The loading item is inflated from R.layout.load_more_recycler.
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    public int viewTypeDescription = 6;
    public int viewTypeGroupFooter = 4;
    public int viewTypeActivities = 5;
    /**
     * Shares the value 1 with viewTypeContent, but in this class it is read only as the
     * scroll-trigger margin.
     */
    int viewTypeCustom = 1;
    private int viewTypeHeader = 0;
    private int viewTypeContent = 1;
    int viewTypeLoading = 2;
    int viewTypeSuggestion = 3;

    /**
     * hasMore is true when a scroll may start a new load and false while a loading placeholder is
     * pending; loadMoreEnabled gates the scroll check without touching hasMore.
     */
    boolean hasMore = true;
    boolean loadMoreEnabled = true;
    /**
     * Set by callers; while it is true, the scroll handler calls retryListener on each scroll.
     */
    public boolean showError = false;

    /**
     * Refilled from the layout manager on each scroll check and used only within that check.
     */
    int visibleCount, totalCount, firstVisiblePosition;

    /**
     * Held by reference, so the caller's list and getItems() see the same elements; changes made
     * outside the methods here need their own notify calls.
     */
    private List<T> items;

    public LoadMoreAdapter(RecyclerView recyclerView,
                           List<T> items,
                           final OnLoadMoreListener listener,
                           final GridLayoutManager gridLayoutManager,
                           final LinearLayoutManager linearLayoutManager) {


        this.items = items;

        // GridLayoutManager extends LinearLayoutManager, so grids pass this check too; with any
        // other layout manager, neither the span lookup nor the scroll listener is installed.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            if (gridLayoutManager != null) {
                // Header, suggestion, loading, footer, activity, description, section and ganjil
                // rows take 2 spans, media rows take MediaPanggungDetail.pageSize, and the rest
                // take 1; branches are tested top down, so the first match wins.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (getItemViewType(position) == viewTypeHeader) {
                            return 2;
                        } else if (getItemViewType(position) == viewTypeSuggestion) {
                            return 2;
                        } else if (getItemViewType(position) == viewTypeLoading) {
                            return 2;
                        } else if (getItemViewType(position) == viewTypeGroupFooter) {
                            return 2;
                        } else if (getItemViewType(position) == viewTypeActivities) {
                            return 2;
                        } else if (getItemViewType(position) == viewTypeDescription) {
                            return 2;
                        } else if (getItemViewType(position) == KomunitasTimelineAdapter.sectionViewType) {
                            return 2;
                        } else if (getItemViewType(position) == KomunitasFeedAdapter.ganjilViewType) {
                            return 2;
                        } else if (getItemViewType(position) == MediaAdapter.mediaViewType) {
                            return MediaPanggungDetail.pageSize;
                        } else {
                            return 1;
                        }
                    }
                });
            }
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // RecyclerView also calls this from inside its layout pass, where a change to the
                    // adapter asks for a layout that is lost; so the work runs in the next frame.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            onScrolledNextFrame();
                        }
                    });
                }

                private void onScrolledNextFrame() {

                    // This runs after every scroll callback while showError is set, before the
                    // enabled check, so retry is called even when load-more is disabled.
                    if (retryListener != null && showError) retryListener.onRetry();

                    if (!loadMoreEnabled) return;

                    // When both managers are passed, this linear branch is used and the grid
                    // branch is never reached.
                    if (linearLayoutManager != null) {
                        totalCount = linearLayoutManager.getItemCount();
                        visibleCount = linearLayoutManager.getChildCount();
                        firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();

                        // Triggers when the items not on screen are no more than the first visible
                        // position plus one: with 20 items, 5 children and the first visible at
                        // 14, 20 - 5 = 15 <= 15, so loading starts.
                        if (hasMore && (totalCount - visibleCount <= firstVisiblePosition + viewTypeCustom)) {
                            // The null element becomes the loading row through getItemViewType.
                            addItem(null);
                            // This blocks further triggers until removeLoadingFooter or
                            // setLoadMoreEnabled(true) sets hasMore back to true, which a listener
                            // that ends at once may already do inside onLoadMore.
                            hasMore = false;
                            if (listener != null) {
                                listener.onLoadMore();
                            }
                        }
                    } else if (gridLayoutManager != null) {

                        visibleCount = gridLayoutManager.getChildCount();
                        totalCount = gridLayoutManager.getItemCount();
                        firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();

                        // The grid trigger is exact: with 20 items, the first visible at 14 and 6
                        // children, 14 + 6 = 20, so loading starts only once the final item is
                        // laid out.
                        boolean isLastRowFullyVisible = (visibleCount + firstVisiblePosition) == totalCount;

                        if (hasMore && isLastRowFullyVisible) {
                            addItem(null);
                            hasMore = false;
                            if (listener != null) {
                                listener.onLoadMore();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Empties the shared list and redraws everything; hasMore and loadMoreEnabled keep their
     * values.
     */
    public final void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Shows the loading row without waiting for a scroll. Clearing hasMore keeps the scroll
     * listener from adding a second placeholder until removeLoadingFooter runs.
     */
    public final void startLoading() {
        // add loading item
        addItem(null);
        hasMore = false;
        loadMoreEnabled = true;
    }

    /**
     * Acts only while a load is pending. It removes the first null in the list, one per call, and
     * then allows scrolling to trigger again.
     */
    public final void removeLoadingFooter() {
        if (!hasMore) {
            // remove loading item
            int indx = items.indexOf(null);
            if (indx != -1) {
                items.remove(indx);
                notifyItemRemoved(indx);
            }

            hasMore = true;
        }
    }

    /**
     * Disabling stops scroll triggers but leaves any placeholder and hasMore unchanged. Enabling
     * also sets hasMore, which lets the next scroll check trigger even if a placeholder is still
     * in the list.
     */
    public final void setLoadMoreEnabled(boolean enabled) {
        if (enabled) {
            hasMore = true;
            loadMoreEnabled = true;
        } else {
            loadMoreEnabled = false;
        }
    }

    /**
     * Appends in order and redraws the whole list; a null placeholder still present stays ahead of
     * the new items unless removeLoadingFooter ran first.
     */
    public final void addItems(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A new element, including the first null, gets a single insert notification at the end. An
     * element already present, judged by equals, is still appended, but with a full refresh.
     */
    public final void addItem(T item) {

        if (!items.contains(item)) {
            items.add(item);
            notifyItemInserted(items.size() - 1);

        } else {

            items.add(item);
            notifyDataSetChanged();
        }

    }

    /**
     * Throws IllegalArgumentException for the loading placeholder or any null slot, so use it only
     * for positions that are not viewTypeLoading; an index out of range fails inside List.get.
     */
    public final T getItem(int position) {
        if (items == null || items.get(position) == null)
            throw new IllegalArgumentException("Item with index " + position + " doesn't exist, dataSet is " + items);
        return items.get(position);
    }

    public final List<T> getItems() {
        return items;
    }

    /**
     * Order matters: class checks come first, then any other non-null element is content and null
     * is the loading row. Headers and the timeline, participant and rating entries map to 0, the
     * value of viewTypeHeader. The element is read again for every check.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.get(position) instanceof ShowHeaderKomunitas ||
                items.get(position) instanceof ShowHeaderSenggolan) {
            return 0;
        } else if (items.get(position) instanceof ShowHeaderTimelineKomunitasku ||
                items.get(position) instanceof SenggolanPesertaPartisipan ||
                items.get(position) instanceof MessagePesertaRating) {
            return 0;
        } else if (items.get(position) instanceof AllGroupFooter) {
            return viewTypeGroupFooter;
        } else if (items.get(position) instanceof ActivitiesSuggestionGroup) {
            return viewTypeActivities;
        } else if (items.get(position) instanceof ShowDiskripsiJelajah ||
                items.get(position) instanceof TopicDeskripsi ||
                items.get(position) instanceof ShowSearchBoxSenggolan) {
            return viewTypeDescription;

        } else if (items.get(position) instanceof ShowSuggestionKomunitas) {
            return viewTypeSuggestion;
        } else if (items.get(position) instanceof PojoPrivateProfile) {
            return KomunitasTimelineAdapter.sectionViewType;
        } else if (items.get(position) != null) {
            return viewTypeContent;
        } else if (items.get(position) == null) {
            return viewTypeLoading;
        }

        return 99;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Branches are tested in order, so if a constant from another adapter equals a local type, the
     * earlier branch wins. Type 0 is created by the one-argument createItemViewHolder but bound by
     * bindHeaderViewHolder, and unknown types throw IllegalStateException.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return createItemViewHolder(parent);
        } else if (viewType == viewTypeContent) {
            return createItemViewHolder(parent, viewType);
        } else if (viewType == KomunitasFeedAdapter.ganjilViewType) {
            // createExtraViewHolder returns null unless a subclass overrides it.
            return createExtraViewHolder(parent);
        } else if (viewType == viewTypeSuggestion) {
            return createHeaderViewHolder(parent, viewType);
        } else if (viewType == viewTypeGroupFooter) {
            return createHeaderViewHolder(parent, viewType);
        } else if (viewType == viewTypeLoading) {
            return createFooterViewHolder(parent);
        } else if (viewType == viewTypeActivities) {
            return createHeaderViewHolder(parent, viewType);
        } else if (viewType == viewTypeDescription) {
            return createHeaderViewHolder(parent, viewType);
        } else if (viewType == KomunitasTimelineAdapter.sectionViewType) {
            return createItemViewHolder(parent, viewType);
        } else if (viewType == MediaAdapter.mediaViewType) {
            // Media rows reuse the load-more footer layout and holder.
            return createFooterViewHolder(parent);
        } else
            throw new IllegalStateException("Invalid type, this type ot items " + viewType + " can't be handled");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Suggestion, group-footer and activity rows all go to bindContentViewHolder, while
        // content and section rows go to bindItemViewHolder.
        if (getItemViewType(position) == 0) {
            bindHeaderViewHolder(holder, position);
        } else if (getItemViewType(position) == viewTypeContent) {
            bindItemViewHolder(holder, position);
        } else if (getItemViewType(position) == KomunitasFeedAdapter.ganjilViewType) {
            bindFooterViewHolder(holder);
        } else if (getItemViewType(position) == viewTypeLoading) {
            // The cast holds because viewTypeLoading rows are created by createFooterViewHolder.
            LoadMoreViewHolder footerHolder = (LoadMoreViewHolder) holder;
            footerHolder.progressBar.setIndeterminate(true);

            // With a load pending, the spinner shows and the error text hides; when hasMore is
            // true, the holder keeps whatever visibility it already had.
            if (!hasMore) {
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.errorText.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == viewTypeSuggestion) {
            bindContentViewHolder(holder, position);
        } else if (getItemViewType(position) == viewTypeGroupFooter) {
            bindContentViewHolder(holder, position);
        } else if (getItemViewType(position) == viewTypeActivities) {
            bindContentViewHolder(holder, position);
        } else if (getItemViewType(position) == KomunitasTimelineAdapter.sectionViewType) {
            bindItemViewHolder(holder, position);
        }
    }

    private RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.load_more_recycler, parent, false);
        // Keeps the most recently created footer holder so callers can reach its progress bar and
        // error text; each new footer replaces it.
        footerHolder = new LoadMoreViewHolder(view);
        return footerHolder;
    }

    public LoadMoreViewHolder footerHolder;

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType);

    public RecyclerView.ViewHolder createExtraViewHolder(ViewGroup parent) {
        return null;
    }

    public abstract void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Does nothing by default; it is called for ganjilViewType rows.
     */
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }

    /**
     * When null, no retry call is made on scroll.
     */
    OnRetryListener retryListener;

    public final void setRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }
}
