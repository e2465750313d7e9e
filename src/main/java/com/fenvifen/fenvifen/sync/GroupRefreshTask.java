/*
 * Callable that runs Groups.save(obj, 1) on an io thread for syncGroups' later pages, returning
 * true as the non-null fromCallable result.
 */
package com.fenvifen.fenvifen.sync;

import com.fenvifen.fenvifen.objects.Groups;

import java.util.concurrent.Callable;

import org.json.JSONObject;

final class GroupRefreshTask implements Callable {
    private final JSONObject obj;

    GroupRefreshTask(JSONObject obj) {
        this.obj = obj;
    }

    @Override
    public final Object call() {
        Groups.save(this.obj, 1);
        return true;
    }
}
