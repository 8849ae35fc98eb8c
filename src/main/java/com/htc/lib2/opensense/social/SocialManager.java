/*
 * Defines a Binder IPC interface with nine remote operations and the two halves that carry them
 * between processes. A caller gets either the local implementation or a proxy that writes the
 * arguments into a Parcel and sends them under a transaction code. On the receiving side, the stub
 * reads the same layout back and calls the abstract methods. Seven calls send a
 * SocialManagerResponse callback binder, an Account array and a flagged optional Bundle, in that
 * order; hasFeatures sends the callback, a string and a string array, and getPlugins sends
 * nothing. Only getPlugins returns data directly. Proxy and stub must agree on the codes (1
 * getPlugins, 2 fetchAccountData, 3 syncAccounts, 4 updateAccounts, 5 hasFeatures, 6
 * removeAccounts, 7 addAccounts, 8 fetchFriends, 9 fetchPosts) and on the field order, because a
 * Parcel holds values with no names.
 */
package com.htc.lib2.opensense.social;

import android.accounts.Account;
import android.os.Bundle;

public interface SocialManager extends android.os.IInterface {
    /**
     * Receiving-side base class: a service subclasses it and implements the abstract methods, and
     * Binder delivers each incoming call to onTransact, which decodes it.
     */
    public abstract static class SocialManagerStub extends android.os.Binder implements SocialManager {
        /**
         * Turns a raw binder into a SocialManager. A null binder gives null. If
         * queryLocalInterface finds an object attached under this descriptor in the same process,
         * that object is returned and calls skip marshalling. Otherwise a proxy wraps the binder
         * and sends each call as a transaction.
         */
        public static SocialManager asInterface(android.os.IBinder binder) {
            SocialManager manager;
            if (binder == null) {
                manager = null;
            }
            else {
                android.os.IInterface local = binder
                        .queryLocalInterface("com.htc.lib2.opensense.social.ISocialManager");
                // The instanceof test means a local object attached under this descriptor that
                // does not implement SocialManager is not cast; such a binder falls through to the
                // proxy path instead.
                if ((local != null) && ((local instanceof SocialManager))) {
                    manager = (SocialManager) local;
                }
                else {
                    manager = new SocialManagerProxy(binder);
                }
            }
            return manager;
        }

        @Override
        public android.os.IBinder asBinder() {
            // The stub is itself the Binder, so passing it across IPC sends this object.
            return this;
        }

