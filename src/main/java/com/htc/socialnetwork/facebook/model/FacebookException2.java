/*
 * Wraps a failure as a SphereException, passing a reason code, an underlying exception or a
 * message straight to the parent constructors.
 */
package com.htc.socialnetwork.facebook.model;

import com.htc.sphere.error.SphereException;

public class FacebookException2 extends SphereException {

    public FacebookException2(int reason, Exception exception) {
        super(reason, exception);
    }

    public FacebookException2(Exception exception) {
        super(exception);
    }

    public FacebookException2(int reason, String throwable) {
        super(reason, throwable);
    }
}
