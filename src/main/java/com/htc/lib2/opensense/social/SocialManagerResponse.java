/*
 * Defines the callback interface through which a SocialManager service reports back: onResult
 * carries an optional Bundle, and onError carries an int code and a message. The proxy sends both
 * as one-way transactions, code 1 for onResult and code 2 for onError, so the sender does not wait
 * and gets no reply. The stub on the receiving side reads the same layout and calls the abstract
 * methods. A SocialManager caller passes this binder as the first argument of most calls.
 */
package com.htc.lib2.opensense.social;

public interface SocialManagerResponse extends android.os.IInterface {
    public abstract static class SocialManagerResponseStub extends android.os.Binder implements
            SocialManagerResponse {
        public SocialManagerResponseStub() {
            // Attaching under the descriptor lets asInterface in the same process find this object
            // through queryLocalInterface and call it directly instead of through a proxy.
            attachInterface(this, "com.htc.lib2.opensense.social.ISocialManagerResponse");
        }

        /**
         * A null binder gives null, a same-process stub is returned as itself, and anything else
         * is wrapped in a one-way proxy.
         */
        public static SocialManagerResponse asInterface(android.os.IBinder binder) {
            SocialManagerResponse response;
            if (binder == null) {
                response = null;
            }
            else {
                android.os.IInterface local = binder
                        .queryLocalInterface("com.htc.lib2.opensense.social.ISocialManagerResponse");
                if ((local != null) && ((local instanceof SocialManagerResponse))) {
                    response = (SocialManagerResponse) local;
                }
                else {
                    response = new SocialManagerResponseProxy(binder);
                }
            }
            return response;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Nothing is written to the reply, because the proxy sends these calls one-way and the
         * sender receives no reply.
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
                reply.writeString("com.htc.lib2.opensense.social.ISocialManagerResponse");
                handled = true;
                break;
            }
            case 1: {
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialManagerResponse");
                android.os.Bundle extras = null;
                // 1 means a Bundle follows; 0 means the sender passed null and onResult receives
                // null.
                if (data.readInt() != 0) {
                    extras = android.os.Bundle.CREATOR
                            .createFromParcel(data);
                }
                onResult(extras);
                handled = true;
                break;
            }
            case 2: {
                data.enforceInterface("com.htc.lib2.opensense.social.ISocialManagerResponse");
                // The code comes before the message, in the order the onError proxy writes them.
                int errorCode = data.readInt();
                String message = data.readString();
                onError(errorCode, message);
                handled = true;
            }
            }
            return handled;
        }

        private static class SocialManagerResponseProxy implements SocialManagerResponse {
            private android.os.IBinder remote;

            SocialManagerResponseProxy(android.os.IBinder binder) {
                remote = binder;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
			public void onError(int errorCode, String message) throws android.os.RemoteException {
                // Only a data parcel is obtained, because one-way calls take no reply parcel.
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManagerResponse");
                    data.writeInt(errorCode);
                    data.writeString(message);
                    // FLAG_ONEWAY: transact returns without waiting for the receiver,
                    // the reply parcel is null, and exceptions thrown by the receiver are not sent
                    // back.
                    remote.transact(2, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
			public void onResult(android.os.Bundle extras) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.htc.lib2.opensense.social.ISocialManagerResponse");
                    // The same presence flag the stub checks for code 1: 1 followed by the Bundle,
                    // or 0 alone.
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 1 selects onResult in the stub. It is sent one-way, like onError.
                    remote.transact(1, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    public abstract void onError(int errorCode, String message) throws android.os.RemoteException;

    public abstract void onResult(android.os.Bundle extras) throws android.os.RemoteException;
}
