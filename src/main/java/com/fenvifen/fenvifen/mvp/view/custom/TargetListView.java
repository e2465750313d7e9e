/*
 * Builds a vertical list of target rows for one activity detail. There is one avatar-and-name row
 * for each entry of mTargetList, followed by one extra row that shows mOtherTargetStr. Tapping an
 * entry row opens a user or group profile, and tapping the extra row opens the full target list.
 * In both cases, one second later the bottom sheet of the ActivitiesFragment given to setListener
 * is collapsed if it is expanded. bindTargets only appends views, so calling it again adds the
 * rows a second time.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.activity.AktifitasListActor;
import com.fenvifen.fenvifen.mvp.model.entities.PojoAktifitasDetail;
import com.fenvifen.fenvifen.mvp.view.activities.ActivitiesFragment;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

public final class TargetListView extends LinearLayout {

    Context context;
    private LayoutInflater inflater;
    ActivitiesFragment listener;

    public TargetListView(Context con) {
        super(con);

        context = con;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Full width and wrap-content height, so the list grows with its rows.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setLayoutParams(lp);
        setOrientation(VERTICAL);

    }

    public final void setHidden(boolean state) {
        if (state) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public final void bindTargets(final PojoAktifitasDetail detail) {
        // Rows are built only when mOtherTargetStr is non-empty and mOtherTarget is positive;
        // otherwise nothing is added, even if mTargetList has entries. mOtherTargetStr must not be
        // null.
        if (detail.mOtherTargetStr.isEmpty() || detail.mOtherTarget <= 0) {
            return;
        }

        // An empty mTargetList adds no rows, not even the extra row, because that row is appended
        // inside the loop at the last index.
        for (int i = 0; i < detail.mTargetList.size(); i++) {
            // A final copy of i lets the click listener read the matching entry later.
            final int index = i;
            // Inflated with a null root, so the layout's own root params are dropped and addView
            // supplies this LinearLayout's default params.
            View targetview = inflater.inflate(R.layout.layout_img_text, null);

            TextView tv = (TextView) targetview.findViewById(R.id.textViewX);
            targetview.findViewById(R.id.textViewLainnya);
            ImageView img = (ImageView) targetview.findViewById(R.id.imgAvatarX);
            ImageView imgVerified = (ImageView) targetview.findViewById(R.id.img_verified);
            targetview.findViewById(R.id.img_gembok);
            LinearLayout linearLayout= (LinearLayout)targetview.findViewById(R.id.linear_layout_img_text);

            // The verified badge is shown only when both mVerified and its mFileUrl are non-null;
            // otherwise it keeps its layout visibility.
            if (detail.mTargetList.get(i).mVerified != null) {
                if (detail.mTargetList.get(i).mVerified.mFileUrl != null) {
                    ImageLoader.loadVerifiedIcon(context, detail.mTargetList.get(i).mVerified.mFileUrl, imgVerified);
                    imgVerified.setVisibility(VISIBLE);
                }
            }
            // A username marks a user and is shown as "@name"; without one, the entry is shown as
            // "+name" and the click handler treats it as a group.
            if (detail.mTargetList.get(i).mUsername != null){
                tv.setText("@" + detail.mTargetList.get(i).mUsername);
            } else {
                tv.setText("+" + detail.mTargetList.get(i).mName);
            }
            ImageLoader.loadAvatar(context, detail.mTargetList.get(i).mAvatar.mMedium, img);
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (detail.mTargetList.get(index).mUsername != null){
                        Intent intent = new Intent(context, UserProfileActivity.class);
                        intent.putExtra("username", detail.mTargetList.get(index).mUsername);
                        context.startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, GroupProfileActivity.class);
                        intent.putExtra("groupName", detail.mTargetList.get(index).mName);
                        context.startActivity(intent);
                    }
                    (new Handler()).postDelayed(new Runnable() {

                        @Override
                        public final void run() {
                            // listener is read when this task runs, so setListener must have been
                            // called before the one-second delay ends.
                            if (listener.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                                listener.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            }
                        }
                    }, 1000);
                }
            });
            addView(targetview);

            // trailing row that opens the full target list
            if (i == detail.mTargetList.size() - 1) {
                // The extra row reuses the same layout. Name and avatar are hidden, and INVISIBLE
                // keeps the avatar's space so the text lines up with the rows above.
                View targetview2 = inflater.inflate(R.layout.layout_img_text, null);

                TextView tv2 = (TextView) targetview2.findViewById(R.id.textViewX);
                TextView textviewLainnya2 = (TextView) targetview2.findViewById(R.id.textViewLainnya);
                ImageView img2 = (ImageView) targetview2.findViewById(R.id.imgAvatarX);
                LinearLayout linearLayout2 = (LinearLayout) targetview2.findViewById(R.id.linear_layout_img_text);

                tv2.setVisibility(GONE);
                img2.setVisibility(INVISIBLE);

                textviewLainnya2.setText(detail.mOtherTargetStr);
                textviewLainnya2.setVisibility(VISIBLE);

                linearLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        AppUtils.noopAlt();
                        Intent i = new Intent(context, AktifitasListActor.class);
                        Bundle b = new Bundle();
                        // The id is passed as a String, and the mode "target_list" tells
                        // AktifitasListActor which list to show.
                        b.putString("id_activities", "" + detail.idActivities);
                        b.putString("mode", "target_list");
                        i.putExtras(b);
                        context.startActivity(i);
                        (new Handler()).postDelayed(new Runnable() {

                            @Override
                            public final void run() {
                                if (listener.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                                    listener.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                }
                            }
                        }, 1000);
                    }
                });

                addView(targetview2);
            }
        }

    }

    /**
     * The fragment whose bottomSheet is collapsed after a row tap; it is required before any row
     * is clicked.
     */
    public final void setListener(ActivitiesFragment listener) {
        this.listener = listener;
    }
}