        /**
         * Dispatches on the transaction code and returns whether the code was handled. Codes not
         * listed go to Binder's own handling, which answers the system codes it knows and
         * otherwise returns false.
         */
        @Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags) throws android.os.RemoteException {
            boolean handled = false;
            switch (code) {
            default:
                handled = super.onTransact(code, data, reply, flags);
                break;
            // Reply with the interface descriptor.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.htc.lib2.opensense.social.ISocialManager");
                handled = true;
                break;
            }
            case 1: {
                // Reads the interface token that the proxy writes first and throws
                // SecurityException if it does not match this descriptor, so a parcel meant for
                // another interface is rejected before any argument is read.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                PluginDescription[] plugins = getPlugins();
                // The no-exception header must come before the result, because the proxy's
                // readException consumes it before createTypedArray reads the plugins.
                reply.writeNoException();
                // PARCELABLE_WRITE_RETURN_VALUE marks the array as a return value. A null array is written as length -1 and read back as null.
                reply.writeTypedArray(plugins, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                handled = true;
                break;
            }
            case 2: {
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                // Code 2, sent by fetchAccountData. A caller that passed no callback sends a null
                // binder, and asInterface turns it back into null, so implementations can receive
                // a null response.
                SocialManagerResponse response = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(data.readStrongBinder());
                // Fields must be read in exactly the order the proxy wrote them: callback binder,
                // accounts, presence flag, Bundle. createTypedArray returns null for an array
                // written as null (length -1) and otherwise builds each Account with its CREATOR.
                Account[] accounts = data.createTypedArray(Account.CREATOR);
                Bundle extras = null;
                // The int is a presence flag: 1 means a Bundle follows and 0 means the caller
                // passed null and nothing follows. Reading a Bundle without checking the flag
                // would read past the arguments.
                if (data.readInt() != 0) {
                    extras = Bundle.CREATOR.createFromParcel(data);
                }
                // The method returns void. The proxy waits for this reply, so the caller blocks
                // until the implementation returns.
                fetchAccountData(response, accounts, extras);
                // Success is an empty no-exception header: the proxy only calls readException and
                // reads nothing more.
                reply.writeNoException();
                handled = true;
                break;
            }
            case 3: {
                // Code 3, sent by syncAccounts, with the same argument layout as code 2.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                SocialManagerResponse response = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(data.readStrongBinder());
                Account[] accounts = data.createTypedArray(Account.CREATOR);
                Bundle extras = null;
                if (data.readInt() != 0) {
                    extras = Bundle.CREATOR.createFromParcel(data);
                }
                syncAccounts(response, accounts, extras);
                reply.writeNoException();
                handled = true;
                break;
            }
            case 4: {
                // Code 4, sent by updateAccounts, with the same layout as code 2.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                SocialManagerResponse response = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(data.readStrongBinder());
                Account[] accounts = data.createTypedArray(Account.CREATOR);
                Bundle extras = null;
                if (data.readInt() != 0) {
                    extras = Bundle.CREATOR.createFromParcel(data);
                }
                updateAccounts(response, accounts, extras);
                reply.writeNoException();
                handled = true;
                break;
            }
            case 5: {
                // Code 5, sent by hasFeatures.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                SocialManagerResponse response = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(data.readStrongBinder());
                // This layout differs from the account calls: after the callback come a nullable
                // string and a string array, which is null if it was written as null, and there is
                // no Bundle flag.
                String accountType = data.readString();
                String[] features = data.createStringArray();
                hasFeatures(response, accountType, features);
                reply.writeNoException();
                handled = true;
                break;
            }
            case 6: {
                // Code 6, sent by removeAccounts, with the same layout as code 2.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                SocialManagerResponse response = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(data.readStrongBinder());
                Account[] accounts = data.createTypedArray(Account.CREATOR);
                Bundle extras = null;
                if (data.readInt() != 0) {
                    extras = Bundle.CREATOR.createFromParcel(data);
                }
                removeAccounts(response, accounts, extras);
                reply.writeNoException();
                handled = true;
                break;
            }
            case 7: {
                // Code 7, sent by addAccounts, with the same layout as code 2.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                SocialManagerResponse response = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(data.readStrongBinder());
                Account[] accounts = data.createTypedArray(Account.CREATOR);
                Bundle extras = null;
                if (data.readInt() != 0) {
                    extras = Bundle.CREATOR.createFromParcel(data);
                }
                addAccounts(response, accounts, extras);
                reply.writeNoException();
                handled = true;
                break;
            }
            case 8: {
                // Code 8, sent by fetchFriends, with the same layout as code 2.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                SocialManagerResponse response = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(data.readStrongBinder());
                Account[] accounts = data.createTypedArray(Account.CREATOR);
                Bundle extras = null;
                if (data.readInt() != 0) {
                    extras = Bundle.CREATOR.createFromParcel(data);
                }
                fetchFriends(response, accounts, extras);
                reply.writeNoException();
                handled = true;
                break;
            }
            case 9: {
                // Code 9, sent by fetchPosts, with the same layout as code 2. It is the last code
                // this stub decodes.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                SocialManagerResponse response = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(data.readStrongBinder());
                Account[] accounts = data.createTypedArray(Account.CREATOR);
                Bundle extras = null;
                if (data.readInt() != 0) {
                    extras = Bundle.CREATOR.createFromParcel(data);
                }
                fetchPosts(response, accounts, extras);
                reply.writeNoException();
                handled = true;
                break;
            }
            }
            return handled;
        }

        /**
         * Caller-side implementation: each method becomes a synchronous transact on the wrapped
         * binder, using its own pair of pooled parcels.
         */
        private static class SocialManagerProxy implements SocialManager {
            /**
             * Binder of the remote service. Every call goes through it.
             */
            private android.os.IBinder remote;

            SocialManagerProxy(android.os.IBinder binder) {
                remote = binder;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the wrapped binder rather than the proxy, so passing the proxy across
                // IPC again sends the original remote object.
                return remote;
            }

