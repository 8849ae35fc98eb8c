/*
 * Hands null arguments to its parent and discards whatever result comes back.
 */
package com.htc.socialnetwork.facebook.method;

public class LikePage extends FacebookOperationAdapter {
    protected LikePage() {
        super(null, null, null);
    }

    @Override
    protected void handleResult(Object r) {
        // no return value expected
    }
}
