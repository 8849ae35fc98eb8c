/*
 * Asks the owning SocialService's remote service to sync the given accounts with the given extras,
 * then returns the Bundle that comes back unchanged as the result.
 */
package com.htc.lib2.opensense.social;

import android.accounts.Account;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

// package private
class AccountSyncRequest extends SocialService.ServiceCallback {
    final Account[] accounts;
    final Bundle extras;
    final SocialService owner;

    AccountSyncRequest(SocialService socialService, Handler handler, ResultListener<Bundle> rl, Account[] accounts, Bundle extras) {
        // ServiceCallback is an inner class of SocialService, so its constructor must be called on
        // the enclosing instance.
        socialService.super(handler, rl);
        owner = socialService;
        this.accounts = accounts;
        this.extras = extras;
    }

    @Override
    public void execute() throws RemoteException {
        owner.service.syncAccounts(response, accounts, extras);
    }

    @Override
    public Bundle convertResult(Bundle bundle) {
        return bundle;
    }
}
