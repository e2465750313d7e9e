/*
 * Click target for a URL span in status text. Unless SBActionCardTimeline's shared dialog is
 * showing, it opens the entry at index in urls through UrlRouter. It then sets
 * outer.statusLinkClicked so the text view's own click case skips the same tap.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONArray;

class StatusItemViewNew$22 extends DebouncedClickListener
{
    final StatusItemViewNew outer;
    final JSONArray urls;
    final int index;

    StatusItemViewNew$22(final StatusItemViewNew outer, final JSONArray urls, final int index) {
        this.outer = outer;
        this.urls = urls;
        this.index = index;
    }
    
    @Override
    public void onClick(final View view) {
        // While that dialog is open, the link tap is dropped and the flag stays as it was.
        if (SBActionCardTimeline.dialog != null && SBActionCardTimeline.dialog.isShowing()) {
            return;
        }
        try {
            new UrlRouter(this.outer.mContext, this.urls.getJSONObject(this.index)).open();
            // The flag is set only after open returns without throwing; if both attempts throw,
            // for example because index is past the end of urls, it is left unchanged and the
            // text's own handler still runs.
            this.outer.statusLinkClicked = true;
        }
        catch (Exception ignored) {
            // Retry once before giving up
            try {
                new UrlRouter(this.outer.mContext, this.urls.getJSONObject(this.index)).open();
                this.outer.statusLinkClicked = true;
            }
            catch (Exception ex) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            }
        }
    }
}
