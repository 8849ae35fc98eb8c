/*
 * Describes the calls a social plugin receives and the stub that turns incoming Binder
 * transactions into them. Codes map as 1 fetchAccounts, 2 syncAccounts, 3 updateAccounts, 4
 * checkFeatures, 5 removeAccounts, 6 addAccounts, 7 fetchFriends and 8 fetchPosts. Seven of these
 * read a callback binder, an Account array and a flagged optional Bundle, in that order;
 * checkFeatures reads the callback and a string array. A sender must write the fields in the same
 * order, because the Parcel holds no names. The stub writes nothing into the reply parcel for
 * these codes.
 */
package com.htc.lib2.opensense.social;

import android.accounts.Account;
import android.os.Bundle;

/**
 * Binder interface a social plugin exposes. Every call passes a SocialPluginResponse callback and
 * returns void, so results can come back only through that callback.
 */
public interface SocialPlugin extends android.os.IInterface {
    /**
     * A plugin extends this class, implements the abstract methods, and returns the instance as
     * its binder; Binder then routes incoming transactions to onTransact.
     */
    public abstract static class SocialPluginStub extends android.os.Binder implements
            SocialPlugin {
        public SocialPluginStub() {
            // Attaching under the descriptor makes queryLocalInterface on this binder return the
            // plugin itself, so a caller in the same process can reach it without marshalling.
            attachInterface(this, "com.htc.lib2.opensense.social.ISocialPlugin");
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Returns true for the codes decoded below. Other codes go to Binder's own handling, which
         * answers the system codes it knows and otherwise returns false.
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
                reply.writeString("com.htc.lib2.opensense.social.ISocialPlugin");
                handled = true;
                break;
            }
            case 1: {
                // Checks the sender's leading interface token and throws SecurityException on a
                // mismatch before any argument is read.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                // The callback is wrapped by SocialPluginResponse's stub. A null binder gives a
                // null callback.
                SocialPluginResponse response = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(data.readStrongBinder());
                // Read after the callback and before the flag, in the sender's order. The result
                // is null if the sender wrote a null array (length -1).
                Account[] accounts = data.createTypedArray(Account.CREATOR);
                Bundle extras = null;
                // Presence flag: 1 means a Bundle follows; 0 means extras stays null and nothing
                // more is read.
                if (data.readInt() != 0) {
                    extras = Bundle.CREATOR.createFromParcel(data);
                }
                // The plugin method runs on the Binder thread that received the transaction, and
                // its results are reported through response.
                fetchAccounts(response, accounts, extras);
                handled = true;
                break;
            }
            case 2: {
                // Code 2 carries the same layout as code 1 and goes to syncAccounts.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                SocialPluginResponse response = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(data.readStrongBinder());
                Account[] accounts = data.createTypedArray(Account.CREATOR);
                Bundle extras = null;
                if (data.readInt() != 0) {
                    extras = Bundle.CREATOR.createFromParcel(data);
                }
                syncAccounts(response, accounts, extras);
                handled = true;
                break;
            }
            case 3: {
                // Code 3 carries the same layout and goes to updateAccounts.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                SocialPluginResponse response = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(data.readStrongBinder());
                Account[] accounts = data.createTypedArray(Account.CREATOR);
                android.os.Bundle extras = null;
                if (data.readInt() != 0) {
                    extras = android.os.Bundle.CREATOR
                            .createFromParcel(data);
                }
                updateAccounts(response, accounts, extras);
                handled = true;
                break;
            }
            case 4: {
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                SocialPluginResponse response = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(data.readStrongBinder());
                // No account array and no Bundle here. A string array written as null comes back
                // as null.
                String[] features = data.createStringArray();
                checkFeatures(response, features);
                handled = true;
                break;
            }
            case 5: {
                // Code 5 carries the account layout and goes to removeAccounts.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                SocialPluginResponse response = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(data.readStrongBinder());
                Account[] accounts = data.createTypedArray(Account.CREATOR);
                android.os.Bundle extras = null;
                if (data.readInt() != 0) {
                    extras = android.os.Bundle.CREATOR
                            .createFromParcel(data);
                }
                removeAccounts(response, accounts, extras);
                handled = true;
                break;
            }
            case 6: {
                // Code 6 carries the account layout and goes to addAccounts.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                SocialPluginResponse response = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(data.readStrongBinder());
                Account[] accounts = data.createTypedArray(Account.CREATOR);
                android.os.Bundle extras = null;
                if (data.readInt() != 0) {
                    extras = android.os.Bundle.CREATOR
                            .createFromParcel(data);
                }
                addAccounts(response, accounts, extras);
                handled = true;
                break;
            }
            case 7: {
                // Code 7 carries the account layout and goes to fetchFriends.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                SocialPluginResponse response = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(data.readStrongBinder());
                Account[] accounts = data.createTypedArray(Account.CREATOR);
                Bundle extras = null;
                if (data.readInt() != 0) {
                    extras = Bundle.CREATOR.createFromParcel(data);
                }
                fetchFriends(response, accounts, extras);
                handled = true;
                break;
            }
            case 8: {
                // Code 8 is the last code decoded and goes to fetchPosts. As the final case,
                // control leaves the switch after the call.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                SocialPluginResponse response = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(data.readStrongBinder());
                Account[] accounts = data.createTypedArray(Account.CREATOR);
                Bundle extras = null;
                if (data.readInt() != 0) {
                    extras = Bundle.CREATOR.createFromParcel(data);
                }
                fetchPosts(response, accounts, extras);
                handled = true;
            }
            }
            return handled;
        }
    }

    /**
     * Called for code 6. When the call arrives through the stub, response and accounts may be
     * null, and extras is null unless the sender set the flag.
     */
    public abstract void addAccounts(SocialPluginResponse response,
            Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException;

    /**
     * Called for code 4 with the callback and the requested feature names; either may be null.
     */
    public abstract void checkFeatures(SocialPluginResponse response,
            String[] features) throws android.os.RemoteException;

    /**
     * Called for code 1, the only account call that has no counterpart of the same name in
     * SocialManager.
     */
    public abstract void fetchAccounts(SocialPluginResponse response,
            Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException;

    /**
     * Called for code 7.
     */
    public abstract void fetchFriends(SocialPluginResponse response,
            Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException;

    /**
     * Called for code 8.
     */
    public abstract void fetchPosts(SocialPluginResponse response,
            Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException;

    /**
     * Called for code 5.
     */
    public abstract void removeAccounts(SocialPluginResponse response,
            Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException;

    /**
     * Called for code 2.
     */
    public abstract void syncAccounts(SocialPluginResponse response,
            Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException;

    /**
     * Called for code 3.
     */
    public abstract void updateAccounts(SocialPluginResponse response,
            Account[] accounts, android.os.Bundle extras) throws android.os.RemoteException;
}
