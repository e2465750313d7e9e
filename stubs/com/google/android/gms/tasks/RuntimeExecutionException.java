// Stand-in for Google Play services tasks (not usable here): a failed task's result read anyway.
package com.google.android.gms.tasks;

/** Thrown by {@link Task#getResult()} when the task failed. */
public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
