/*
 * Single-tap listener for the zoomable image that toggles full-screen viewing. One tap hides the
 * bottom bar and sets FLAG_FULLSCREEN, and the next tap restores both. The activity's isJaga flag
 * records which state is active and has to stay in step with the window flags.
 */
package com.fenvifen.fenvifen;

import android.view.View;
import android.view.WindowManager;

final class DisplayImageActivity$12 implements it.sephiroth.android.library.imagezoom.ImageViewTouch.OnImageViewTouchSingleTapListener {

    private DisplayImageActivity activity;

    DisplayImageActivity$12(DisplayImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSingleTapConfirmed() {
        WindowManager.LayoutParams lp;
         if(this.activity.isJaga) {
             this.activity.bottomLayout.setVisibility(View.VISIBLE);
             this.activity.isJaga = false;
             
             lp = this.activity.getWindow().getAttributes();
             // Clears only the full-screen bit and leaves the other window flags as they were.
             // setAttributes applies the changed parameters to the window.
             lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
              this.activity.getWindow().setAttributes(lp);

             
         } else {
            this.activity.bottomLayout.setVisibility(View.INVISIBLE);
            this.activity.isJaga = true;
            
            lp = this.activity.getWindow().getAttributes();
             // Sets only the full-screen bit, the mirror of the clearing branch above.
             lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
              this.activity.getWindow().setAttributes(lp);
         }
    }
}
