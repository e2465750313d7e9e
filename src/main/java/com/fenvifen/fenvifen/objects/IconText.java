/*
 * Pairs a display text with a drawable resource id for its icon.
 */
package com.fenvifen.fenvifen.objects;

public class IconText {
    public int icon = 0;
    public String text;

    public IconText(String text, int drawable_id){
        this.icon = drawable_id;
        this.text = text;
    }
}
