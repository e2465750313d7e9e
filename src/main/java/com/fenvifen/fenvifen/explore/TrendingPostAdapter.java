/*
 * Feeds the trending JSON array held by TrendingActivity into a list, one TrendPostDetailView per
 * entry. Recycled views are reused and rebound to the entry at their new position.
 */
package com.fenvifen.fenvifen.explore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.R;

public final class TrendingPostAdapter extends BaseAdapter {
  private TrendingActivity activity;

  public TrendingPostAdapter(TrendingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int getCount() {
    // A null array means nothing is loaded, so the list shows zero rows rather than failing.
    if (activity.trendingItems == null) return 0;
    return activity.trendingItems.length();
  }

  @Override
  public final Object getItem(int position) {
    return activity.trendingItems.optJSONObject(position);
  }

  @Override
  public final long getItemId(int position) {
    return 0;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // The root of x_trending_post must be a TrendPostDetailView for the cast below; recycled views
    // are only rebound, never re-inflated.
    if(convertView == null)
      convertView =
          activity.getLayoutInflater().inflate(R.layout.x_trending_post, parent, false);
    ((TrendPostDetailView) convertView)
        .bindTrendingData(activity.trendingItems.optJSONObject(position));
    return convertView;
  }
}
