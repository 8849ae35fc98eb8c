/*
 * Checked exception of the social API, an AccountsException with empty, message and cause
 * constructors.
 */
package com.htc.lib2.opensense.social;

import android.accounts.AccountsException;

/**
 * Exception type of the social API.
 */
public class SocialException extends AccountsException {
    public SocialException() {
    }

    public SocialException(String message) {
        super(message);
    }

    public SocialException(Throwable cause) {
        super(cause);
    }
}
