package com.app.provider;

/**
 * Subclasses receive a single value of type T through onResult.
 */
public abstract class ResultCallback<T> {
    /**
     * Called with the result of an operation.
     */
    public abstract void onResult(T result);
}
