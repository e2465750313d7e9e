// Stand-in for Google Play services tasks (not usable here): told when a task is done.
package com.google.android.gms.tasks;

/** Called once a task has succeeded or failed. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
