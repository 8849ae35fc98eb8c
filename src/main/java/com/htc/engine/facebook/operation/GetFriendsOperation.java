/*
 * Loads the current user's friends in two Graph requests. The first, /me/friends with fields=id,
 * gives the ids for one offset/limit window; the second, to "/" with those ids and
 * UsersMethod.USER_FIELDS, fetches their profiles. parseFriendIds skips entries with empty ids,
 * and UsersMethod.buildUsersResult turns the second response into the value passed to
 * createResult.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.GetFriends;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.util.ArrayList;
import java.util.HashMap;

public class GetFriendsOperation extends AbstractOperation
{
  private String[] parseFriendIds(JsonObject object)
  {
    ArrayList<String> list = new ArrayList<String>();
    if (object != null && object.getBoolean("data"))
    {
      JsonArray arr = object.getArray("data");

      for (int i = 0; i < arr.size();i++)
      {
          JsonObject obj = arr.getObject(i);
          String id = obj.getString("id");
          if (!TextUtils.isEmpty(id))
            list.add(id);
      }
    }
    return list.toArray(new String[0]);
  }

  @Override
  public Message execute(BasicConnection connection, HashMap<String, Object> params, StringParams session)
  {
    Message result = null;
    JsonObject object = null;
    String[] friendIds = null;
    GetFriends.FriendsParams param = new GetFriends.FriendsParams(params);
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("fields", "id");
    // offset is always sent, but limit only when it is positive, so a limit of 0 or less leaves it
    // unsent.
    map.put("offset", String.valueOf(param.offset));
    if (param.limit > 0)
      map.put("limit", String.valueOf(param.limit));
    try
    {
      object = JsonValue.asObject(connection.requestPath("GET", "/me/friends", map, session));
      friendIds = parseFriendIds(object);
    }
    catch (SphereException e)
    {
      e.printStackTrace();
      return e.toMessage();
    }
    catch (Exception e) {
      e.printStackTrace();
      result = Message.obtain(null, -1);
      return result;
    }

    // With no ids the second request is skipped and buildUsersResult gets nulls, so the caller
    // still gets a result rather than an error.
    if ((friendIds != null) && (friendIds.length != 0))
    {
      map.clear();
      map.put("fields", TextUtils.join(",", UsersMethod.USER_FIELDS));
      map.put("ids", TextUtils.join(",", friendIds));
      try
      {
        // The caller's profileOnly flag and the id array are passed along with the response.
        result = createResult(UsersMethod.buildUsersResult(JsonValue.asObject(connection.requestPath("GET", "/", map, session)), friendIds, param.profileOnly, false));
      }
      catch (SphereException e)
      {
        e.printStackTrace();
        result = e.toMessage();
      }
      catch (Exception e) {
        e.printStackTrace();
        result = Message.obtain(null, -1);
      }
    }
    else {
      result = createResult(UsersMethod.buildUsersResult(null, null, false, false));
    }

    return result;
  }
}
