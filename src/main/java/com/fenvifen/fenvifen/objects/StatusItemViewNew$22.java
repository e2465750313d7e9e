package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONArray;

class StatusItemViewNew$22 extends DebouncedClickListener
{
    final StatusItemViewNew this$0;
    final JSONArray val$urls;
    final int val$index;

    StatusItemViewNew$22(final StatusItemViewNew this$0, final JSONArray val$urls, final int val$index) {
        this.this$0 = this$0;
        this.val$urls = val$urls;
        this.val$index = val$index;
    }
    
    @Override
    public void onClick(final View view) {
        // Ignored while the action card dialog is showing, so a tap behind it does not open a
        // link.
        if (SBActionCardTimeline.dialog != null && SBActionCardTimeline.dialog.isShowing()) {
            return;
        }
        try {
            // The flag is set only after open() returns. If opening fails, the text's own tap
            // handler is not skipped.
            new UrlRouter(this.this$0.mContext, this.val$urls.getJSONObject(this.val$index)).open();
            this.this$0.statusLinkClicked = true;
        }
        catch (Exception ignored) {
            // Retry once before giving up
            try {
                new UrlRouter(this.this$0.mContext, this.val$urls.getJSONObject(this.val$index)).open();
                this.this$0.statusLinkClicked = true;
            }
            catch (Exception ex) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            }
        }
    }
}