            @Override
			public void fetchAccountData(SocialManagerResponse response,
                    Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException {
                // Parcels come from a pool. The finally block returns both to it, even when
                // transact or readException throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // The token must be written first, because the stub's enforceInterface checks
                    // it before reading anything else.
                    data.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder binder = null;
                    // A null callback is sent as a null binder, which the stub turns back into a
                    // null response.
                    if (response != null) {
                        binder = response.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    // writeTypedArray writes the length and then each Account; a null array is
                    // written as length -1. Flag 0 marks an ordinary argument write, not a return
                    // value.
                    data.writeTypedArray(accounts, 0);
                    // Presence flag for the optional Bundle, matching the stub's readInt check: 1
                    // followed by the Bundle, or 0 alone.
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 2 selects the fetchAccountData case in the stub. Flags 0 make the call
                    // blocking, so it returns only after the stub has written its reply.
                    remote.transact(2, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply. On success it
                    // consumes the no-exception header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
			public void addAccounts(SocialManagerResponse response,
                    Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder binder = null;
                    if (response != null) {
                        binder = response.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    data.writeTypedArray(accounts, 0);
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 7 selects addAccounts in the stub; the arguments use the same layout as
                    // fetchAccountData.
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
			public void fetchFriends(SocialManagerResponse response,
                    Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder binder = null;
                    if (response != null) {
                        binder = response.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    data.writeTypedArray(accounts, 0);
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 8 selects fetchFriends in the stub.
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
			public void fetchPosts(SocialManagerResponse response,
                    Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder binder = null;
                    if (response != null) {
                        binder = response.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    data.writeTypedArray(accounts, 0);
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 9 selects fetchPosts in the stub.
                    remote.transact(9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
			public PluginDescription[] getPlugins() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    // Only the token is sent, because getPlugins takes no arguments.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    // The array is built before the finally block recycles the reply, so the
                    // returned objects do not depend on that parcel. The result is null if the
                    // stub wrote a null array.
                    return reply.createTypedArray(PluginDescription.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
			public void hasFeatures(SocialManagerResponse response,
                    String accountType, String[] features) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder binder = null;
                    if (response != null) {
                        binder = response.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    // No presence flag here: writeString and writeStringArray handle null
                    // themselves, and the stub reads them back in this order.
                    data.writeString(accountType);
                    data.writeStringArray(features);
                    // Code 5 selects hasFeatures in the stub.
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
			public void removeAccounts(SocialManagerResponse response,
                    Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder binder = null;
                    if (response != null) {
                        binder = response.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    data.writeTypedArray(accounts, 0);
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 6 selects removeAccounts in the stub.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
			public void syncAccounts(SocialManagerResponse response,
                    Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder binder = null;
                    if (response != null) {
                        binder = response.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    data.writeTypedArray(accounts, 0);
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 3 selects syncAccounts in the stub.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
			public void updateAccounts(SocialManagerResponse response,
                    Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder binder = null;
                    if (response != null) {
                        binder = response.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    data.writeTypedArray(accounts, 0);
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 4 selects updateAccounts in the stub.
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Called by the stub for code 2. Through the stub, response and accounts may be null, and
     * extras is null when the caller sent no Bundle.
     */
    public abstract void fetchAccountData(SocialManagerResponse response,
            Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException;

    /**
     * Called by the stub for code 7. Any outcome goes back through response, since the method
     * returns nothing.
     */
    public abstract void addAccounts(SocialManagerResponse response,
            Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException;

    public abstract void fetchFriends(SocialManagerResponse response,
            Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException;

    public abstract void fetchPosts(SocialManagerResponse response,
            Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException;

    /**
     * The only operation whose result travels in the reply parcel rather than through a callback.
     */
    public abstract PluginDescription[] getPlugins() throws android.os.RemoteException;

    /**
     * Called by the stub for code 5. It carries an account type and feature names instead of
     * accounts and extras.
     */
    public abstract void hasFeatures(SocialManagerResponse response,
            String accountType, String[] features) throws android.os.RemoteException;

    public abstract void removeAccounts(SocialManagerResponse response,
            Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException;

    public abstract void syncAccounts(SocialManagerResponse response,
            Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException;

    public abstract void updateAccounts(SocialManagerResponse response,
            Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException;
}
