/*
 * Declares a result that a caller waits for up to a given timeout, failing with cancellation,
 * social or I/O errors.
 */
package com.htc.lib2.opensense.social;

import android.accounts.OperationCanceledException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public interface TimeoutFuture<V> {
    V get(long timeout, TimeUnit timeoutUnit) throws OperationCanceledException, SocialException, IOException;
}
