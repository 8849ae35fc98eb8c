package com.htc.lib2.opensense.social;

import android.accounts.Account;
import android.os.Bundle;

/**
 * Binder interface for the social manager service. Every call except getPlugins takes a
 * SocialManagerResponse callback and returns void, so those calls can deliver results only through
 * that callback.
 */
public interface SocialManager extends android.os.IInterface {
    /**
     * Server-side base class. A subclass implements the SocialManager methods, and onTransact
     * turns incoming parcels into calls on them. The codes and argument order here must stay in
     * step with SocialManagerProxy, which writes the same parcels.
     */
    public abstract static class SocialManagerStub extends android.os.Binder implements com.htc.lib2.opensense.social.SocialManager {
        /**
         * Turns a binder received from elsewhere into a SocialManager. A null binder gives null.
         * If the binder has a local object registered under the descriptor, that object is
         * returned directly and calls skip marshalling. Otherwise a proxy wraps the binder and
         * every call becomes a transact.
         */
        public static com.htc.lib2.opensense.social.SocialManager asInterface(android.os.IBinder paramIBinder) {
            com.htc.lib2.opensense.social.SocialManager localSocialManager;
            if (paramIBinder == null) {
                localSocialManager = null;
            }
            else {
                android.os.IInterface localIInterface = paramIBinder
                        .queryLocalInterface("com.htc.lib2.opensense.social.ISocialManager");
                // The instanceof test keeps an object registered under the same descriptor string
                // from being cast unless it really implements this interface.
                if ((localIInterface != null) && ((localIInterface instanceof com.htc.lib2.opensense.social.SocialManager))) {
                    localSocialManager = (com.htc.lib2.opensense.social.SocialManager) localIInterface;
                }
                else {
                    localSocialManager = new SocialManagerProxy(paramIBinder);
                }
            }
            return localSocialManager;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming call and returns true when the code was handled here. Unknown
         * codes go to Binder.onTransact, which handles the framework's standard codes and returns
         * false for the rest. Parcels carry no field names, so each case must read in exactly the
         * order the proxy wrote. One change in order on one side shifts every later read.
         */
        @Override
		public boolean onTransact(int paramInt1, android.os.Parcel paramParcel1, android.os.Parcel paramParcel2,
                int paramInt2) throws android.os.RemoteException {
            boolean flag = false;
            // Code map shared with the proxy: 1 getPlugins, 2 fetchAccountData, 3 syncAccounts, 4
            // updateAccounts, 5 hasFeatures, 6 removeAccounts, 7 addAccounts, 8 fetchFriends, 9
            // fetchPosts. Renumbering one side alone sends calls to the wrong method.
            switch (paramInt1) {
            default:
                flag = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                break;
            // INTERFACE_TRANSACTION: reply with the interface descriptor
            case 1598968902:
                paramParcel2.writeString("com.htc.lib2.opensense.social.ISocialManager");
                flag = true;
                break;
            case 1:
                // Reads the token written by writeInterfaceToken and throws SecurityException if
                // the descriptor differs, so a parcel meant for another interface is rejected
                // before any argument is read.
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                PluginDescription[] arrayOfPluginDescription = getPlugins();
                // The no-exception header must come before the result, because the proxy's
                // readException consumes it first and only then reads the array.
                paramParcel2.writeNoException();
                // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which marks the array as a return
                // value. A null array is written as length -1 and read back as null.
                paramParcel2.writeTypedArray(arrayOfPluginDescription, 1);
                flag = true;
                break;
            case 2:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                com.htc.lib2.opensense.social.SocialManagerResponse localISocialManagerResponse6 = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                Account[] arrayOfAccount5 = paramParcel1.createTypedArray(Account.CREATOR);
                Bundle localBundle5 = null;
                // This int is the proxy's presence marker. 0 means the caller passed null and no
                // Bundle bytes follow; any other value means a Bundle follows. Reading a Bundle
                // without this check would misread the rest of the parcel.
                if (paramParcel1.readInt() != 0) {
                    localBundle5 = Bundle.CREATOR.createFromParcel(paramParcel1);
                }
                fetchAccountData(localISocialManagerResponse6, arrayOfAccount5, localBundle5);
                // For void calls the reply holds only the no-exception header. Anything the
                // implementation produces has to go through the response callback.
                paramParcel2.writeNoException();
                flag = true;
                break;
            case 3:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                com.htc.lib2.opensense.social.SocialManagerResponse localISocialManagerResponse5 = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                Account[] arrayOfAccount4 = paramParcel1.createTypedArray(Account.CREATOR);
                Bundle localBundle4 = null;
                if (paramParcel1.readInt() != 0) {
                    localBundle4 = Bundle.CREATOR.createFromParcel(paramParcel1);
                }
                syncAccounts(localISocialManagerResponse5, arrayOfAccount4, localBundle4);
                paramParcel2.writeNoException();
                flag = true;
                break;
            case 4:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                com.htc.lib2.opensense.social.SocialManagerResponse localISocialManagerResponse4 = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                Account[] arrayOfAccount3 = paramParcel1.createTypedArray(Account.CREATOR);
                Bundle localBundle3 = null;
                if (paramParcel1.readInt() != 0) {
                    localBundle3 = Bundle.CREATOR.createFromParcel(paramParcel1);
                }
                updateAccounts(localISocialManagerResponse4, arrayOfAccount3, localBundle3);
                paramParcel2.writeNoException();
                flag = true;
                break;
            case 5:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                com.htc.lib2.opensense.social.SocialManagerResponse localISocialManagerResponse3 = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                // The order is binder, then string, then string array, matching the proxy's
                // hasFeatures. This call carries no accounts and no Bundle.
                String str = paramParcel1.readString();
                String[] arrayOfString = paramParcel1.createStringArray();
                hasFeatures(localISocialManagerResponse3, str, arrayOfString);
                paramParcel2.writeNoException();
                flag = true;
                break;
            case 6:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                com.htc.lib2.opensense.social.SocialManagerResponse localISocialManagerResponse2 = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                Account[] arrayOfAccount2 = paramParcel1.createTypedArray(Account.CREATOR);
                Bundle localBundle2 = null;
                if (paramParcel1.readInt() != 0) {
                    localBundle2 = Bundle.CREATOR.createFromParcel(paramParcel1);
                }
                removeAccounts(localISocialManagerResponse2, arrayOfAccount2, localBundle2);
                paramParcel2.writeNoException();
                flag = true;
                break;
            case 7:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                com.htc.lib2.opensense.social.SocialManagerResponse localISocialManagerResponse1 = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                Account[] arrayOfAccount1 = paramParcel1.createTypedArray(Account.CREATOR);
                Bundle localBundle1 = null;
                if (paramParcel1.readInt() != 0) {
                    localBundle1 = Bundle.CREATOR.createFromParcel(paramParcel1);
                }
                addAccounts(localISocialManagerResponse1, arrayOfAccount1, localBundle1);
                paramParcel2.writeNoException();
                flag = true;
                break;
            case 8:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                com.htc.lib2.opensense.social.SocialManagerResponse localISocialManagerResponse = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                Account[] arrayOfAccount = paramParcel1.createTypedArray(Account.CREATOR);
                Bundle localBundle = null;
                if (paramParcel1.readInt() != 0) {
                    localBundle = Bundle.CREATOR.createFromParcel(paramParcel1);
                }
                fetchFriends(localISocialManagerResponse, arrayOfAccount, localBundle);
                paramParcel2.writeNoException();
                flag = true;
                break;
            case 9:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialManager");
                SocialManagerResponse localSocialManagerResponse = SocialManagerResponse.SocialManagerResponseStub
                        .asInterface(paramParcel1.readStrongBinder());
                Account[] arrayOfAccount6 = paramParcel1.createTypedArray(Account.CREATOR);
                Bundle localBundle6 = null;
                if (paramParcel1.readInt() != 0) {
                    localBundle6 = Bundle.CREATOR.createFromParcel(paramParcel1);
                }
                fetchPosts(localSocialManagerResponse, arrayOfAccount6, localBundle6);
                paramParcel2.writeNoException();
                flag = true;
                break;
            }
            return flag;
        }

        private static class SocialManagerProxy implements com.htc.lib2.opensense.social.SocialManager {
            private android.os.IBinder remote;

            SocialManagerProxy(android.os.IBinder paramIBinder) {
                remote = paramIBinder;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * Sends code 2. It writes the token, the callback binder (null when there is no
             * callback), the accounts, then the Bundle marker and the Bundle, in the order case 2
             * reads them.
             */
            @Override
			public void fetchAccountData(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
                    Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException {
                // Both parcels come from a shared pool. The finally block returns them even when
                // transact or readException throws, so neither may be used after the method ends.
                android.os.Parcel localParcel1 = android.os.Parcel.obtain();
                android.os.Parcel localParcel2 = android.os.Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder localIBinder = null;
                    if (paramSocialManagerResponse != null) {
                        localIBinder = paramSocialManagerResponse.asBinder();
                    }
                    localParcel1.writeStrongBinder(localIBinder);
                    // Flag 0 marks the accounts as an argument, not a return value.
                    localParcel1.writeTypedArray(paramArrayOfAccount, 0);
                    if (paramBundle != null) {
                        // Marker 1 tells the reader a Bundle follows; marker 0 in the else branch
                        // means none does.
                        localParcel1.writeInt(1);
                        paramBundle.writeToParcel(localParcel1, 0);
                    } else {
                        localParcel1.writeInt(0);
                    }
                    // Flags 0 make this a two-way call, so this thread waits for the reply.
                    remote.transact(2, localParcel1, localParcel2, 0);
                    // Rethrows an exception the server wrote into the reply. When there is none,
                    // it only consumes the header.
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Sends code 7, with the same layout as fetchAccountData.
             */
            @Override
			public void addAccounts(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
                    Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException {
                android.os.Parcel localParcel1 = android.os.Parcel.obtain();
                android.os.Parcel localParcel2 = android.os.Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder localIBinder = null;
                    if (paramSocialManagerResponse != null) {
                        localIBinder = paramSocialManagerResponse.asBinder();
                    }
                    localParcel1.writeStrongBinder(localIBinder);
                    localParcel1.writeTypedArray(paramArrayOfAccount, 0);
                    if (paramBundle != null) {
                        localParcel1.writeInt(1);
                        paramBundle.writeToParcel(localParcel1, 0);
                    } else {
                        localParcel1.writeInt(0);
                    }
                    remote.transact(7, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Sends code 8, with the same layout as fetchAccountData.
             */
            @Override
			public void fetchFriends(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
                    Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException {
                android.os.Parcel localParcel1 = android.os.Parcel.obtain();
                android.os.Parcel localParcel2 = android.os.Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder localIBinder = null;
                    if (paramSocialManagerResponse != null) {
                        localIBinder = paramSocialManagerResponse.asBinder();
                    }
                    localParcel1.writeStrongBinder(localIBinder);
                    localParcel1.writeTypedArray(paramArrayOfAccount, 0);
                    if (paramBundle != null) {
                        localParcel1.writeInt(1);
                        paramBundle.writeToParcel(localParcel1, 0);
                    } else {
                        localParcel1.writeInt(0);
                    }
                    remote.transact(8, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Sends code 9, with the same layout as fetchAccountData.
             */
            @Override
			public void fetchPosts(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
                    Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException {
                android.os.Parcel localParcel1 = android.os.Parcel.obtain();
                android.os.Parcel localParcel2 = android.os.Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder localIBinder = null;
                    if (paramSocialManagerResponse != null) {
                        localIBinder = paramSocialManagerResponse.asBinder();
                    }
                    localParcel1.writeStrongBinder(localIBinder);
                    localParcel1.writeTypedArray(paramArrayOfAccount, 0);
                    if (paramBundle != null) {
                        localParcel1.writeInt(1);
                        paramBundle.writeToParcel(localParcel1, 0);
                    } else {
                        localParcel1.writeInt(0);
                    }
                    remote.transact(9, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Sends code 1 with only the interface token. The array is read after readException,
             * so a server-side exception surfaces as a throw rather than as a misread array. A
             * null array from the server comes back as null.
             */
            @Override
			public PluginDescription[] getPlugins() throws android.os.RemoteException {
                android.os.Parcel localParcel1 = android.os.Parcel.obtain();
                android.os.Parcel localParcel2 = android.os.Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    remote.transact(1, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    PluginDescription[] arrayOfPluginDescription = (PluginDescription[]) localParcel2
                            .createTypedArray(PluginDescription.CREATOR);
                    return arrayOfPluginDescription;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Sends code 5. It writes the callback binder, the string, then the string array,
             * matching case 5.
             */
            @Override
			public void hasFeatures(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
                    String paramString, String[] paramArrayOfString) throws android.os.RemoteException {
                android.os.Parcel localParcel1 = android.os.Parcel.obtain();
                android.os.Parcel localParcel2 = android.os.Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder localIBinder = null;
                    if (paramSocialManagerResponse != null) {
                        localIBinder = paramSocialManagerResponse.asBinder();
                    }
                    localParcel1.writeStrongBinder(localIBinder);
                    localParcel1.writeString(paramString);
                    localParcel1.writeStringArray(paramArrayOfString);
                    remote.transact(5, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Sends code 6, with the same layout as fetchAccountData.
             */
            @Override
			public void removeAccounts(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
                    Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException {
                android.os.Parcel localParcel1 = android.os.Parcel.obtain();
                android.os.Parcel localParcel2 = android.os.Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder localIBinder = null;
                    if (paramSocialManagerResponse != null) {
                        localIBinder = paramSocialManagerResponse.asBinder();
                    }
                    localParcel1.writeStrongBinder(localIBinder);
                    localParcel1.writeTypedArray(paramArrayOfAccount, 0);
                    if (paramBundle != null) {
                        localParcel1.writeInt(1);
                        paramBundle.writeToParcel(localParcel1, 0);
                    } else {
                        localParcel1.writeInt(0);
                    }
                    remote.transact(6, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Sends code 3, with the same layout as fetchAccountData.
             */
            @Override
			public void syncAccounts(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
                    Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException {
                android.os.Parcel localParcel1 = android.os.Parcel.obtain();
                android.os.Parcel localParcel2 = android.os.Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder localIBinder = null;
                    if (paramSocialManagerResponse != null) {
                        localIBinder = paramSocialManagerResponse.asBinder();
                    }
                    localParcel1.writeStrongBinder(localIBinder);
                    localParcel1.writeTypedArray(paramArrayOfAccount, 0);
                    if (paramBundle != null) {
                        localParcel1.writeInt(1);
                        paramBundle.writeToParcel(localParcel1, 0);
                    } else {
                        localParcel1.writeInt(0);
                    }
                    remote.transact(3, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Sends code 4, with the same layout as fetchAccountData.
             */
            @Override
			public void updateAccounts(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
                    Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException {
                android.os.Parcel localParcel1 = android.os.Parcel.obtain();
                android.os.Parcel localParcel2 = android.os.Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManager");
                    android.os.IBinder localIBinder = null;
                    if (paramSocialManagerResponse != null) {
                        localIBinder = paramSocialManagerResponse.asBinder();
                    }
                    localParcel1.writeStrongBinder(localIBinder);
                    localParcel1.writeTypedArray(paramArrayOfAccount, 0);
                    if (paramBundle != null) {
                        localParcel1.writeInt(1);
                        paramBundle.writeToParcel(localParcel1, 0);
                    } else {
                        localParcel1.writeInt(0);
                    }
                    remote.transact(4, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
        }
    }

    public abstract void fetchAccountData(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
            Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException;

    public abstract void addAccounts(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
            Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException;

    public abstract void fetchFriends(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
            Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException;

    public abstract void fetchPosts(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
            Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException;

    public abstract PluginDescription[] getPlugins() throws android.os.RemoteException;

    public abstract void hasFeatures(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
            String paramString, String[] paramArrayOfString) throws android.os.RemoteException;

    public abstract void removeAccounts(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
            Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException;

    public abstract void syncAccounts(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
            Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException;

    public abstract void updateAccounts(com.htc.lib2.opensense.social.SocialManagerResponse paramSocialManagerResponse,
            Account[] paramArrayOfAccount, android.os.Bundle paramBundle) throws android.os.RemoteException;
}
