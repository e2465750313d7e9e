/*
 * Chooses where a new post goes based on callerClassName, which must be non-null because
 * equalsIgnoreCase is called on it. Private conversations and community homes open
 * KategoriActivity for a result with request code 16. Group profiles open it without a result and
 * pass the group data as JSON. Any other caller, unless in reply mode, calls access$14700 with 100
 * and shows the recipient dialog. The checks run in order and each matching branch returns, so
 * only the first match acts.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Intent;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.timeline.PrivateConversationActivity;

final class NewPostActivity$2
  implements View.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$2(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (this.activity.callerClassName.equalsIgnoreCase(PrivateConversationActivity.class.getName()))
    {
      // japriMode is set to true only on this path, before the chooser is launched with param
      // Private.
      this.activity.japriMode = true;
      Intent localIntent = new Intent();
      localIntent.setClass(this.activity, KategoriActivity.class);
      localIntent.putExtra("friendlist", this.activity.friendList);
      localIntent.putExtra("user_mention", this.activity.userMention);
      localIntent.putExtra("is_reply", this.activity.replyFlag);
      localIntent.putExtra("param", "Private");
      localIntent.putExtra("callerClassName", this.activity.callerClassName);
      this.activity.startActivityForResult(localIntent, 16);
      return;
    }
    if (this.activity.callerClassName.equalsIgnoreCase(HomeKomunitas.class.getName()))
    {
      Intent localIntent = new Intent();
      localIntent.setClass(this.activity, KategoriActivity.class);
      localIntent.putExtra("friendlist", this.activity.friendList);
      localIntent.putExtra("user_mention", this.activity.userMention);
      localIntent.putExtra("is_reply", this.activity.replyFlag);
      // A reply flag of "1" in any case sends param Private and calls access$16300 with true. Null
      // or any other value sends Group and calls it with false.
      if ((this.activity.replyFlag != null) && (this.activity.replyFlag.equalsIgnoreCase("1")))
      {
        localIntent.putExtra("param", "Private");
        NewPostActivity.access$16300(this.activity, true);
      }
      else
      {
        localIntent.putExtra("param", "Group");
        NewPostActivity.access$16300(this.activity, false);
      }
      localIntent.putExtra("callerClassName", this.activity.callerClassName);
      this.activity.startActivityForResult(localIntent, 16);
      return;
    }
    if (this.activity.callerClassName.equalsIgnoreCase(GroupProfileActivity.class.getName()))
    {
      // GroupProfileActivity.groupRoom is static, and its result must be non-null here or reading
      // id and name throws.
      String str = new GsonBuilder().create().toJson(GroupProfileActivity.groupRoom.result);
      Intent localIntent = new Intent();
      localIntent.putExtra("groupId", GroupProfileActivity.groupRoom.result.id);
      localIntent.putExtra("groupName", GroupProfileActivity.groupRoom.result.name);
      localIntent.putExtra("param", "Group");
      localIntent.putExtra("groupRoomJson", str);
      localIntent.putExtra("isFromButtonPost", true);
      localIntent.putExtra("is_from_post", true);
      localIntent.putExtra("callerClassName", this.activity.callerClassName);
      localIntent.setClass(this.activity, KategoriActivity.class);
      // Unlike the two branches above, this uses startActivity, so the activity gets no result
      // back from this launch.
      this.activity.startActivity(localIntent);
      return;
    }
    // In reply mode the click builds a message string and returns without starting any screen or
    // dialog.
    if (this.activity.replyMode)
    {
      new StringBuilder("callerClassName:isReplay:").append(this.activity.replyMode);
      AppUtils.noop();
      return;
    }
    // Reached only when no caller class matched and reply mode is off.
    NewPostActivity.access$14700(this.activity, 100);
    this.activity.showRecipientDialog();
  }
}
