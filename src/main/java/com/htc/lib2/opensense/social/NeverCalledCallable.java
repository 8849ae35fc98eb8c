/*
 * A Callable placeholder that only holds its SocialService; call always throws
 * IllegalStateException.
 */
package com.htc.lib2.opensense.social;

import java.util.concurrent.Callable;

// package private
class NeverCalledCallable implements Callable<Void> {
    final SocialService owner;

    NeverCalledCallable(SocialService socialService) {
        owner = socialService;
    }

    @Override
    public Void call() {
        throw new IllegalStateException("this should never be called");
    }

}
