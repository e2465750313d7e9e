/*
 * Runnable given to the empty-data message; its constructor and run body perform no work.
 */
package com.fenvifen.fenvifen.statistik;

final class VoteDownEmptyAction implements Runnable {

    VoteDownEmptyAction(VoteDownResponseCallback voteDownResponseCallback) {

    }

    @Override
    public void run() {

    }
}
