/* Part of the stand-in for the social network's server: the old REST API at api.<domain>/restserver.php. */
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

final class Rest {
    private final FacebookServer server;
    private final Graph graph;
    private final String viewer;

    Rest(FacebookServer server, Graph graph, String viewer) {
        this.server = server;
        this.graph = graph;
        this.viewer = viewer;
    }

    static Reply error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", code);
        error.addProperty("error_msg", message);
        return Reply.json(error);
    }

    Reply handle(Call call) {
        Map<String, String> p = call.params;
        String method = p.getOrDefault("method", "");
        switch (method) {
            case "facebook.pages.addFan": {
                JsonObject page = server.object("pages").getAsJsonObject(p.get("page_id"));
                if (page == null) {
                    return error(100, "Invalid page id");
                }
                JsonArray fans = Graph.array(page, "fans");
                if (!Graph.contains(fans, viewer)) {
                    fans.add(viewer);
                }
                return Reply.text("true");
            }
            case "facebook.pages.isFan": {
                JsonObject page = server.object("pages").getAsJsonObject(p.get("page_id"));
                if (page == null) {
                    return error(100, "Invalid page id");
                }
                return Reply.text(String.valueOf(Graph.contains(Graph.array(page, "fans"), p.getOrDefault("uid", viewer))));
            }
            case "facebook.photos.deleteAlbum":
                return removeWhere("albums", "aid", p.get("aid")) ? Reply.text("true") : error(120, "Invalid album id");
            case "facebook.photos.deletePhoto":
                return removeWhere("photos", "pid", p.get("pid")) ? Reply.text("true") : error(121, "Invalid photo id");
            case "facebook.friends.areFriends": {
                String[] first = p.get("uids1").split(",");
                String[] second = p.get("uids2").split(",");
                JsonArray answers = new JsonArray();
                for (int i = 0; i < Math.min(first.length, second.length); i++) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("uid1", first[i]);
                    answer.addProperty("uid2", second[i]);
                    answer.addProperty("are_friend", graph.friendsOf(first[i]).contains(second[i]));
                    answers.add(answer);
                }
                return Reply.json(answers);
            }
            case "facebook.friends.add": {
                if (server.object("users").get(p.get("uid")) == null) {
                    return error(100, "Invalid user id");
                }
                JsonObject request = new JsonObject();
                request.addProperty("from", viewer);
                request.addProperty("to", p.get("uid"));
                request.addProperty("message", p.get("message"));
                server.array("friend_requests").add(request);
                return Reply.text("true");
            }
            case "facebook.links.preview": {
                JsonElement link = server.object("links").get(p.get("url"));
                return link == null ? error(100, "The url could not be previewed") : Reply.json(link);
            }
            case "facebook.places.create": {
                String id = server.nextId();
                JsonObject coords = JsonParser.parseString(p.get("coords")).getAsJsonObject();
                JsonObject place = new JsonObject();
                place.addProperty("id", id);
                place.addProperty("name", p.get("name"));
                place.addProperty("description", p.get("description"));
                place.add("location", coords);
                place.add("fans", new JsonArray());
                server.object("pages").add(id, place);
                return Reply.text(id);
            }
            case "phonebook.lookup":
                return Reply.json(lookup(JsonParser.parseString(p.get("entries")).getAsJsonArray()));
            case "batch.run": {
                JsonArray answers = new JsonArray();
                String token = p.get("access_token");
                // The session and the secret are built from the token's hash and the viewer rather
                // than issued, so the same token always gives the same pair; any other method in
                // the feed fails the whole batch with error 3.
                for (JsonElement feed : JsonParser.parseString(p.get("method_feed")).getAsJsonArray()) {
                    String call2 = feed.getAsString();
                    if (call2.equals("method=auth.oauthgetsession")) {
                        answers.add(new JsonPrimitive("\"session-" + Integer.toHexString(token.hashCode()) + "-" + viewer + "\""));
                    } else if (call2.equals("method=auth.promoteSession")) {
                        answers.add(new JsonPrimitive("\"secret-" + Integer.toHexString(token.hashCode() * 31) + "\""));
                    } else {
                        return error(3, "Unknown method " + call2);
                    }
                }
                return Reply.json(answers);
            }
            default:
                return error(3, "Unknown method " + method);
        }
    }

    private boolean removeWhere(String collection, String field, String value) {
        JsonObject objects = server.object(collection);
        for (String key : objects.keySet()) {
            if (value != null && value.equals(Graph.string(objects.getAsJsonObject(key), field))) {
                objects.remove(key);
                return true;
            }
        }
        return false;
    }

    /** The users whose email or phone is in an entry, each with the match and whether a friend of the viewer. */
    private JsonArray lookup(JsonArray entries) {
        JsonArray found = new JsonArray();
        List<String> friends = graph.friendsOf(viewer);
        for (JsonElement entry : entries) {
            for (Map.Entry<String, JsonElement> user : server.object("users").entrySet()) {
                JsonObject u = user.getValue().getAsJsonObject();
                String email = null;
                String phone = null;
                for (JsonElement e : Graph.array(entry.getAsJsonObject(), "emails")) {
                    if (e.getAsString().equalsIgnoreCase(Graph.string(u, "email"))) {
                        email = e.getAsString();
                    }
                }
                for (JsonElement ph : Graph.array(entry.getAsJsonObject(), "phones")) {
                    if (Graph.contains(u.getAsJsonArray("phones"), ph.getAsString())) {
                        phone = ph.getAsString();
                    }
                }
                if (email != null || phone != null) {
                    JsonObject match = new JsonObject();
                    match.addProperty("uid", user.getKey());
                    match.addProperty("email", email);
                    match.addProperty("phone_number", phone);
                    match.addProperty("is_friend", friends.contains(user.getKey()));
                    found.add(match);
                }
            }
        }
        return found;
    }
}
