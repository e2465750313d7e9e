/*
 * Tab names that SenggolanAdapter2 matches its category string against.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

public enum SenggolanTab {
    akbar,
    komunitas,
    my,
    riwayat,
}
