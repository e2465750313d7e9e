/*
 * Long-press handler for a status card: when the pressed view is one of the card's panels, texts,
 * avatars, usernames, sticker or media panels, it builds an SBActionCardTimeline from the outer
 * view's context, TAG and post JSON, gives it the card's flags and action widgets, then calls
 * sendDataOnLong.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;

class StatusItemViewNew$4 implements android.view.View.OnLongClickListener {
    final StatusItemViewNew outer;

    StatusItemViewNew$4(StatusItemViewNew outer) {
        this.outer = outer;
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.panelStatus || view.getId() == R.id.panelReshareFrom || view.getId() == R.id.txtStatus || view.getId() == R.id.txtStatusReshared || view.getId() == R.id.layGallery1Reshared || view.getId() == R.id.panelGroup || view.getId() == R.id.imgAvatar || view.getId() == R.id.txtUsername || view.getId() == R.id.imgAvatarReshared || view.getId() == R.id.txtUsernameReshared || view.getId() == R.id.imageSticker || view.getId() == R.id.panelLocation || view.getId() == R.id.panelAudio || view.getId() == R.id.panelFile || view.getId() == R.id.panelUrl || view.getId() == R.id.panelLocationReshared) {
            SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject);
            sbActionCardTimeline.setStatusItemViewNew(this.outer);
            sbActionCardTimeline.setStatusOnGroupProfile(this.outer.isStatusOnGroupProfile);
            sbActionCardTimeline.setFromTimeline(this.outer.isFromTimeline);
            sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
            // Passes the action button row and its horizontal scroll view, which the plain click
            // handlers do not set.
            sbActionCardTimeline.setNewActionSB5x(this.outer.viewHolder.layActionButtonPost, this.outer.viewHolder.linear_horizontal_scroll_view);
            sbActionCardTimeline.sendDataOnLong();
        }

        // Returning true marks the long click as consumed for every view, including ids outside
        // the list, which then do nothing, so no ordinary click follows.
        return true;
    }
}
