/*
 * A Runnable handed to the empty-data message; both its constructor and run have empty bodies.
 */
package com.fenvifen.fenvifen.statistik;

final class NoDataDismissTask implements Runnable {

    NoDataDismissTask(VotersResponseCallback votersResponseCallback) {

    }

    @Override
    public void run() {

    }
}
