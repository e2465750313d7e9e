// Stand-in for Google Play services tasks (not usable here): receives a task's result.
package com.google.android.gms.tasks;

/** Called with the result of a task that succeeded. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
