/*
 * Defines both ends of the four-call plugin protocol. Proxy writes the interface token and the
 * callback binder, then either a filter array or an account array with an optional Bundle, and
 * blocks for the reply. The stub's onTransact reads the same fields in the same order, calls the
 * matching abstract method, and writes its returned Bundle into the reply. Each call also receives
 * the SocialPluginResponse decoded from the binder the proxy sent.
 */
package com.htc.lib2.opensense.social;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server-side base of a social plugin. A plugin implements the four calls, each of which answers
 * with a Bundle; onTransact turns incoming parcels into calls on them. The codes and argument order
 * must stay in step with Proxy, which writes the same parcels.
 */
public abstract class SocialPluginStub extends android.os.Binder implements android.os.IInterface {
    static final String DESCRIPTOR = "com.htc.lib2.opensense.social.ISocialPlugin";
    /**
     * Transaction codes 1 to 4. onTransact treats exactly this range as its own, so both sides
     * must agree on every number.
     */
    static final int SYNC_ACTIVITY_STREAMS = 1;
    static final int GET_SYNC_PROPERTIES = 2;
    static final int SYNC_CONTACTS = 3;
    static final int SYNC_ACCOUNT_DATA = 4;

    public SocialPluginStub() {
        // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the stub
        // itself.
        attachInterface(this, DESCRIPTOR);
    }

    public abstract Bundle syncActivityStreams(SocialPluginResponse callback, Account[] accounts, Bundle extra);

    public abstract Bundle getSyncProperties(SocialPluginResponse callback, String[] capabilityFilters);

    public abstract Bundle syncContacts(SocialPluginResponse callback, Account[] accounts, Bundle extra);

    public abstract Bundle syncAccountData(SocialPluginResponse callback, Account[] accounts, Bundle extra);

    /**
     * The binder a bound service hands out.
     */
    public IBinder getBinder() {
        return this;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes outside 1 to 4, including the platform's interface and dump codes, go to
        // Binder.onTransact.
        if (code < SYNC_ACTIVITY_STREAMS || code > SYNC_ACCOUNT_DATA) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        // A null binder gives a null callback, which the implementation receives as it is.
        SocialPluginResponse callback = SocialPluginResponse.SocialPluginResponseStub.asInterface(data.readStrongBinder());
        Bundle result;
        // GET_SYNC_PROPERTIES carries only a string array. The other three calls carry an account
        // array, then a Bundle behind a presence marker, matching Proxy.call.
        if (code == GET_SYNC_PROPERTIES) {
            result = getSyncProperties(callback, data.createStringArray());
        } else {
            Account[] accounts = data.createTypedArray(Account.CREATOR);
            Bundle extra = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            if (code == SYNC_ACTIVITY_STREAMS) {
                result = syncActivityStreams(callback, accounts, extra);
            } else if (code == SYNC_CONTACTS) {
                result = syncContacts(callback, accounts, extra);
            } else {
                result = syncAccountData(callback, accounts, extra);
            }
        }
        // Written before the result, because Proxy.call runs readException before it reads the
        // Bundle marker.
        reply.writeNoException();
        if (result != null) {
            reply.writeInt(1);
            result.writeToParcel(reply, 0);
        } else {
            reply.writeInt(0);
        }
        return true;
    }

    /**
     * The framework's side: writes each call into a parcel for a plugin's binder and reads the
     * Bundle it answers.
     */
    public static class Proxy {
        private final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        /**
         * One routine serves all four codes, and arguments a code does not use are passed as null
         * and ignored. For example, getSyncProperties passes null accounts, so only its filters
         * are written. transact with flags 0 blocks until the plugin's onTransact returns.
         */
        private Bundle call(int code, SocialPluginResponse callback, Account[] accounts, String[] filters, Bundle extra) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // A null callback is sent as a null binder; otherwise its binder is written so the
                // plugin can call back through it.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                if (code == GET_SYNC_PROPERTIES) {
                    data.writeStringArray(filters);
                } else {
                    data.writeTypedArray(accounts, 0);
                    if (extra != null) {
                        data.writeInt(1);
                        extra.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                }
                remote.transact(code, data, reply, 0);
                // Rethrows an exception that the remote side wrote in place of a result, before
                // the Bundle marker is read.
                reply.readException();
                return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
            } finally {
                // Both parcels go back to the pool even when transact or one of the reads throws.
                reply.recycle();
                data.recycle();
            }
        }

        public Bundle syncActivityStreams(SocialPluginResponse callback, Account[] accounts, Bundle extra) throws RemoteException {
            return call(SYNC_ACTIVITY_STREAMS, callback, accounts, null, extra);
        }

        public Bundle getSyncProperties(SocialPluginResponse callback, String[] capabilityFilters) throws RemoteException {
            return call(GET_SYNC_PROPERTIES, callback, null, capabilityFilters, null);
        }

        public Bundle syncContacts(SocialPluginResponse callback, Account[] accounts, Bundle extra) throws RemoteException {
            return call(SYNC_CONTACTS, callback, accounts, null, extra);
        }

        public Bundle syncAccountData(SocialPluginResponse callback, Account[] accounts, Bundle extra) throws RemoteException {
            return call(SYNC_ACCOUNT_DATA, callback, accounts, null, extra);
        }
    }
}
