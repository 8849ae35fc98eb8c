package com.htc.engine.facebook.operation;

import android.os.Message;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.PhonebookLookUp;
import com.htc.socialnetwork.facebook.model.Contact;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A operation to find out whether contacts had Facebook account.
 */
public class PhonebookLookupOperation extends AbstractOperation {
    /**
     * Execute operation of find out whether contacts had Facebook account
     * 
     * @param connection
     *            the connection to do query
     * @param optionMap
     *            arguments to do the request method
     * @param session
     *            needed credentials in the connection
     * @return The result of the method
     */
    @Override
    public Message execute(BasicConnection connection, HashMap<String, Object> optionMap,
            StringParams session) {
        // Obtained up front so the JSONException branch has a message to fill in. The other paths
        // replace it.
        Message result = Message.obtain();
        PhonebookLookUp.PhonebookLookUpParams params = new PhonebookLookUp.PhonebookLookUpParams(
                optionMap);

        HashMap<String, String> rest = new HashMap<String, String>();
        rest.put("method", "phonebook.lookup");

        // All emails and phones go into one entry, so the request always holds exactly one entry
        // object.
        JSONArray entries = new JSONArray();
        JSONObject entry = new JSONObject();
        try {
            JSONArray email = new JSONArray();
            // params.emails and params.phones must not be null. An empty list sends an empty
            // array.
            for (String e : params.emails) {
                email.put(e);
            }

            JSONArray phone = new JSONArray();
            for (String p : params.phones) {
                phone.put(p);
            }
            entry.put("emails", email);
            entry.put("phones", phone);
            entries.put(entry);

            // Sent as text through String.valueOf.
            rest.put("not_for_sync", String.valueOf(params.notForSync));
            rest.put("entries", entries.toString());

            JsonArray ret = (JsonArray) connection.requestRest("GET", rest, session);
            Map<String, Object>[] contacts = parseContacts(ret);
            result = createResult(contacts);
        } catch (FacebookException2 e) {
            result = e.toMessage();
        } catch (JSONException e) {
            // JSON build errors are reported with what set to 0 and the exception as obj.
            result.what = 0;
            result.obj = e;
        }

        return result;

    }

    /**
     * Returns the lookup results as maps, one per contact that has a Facebook account.
     * 
     * @param array
     *            the entries returned by the lookup.
     */
    public Map<String, Object>[] parseContacts(JsonArray array) {
        // One map per returned row, in response order. An empty response gives an empty array.
        int c = array.size();
        // Java cannot create a generic array, so a raw Map array is created and used as
        // Map<String, Object>[].
        Map<String, Object>[] list = new Map[c];
        for (int i = 0; i < c; i++) {
            JsonObject obj = array.getObject(i);
            Contact contact = new Contact();
            contact.phoneNumber = obj.getString("phone_number");
            contact.email = obj.getString("email");
            // is_friend is read with optBoolean, while the other fields are read with getString.
            contact.isFriend = obj.optBoolean("is_friend");
            contact.userId = obj.getString("uid");
            list[i] = contact.toMap();
        }
        return list;
    }
}
