/*
 * Binder interface for a plugin's result callback, built the way AIDL generates one. asInterface
 * chooses a local object or a proxy. The proxy sends onResult as code 1 and onError as code 2,
 * both one-way. The stub's onTransact reads the same parcels back and calls the implementation.
 * The layout is the interface token first, then either a presence marker with a Bundle or an int
 * with a string, and both ends must keep it identical.
 */
package com.htc.lib2.opensense.social;

/**
 * Callback a plugin uses to return results. Its wire descriptor is
 * "com.htc.lib2.opensense.social.ISocialPluginResponse". Both ends must use that exact string,
 * and the Java type name has no effect on it.
 */
public interface SocialPluginResponse extends android.os.IInterface {
    public abstract static class SocialPluginResponseStub extends android.os.Binder implements
            SocialPluginResponse {
        /**
         * A null binder gives null. An in-process object registered under the descriptor is
         * returned directly; any other binder is wrapped in a proxy.
         */
        public static SocialPluginResponse asInterface(android.os.IBinder binder) {
            SocialPluginResponse response;
            if (binder == null) {
                response = null;
            }
            else {
                android.os.IInterface local = binder
                        .queryLocalInterface("com.htc.lib2.opensense.social.ISocialPluginResponse");
                // The instanceof check keeps an object registered under this descriptor from being
                // returned unless it really implements this interface.
                if ((local != null) && ((local instanceof SocialPluginResponse))) {
                    response = (SocialPluginResponse) local;
                }
                else {
                    response = new SocialPluginResponseProxy(
                            binder);
                }
            }
            return response;
        }

        /**
         * Codes 1 onResult and 2 onError, mirroring the proxy. No reply is written, because the
         * proxy sends one-way with no reply parcel.
         */
        @Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags) throws android.os.RemoteException {
            boolean handled = false;
            switch (code) {
            // Codes this interface does not define go to Binder.onTransact, which handles the
            // platform's own codes and returns false for the rest.
            default:
                handled = super.onTransact(code, data, reply, flags);
                break;
            // Reply with the interface descriptor.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.htc.lib2.opensense.social.ISocialPluginResponse");
                handled = true;
                break;
            }
            case 1: {
                // Throws SecurityException when the token does not match this descriptor, before
                // any argument is read.
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialPluginResponse");
                android.os.Bundle extras = null;
                // 0 means the sender passed a null Bundle and nothing else follows.
                if (data.readInt() != 0) {
                    extras = android.os.Bundle.CREATOR
                            .createFromParcel(data);
                }
                // Runs on the thread that received the transaction. Because the call is one-way,
                // anything this throws never reaches the sender.
                onResult(extras);
                handled = true;
                break;
            }
            case 2: {
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialPluginResponse");
                // The error code comes first and the message second, the order the proxy writes
                // them.
                int errorCode = data.readInt();
                String message = data.readString();
                onError(errorCode, message);
                handled = true;
            }
            }
            return handled;
        }

        private static class SocialPluginResponseProxy implements SocialPluginResponse {
            private android.os.IBinder remote;

            SocialPluginResponseProxy(android.os.IBinder binder) {
                remote = binder;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
			public void onError(int errorCode, String message) throws android.os.RemoteException {
                // The parcel comes from the pool and is recycled in finally, also when transact
                // throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialPluginResponse");
                    data.writeInt(errorCode);
                    data.writeString(message);
                    // FLAG_ONEWAY: the sender does not wait, gets no reply, and does not
                    // see exceptions thrown by the receiver.
                    remote.transact(2, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
			public void onResult(android.os.Bundle extras) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialPluginResponse");
                    if (extras != null) {
                        data.writeInt(1);
                        // The Bundle follows its marker directly, at the position where the stub's
                        // Bundle.CREATOR starts reading.
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // This is the same one-way send as onError, under code 1. A null Bundle is
                    // sent as marker 0 alone.
                    remote.transact(1, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /**
     * Called with the plugin's error code and message. Through the proxy it returns without
     * waiting for the receiver.
     */
    public abstract void onError(int errorCode, String message) throws android.os.RemoteException;

    /**
     * extras may be null; the proxy sends that as marker 0, and the stub passes it on as null.
     */
    public abstract void onResult(android.os.Bundle extras) throws android.os.RemoteException;
}
