/*
 * Pairs a tag string with a PanggungUtamaActivity reference; both start null.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;

public class PanggungUtamaPassing {
    public String tag;
    public PanggungUtamaActivity panggungUtamaActivity;
}
