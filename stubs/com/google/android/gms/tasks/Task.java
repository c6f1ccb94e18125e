/*
 * Stand-in for Google Play services' Task: here always one that has finished with its result; a
 * listener added to it runs at once.
 */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    Task(T result) {
        this.result = result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    /** The error of a failed task; these never fail. */
    public Exception getException() {
        return null;
    }
}
