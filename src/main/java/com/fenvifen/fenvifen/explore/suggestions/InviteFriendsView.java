/*
 * Shows a tappable banner inflated from layout_invite_friends that opens SelectContactActivity
 * with the from_add_people extra set to true.
 */
package com.fenvifen.fenvifen.explore.suggestions;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.importcontact.SelectContactActivity;

public final class InviteFriendsView extends RelativeLayout {
  Context context;

  public InviteFriendsView(final Context context) {
    super(context);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.layout_invite_friends, this);

    // The click listener is attached only at run time, not in the layout editor preview.
    if (!isInEditMode()) {
      setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          Intent i = new Intent();
          i.setClass(context, SelectContactActivity.class);
          i.putExtra("from_add_people", true);
          context.startActivity(i);
        }
      });
    }
  }
}
