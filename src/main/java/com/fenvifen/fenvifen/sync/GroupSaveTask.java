/*
 * Callable that runs Groups.save(obj, 1) on an io thread for groups on syncGroups' first page,
 * returning true so fromCallable gets a non-null value.
 */
package com.fenvifen.fenvifen.sync;

import com.fenvifen.fenvifen.objects.Groups;

import java.util.concurrent.Callable;

import org.json.JSONObject;

final class GroupSaveTask implements Callable {
    private final JSONObject obj;

    GroupSaveTask(JSONObject obj) {
        this.obj = obj;
    }

    @Override
    public final Object call() {
        Groups.save(this.obj, 1);
        return true;
    }
}
