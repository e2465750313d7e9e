/*
 * Feeds the group search list from the activity's groupItems. Each row shows a group's avatar,
 * "+name", description and verified badge, plus one action button whose state comes from the
 * item's invite, admin, joined and pending flags. Taps on that button call back into the
 * activity's approveInvite, leaveGroup, cancelJoin or joinGroup, or open the preset editor for
 * admins. The button switches to its expected new state before the server answers, and some item
 * flags are changed in place so a later redraw of the row matches.
 */
package com.fenvifen.fenvifen.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;

public final class GroupAdapter extends BaseAdapter {
  public GroupAdapter(MoreSearchGroupActivity activity) {
    this.activity = activity;
  }

  public int getCount() {
    // A null list counts as empty, so the ListView can be attached before any results arrive.
    return this.activity.groupItems == null ? 0 : this.activity.groupItems.size();
  }

  public Object getItem(int position) {
    return this.activity.groupItems.get(position);
  }

  public long getItemId(int position) {
    // Rows have no stable id, and every row reports 0.
    return 0;
  }

  public View getView(final int position, View convertView, ViewGroup parent) {
    // Recycled rows are reused without a holder, so every view is looked up again and each bind
    // must set every field it shows.
    if (convertView == null) {
      convertView = this.activity.getLayoutInflater().inflate(R.layout.item_list, parent, false);
    }

    final GroupItem item = this.activity.groupItems.get(position);
    ImageView imgIcon = (ImageView)convertView.findViewById(R.id.imgIcon);
    ImageView ivVerified = (ImageView)convertView.findViewById(R.id.imgVerified);
    ImageView ivPrivate = (ImageView)convertView.findViewById(R.id.imgGembok);
    TextView tvUsername = (TextView)convertView.findViewById(R.id.txtTop);
    TextView tvName = (TextView)convertView.findViewById(R.id.txtCenter);
    TextView bottom = (TextView)convertView.findViewById(R.id.txtBottom);
    final com.fenvifen.fenvifen.objects.SBImageButton btnProsess = (com.fenvifen.fenvifen.objects.SBImageButton)convertView.findViewById(R.id.btnProsess);

    // verified is a string, and any non-empty value shows the badge.
    if (!item.verified.isEmpty() && item.verified.length() > 0) {
      ivVerified.setVisibility(View.VISIBLE);
    } else {
      ivVerified.setVisibility(View.GONE);
    }

    ivPrivate.setVisibility(View.GONE);
    ImageLoader.loadImage(this.activity.getApplicationContext(), item.avatar, imgIcon);
    tvUsername.setText("+" + item.name);
    tvName.setText(item.description);
    bottom.setVisibility(View.GONE);

    // When opened from the editor the action button is hidden, though its state is still set
    // below.
    if (this.activity.isFromEditor) {
      btnProsess.setVisibility(View.GONE);
    } 

    // An invite wins over every other flag, then admin rights. Only after that do isJoined and
    // isPending choose between joined, pending and join.
    if (item.isInvited == 1) {
      btnProsess.accept();
    } else if (item.isAdmin == 1) {
      btnProsess.setting();
    } else {
      if (item.isJoined == 0) {
        if (item.isPending == 1) {
          btnProsess.pending();
        } else {
          btnProsess.join();
        }
      } else if (item.isJoined == 1) {
        btnProsess.joined();
      }
    }

    btnProsess.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // checkLogin(false) gates every action, and when it returns false the tap does nothing
          // here.
          if (activity.checkLogin(false)) {
            // The admin case is tested before the invite case here, the reverse of the display
            // order above. An item flagged both ways shows accept but opens the editor when
            // tapped.
            if (item.isAdmin == 1) {
              Intent intent = new Intent(activity.getApplicationContext(), com.fenvifen.fenvifen.group.preset.ActivityEditPreset.class);
              intent.putExtra("id_group", item.groupId);
              intent.putExtra("nama_group", item.name);
              intent.putExtra("desc", item.description);
              intent.putExtra("jsonProfile", item.jsonProfile);
              intent.putExtra("tag", "");
              intent.putExtra("is_update", 1);
              activity.startActivity(intent);
            } else if (item.isInvited == 1) {
              activity.approveInvite(btnProsess, item.groupId, position);
              // The button shows joined before the server has answered approveInvite.
              btnProsess.joined();
            } else if (item.isJoined == 1) {
              AlertDialog.Builder builder = new AlertDialog.Builder(activity);
              builder.setMessage(activity.getString(R.string.leave_confirm) + " +" + item.name + "?");
              builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    activity.leaveGroup(btnProsess, item.groupId, position);
                    btnProsess.join();
                    item.isPending = 0;
                    dialog.dismiss();
                  }
                });
              // Cancel leaves the membership alone and puts the button back to joined.
              builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    btnProsess.joined();
                    dialog.dismiss();
                  }
                });
              builder.show();
            } else if (item.isPending == 1) {
              AlertDialog.Builder builder = new AlertDialog.Builder(activity);
              builder.setMessage(activity.getString(R.string.leave_confirm) + " +" + item.name + "?");
              builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    activity.cancelJoin(btnProsess, item.groupId, position);
                    btnProsess.join();
                    dialog.dismiss();
                  }
                });
              // Cancel keeps the pending request and restores the pending look.
              builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    btnProsess.pending();
                    dialog.dismiss();
                  }
                });
              builder.show();
            } else {
              // A closed group (isOpen 0) needs approval, so the row becomes pending, while an
              // open group (isOpen 1) is joined at once. The item flag is set before the request
              // so a redraw keeps the new state.
              if (item.isOpen == 0) {
                item.isPending = 1;
                btnProsess.pending();
              } else if (item.isOpen == 1) {
                item.isPending = 0;
                btnProsess.joined();
              }

              activity.joinGroup(item.groupId, btnProsess, position);
            }
          }
        }
      });

    return convertView;
  }

  final MoreSearchGroupActivity activity;
}
