/*
 * Starts group membership actions and builds their dialogs. Each network action makes a
 * RequestSigner for the "group" scope and hands it a request object built with this helper, the
 * item index and the views involved. Through the helper, those objects can reach its group, item
 * group and listener fields. showJoinDialog only builds the join prompt. confirmMembership builds
 * and shows either a cancel-join or a leave prompt, whose confirm buttons pass the same arguments
 * on to their listeners.
 */
package com.fenvifen.fenvifen.actions;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.Group;
import com.fenvifen.fenvifen.objects.ItemGroup;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.SbButton;

import org.json.JSONObject;

public final class GroupJoinHelper {
  public GroupJoinHelper() {
  }

  public GroupJoinHelper(Group group) {
    this.group = group;
  }

  Group group;
  ItemGroup itemGroup;
  /**
   * Static, so it is shared by every instance and overwritten by each showJoinDialog call.
   */
  static ActionCompletedListener joinListener;

  public final void setItemGroup(ItemGroup item) {
    itemGroup = item;
  }

  /**
   * Show dialog join group
   */
  public static AlertDialog showJoinDialog(final Context context, final String groupGid, String groupName,
      final ActionCompletedListener listener) {
    new StringBuilder("test-groupname:ShowDialogJoin():").append(groupName);
    AppUtils.noop();
    joinListener = listener;
    // create() does not display the dialog; the caller must call show() on the returned dialog.
    AlertDialog joinDialog = new AlertDialog.Builder(context).create();
    // The name gets a "+" prefix before formatting, so "chess" appears as "+chess" in the join
    // message.
    groupName = "+" + groupName;
    joinDialog.setMessage(String.format(context.getString(R.string.join_dialog_message), groupName));
    joinDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.join),
        new GroupJoinConfirmListener(groupGid, listener, context));
    joinDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
        new CancelActionClickListener(listener));
    return joinDialog;
  }

  public final void joinGroup(final int itemIndex, final SBImageButton itemView, final String groupGid,
      final Context context, final JSONObject groupJson) {
    // The button switches to its joined look before the request is signed, without waiting for the
    // server.
    itemView.joined();
    RequestSigner signer = new RequestSigner("group");
    signer.prepareRequest(new JoinGroupButtonRequest(this, itemIndex, itemView, context, groupJson, groupGid));
  }

  public final void fetchGroup(final Context context, final SbButton itemView, final int itemIndex,
      final Runnable runnable) {
    RequestSigner signer = new RequestSigner("group");
    signer.prepareRequest(new JoinGroupRunnableRequest(this, itemIndex, itemView, context, runnable));
  }

  public final void reloadGroup(final int itemIndex, final Runnable runnable) {
    RequestSigner signer = new RequestSigner("group");
    signer.prepareRequest(new CancelJoinRunnableRequest(this, itemIndex, runnable));
  }

  /**
   * Set only through setActionListener and kept apart from the static joinListener used by the
   * join dialog.
   */
  ActionCompletedListener actionListener;

  public final void setActionListener(ActionCompletedListener listener) {
    this.actionListener = listener;
  }

  public final void leaveGroup(final Context context, final SbButton itemView, final int itemIndex,
      final Runnable runnable) {
    RequestSigner signer = new RequestSigner("group");
    signer.prepareRequest(new LeaveGroupButtonRequest(this, itemIndex, itemView, context, runnable));
  }

  public final void confirmMembership(final int itemIndex, final SBImageButton itemView,
      final int menuActionType, final String groupGid, final Context context, final JSONObject groupJson) {
    AlertDialog.Builder adb = new AlertDialog.Builder(context);
    String title = "";
    // Any action type other than CANCEL_JOIN is treated as a leave request.
    if (menuActionType == GroupActionType.CANCEL_JOIN) {
      final String btn_label[] = { context.getString(R.string.yes), context.getString(R.string.cancel) };
      // The prompt uses the group id, not a name: id "abc" gives the cancel-join text followed by
      // " +abc?".
      title = context.getString(R.string.cancel_join) + " " + "+" + groupGid + "?";
      adb.setMessage(title);
      adb.setPositiveButton(btn_label[0],
          new CancelJoinDialogListener(this, itemIndex, itemView, groupGid, context, groupJson));
      adb.setNegativeButton(btn_label[1], new DismissDialogListener(this));
    } else {
      final String btn_label[] = { context.getString(R.string.leave), context.getString(R.string.cancel) };
      title = context.getString(R.string.leave) + " " + "+" + groupGid + "?";
      // Unlike the cancel-join prompt, the leave prompt has a title, an alert icon and a formatted
      // body naming the group.
      adb.setTitle(title);
      adb.setIcon(R.drawable.alert);
      String messageBody =
          String.format(context.getString(R.string.notif_message_leave), "+" + groupGid);
      adb.setMessage(messageBody);
      adb.setPositiveButton(btn_label[0], new LeaveGroupDialogListener(this, itemIndex, itemView,
          groupGid, context, groupJson));
      adb.setNegativeButton(btn_label[1], new CancelDialogListener(this));
    }
    // Unlike showJoinDialog, this dialog is shown here and not returned.
    adb.show();
  }
}
