// Stand-in for Play Core (not rebuilt here): Play Core's own Task type, always already complete.
// Listeners added to it are posted to the main looper, as Play Core delivers them on the main thread.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task<ResultT> {
    private final ResultT result;

    private Task(ResultT result) {
        this.result = result;
    }

    /** Plumbing for the other stand-ins: a task that has succeeded with {@code result}. */
    public static <T> Task<T> completed(T result) {
        return new Task<>(result);
    }

    /**
     * Always true here. A real Play Core task can fail or still be pending.
     */
    public boolean isSuccessful() {
        return true;
    }

    public ResultT getResult() {
        return result;
    }

    public Task<ResultT> addOnSuccessListener(final OnSuccessListener<? super ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }

    public Task<ResultT> addOnCompleteListener(final OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
