/*
 * Shows a confirmation dialog before following a user. It builds an AlertDialog on the activity,
 * reached through two owner links, with the follow_this_user_ prompt. The cancel and yes buttons
 * each get a handler that holds this object.
 */
package com.fenvifen.fenvifen.userprofile;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;

final class UserProfileActivity$18$1$8
  implements View.OnClickListener
{
  final UserProfileActivity$18$1 owner;
  
  UserProfileActivity$18$1$8(UserProfileActivity$18$1 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View view)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.owner.activity);
    builder.setMessage(this.owner.owner.activity.getString(R.string.follow_this_user_));
    builder.setNegativeButton(this.owner.owner.activity.getString(R.string.cancel), new UserProfileActivity$18$1$8$1(this));
    builder.setPositiveButton(this.owner.owner.activity.getString(R.string.yes), new UserProfileActivity$18$1$8$2(this));
    builder.show();
  }
}
