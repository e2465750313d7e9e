/*
 * Holds direct references to the child views of the content_aktifitas layout, each found once in
 * the constructor so AktifitasItemView's bind code reads fields instead of searching the tree
 * every time. The fields are package-private, so the item view in the same package sets their
 * text, images, visibility and listeners directly.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class AktifitasViewHolder extends RecyclerView.ViewHolder {

    TextView messageText;
    TextView activityTimeText;
    TextView postText;
    TextView otherStatusText;
    TextView audioDurationText, audioListenerText;
    ImageView avatarImage, user1Image, user2Image, user3Image, stickerPreviewImage;
    Button viewPostButton;
    RelativeLayout contentLayout, audioLayout;
    LinearLayout userImagesLayout, imagesLayout;

    /**
     * Slot n of these three groups, frame, play overlay and image, is used together by the item
     * view for the nth post image, up to four.
     */
    FrameLayout imageFrame1, imageFrame2, imageFrame3, imageFrame4;
    FrameLayout playIcon1, playIcon2, playIcon3, playIcon4;
    ImageView image1, image2, image3, image4;

    /**
     * root must already hold the inflated content_aktifitas children. Each cast must match the
     * view type declared in that layout, or the constructor throws ClassCastException. The item
     * view passes itself as root, so the RecyclerView.ViewHolder base wraps that same view.
     */
    AktifitasViewHolder(AktifitasItemView parent, View root)
    {
        super(root);

        // Any id missing from the layout leaves its field null, and the first bind that touches it
        // fails.
        contentLayout = (RelativeLayout) root.findViewById(R.id.relative_content_activities);
        audioLayout = (RelativeLayout) root.findViewById(R.id.relative_audio_in_content_activities);
        audioDurationText = (TextView) root.findViewById(R.id.txtAudioDurationInAktifitas);
        audioListenerText = (TextView) root.findViewById(R.id.txtAudioListenerInAktifitas);
        activityTimeText = (TextView) root.findViewById(R.id.txtActivitiesTime);
        postText = (TextView) root.findViewById(R.id.txtPostActivities);
        messageText = (TextView) root.findViewById(R.id.txtMessageActivities);
        otherStatusText = (TextView) root.findViewById(R.id.txtStatusLainnya);
        avatarImage = (ImageView)root.findViewById(R.id.imgAvatarActivities);
        user1Image = (ImageView)root.findViewById(R.id.imgUser1);
        user2Image = (ImageView)root.findViewById(R.id.imgUser2);
        user3Image = (ImageView)root.findViewById(R.id.imgUser3);
        stickerPreviewImage = (ImageView)root.findViewById(R.id.image_sticker_preview);
        userImagesLayout = (LinearLayout)root.findViewById(R.id.linear_aktifitas_img_user);
        imagesLayout = (LinearLayout)root.findViewById(R.id.linear_aktifitas_image);
        viewPostButton = (Button) root.findViewById(R.id.btn_lihat_postingan);

        imageFrame1 = (FrameLayout) root.findViewById(R.id.frame_image_activities_1);
        imageFrame2 = (FrameLayout) root.findViewById(R.id.frame_image_activities_2);
        imageFrame3 = (FrameLayout) root.findViewById(R.id.frame_image_activities_3);
        imageFrame4 = (FrameLayout) root.findViewById(R.id.frame_image_activities_4);

        playIcon1 = (FrameLayout) root.findViewById(R.id.frame_icon_play_1);
        playIcon2 = (FrameLayout) root.findViewById(R.id.frame_icon_play_2);
        playIcon3 = (FrameLayout) root.findViewById(R.id.frame_icon_play_3);
        playIcon4 = (FrameLayout) root.findViewById(R.id.frame_icon_play_4);

        image1 = (ImageView) root.findViewById(R.id.img_activities_1);
        image2 = (ImageView) root.findViewById(R.id.img_activities_2);
        image3 = (ImageView) root.findViewById(R.id.img_activities_3);
        image4 = (ImageView) root.findViewById(R.id.img_activities_4);
    }
}
