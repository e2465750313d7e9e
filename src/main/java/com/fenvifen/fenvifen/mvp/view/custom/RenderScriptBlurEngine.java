/*
 * Blurs bitmaps in place with RenderScript's intrinsic blur, implementing the blurview library's
 * BlurAlgorithm. The constructor creates one RenderScript context and a blur script for four 8-bit
 * channels. blur keeps one output allocation and rebuilds it only when the bitmap size changes.
 * destroy releases the script, the context and that allocation, after which the engine cannot be
 * used.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import eightbitlab.com.blurview.BlurAlgorithm;

public final class RenderScriptBlurEngine implements BlurAlgorithm {
    private Allocation outputAllocation;
    /**
     * -1 never matches a real bitmap size, so the first call always allocates the output.
     */
    private int cachedWidth = -1;
    private int cachedHeight = -1;
    private final RenderScript renderScript;
    private final ScriptIntrinsicBlur blurScript;

    public RenderScriptBlurEngine(Context context) {
        this.renderScript = RenderScript.create(context);
        this.blurScript = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
    }

    @Override
    public final Bitmap blur(Bitmap bitmap, float blurRadius) {
        Allocation inputAllocation = Allocation.createFromBitmap(this.renderScript, bitmap);
        boolean widthOrHeightChanged = bitmap.getHeight() != this.cachedHeight || bitmap.getWidth() != this.cachedWidth;
        if(widthOrHeightChanged) {
            if(this.outputAllocation != null) {
                this.outputAllocation.destroy();
            }

            this.outputAllocation = Allocation.createTyped(this.renderScript, inputAllocation.getType());
            this.cachedWidth = bitmap.getWidth();
            this.cachedHeight = bitmap.getHeight();
        }

        this.blurScript.setRadius(blurRadius);
        this.blurScript.setInput(inputAllocation);
        this.blurScript.forEach(this.outputAllocation);
        // The result overwrites the input bitmap, so the caller gets the same object back.
        this.outputAllocation.copyTo(bitmap);
        // A new input allocation is made on every call, so it is released on every call.
        inputAllocation.destroy();
        return bitmap;
    }

    @Override
    public final void destroy() {
        this.blurScript.destroy();
        this.renderScript.destroy();
        if(this.outputAllocation != null) {
            this.outputAllocation.destroy();
        }

    }

    @Override
    public final Bitmap.Config getSupportedBitmapConfig() {
        // Matches the U8_4 element the script was built for.
        return Bitmap.Config.ARGB_8888;
    }
}
