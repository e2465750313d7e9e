/*
 * Finishes the crossfade sequence after RevealRunnable's closing reveal. It restores view and
 * applies the final colors and background held in CrossfadeRunnable.
 */
package com.fenvifen.fenvifen.group;

import android.animation.Animator;
import android.view.View;

final class RevealEndAnimatorListener implements Animator.AnimatorListener {
	private RevealRunnable parent;

	RevealEndAnimatorListener(RevealRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		// view was faded to alpha 0 earlier; it fades back in over 300 ms as this reveal begins.
		parent.fade.crossfade.view.animate().alpha(1f).setDuration(300).start();
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		// When the reveal ends, the texts take their end colors, view is hidden, and thirdView
		// gets endDrawable.
		parent.fade.crossfade.activity.setTextColorSafe(parent.fade.crossfade.firstText, parent.fade.crossfade.firstEndColor);
		parent.fade.crossfade.activity.setTextColorSafe(parent.fade.crossfade.secondText, parent.fade.crossfade.secondEndColor);
		parent.fade.crossfade.view.setVisibility(View.INVISIBLE);

		parent.fade.crossfade.activity.setBackgroundCompat(parent.fade.crossfade.thirdView, parent.fade.crossfade.endDrawable);
	}

	@Override
	public final void onAnimationCancel(Animator animator) {

	}

	@Override
	public final void onAnimationRepeat(Animator animator) {

	}
}
