/*
 * Holds references to the views of one community list item, each found by id once in the
 * constructor. Code in this package can then fill names, counts, images and the join controls
 * without searching the view tree again.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.SbButton;

public final class CommunityViewHolder
  extends RecyclerView.ViewHolder
{
  TextView friendJoinLabel;
  TextView groupName;
  ImageView headerImage;
  ImageView closeImage;
  ImageView iconImage;
  ImageView footerIconImage;
  SbButton joinButton;
  SbButton joinFooterButton;
  LinearLayout joinFooterLayout;
  LinearLayout joinLayout;
  TextView memberCount;
  RelativeLayout itemLayout;
  TextView subGroupName;
  TextView unreadCount;
  ImageView verifiedImage;
  
  /**
   * Package-private, so only this package creates it; findViewById returns null for an id missing
   * from the item layout, which leaves that field null.
   */
  CommunityViewHolder(KomunitasItemView komunitasItemView, View view)
  {
    super(view);
    this.groupName = ((TextView)view.findViewById(R.id.txtGroupName));
    this.itemLayout = ((RelativeLayout)view.findViewById(R.id.relative_item_komunitasku));
    this.joinLayout = ((LinearLayout)view.findViewById(R.id.linear_layout_join));
    this.subGroupName = ((TextView)view.findViewById(R.id.txtSubGroupName));
    this.memberCount = ((TextView)view.findViewById(R.id.txtMemberCount));
    this.unreadCount = ((TextView)view.findViewById(R.id.countUnread));
    this.headerImage = ((ImageView)view.findViewById(R.id.imgHeader));
    this.verifiedImage = ((ImageView)view.findViewById(R.id.imgVerified));
    this.closeImage = ((ImageView)view.findViewById(R.id.close_suggestion_community));
    this.iconImage = ((ImageView)view.findViewById(R.id.imgIcon));
    // There are two join buttons and two icons, one set for the footer (the ids ending in
    // ForFooter or _footer), each set with its own container; the casts require the layout to
    // declare them as SbButton, ImageView and LinearLayout.
    this.joinButton = ((SbButton)view.findViewById(R.id.btn_join));
    this.joinFooterButton = ((SbButton)view.findViewById(R.id.btn_joinForFooter));
    this.footerIconImage = ((ImageView)view.findViewById(R.id.imgIconForFooter));
    this.joinFooterLayout = ((LinearLayout)view.findViewById(R.id.linear_layout_join_footer));
    this.friendJoinLabel = ((TextView)view.findViewById(R.id.txtFriendJoinLabel));
  }
}
