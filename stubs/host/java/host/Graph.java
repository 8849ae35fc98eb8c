/* Part of the stand-in for the social network's server: the Graph API, answered from the server's state. */
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Graph {
    private final FacebookServer server;

    Graph(FacebookServer server) {
        this.server = server;
    }

    Reply handle(Call call) {
        String path = call.path.replaceFirst("^/v2\\.\\d+", "");
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        FacebookServer.Grant grant = server.tokens.get(call.params.get("access_token"));
        if (grant == null || grant.expires < System.currentTimeMillis()) {
            return Reply.error(400, 190, "OAuthException", "Invalid OAuth access token.");
        }
        String id = "me".equals(parts[0]) ? grant.user : parts[0];
        if (parts.length == 2 && "permissions".equals(parts[1]) && "GET".equals(call.method)) {
            return Reply.json(permissions(grant));
        }
        JsonObject object = find(id);
        if (parts.length == 1 && "GET".equals(call.method)) {
            return object == null ? Reply.error(404, 803, "OAuthException", "(#803) Some of the aliases you requested do not exist: " + id)
                    : Reply.json(select(object, call.params.get("fields")));
        }
        return Reply.error(400, 100, "GraphMethodException", "Unsupported " + call.method + " request: " + path);
    }

    /** The permissions of a token: what it was granted, and what the user declined. */
    private JsonObject permissions(FacebookServer.Grant grant) {
        JsonArray data = new JsonArray();
        for (String p : grant.permissions) {
            data.add(permission(p, "granted"));
        }
        for (String p : server.declined()) {
            data.add(permission(p, "declined"));
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    private static JsonObject permission(String name, String status) {
        JsonObject p = new JsonObject();
        p.addProperty("permission", name);
        p.addProperty("status", status);
        return p;
    }

    /** The object of an id in any of the server's collections. */
    JsonObject find(String id) {
        for (String collection : new String[] {"users", "pages", "groups", "events", "posts", "albums", "photos", "videos", "comments", "places"}) {
            JsonElement found = server.object(collection).get(id);
            if (found != null) {
                return found.getAsJsonObject();
            }
        }
        return null;
    }

    /** Only the fields asked for, and the id; all of them when none are named. */
    static JsonObject select(JsonObject object, String fields) {
        if (fields == null || fields.isEmpty()) {
            return object.deepCopy();
        }
        JsonObject result = new JsonObject();
        if (object.has("id")) {
            result.add("id", object.get("id"));
        }
        for (String field : fields.split(",")) {
            String name = field.trim().replaceAll("[.{(].*$", "");
            if (object.has(name)) {
                result.add(name, object.get(name).deepCopy());
            }
        }
        return result;
    }
}
