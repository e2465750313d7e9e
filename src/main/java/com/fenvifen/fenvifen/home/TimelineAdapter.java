/*
 * Adapts the fragment's statusItems JSON array to the timeline list. Row 0 is always a preloader
 * header, and row n shows statusItems index n - 1, so the count is one more than the number of
 * statuses. Status rows are StatusItemViewNew views, reused when the recycled view allows it.
 * notifyDataSetChanged also hides the fragment's loading helper, so every refresh of the list
 * clears the loading state.
 */
package com.fenvifen.fenvifen.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.PreloaderViewTimeline;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;

/**
 * Adapte for timeline
 */
public final class TimelineAdapter extends BaseAdapter {

    /**
     * Fragment instance.
     */
    final TimelineFragment fragment;

    /**
     * Involving fragment constructor
     *
     * @param fragment instance.
     */
    TimelineAdapter(TimelineFragment fragment) {
        this.fragment = fragment;

        // This check runs only at construction. With no statuses yet, the empty view is shown.
        // Later changes are handled by the response callbacks.
        if (fragment.statusItems.length() == 0) {
            if (fragment.rootView != null) {
                AppUtils.showEmptyView(fragment.getActivity(), fragment.rootView, HomeTimelineActivity.getInstance().mode);
            }
        } else {
            if (fragment.rootView != null) {
                AppUtils.showKeyboard(fragment.getActivity(), fragment.rootView);
            }
        }
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if (fragment.loadingHelper != null) {
            fragment.loadingHelper.hideLoading();
        }
    }

    @Override
    public final int getCount() {
        // With no array, the list shows no rows, not even the header. With an empty array, it
        // still shows the header. For example, 3 statuses give 4 rows.
        if (fragment.statusItems == null)
            return 0;

        return fragment.statusItems.length() + 1;
    }

    @Override
    public final Object getItem(int position) {
        // Row 0 maps to index -1, where optJSONObject returns null, so the header has no item.
        return fragment.statusItems.optJSONObject(position - 1);
    }

    @Override
    public final long getItemId(int position) {
        // Returns the status id, or 0 in three cases: the list is empty, the row is the header
        // (its null item throws, and the catch below handles it), or the status has no "id".
        long lastSeenId = 0;
        try {
            lastSeenId = fragment.statusItems.length() > 0 ? fragment.statusItems.optJSONObject(position - 1).optInt("id") : lastSeenId;
        } catch (ArrayIndexOutOfBoundsException aie) {
            lastSeenId = fragment.statusItems.optJSONObject(position - 1).optInt("id");
        } catch (IndexOutOfBoundsException oob) {
            ThrowableExtension.printStackTrace(oob);
            lastSeenId = fragment.statusItems.optJSONObject(position - 1).optInt("id");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return lastSeenId;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View itemView;
        try {
            // The header is built new on every call and falls through to the tab-visibility step
            // below. Status rows return from inside this block.
            if (position == 0) {

                itemView = new PreloaderViewTimeline(fragment.getActivity());
            } else {
                // A missing recycled view, or one of another class, is not reused, and a new row
                // is inflated from item_timeline_new. Because simple class names are compared, a
                // subclass of StatusItemViewNew is also replaced.
                if ((view == null || !view.getClass().getSimpleName().equalsIgnoreCase(StatusItemViewNew.class.getSimpleName()))
                        && fragment.getActivity() != null) {
                    final LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (inflater == null) {
                        // Without an inflater, the recycled view is returned unchanged, even if it
                        // is null.
                        return view;
                    }

                    itemView = inflater.inflate(R.layout.item_timeline_new, parent, false);
                    try {
                        // The row id is the status id. Freshly inflated rows are bound without the
                        // "isExpanded" flag that the reuse path below passes.
                        itemView.setId(fragment.statusItems.optJSONObject(position - 1).optInt("id"));
                        ((StatusItemViewNew) itemView).setFromTimeline(true);
                        ((StatusItemViewNew) itemView).setJson(fragment.statusItems.optJSONObject(position - 1), fragment.tag);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    return itemView;
                }

                // A reusable recycled item is bound to the status of its new position; a non-reusable
                // one, or none, gets a fresh view. Either keeps the status's expanded state.
                itemView = view != null && ((StatusItemViewNew) view).isReusable() ? view
                        : new StatusItemViewNew(fragment.getActivity() != null ? fragment.getActivity() : parent.getContext());
                try {
                    itemView.setId(fragment.statusItems.optJSONObject(position - 1).optInt("id"));
                    ((StatusItemViewNew) itemView).setFromTimeline(true);
                    ((StatusItemViewNew) itemView).setJson(
                            fragment.statusItems.optJSONObject(position - 1),
                            fragment.tag,
                            fragment.statusItems.optJSONObject(position - 1).optBoolean("isExpanded", false)
                    );
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return itemView;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Any failure falls back to returning the recycled view.
            return view;
        }

        try {
            // Only the header row reaches this point. With one timeline tab, the tab bar and the
            // header's vPreloader are hidden. With more than one, the tab bar is shown.
            if (HomeTimelineActivity.getInstance() != null && HomeTimelineActivity.getInstance().timelineFragments != null) {
                if (HomeTimelineActivity.getInstance().timelineFragments.size() == 1) {
                    HomeTimelineActivity.getInstance().tabLayout.setVisibility(View.GONE);
                    // If the header has no vPreloader, the exception is caught and only logged.
                    LinearLayout vPreloader = (LinearLayout) itemView.findViewById(R.id.vPreloader);
                    vPreloader.setVisibility(View.GONE);
                } else {
                    HomeTimelineActivity.getInstance().tabLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return itemView;
    }

}
