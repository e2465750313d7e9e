/*
 * Handles a pick from the post's action menu by comparing the chosen label against string
 * resources, ignoring case, and running the matching action. Some actions call back into
 * PostDetailActivityLite, others start a calendar, report or login screen, and delete opens a
 * confirmation whose buttons are PostDetailActivityLite$11$1 and $11$2. The menu is dismissed at
 * the end, except when sharing is refused for a logged-out user, which cancels it and returns
 * early.
 */
package com.fenvifen.fenvifen.timeline;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.fenvifen.fenvifen.LoginAltActivity;
import com.fenvifen.fenvifen.LoginChoiceActivity;
import com.fenvifen.fenvifen.PageReportActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

final class PostDetailActivityLite$11
  implements DialogInterface.OnClickListener
{
  PostDetailActivityLite activity;
  /**
   * Labels in the order the menu shows them; which indexes this array, so it must match the list
   * given to the dialog.
   */
  private String[] items;
  /**
   * The menu dialog itself, cancelled when sharing needs a login.
   */
  private AlertDialog dialog;

  PostDetailActivityLite$11(PostDetailActivityLite activity, String[] items, AlertDialog dialog)
  {
    this.activity = activity;
    this.items = items;
    this.dialog = dialog;
  }
  
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    // Labels are matched as text in this else-if chain, so two resources with the same text would
    // always take the earlier branch.
    if (items[which].equalsIgnoreCase(activity.getString(R.string.unpin_bullboard)))
    {
      PostDetailActivityLite.unpinPost(activity);
    }
    else if (items[which].equalsIgnoreCase(activity.getString(R.string.pin_to_bullboard)))
    {
      activity.handleAction(2);
    }
    else if (items[which].equalsIgnoreCase(activity.getString(R.string.add_to_my_calendar)))
    {
      // Below API level 14 a toast is shown instead of the calendar insert intent.
      if (Build.VERSION.SDK_INT >= 14)
      {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("title", activity.eventJson.optString("event_name"));
        intent.putExtra("description", activity.eventJson.optString("event_description"));
        // The location is only set when eventJson has an event_spots object, since optJSONObject yields null without one.
        if (activity.eventJson.optJSONObject("event_spots") != null) {
          intent.putExtra("eventLocation", activity.eventJson.optJSONObject("event_spots").optString("spot_addr"));
        }
        // event_start and event_end are in seconds, hence the multiply by 1000; formatting uses
        // the default locale and time zone.
        String startText = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(activity.eventJson.optLong("event_start") * 1000L));
        String endText = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(activity.eventJson.optLong("event_end") * 1000L));
        // split the formatted "dd/MM/yyyy HH:mm" texts into their fields
        String startDay = startText.substring(0, 2);
        String startMonth = startText.substring(3, 5);
        String startYear = startText.substring(6, 10);
        String startHour = startText.substring(11, 13);
        String startMinute = startText.substring(14, 16);
        String endDay = endText.substring(0, 2);
        String endMonth = endText.substring(3, 5);
        String endYear = endText.substring(6, 10);
        String endHour = endText.substring(11, 13);
        String endMinute = endText.substring(14, 16);
        // Rebuilding the time from the formatted fields, in the same default time zone, drops the
        // seconds: an event_start of 90 on a UTC device formats as 01/01/1970 00:01 and yields a
        // beginTime of 60000 ms. The month is reduced by one because GregorianCalendar months
        // start at 0.
        GregorianCalendar startCalendar = new GregorianCalendar(Integer.parseInt(startYear), Integer.parseInt(startMonth) - 1, Integer.parseInt(startDay), Integer.parseInt(startHour), Integer.parseInt(startMinute));
        GregorianCalendar endCalendar = new GregorianCalendar(Integer.parseInt(endYear), Integer.parseInt(endMonth) - 1, Integer.parseInt(endDay), Integer.parseInt(endHour), Integer.parseInt(endMinute));
        intent.putExtra("beginTime", startCalendar.getTimeInMillis());
        intent.putExtra("endTime", endCalendar.getTimeInMillis());
        intent.putExtra("accessLevel", 2);
        activity.startActivity(intent);
      }
      else
      {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.your_device_isn_t_support_for_calendar), Toast.LENGTH_SHORT).show();
      }
    }
    else if (!items[which].equalsIgnoreCase(activity.getString(R.string.edit)))
    {
      if (items[which].equalsIgnoreCase(activity.getString(R.string.delete)))
      {
        String[] answers = { activity.getString(R.string.yes), activity.getString(R.string.no) };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.confirm_delete));
        // Only the positive button deletes; the negative one just dismisses.
        builder.setPositiveButton(activity.getString(R.string.yes), new PostDetailActivityLite$11$1(this));
        builder.setNegativeButton(activity.getString(R.string.no), new PostDetailActivityLite$11$2(this));
        builder.show();
      }
      else if (items[which].equalsIgnoreCase(activity.getString(R.string.unbookmark)))
      {
        // Both bookmark labels lead to the same toggleBookmark call, so the label chosen does not
        // select the direction here.
        activity.toggleBookmark();
      }
      else if (items[which].equalsIgnoreCase(activity.getString(R.string.bookmark)))
      {
        activity.toggleBookmark();
      }
      else if (items[which].equalsIgnoreCase(activity.getString(R.string.share_via)))
      {
        // An empty user key means no login: handleAction(99) runs, the menu is cancelled and the
        // method returns before the final dismiss.
        if (UserProfile.user_key.length() <= 0)
        {
          activity.handleAction(99);
          dialog.cancel();
          return;
        }
        // Private posts are not shared, but the menu is still dismissed.
        if (!activity.isPrivatePost()) {
          PostDetailActivityLite.sharePost(activity);
        }
      }
      else if (items[which].equalsIgnoreCase(activity.getString(R.string.block_post)))
      {
        PostDetailActivityLite.blockPost(activity);
      }
      else if (items[which].equalsIgnoreCase(activity.getString(R.string.report_as_spam)))
      {
        if (activity.isLoggedIn())
        {
          Intent intent = new Intent(activity.getApplicationContext(), PageReportActivity.class);
          intent.putExtra("report_types", 2);
          intent.putExtra("target_id", String.valueOf(activity.statusId));
          intent.putExtra("target_name", activity.targetName);
          activity.startActivity(intent);
        }
        else
        {
          Intent intent = new Intent();
          // appMode 1 picks LoginChoiceActivity with a login choice; any other mode picks
          // LoginAltActivity.
          if (FenvifenApplication.getInstance().appMode == 1)
          {
            intent.setClass(activity.getApplicationContext(), LoginChoiceActivity.class);
            intent.putExtra("ChoiceType", "login");
          }
          else
          {
            intent.setClass(activity.getApplicationContext(), LoginAltActivity.class);
            intent.putExtra("button_type", 1);
          }
          activity.startActivity(intent);
        }
      }
      else if (items[which].equalsIgnoreCase(activity.getString(R.string.copy_to_clibboard) + " " + activity.getString(R.string.post)))
      {
        // The label compared above is copy_to_clibboard and post joined by one space; what gets
        // copied is the short_url of postJson's post object.
        AppUtils.copyToClipboard(activity.postJson.optJSONObject("post").optString("short_url"), activity.getApplicationContext());
      }
    }
    if (!items[which].equalsIgnoreCase(activity.getString(R.string.share_via)) || !activity.isPrivatePost()) {
      dialogInterface.dismiss();
    }
    // Every path reaching here, including unmatched labels, closes the menu.
    dialogInterface.dismiss();
  }
}
