/*
 * Binder that FacebookSyncEventService returns for any bind other than the sync adapter action. It
 * keeps the service reference and hands every transaction to Binder's default handling.
 */
package com.htc.socialnetwork.facebook.remote;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/* package */
class SyncEventBinder extends Binder {
  final FacebookSyncEventService service;
  SyncEventBinder(FacebookSyncEventService service) {
     this.service = service;
  }

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    return super.onTransact(code, data, reply, flags);
  }
}
