/*
 * Lists the topics held by the owning CommunityFragment, reading owner.topics afresh on every call
 * so the list always reflects what the fragment holds. Position 0 renders a timeline preloader
 * sized to the tab height. Every later position builds a topic row showing its label and group
 * count. Tapping a row opens KomunitasActivity with that topic's id and label.
 */
package com.fenvifen.fenvifen.explore;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.PreloaderViewTimeline;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.Topik;

public final class TopicListAdapter extends BaseAdapter {
  private LinearLayout preloaderView;

  /**
   * Source of the topic list, the activity used for inflating and starting screens, and the
   * resources; getCount, getItem, getItemId and getView all read its topics list directly.
   */
  final CommunityFragment owner;

  public TopicListAdapter(CommunityFragment owner) {
    this.owner = owner;
  }

  @Override
  public final int getCount() {
    return owner.topics.size();
  }

  @Override
  public final Object getItem(int position) {
    return owner.topics.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // getItemId(0) still calls getId on the entry at index 0, so that entry must be present even
    // though getView draws a preloader in its place.
    return owner.topics.get(position).getId();
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    View view = null;
    LayoutInflater vi = (LayoutInflater) owner.getActivity()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Index 0 is counted by getCount but drawn as the preloader; convertView is never reused, so a
    // fresh view is built on every call.
    if (position == 0) {
      view = new PreloaderViewTimeline(owner.getActivity());
      preloaderView = (LinearLayout) view.findViewById(R.id.vPreloader);
      RelativeLayout.LayoutParams preloaderLayoutparams =
          (RelativeLayout.LayoutParams) preloaderView.getLayoutParams();
      // Sets the preloader height in pixels from the tab_height_list dimension; the cast above
      // requires vPreloader to sit inside a RelativeLayout.
      preloaderLayoutparams.height = owner.getResources()
          .getDimensionPixelSize(R.dimen.tab_height_list);
    }
    else {
      view = vi.inflate(R.layout.item_list, null);
      // The centre line joins the group count, a space and the groups string, e.g. a topic with 4
      // groups shows "4 " followed by that string.
      Topik item = owner.topics.get(position);
      // The id and label are copied into finals so the click listener keeps the values of this
      // row.
      final int id = item.getId();
      final String label = item.getLabel();

      ((ImageView)view.findViewById(R.id.imgIcon)).setVisibility(View.GONE);
      ((TextView)view.findViewById(R.id.txtTop)).setText(item.getLabel());
      ((TextView)view.findViewById(R.id.txtCenter))
          .setText(item.getGroup_count() + " " + owner.getString(R.string.groups));
      ((TextView)view.findViewById(R.id.txtBottom)).setVisibility(View.GONE);
      ((SBImageButton)view.findViewById(R.id.btnProsess)).setVisibility(View.GONE);

      view.setId(item.getId());

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
          Intent i = new Intent(owner.getActivity(), KomunitasActivity.class);
          // The id is sent as a String, e.g. id 15 becomes "15", so the receiving activity must
          // read it as a string extra.
          i.putExtra("topicId", String.valueOf(id));
          // the built text is not used
          new StringBuilder("topic_id:").append(String.valueOf(id));
          AppUtils.trace();
          i.putExtra("topicName", label);
          owner.startActivity(i);
        }
      });
    }

    return view;
  }
}
