/*
 * paginate sends these constant names as written through name(), so renaming one changes the
 * request.
 */
package com.fenvifen.fenvifen.mvp.network;

public enum SenggolanTab {
    my,
    akbar,
    riwayat,
    komunitas
}
