/*
 * Dialog button that opens PageReportActivity for the current group and closes the dialog.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.PageReportActivity;

final class GroupProfileActivity$18
  implements DialogInterface.OnClickListener
{
  private GroupProfileActivity activity;
    
    GroupProfileActivity$18(GroupProfileActivity activity)
    {
        this.activity = activity;
    }
    
  public final void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent(this.activity.getApplicationContext(), PageReportActivity.class);
    // The report screen gets report type 1, the group id converted to a string, and the group
    // name.
    intent.putExtra("report_types", 1);
    intent.putExtra("target_id", String.valueOf(GroupProfileActivity.profileData.result.id));
    intent.putExtra("target_name", GroupProfileActivity.profileData.result.name);
      // Started for a result with request code 49, so the activity's onActivityResult can react
      // when the report screen closes.
      this.activity.startActivityForResult(intent, 49);
    dialog.dismiss();
  }
}
