/*
 * Toggles the post editor's attachment footer when the attachment button is clicked, reading and
 * changing the shared fields of the NewPostActivity it holds. A selected sticker takes priority
 * and only refreshes the bottom bar. With images or audio attached, an open footer is collapsed
 * and a closed one is opened, which starts the audio player or shows the image strip. With nothing
 * attached it calls NewPostActivity.access$10200 with 3.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.RecordAudioActivity;
import com.fenvifen.fenvifen.helpers.StickerCache;

final class NewPostActivity$AttachmentClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        // Any positive selected sticker id wins over attachments, so nothing else on screen
        // changes.
        if (StickerCache.getInstance().getSelectedStickerId() > 0)
        {
            activity.bottomBar.refreshRecent();
            return;
        }
        if (activity.imagesCount != 0 || activity.hasAudio)
        {
            // Visibility 0 is View.VISIBLE and 8 is View.GONE, so this branch collapses a footer
            // that is showing.
            if (activity.footerLayout.getVisibility() == 0)
            {
                activity.footerLayout.setVisibility(8);
                activity.bottomBar.setVisibility(8);
                activity.attachmentContainer.setVisibility(8);
                // When collapsing with audio, the compact audio indicator takes the place of the
                // attach layout.
                if (activity.hasAudio)
                {
                    activity.audioIndicator.setVisibility(0);
                    activity.attachLayout.setVisibility(8);
                }
            } else
            {
                activity.bottomBar.setVisibility(8);
                activity.footerLayout.setVisibility(0);
                // Audio is checked before images, so when both exist the player opens and the
                // image strip stays hidden.
                if (activity.hasAudio)
                {
                    Intent intent = new Intent();
                    intent.setClass(activity.getApplicationContext(), RecordAudioActivity.class);
                    intent.putExtra("mode", "play");
                    intent.putExtra("audiofile", activity.audioPath);
                    intent.putExtra("sDurasi", activity.audioDurationText);
                    // Request code 15 comes back to the activity's onActivityResult with the
                    // player's result.
                    activity.startActivityForResult(intent, 15);
                } else
                if (activity.imagesCount > 0)
                {
                    activity.attachmentContainer.setVisibility(0);
                    activity.hideKeyboard();
                }
            }
            // Reached from both branches, so the footer redraws after either change.
            activity.footerLayout.invalidate();
            return;
        } else
        {
            NewPostActivity.access$10200(activity, 3);
            return;
        }
    }

    private NewPostActivity activity;

    NewPostActivity$AttachmentClickListener(NewPostActivity newpostactivity)
    {
        activity = newpostactivity;
    }
}
