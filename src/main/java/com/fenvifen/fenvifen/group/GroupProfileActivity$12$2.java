/*
 * Listens to the slide-back animation started by GroupProfileActivity$12. It sets the parent's
 * animating flag at the start and clears it at the end, so the scroll listener starts no competing
 * animation meanwhile.
 */
package com.fenvifen.fenvifen.group;

import android.animation.Animator;

final class GroupProfileActivity$12$2 implements Animator.AnimatorListener {
    private GroupProfileActivity$12 parent;

    GroupProfileActivity$12$2(GroupProfileActivity$12 parent)
    {
        this.parent = parent;
    }

    /**
     * Cancel and repeat are left empty; the flag is cleared in onAnimationEnd.
     */
    @Override
    public final void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        parent.animating = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animation)
    {
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
        parent.animating = true;
    }
}
