package com.htc.lib2.opensense.social;

/**
 * Callback interface the manager side uses to deliver results. Both calls are sent one-way, so the
 * sender never waits for the receiver and never sees failures inside it.
 */
public interface SocialManagerResponse extends android.os.IInterface {
    public abstract static class SocialManagerResponseStub extends android.os.Binder implements
            com.htc.lib2.opensense.social.SocialManagerResponse {
        /**
         * Registering the descriptor lets queryLocalInterface find this object, so asInterface
         * returns it directly when the callback lives in the same process.
         */
        public SocialManagerResponseStub() {
            attachInterface(this, "com.htc.lib2.opensense.social.ISocialManagerResponse");
        }

        public static SocialManagerResponse asInterface(android.os.IBinder paramIBinder) {
            SocialManagerResponse localISocialManagerResponse;
            if (paramIBinder == null) {
                localISocialManagerResponse = null;
            }
            else {
                android.os.IInterface localIInterface = paramIBinder
                        .queryLocalInterface("com.htc.lib2.opensense.social.ISocialManagerResponse");
                if ((localIInterface != null) && ((localIInterface instanceof SocialManagerResponse))) {
                    localISocialManagerResponse = (SocialManagerResponse) localIInterface;
                }
                else {
                    localISocialManagerResponse = new SocialManagerResponseProxy(paramIBinder);
                }
            }
            return localISocialManagerResponse;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Codes 1 onResult and 2 onError, matching the proxy. Neither case writes a reply, since
         * the proxy sends one-way with no reply parcel.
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
                paramParcel2.writeString("com.htc.lib2.opensense.social.ISocialManagerResponse");
                flag = true;
                break;
            case 1:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialManagerResponse");
                android.os.Bundle localBundle = null;
                // 0 means the sender passed a null Bundle and no Bundle bytes follow.
                if (paramParcel1.readInt() != 0) {
                    localBundle = android.os.Bundle.CREATOR
                            .createFromParcel(paramParcel1);
                }
                onResult(localBundle);
                flag = true;
                break;
            case 2:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialManagerResponse");
                // The code comes first and the message second, the order onError writes them.
                int errorCode = paramParcel1.readInt();
                String str = paramParcel1.readString();
                onError(errorCode, str);
                flag = true;
            }
            return flag;
        }

        /**
         * Wraps a binder with no local object. Each call is a one-way transact.
         */
        private static class SocialManagerResponseProxy implements SocialManagerResponse {
            private android.os.IBinder remote;

            SocialManagerResponseProxy(android.os.IBinder paramIBinder) {
                remote = paramIBinder;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
			public void onError(int paramInt, String paramString) throws android.os.RemoteException {
                android.os.Parcel localParcel = android.os.Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManagerResponse");
                    localParcel.writeInt(paramInt);
                    localParcel.writeString(paramString);
                    // Flag 1 is FLAG_ONEWAY. transact returns without waiting for the receiver,
                    // the reply parcel is null, and exceptions thrown by the receiver are not sent
                    // back.
                    remote.transact(2, localParcel, null, 1);
                } finally {
                    localParcel.recycle();
                }
            }

            @Override
			public void onResult(android.os.Bundle paramBundle) throws android.os.RemoteException {
                android.os.Parcel localParcel = android.os.Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManagerResponse");
                    if (paramBundle != null) {
                        localParcel.writeInt(1);
                        paramBundle.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }
                    // This is the same one-way send as onError, under code 1.
                    remote.transact(1, localParcel, null, 1);
                } finally {
                    localParcel.recycle();
                }
            }
        }
    }

    public abstract void onError(int paramInt, String paramString) throws android.os.RemoteException;

    public abstract void onResult(android.os.Bundle paramBundle) throws android.os.RemoteException;
}
