/*
 * Base for the operations in this package: run takes "version" out of the params map, applies the
 * "debug" flag to the connection, clears the cancelled flag and stores the session, then calls the
 * subclass's execute. createResult wraps a result in a Message with what 1 and, from version 1,
 * pairs it with the session's string map, so it relies on run having set the session.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.util.Log;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public abstract class AbstractOperation
{
  private boolean cancelled;
  protected int version = 0;
  protected abstract Message execute(BasicConnection connection, HashMap<String, Object> params, StringParams session);

  protected com.htc.sphere.operation.StringParams session;
  
  public Message createResult(Object result)
  {
    // From version 1 on, the session map is returned along with the result
    if(version >= 1) {
        Object obj[] = {result, this.session.toStringMap()};
        Log.d("AbstractOperation", "newResult " + obj[0]);
        return Message.obtain(null, 1, obj);
    } else
        return Message.obtain(null, 1, result);
  }

  public boolean isCancelled()
  {
    return this.cancelled;
  }

  public Message run(BasicConnection connection, HashMap<String, Object> params, StringParams session)
  {
    // version keeps its previous value when a later call omits the key.
    Object ver = params.remove("version");
    if(ver != null)
        this.version = (Integer)ver;

    boolean debug = (Boolean)params.get("debug");
    this.cancelled = false;
    connection.setDebug(debug);
    this.session = session;
    return execute(connection, params, session);
  }
}
