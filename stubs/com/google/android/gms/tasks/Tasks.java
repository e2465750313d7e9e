// Stand-in for Google Play services tasks (not usable here): makes finished tasks.
package com.google.android.gms.tasks;

/** Factories for tasks that are already finished. */
public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }
}
