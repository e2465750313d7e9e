/*
 * Callable that stores one friend entry through StreamSyncAdapter.saveUser on an io thread for
 * syncFriends, returning true.
 */
package com.fenvifen.fenvifen.sync;

import java.util.concurrent.Callable;

import org.json.JSONObject;

final class UserSaveTask implements Callable {
    private final JSONObject obj;

    UserSaveTask(JSONObject obj) {
        this.obj = obj;
    }

    @Override
    public final Object call() {
        StreamSyncAdapter.saveUser(this.obj);
        return true;
    }
}
