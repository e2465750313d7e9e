/*
 * Footer of the create screen that previews invited members and offers delete and edit buttons.
 * showMembers adds up to five avatar items plus an overflow count to a flow layout, then sets the
 * join text and the green bar. The delete button asks for confirmation before
 * ConfirmDeleteListener calls clearMembers on the activity, while the edit button opens the
 * activity's invite screen. The footer must be built with a CreateSenggolanActivity as its
 * context.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.editor.createsenggolan.CreateSenggolanActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.model.entities.Member;
import com.fenvifen.fenvifen.objects.FlowLayout;

import java.util.List;

public final class SenggolanFooter extends LinearLayout implements View.OnClickListener {

    private Context context;

    private FlowLayout flowLayout;
    private TextView joinText;

    CreateSenggolanActivity activity;

    private Button deleteButton;
    private Button editButton;
    private RelativeLayout greenBar;

    public SenggolanFooter(Context context){
        super(context);
        this.context = context;
        // The cast throws ClassCastException for any other context type, so the footer can only be
        // created from that activity.
        activity = (CreateSenggolanActivity) context;

        LayoutInflater.from(context).inflate(R.layout.layout_footerundangan_senggolan,this);

        deleteButton = (Button) findViewById(R.id.buttonDelete);
        editButton = (Button) findViewById(R.id.buttonEdit);
        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        joinText = (TextView) findViewById(R.id.tv_ikutan);
        greenBar = (RelativeLayout) findViewById(R.id.rel_container_greenbar);
    }

    public final void hideDeleteButton(){
        deleteButton.setVisibility(GONE);
    }

    /**
     * When total_members is 6 or more, members must hold at least five entries; otherwise it must
     * hold at least total_members entries, or get throws IndexOutOfBoundsException. Items are
     * appended, so earlier avatars stay unless the flow layout is cleared first.
     */
    public final void showMembers(List<Member> members, int total_members, boolean is_member) {

        // at most five avatars, then a "+ n" item for the rest
        if(total_members >= 6){
            // Example: total_members 9 gives five avatars from members 0 to 4, then a text item
            // reading "+ 4" followed by the other-invitation string.
            for(int i=0; i<5; i++){
                addAvatar(true,members.get(i).avatar.small, members.get(i).username, total_members);
            }
            addAvatar(false,"","",total_members);
        }else {
            // With 5 or fewer members, each one gets an avatar and no count item is added; with 0,
            // nothing is added.
            for(int i=0; i<total_members; i++){
                addAvatar(true,members.get(i).avatar.small, members.get(i).username,total_members);
            }
        }

        if(is_member){
            joinText.setText(getResources().getString(R.string.join_senggolan));
        }else {
            joinText.setText(getResources().getString(R.string.not_join_senggolan));
        }

        // The bar is hidden only when there are exactly zero members.
        if(total_members == 0){
            greenBar.setVisibility(GONE);
        }else {
            greenBar.setVisibility(VISIBLE);
        }
    }

    /**
     * valid chooses between an avatar item and the overflow count item; avatarUrl and name are
     * ignored when it is false.
     */
    private void addAvatar(boolean valid, String avatarUrl, String name, int total_members) {
        // Passing flowLayout with attach set to false gives the item layout parameters from the
        // flow layout, while the actual add happens on the last line.
        View layoutItemPrev = LayoutInflater.from(context).inflate(R.layout.item_auto_complete_undangan_prev, flowLayout, false);
        TextView item_name = (TextView) layoutItemPrev.findViewById(R.id.nama_follower);
        ImageView item_image = (ImageView) layoutItemPrev.findViewById(R.id.imgAvatar);
        if(valid){
            ImageLoader.loadImage(getContext(),avatarUrl,item_image);
            item_name.setText(name);
        }else {
            // total_members - 5 counts the members not shown, because exactly five avatars come
            // before this item.
            item_name.setText("+ "+(total_members - 5) + " " + context.getString(R.string.other_invitation));
            item_image.setVisibility(GONE);
        }
        flowLayout.addView(layoutItemPrev);
    }

    public final void clearMembers(){
        // Removes every avatar and count item; the green bar and the join text are left unchanged.
        flowLayout.removeAllViews();
    }

    @Override
    public final void onClick(View view) {
        // Only the delete and edit buttons use this listener, so any click that is not from delete
        // came from edit.
        if(view.getId() == deleteButton.getId()){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(R.string.confirmation);
            alertDialog.setIcon(R.drawable.alert);
            alertDialog.setMessage(AppUtils.capitalizeFirst(context.getString(R.string.remove_invitation_label)));
            alertDialog.setNegativeButton(R.string.cancel, new CancelDialogListener());
            // Members are cleared only through the dialog's delete button; cancel just closes the
            // dialog.
            alertDialog.setPositiveButton(R.string.delete, new ConfirmDeleteListener(this));
            alertDialog.show();
        }else {
            activity.openInviteActivity();
        }
    }
}
