/*
 * Adds a display label and a checked flag to a category entry.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

public class HeaderFilterSenggolan extends PojoCategorySenggolanDetail {
    public String nameLabel;

    public boolean isChecked;
}
