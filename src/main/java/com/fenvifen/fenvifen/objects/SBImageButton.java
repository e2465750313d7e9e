/*
 * An ImageButton that shows one state of a follow, join, favourite, block or settings control by
 * swapping its icon and background drawable in a single call. Offer states use the secondary
 * background, and their completed counterparts use green. Blocked and muted states use red, and
 * ask uses blue. The tag set on the view decides which waiting icon pending() shows.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.fenvifen.fenvifen.R;

public class SBImageButton extends ImageButton {

    /**
     * Copy of the view tag as a String; it stays null until setTag is called.
     */
    private String TAG;
    /**
     * Three of the four constructors start the button in the follow state.
     */
    public SBImageButton(Context context) {
        super(context);
        follow();
    }


    public SBImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        follow();

    }

    public SBImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        follow();
    }

    /**
     * Unlike the other constructors, this one leaves the image and background unset.
     */
    public SBImageButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // The cast makes any non-String tag throw ClassCastException, while a null tag simply
        // clears TAG.
        TAG = (String) tag;
    }

    public void addFavorite() {
        setImageResource(R.drawable.i_add_fav);
        setBackgroundResource(R.drawable.button_secondary);
    }

    public void favorited() {
        setImageResource(R.drawable.i_added_fav);
        setBackgroundResource(R.drawable.button_green);
    }

    public void follow() {
        setImageResource(R.drawable.i_follow);
        setBackgroundResource(R.drawable.button_secondary);
    }

    public void followed() {
        setImageResource(R.drawable.i_followed);
        setBackgroundResource(R.drawable.button_green);
    }

    public void join() {
        setImageResource(R.drawable.i_join);
        setBackgroundResource(R.drawable.button_secondary);
    }

    public void joined() {
        setImageResource(R.drawable.i_joined);
        setBackgroundResource(R.drawable.button_green);
    }

    public void invitePanggung() {
        setImageResource(R.drawable.icon_invite_bintan_tamu);
        setBackgroundResource(R.drawable.button_secondary);
    }

    /**
     * Only a "groups" tag, in any case, gets the group waiting icon. A "members" tag, any other
     * tag or no tag all get the plain waiting icon.
     */
    public void pending() {
        if(TAG != null && TAG.equalsIgnoreCase("members")) {
            setImageResource(R.drawable.i_waiting);
        } else if(TAG != null && TAG.equalsIgnoreCase("groups")){
            setImageResource(R.drawable.i_grup_waiting);
        } else
            setImageResource(R.drawable.i_waiting);
        setBackgroundResource(R.drawable.button_secondary);
    }

    public void block() {
        setImageResource(R.drawable.i_block);
        setBackgroundResource(R.drawable.button_secondary);
    }

    public void blocked() {
        setImageResource(R.drawable.i_blocked);
        setBackgroundResource(R.drawable.button_red);
    }

    /**
     * Group variant of blocked, with the same red background.
     */
    public void blockedgroup() {
        setImageResource(R.drawable.i_blocked_grup);
        setBackgroundResource(R.drawable.button_red);
    }

    public void muted() {
        setImageResource(R.drawable.i_muted);
        setBackgroundResource(R.drawable.button_red);
    }

    public void setting() {
        setImageResource(R.drawable.settings_icon);
        setBackgroundResource(R.drawable.button_green);
    }

    public void setting_group() {
        setImageResource(R.drawable.setting_drawer);
        setBackgroundResource(R.drawable.button_green);
    }

    public void ask() {
        setImageResource(R.drawable.button_help);
        setBackgroundResource(R.drawable.button_blue);
    }

    public void accept() {
        setImageResource(R.drawable.img_checked);
        setBackgroundResource(R.drawable.button_secondary);
    }

}
