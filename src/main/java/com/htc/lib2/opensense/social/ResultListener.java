package com.htc.lib2.opensense.social;

/** 
 * Callback interface; the caller implements it and receives
 * the result when it arrives.
 * @param <V> The result type delivered through the future
 */
public interface ResultListener<V> {

    /**
     * Called with the future holding the result.
     */
    void deliver(TimeoutFuture<V> future);
}
