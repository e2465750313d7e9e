/*
 * Image-load callback bound to one pager page index. It changes the activity's loading spinner and
 * reload button only when that index matches the static currentIndex, so loads on pages the user
 * has moved away from leave the visible controls alone. A load start shows the spinner, a success
 * hides both controls, and a failure shows the reload button.
 */
package com.fenvifen.fenvifen;

import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoadCallback;

final class DisplayImageActivity$23 implements ImageLoadCallback {
    
    private DisplayImageActivity activity;
    private int index;

    DisplayImageActivity$23(DisplayImageActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onLoadSuccess() {
        new StringBuilder("...=> ").append(this.index);
        AppUtils.noopAlt();
        
        // Example: with currentIndex 2, a success for index 1 changes nothing, while a success for
        // index 2 hides the spinner.
        if(DisplayImageActivity.currentIndex == this.index) {
            this.activity.loadingBar.setVisibility(View.GONE);
            this.activity.reloadButton.setVisibility(View.GONE);
        }
        
    }

    @Override
    public final void onLoadFailed() {
        new StringBuilder("...=> ").append(this.index);
        AppUtils.noopAlt();
        
     if(DisplayImageActivity.currentIndex == this.index)
     {
       this.activity.loadingBar.setVisibility(View.GONE);
       // A failure on the visible page replaces the spinner with a reload button.
       this.activity.reloadButton.setVisibility(View.VISIBLE);
     }
    }

    @Override
    public final void onLoadStart() {
        new StringBuilder("...=> ").append(this.index);
        AppUtils.noopAlt();
        
      // Only a load start on the page currently shown shows the spinner.
      if(DisplayImageActivity.currentIndex == this.index) {
        this.activity.loadingBar.setVisibility(View.VISIBLE);
        this.activity.reloadButton.setVisibility(View.GONE);
      }
    }

    @Override
    public final void onLoadCleared() {
        // Clearing a load leaves both controls as they are.
        AppUtils.noop();
    }
}
