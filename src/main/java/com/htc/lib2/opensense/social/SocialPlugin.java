package com.htc.lib2.opensense.social;

import android.accounts.Account;
import android.os.Bundle;

/**
 * Binder interface a social plugin exposes. Every call passes a SocialPluginResponse callback and
 * returns void, so results can come back only through that callback.
 */
public interface SocialPlugin extends android.os.IInterface {
    public abstract static class SocialPluginStub extends android.os.Binder implements
            com.htc.lib2.opensense.social.SocialPlugin {
        /**
         * Registers the descriptor so that queryLocalInterface on this binder returns this object
         * within the same process.
         */
        public SocialPluginStub() {
            attachInterface(this, "com.htc.lib2.opensense.social.ISocialPlugin");
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Code map: 1 fetchAccounts, 2 syncAccounts, 3 updateAccounts, 4 checkFeatures, 5
         * removeAccounts, 6 addAccounts, 7 fetchFriends, 8 fetchPosts. This numbering differs from
         * SocialManager's (syncAccounts is 3 there and 2 here), so codes cannot be copied between
         * the two interfaces. No case here writes anything to the reply parcel.
         */
        @Override
		public boolean onTransact(int paramInt1, android.os.Parcel paramParcel1, android.os.Parcel paramParcel2,
                int paramInt2) throws android.os.RemoteException {
            boolean flag = false;
            switch (paramInt1) {
            default:
                flag = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                break;
            // INTERFACE_TRANSACTION: reply with the interface descriptor
            case 1598968902:
                paramParcel2.writeString("com.htc.lib2.opensense.social.ISocialPlugin");
                flag = true;
                break;
            case 1:
                // Throws SecurityException if the caller wrote a different descriptor, before any
                // argument is read.
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                // The callback is wrapped by SocialPluginResponse's stub. A null binder gives a
                // null callback.
                com.htc.lib2.opensense.social.SocialPluginResponse localISocialPluginResponse8 = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                Account[] arrayOfAccount6 = paramParcel1.createTypedArray(Account.CREATOR);
                Bundle localBundle8 = null;
                // 0 means no Bundle follows and the argument stays null. Any other value means a
                // Bundle follows.
                if (paramParcel1.readInt() != 0) {
                    localBundle8 = Bundle.CREATOR.createFromParcel(paramParcel1);
                }
                fetchAccounts(localISocialPluginResponse8, arrayOfAccount6, localBundle8);
                flag = true;
                break;
            case 2:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                com.htc.lib2.opensense.social.SocialPluginResponse localISocialPluginResponse7 = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                Account[] arrayOfAccount5 = paramParcel1.createTypedArray(Account.CREATOR);
                Bundle localBundle7 = null;
                if (paramParcel1.readInt() != 0) {
                    localBundle7 = Bundle.CREATOR.createFromParcel(paramParcel1);
                }
                syncAccounts(localISocialPluginResponse7, arrayOfAccount5, localBundle7);
                flag = true;
                break;
            case 3:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                com.htc.lib2.opensense.social.SocialPluginResponse localISocialPluginResponse6 = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                Account[] arrayOfAccount4 = paramParcel1.createTypedArray(Account.CREATOR);
                android.os.Bundle localBundle6 = null;
                if (paramParcel1.readInt() != 0) {
                    localBundle6 = android.os.Bundle.CREATOR
                            .createFromParcel(paramParcel1);
                }
                updateAccounts(localISocialPluginResponse6, arrayOfAccount4, localBundle6);
                flag = true;
                break;
            case 4:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                com.htc.lib2.opensense.social.SocialPluginResponse localISocialPluginResponse5 = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                // checkFeatures carries only the callback and a string array, with no accounts and
                // no Bundle.
                String[] arrayOfString2 = paramParcel1.createStringArray();
                checkFeatures(localISocialPluginResponse5, arrayOfString2);
                flag = true;
                break;
            case 5:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                com.htc.lib2.opensense.social.SocialPluginResponse localISocialPluginResponse4 = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                Account[] arrayOfAccount3 = paramParcel1.createTypedArray(Account.CREATOR);
                android.os.Bundle localBundle5 = null;
                if (paramParcel1.readInt() != 0) {
                    localBundle5 = android.os.Bundle.CREATOR
                            .createFromParcel(paramParcel1);
                }
                removeAccounts(localISocialPluginResponse4, arrayOfAccount3, localBundle5);
                flag = true;
                break;
            case 6:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                com.htc.lib2.opensense.social.SocialPluginResponse localISocialPluginResponse3 = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                Account[] arrayOfAccount2 = paramParcel1.createTypedArray(Account.CREATOR);
                android.os.Bundle localBundle4 = null;
                if (paramParcel1.readInt() != 0) {
                    localBundle4 = android.os.Bundle.CREATOR
                            .createFromParcel(paramParcel1);
                }
                addAccounts(localISocialPluginResponse3, arrayOfAccount2, localBundle4);
                flag = true;
                break;
            case 7:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                com.htc.lib2.opensense.social.SocialPluginResponse localISocialPluginResponse = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                Account[] arrayOfAccount1 = paramParcel1.createTypedArray(Account.CREATOR);
                Bundle localBundle3 = null;
                if (paramParcel1.readInt() != 0) {
                    localBundle3 = Bundle.CREATOR.createFromParcel(paramParcel1);
                }
                fetchFriends(localISocialPluginResponse, arrayOfAccount1, localBundle3);
                flag = true;
                break;
            case 8:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialPlugin");
                com.htc.lib2.opensense.social.SocialPluginResponse localISocialPluginResponse1 = SocialPluginResponse.SocialPluginResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                Account[] arrayOfAccount = paramParcel1.createTypedArray(Account.CREATOR);
                Bundle localBundle2 = null;
                if (paramParcel1.readInt() != 0) {
                    localBundle2 = Bundle.CREATOR.createFromParcel(paramParcel1);
                }
                // Arguments are read as binder, accounts, marker, Bundle, the same layout as every
                // account-carrying case above.
                fetchPosts(localISocialPluginResponse1, arrayOfAccount, localBundle2);
                flag = true;
            }
            return flag;
        }
    }

    public abstract void addAccounts(com.htc.lib2.opensense.social.SocialPluginResponse paramSocialPluginResponse,
            Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException;

    public abstract void checkFeatures(com.htc.lib2.opensense.social.SocialPluginResponse paramSocialPluginResponse,
            String[] paramArrayOfString) throws android.os.RemoteException;

    public abstract void fetchAccounts(com.htc.lib2.opensense.social.SocialPluginResponse paramSocialPluginResponse,
            Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException;

    public abstract void fetchFriends(com.htc.lib2.opensense.social.SocialPluginResponse paramSocialPluginResponse,
            Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException;

    public abstract void fetchPosts(com.htc.lib2.opensense.social.SocialPluginResponse paramSocialPluginResponse,
            Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException;

    public abstract void removeAccounts(com.htc.lib2.opensense.social.SocialPluginResponse paramSocialPluginResponse,
            Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException;

    public abstract void syncAccounts(com.htc.lib2.opensense.social.SocialPluginResponse paramSocialPluginResponse,
            Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException;

    public abstract void updateAccounts(com.htc.lib2.opensense.social.SocialPluginResponse paramSocialPluginResponse,
            Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException;
}
