package com.fenvifen.fenvifen.group;

import android.animation.Animator;

/**
 * Sets the scroll listener's animating flag while the header slides back, blocking further slides
 * until it ends.
 */
final class GroupProfileActivity$12$2 implements Animator.AnimatorListener {
    private GroupProfileActivity$12 parent;

    GroupProfileActivity$12$2(GroupProfileActivity$12 parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onAnimationCancel(Animator arg0)
    {
    }

    @Override
    public final void onAnimationEnd(Animator arg0)
    {
        parent.animating = false;
    }

    @Override
    public final void onAnimationRepeat(Animator arg0)
    {
    }

    @Override
    public final void onAnimationStart(Animator arg0)
    {
        parent.animating = true;
    }
}
