package com.htc.lib2.opensense.social;

/**
 * Callback a plugin uses to return results. Its wire descriptor is
 * "com.htc.lib2.opensense.social.ISocialPluginResponse". Both ends must use that exact string,
 * and the Java type name has no effect on it.
 */
public interface SocialPluginResponse extends android.os.IInterface {
    public abstract static class SocialPluginResponseStub extends android.os.Binder implements
            com.htc.lib2.opensense.social.SocialPluginResponse {
        /**
         * A null binder gives null. An in-process object registered under the descriptor is
         * returned directly; any other binder is wrapped in a proxy.
         */
        public static com.htc.lib2.opensense.social.SocialPluginResponse asInterface(android.os.IBinder paramIBinder) {
            com.htc.lib2.opensense.social.SocialPluginResponse localSocialPluginResponse;
            if (paramIBinder == null) {
                localSocialPluginResponse = null;
            }
            else {
                android.os.IInterface localIInterface = paramIBinder
                        .queryLocalInterface("com.htc.lib2.opensense.social.ISocialPluginResponse");
                if ((localIInterface != null) && ((localIInterface instanceof SocialPluginResponse))) {
                    localSocialPluginResponse = (SocialPluginResponse) localIInterface;
                }
                else {
                    localSocialPluginResponse = new SocialPluginResponseProxy(
                            paramIBinder);
                }
            }
            return localSocialPluginResponse;
        }

        /**
         * Codes 1 onResult and 2 onError, mirroring the proxy. No reply is written, because the
         * proxy sends one-way with no reply parcel.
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
                paramParcel2.writeString("com.htc.lib2.opensense.social.ISocialPluginResponse");
                flag = true;
                break;
            case 1:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialPluginResponse");
                android.os.Bundle localBundle = null;
                // 0 means the sender passed a null Bundle and nothing else follows.
                if (paramParcel1.readInt() != 0) {
                    localBundle = android.os.Bundle.CREATOR
                            .createFromParcel(paramParcel1);
                }
                onResult(localBundle);
                flag = true;
                break;
            case 2:
                paramParcel1.enforceInterface("com.htc.lib2.opensense.social.ISocialPluginResponse");
                // The error code comes first and the message second, the order the proxy writes
                // them.
                int errorCode = paramParcel1.readInt();
                String str = paramParcel1.readString();
                onError(errorCode, str);
                flag = true;
            }
            return flag;
        }

        private static class SocialPluginResponseProxy implements com.htc.lib2.opensense.social.SocialPluginResponse {
            private android.os.IBinder remote;

            SocialPluginResponseProxy(android.os.IBinder paramIBinder) {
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
                    localParcel.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialPluginResponse");
                    localParcel.writeInt(paramInt);
                    localParcel.writeString(paramString);
                    // Flag 1 is FLAG_ONEWAY. The sender does not wait, gets no reply, and does not
                    // see exceptions thrown by the receiver.
                    remote.transact(2, localParcel, null, 1);
                } finally {
                    localParcel.recycle();
                }
            }

            @Override
			public void onResult(android.os.Bundle paramBundle) throws android.os.RemoteException {
                android.os.Parcel localParcel = android.os.Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialPluginResponse");
                    if (paramBundle != null) {
                        localParcel.writeInt(1);
                        paramBundle.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }
                    // This is the same one-way send as onError, under code 1. A null Bundle is
                    // sent as marker 0 alone.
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
