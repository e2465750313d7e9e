/*
 * Button that styles itself from layout attributes and switches its background, text, text color
 * and left icon by relationship state. Construction from XML runs init, which reads two styled
 * attributes into a background and a left icon and turns off all caps unless the layout sets it.
 * setButtonType later overwrites these per state and records the type that getButtonType returns.
 * Both setButtonType and setLogo scale the left icon to a 24dp square before attaching it.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.AttributeIds;

public class SbButton extends AppCompatButton {

    private AttributeSet mAttributeSet;
    /**
     * Kept for resource lookups in init and setButtonType; every constructor sets it.
     */
    private Context mContext;
    /**
     * Null until setButtonType is first called.
     */
    private SBButtonType mType;

    /**
     * Code-only constructor: init is not run, so no default background, icon or caps change is
     * applied.
     */
    public SbButton(Context context) {
        super(context);

        this.mContext = context;
    }

    public SbButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mAttributeSet = attrs;
        this.mContext = context;

        init(attrs);
    }

    public SbButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.mAttributeSet = attrs;
        this.mContext = context;

        init(attrs);
    }

    public void init(AttributeSet attrs) {

        // getIndexCount reports only attributes actually written in the layout, so an absent
        // attribute never reaches the switch and gets no default.
        TypedArray array = this.mContext.obtainStyledAttributes(attrs, AttributeIds.stateAttrs);
        int count = array.getIndexCount();

        for(int i = 0; i < count; i++){
            int index = array.getIndex(i);

            switch(index){
                // Index 0 is the first entry of stateAttrs, used as the background; a value that
                // resolves to null falls back to the primary selector.
                case 0:
                    Drawable background = array.getDrawable(index);
                    if(background == null)
                        setBackgroundResource(R.drawable.asb_selector_button_primary);
                    else
                        setBackgroundDrawable(background);
                    break;
                case 1:
                    // Index 1, the second entry, becomes the left icon at its own intrinsic size,
                    // without the 24dp scaling, and falls back to the follow icon.
                    Drawable logo = array.getDrawable(index);
                    if(logo == null)
                        logo = ContextCompat.getDrawable(this.mContext, R.drawable.i_follow);

                    setCompoundDrawablesWithIntrinsicBounds(logo, null, null, null);

                    break;
            }
        }

        // Recycled only after the loop, since the array is read until then.
        array.recycle();

        // Reads the raw android:textAllCaps value, so attrs must be non-null here; if the layout
        // omits it, caps are turned off and the text shows as written.
        if(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textAllCaps") == null)
            setAllCaps(false);
    }

    public void setButtonType(SBButtonType type){
        this.mType = type;

        // Stays null for MUTE, which has no branch, so for that type only mType is updated and the
        // method returns early.
        Drawable d = null;
        if(this.mType == SBButtonType.MENTION){
            d = ContextCompat.getDrawable(this.mContext, R.drawable.i_mention);
            setBackgroundResource(R.drawable.asb_selector_button_secondary);

            setTextColor(Color.BLACK);
            setText(this.mContext.getString(R.string.mention));
        }
        else if(this.mType == SBButtonType.FOLLOW) {
            d = ContextCompat.getDrawable(this.mContext, R.drawable.i_follow);
            setBackgroundResource(R.drawable.asb_selector_button_secondary2);
            setText(this.mContext.getString(R.string.follow));
            setTextColor(Color.BLACK);
        }
        else if(this.mType == SBButtonType.FOLLOWED) {
            d = ContextCompat.getDrawable(this.mContext, R.drawable.i_followed);
            setBackgroundResource(R.drawable.asb_selector_button_primary);
            setTextColor(Color.WHITE);
            setText(this.mContext.getString(R.string.following));
        }
        else if(this.mType == SBButtonType.JOIN) {
            d = ContextCompat.getDrawable(this.mContext, R.drawable.i_join);
            setBackgroundResource(R.drawable.asb_selector_button_secondary);
            setTextColor(Color.BLACK);
            setText(this.mContext.getString(R.string.join));
        }
        else if(this.mType == SBButtonType.JOINED) {
            d = ContextCompat.getDrawable(this.mContext, R.drawable.i_joined);
            setBackgroundResource(R.drawable.asb_selector_button_primary);
            setTextColor(Color.WHITE);
            setText(this.mContext.getString(R.string.joined));
        }
        else if(this.mType == SBButtonType.PENDING) {
            d = ContextCompat.getDrawable(this.mContext, R.drawable.i_waiting);
            setBackgroundResource(R.drawable.selector_blue_black);
            setTextColor(Color.WHITE);
            setText(this.mContext.getString(R.string.waiting));

        }
        else if(this.mType == SBButtonType.BLOCK) {
            d = ContextCompat.getDrawable(this.mContext, R.drawable.i_block);
            setBackgroundResource(R.drawable.button_red);
            setTextColor(Color.WHITE);
            setText(this.mContext.getString(R.string.block));
        }
        else if(this.mType == SBButtonType.BLOCKED) {
            d = ContextCompat.getDrawable(this.mContext, R.drawable.i_blocked);
            setBackgroundResource(R.drawable.button_red);
            setTextColor(Color.WHITE);
            setText(this.mContext.getString(R.string.unblock));
        }
        else if(this.mType == SBButtonType.MUTED) {
            // MUTED changes only the icon and background; text and text color keep whatever they
            // were before.
            d = ContextCompat.getDrawable(this.mContext, R.drawable.i_muted);
            setBackgroundResource(R.drawable.button_red);
        }
        else if(this.mType ==  SBButtonType.BLOCKEDGROUP){
            d = ContextCompat.getDrawable(this.mContext, R.drawable.i_blocked_grup);
            setBackgroundResource(R.drawable.button_red);
            setTextColor(Color.WHITE);
            setText(this.mContext.getString(R.string.unblock));
        }

        if(d == null)
            return;

        // The cast requires a BitmapDrawable; any other drawable type throws ClassCastException.
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Filtering is off, so the bitmap is resized by nearest-neighbor sampling rather than
        // smoothed.
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, AppUtils.dpToPixels(24.0F), AppUtils.dpToPixels(24.0F), false); //image will become 24dp wide/high

        Drawable replaceDrawable = new BitmapDrawable(this.mContext.getResources(), bitmapResized);

        setCompoundDrawablesWithIntrinsicBounds(replaceDrawable, null, null, null);

        this.getClass().getSimpleName();
        String.valueOf(this.getPaddingRight());
        AppUtils.noopAlt();
    }

    /**
     * Applies the same 24dp scaling as setButtonType to a caller-supplied icon; d must be a
     * non-null BitmapDrawable, and mType is left unchanged.
     */
    public void setLogo(Drawable d){
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, AppUtils.dpToPixels(24.0F), AppUtils.dpToPixels(24.0F), false); //image will become 24dp wide/high

        Drawable replaceDrawable = new BitmapDrawable(this.mContext.getResources(), bitmapResized);

        setCompoundDrawablesWithIntrinsicBounds(replaceDrawable, null, null, null);
    }

    /**
     * Returns the last type passed to setButtonType, or null if it was never called.
     */
    public SBButtonType getButtonType() {
        return mType;
    }

    public enum SBButtonType {
        MENTION,
        FOLLOW,
        FOLLOWED,
        JOIN,
        JOINED,
        PENDING,
        BLOCK,
        BLOCKED,
        MUTE,
        MUTED,
        BLOCKEDGROUP
    }
}
