/*
 * Scroll listener that moves activity.fabHelper.fab down out of view while the list scrolls down,
 * and back to its resting position while it scrolls up.
 */
package com.fenvifen.fenvifen.group;

import android.support.v7.widget.RecyclerView;

final class GroupProfileActivity$12 extends RecyclerView.OnScrollListener
{
    private GroupProfileActivity activity;
    /**
     * True while either animation runs; it is raised and cleared by GroupProfileActivity$12$1 and
     * $12$2 and checked before a new animation starts.
     */
    boolean animating = false;

    GroupProfileActivity$12(GroupProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        // Slide the header out when scrolling down and back in when scrolling up
        if ((dy > 0) && (!animating))
        {
            // Moves the button 255 pixels below its layout position; a dy of 0 starts nothing.
            activity.fabHelper.fab.animate()
                    .translationY(255f)
                    .setListener(new GroupProfileActivity$12$1(this))
                    .start();
        }
        else if ((dy < 0) && (!animating))
        {
            // Translation 0 puts the button back at its layout position.
            activity.fabHelper.fab.animate()
                    .translationY(0f)
                    .setListener(new GroupProfileActivity$12$2(this))
                    .start();
        }
    }
}
