/*
 * Packs several named FQL statements into one fql.multiquery batch request and splits the reply
 * back into one result set per name. executeAll builds a JSON map of name to quoted sql, wraps it
 * with buildQuery, sends it through BatchOperation.executeBatch and hands the reply to
 * parseResults with the names in request order. parseResults puts each returned set at the index
 * of its name, so callers read results by the order of their items.
 */
package com.htc.engine.facebook.operation;

import android.util.Log;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.operation.StringParams;

/**
 * Facebook Multi Query Format
 *  [
 *      {
 *          "name", "xxx",
 *          "fql_result_set", [array of items]
 *      },
 *  ]
 */
public class FqlMulti {

    /**
     * Callers set sql after construction, as AlbumList does in an instance initializer; name is
     * the key other items refer to as #name.
     */
    public static class FqlRequestItem {
        protected String name;
        public String sql;

        public FqlRequestItem(String name) {
            this.name = name;
        }
    }

    public static BatchRequest buildQuery(String q) {
        BatchRequest req = new BatchRequest();
        // The whole JSON map goes into the URL query string as given.
        req.relativeUrl = "method/fql.multiquery?locale=en_US&queries=" + q;
        req.method = "POST";
        return req;
    }

    /**
     * index picks which batch response to read. Each returned entry is matched to names by a
     * linear scan, and insertPos ends at the matching name's index; e.g. with names
     * {"albums","cover"}, an entry named "cover" lands at 1 whatever order the server sends. An
     * entry whose name matches none is dropped.
     */
    public static JsonArray[] parseResults(int index, String[] names,
            JsonArray result) {
        if (BasicConnection.debugEnabled) {
            Log.d("FQL", "body " + result.getObject(index));
        }

        JsonArray altered = result.getObject(index).getArray("body");
        final int len = names.length;
        JsonArray[] retVal = new JsonArray[altered.size()];
        int insertPos;
        for (int i = 0, altLen = altered.size(); i < altLen; i++) {
            JsonObject objItem = altered.getObject(i);
            String keyName = objItem.getString("name");
            insertPos = 0;
            for (int j = 0; j < len; j++) {
                if (!keyName.equals(names[j])) {
                    insertPos++;
                    continue;
                } else {
                    retVal[insertPos] = objItem.getArray("fql_result_set");
                    break;
                }
            }
        }

        // A name with no returned set is only logged, and its slot stays null.
        for (int i = 0; i < len; i++) {
            if (retVal[i] == null)
                Log.wtf("FQL", "key " + names[i] + " should not be null");
        }

        return retVal;
    }

    /**
     * Sends all items in one request, e.g. {"albums":"Select ...","cover":"Select ..."}. Each sql
     * is written as a JSON string, escaped.
     */
    public static JsonArray[] executeAll(FqlRequestItem[] items,
            BasicConnection connection, StringParams stringParams)
            throws FacebookException2 {
        StringBuilder request = new StringBuilder();
        int len = items.length;
        String[] names = new String[len];
        request.append("{");
        for (int i = 0; i < len; i++) {
            if (i != 0)
                request.append(","); // add commas between entries

            FqlRequestItem item = items[i];
            names[i] = item.name;
            // Names are written without escaping, so they must hold no quote characters.
            request.append("\"").append(item.name);
            request.append("\":").append(org.json.JSONObject.quote(item.sql));
        }
        request.append("}");

        JsonArray[] keys = parseResults(0, names, BatchOperation.executeBatch(
                connection, new BatchRequest[] { buildQuery(request.toString()) }, stringParams));
        return keys;
    }
}
