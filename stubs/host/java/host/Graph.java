/*
 * Part of the stand-in for the social network's server: the Graph API and its batch endpoint,
 * answered from the server's state. Reads compute their answer from the collections; writes change
 * them, so a later read shows them. Errors come as Graph error objects with status 200, which the
 * JVM's HTTP client, unlike the phone's, hands back as a body.
 */
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes each call by verb and path to a read, a write, an edit, a delete or the batch runner, all
 * built by filtering and copying the JSON collections the server holds. Batch items run in order
 * through the same router, with results of earlier named items spliced into later URLs and bodies.
 */
final class Graph {
    private static final String[] COLLECTIONS = {"users", "pages", "groups", "events", "posts", "albums", "photos", "videos", "comments", "friendlists"};
    private final FacebookServer server;

    Graph(FacebookServer server) {
        this.server = server;
    }

    Reply handle(Call call) {
        FacebookServer.Grant grant = server.tokens.get(call.params.get("access_token"));
        if (grant == null || grant.expires < System.currentTimeMillis()) {
            return "api".equals(call.host) ? Rest.error(190, "Invalid OAuth 2.0 Access Token")
                    : Reply.error(200, 190, "OAuthException", "Invalid OAuth access token.");
        }
        if ("api".equals(call.host)) {
            return new Rest(server, this, grant.user).handle(call);
        }
        return route(call.method, call.path.replaceFirst("^/v2\\.\\d+", ""), call.params, call.files, grant);
    }

    /** One Graph call: a verb, a path under the version, and its parameters. */
    Reply route(String method, String path, Map<String, String> params, Map<String, byte[]> files, FacebookServer.Grant grant) {
        String viewer = grant.user;
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        String id = "me".equals(parts[0]) ? viewer : parts[0];
        String edge = parts.length > 1 ? parts[1] : null;
        if (id.isEmpty()) {
            if ("POST".equals(method) && params.containsKey("batch")) {
                return Reply.json(batch(JsonParser.parseString(params.get("batch")).getAsJsonArray(), grant));
            }
            return ids(params, viewer);
        }
        if ("search".equals(id)) {
            return Reply.json(data(search(params)));
        }
        if (edge == null) {
            switch (method) {
                case "GET":
                    JsonObject object = view(id, viewer);
                    return object == null ? notFound(id) : Reply.json(select(object, params.get("fields")));
                case "POST":
                    return edit(id, params);
                default:
                    return delete(id);
            }
        }
        if ("GET".equals(method)) {
            return read(id, edge, params, grant);
        }
        return write(method, id, edge, parts.length > 2 ? parts[2] : null, params, files, viewer);
    }

    static Reply notFound(String id) {
        return Reply.error(200, 803, "OAuthException", "(#803) Some of the aliases you requested do not exist: " + id);
    }

    private Reply read(String id, String edge, Map<String, String> params, FacebookServer.Grant grant) {
        String viewer = grant.user;
        List<JsonObject> items = new ArrayList<>();
        switch (edge) {
            case "permissions":
                return Reply.json(permissions(grant));
            case "friends":
                // The friends, friend lists and members edges always give id and name and ignore
                // the fields parameter, which the real Graph API honours on edges.
                for (String friend : friendsOf(id)) {
                    items.add(select(server.object("users").getAsJsonObject(friend), "id,name"));
                }
                return Reply.json(data(page(items, params)));
            case "friendlists":
                for (JsonObject list : values("friendlists")) {
                    if (id.equals(string(list, "owner"))) {
                        items.add(select(list, "id,name"));
                    }
                }
                return Reply.json(data(items));
            case "groups":
                for (JsonObject group : values("groups")) {
                    if (contains(group.getAsJsonArray("members"), id)) {
                        items.add(select(group, params.get("fields")));
                    }
                }
                return Reply.json(data(page(items, params)));
            case "members":
                JsonObject group = server.object("groups").getAsJsonObject(id);
                if (group == null) {
                    return notFound(id);
                }
                for (JsonElement member : group.getAsJsonArray("members")) {
                    items.add(select(server.object("users").getAsJsonObject(member.getAsString()), "id,name"));
                }
                return Reply.json(data(items));
            case "likes":
                for (JsonObject page : values("pages")) {
                    if (contains(page.getAsJsonArray("fans"), id)) {
                        items.add(select(view(page.get("id").getAsString(), viewer), params.get("fields")));
                    }
                }
                return Reply.json(data(page(items, params)));
            case "events":
                for (JsonObject event : values("events")) {
                    if (event.has("rsvp") && event.getAsJsonObject("rsvp").has(id)) {
                        items.add(select(view(event.get("id").getAsString(), id), params.get("fields")));
                    }
                }
                return Reply.json(data(page(items, params)));
            case "attending":
            case "declined":
            case "noreply":
            case "maybe":
            case "invited":
                JsonObject event = server.object("events").getAsJsonObject(id);
                if (event == null) {
                    return notFound(id);
                }
                for (Map.Entry<String, JsonElement> rsvp : event.getAsJsonObject("rsvp").entrySet()) {
                    if ("invited".equals(edge) || edge.equals(rsvp.getValue().getAsString())) {
                        JsonObject member = select(server.object("users").getAsJsonObject(rsvp.getKey()), "id,name");
                        member.add("rsvp_status", rsvp.getValue());
                        items.add(member);
                    }
                }
                return Reply.json(data(items));
            case "home":
            case "feed":
                return Reply.json(data(feed(id, "home".equals(edge), params, viewer)));
            case "comments":
                for (JsonObject comment : values("comments")) {
                    if (id.equals(string(comment, "parent"))) {
                        items.add(comment.deepCopy());
                    }
                }
                items.sort(Comparator.comparingLong(c -> c.get("created_time").getAsLong()));
                if (!"U".equals(params.get("date_format"))) {
                    items.forEach(c -> c.addProperty("created_time", iso(c.get("created_time").getAsLong())));
                }
                return Reply.json(data(items));
            case "tags":
                JsonObject photo = server.object("photos").getAsJsonObject(id);
                if (photo == null) {
                    return notFound(id);
                }
                for (JsonElement tag : array(photo, "tags")) {
                    JsonObject t = tag.getAsJsonObject();
                    JsonObject out = new JsonObject();
                    out.add("id", t.get("subject"));
                    out.addProperty("name", name(t.get("subject").getAsString()));
                    out.add("x", t.get("x"));
                    out.add("y", t.get("y"));
                    out.add("created_time", "U".equals(params.get("date_format")) ? t.get("created") : new JsonPrimitive(iso(t.get("created").getAsLong())));
                    items.add(out);
                }
                return Reply.json(data(items));
            default:
                return Reply.error(200, 100, "GraphMethodException", "Unsupported get request: /" + id + "/" + edge);
        }
    }

    private Reply write(String method, String id, String edge, String sub, Map<String, String> params, Map<String, byte[]> files, String viewer) {
        switch (edge) {
            case "likes":
                JsonObject liked = find(id);
                if (liked == null) {
                    return notFound(id);
                }
                JsonArray likes = array(liked, "likes");
                likes.remove(new JsonPrimitive(viewer));
                if ("POST".equals(method)) {
                    likes.add(viewer);
                }
                return Reply.text("true");
            case "comments":
                if (find(id) == null) {
                    return notFound(id);
                }
                JsonObject comment = new JsonObject();
                String commentId = id + "_" + server.nextId();
                comment.addProperty("id", commentId);
                comment.addProperty("parent", id);
                comment.add("from", select(server.object("users").getAsJsonObject(viewer), "id,name"));
                comment.addProperty("message", params.get("message"));
                comment.addProperty("created_time", System.currentTimeMillis() / 1000);
                server.object("comments").add(commentId, comment);
                return Reply.json(idOf(commentId));
            case "tags":
                JsonObject photo = server.object("photos").getAsJsonObject(id);
                if (photo == null) {
                    return notFound(id);
                }
                JsonArray tags = array(photo, "tags");
                String subject = "DELETE".equals(method) ? sub : params.get("to");
                for (int i = tags.size() - 1; i >= 0; i--) {
                    if (subject.equals(tags.get(i).getAsJsonObject().get("subject").getAsString())) {
                        tags.remove(i);
                    }
                }
                if ("POST".equals(method)) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("subject", subject);
                    tag.addProperty("x", Double.parseDouble(params.getOrDefault("x", "0")));
                    tag.addProperty("y", Double.parseDouble(params.getOrDefault("y", "0")));
                    tag.addProperty("created", System.currentTimeMillis() / 1000);
                    tags.add(tag);
                }
                return Reply.text("true");
            case "feed":
            case "links":
            case "checkins":
                return Reply.json(idOf(post(edge, id, params, viewer)));
            case "albums":
                return Reply.json(idOf(album(params, viewer)));
            case "photos":
            case "videos":
                return upload(edge, id, params, files, viewer);
            case "attending":
            case "declined":
            case "maybe":
                JsonObject event = server.object("events").getAsJsonObject(id);
                if (event == null) {
                    return notFound(id);
                }
                event.getAsJsonObject("rsvp").addProperty(viewer, edge);
                return Reply.text("true");
            default:
                return Reply.error(200, 100, "GraphMethodException", "Unsupported " + method + " request: /" + id + "/" + edge);
        }
    }

    /** `?ids=`: each object asked for, keyed by its id. */
    private Reply ids(Map<String, String> params, String viewer) {
        if (!params.containsKey("ids")) {
            return Reply.error(200, 100, "GraphMethodException", "Unsupported get request.");
        }
        JsonObject result = new JsonObject();
        for (String id : params.get("ids").split(",")) {
            JsonObject object = view(id, viewer);
            if (object == null) {
                return notFound(id);
            }
            result.add(id, select(object, params.get("fields")));
        }
        return Reply.json(result);
    }

    private List<JsonObject> search(Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        String q = params.getOrDefault("q", "").toLowerCase();
        for (JsonObject page : values("pages")) {
            boolean matches = string(page, "name").toLowerCase().contains(q);
            if ("place".equals(params.get("type"))) {
                String[] center = params.get("center").split(",");
                JsonObject at = page.getAsJsonObject("location");
                matches &= at != null && distance(Double.parseDouble(center[0]), Double.parseDouble(center[1]),
                        at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble()) <= Double.parseDouble(params.getOrDefault("distance", "1000"));
            }
            if (matches) {
                found.add(select(view(page.get("id").getAsString(), null), params.get("fields")));
            }
        }
        return page(found, params);
    }

    /** Metres between two points on the earth. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * A feed: the posts on a wall, or a viewer's home feed (the viewer's, its friends' and its
     * groups' posts), newest first, within since and until, at most limit. A home feed with
     * filter fl_<id> keeps only the posts by members of that friend list of the viewer's.
     */
    private List<JsonObject> feed(String id, boolean home, Map<String, String> params, String viewer) {
        List<String> sources = new ArrayList<>();
        sources.add(id);
        if (home) {
            sources.addAll(friendsOf(id));
            for (JsonObject group : values("groups")) {
                if (contains(group.getAsJsonArray("members"), id)) {
                    sources.add(group.get("id").getAsString());
                }
            }
        }
        // The members of the friend list the home feed is filtered by; null keeps every author.
        JsonArray listed = null;
        String filter = params.getOrDefault("filter", "");
        if (home && filter.startsWith("fl_")) {
            JsonObject list = server.object("friendlists").getAsJsonObject(filter.substring(3));
            listed = list != null && id.equals(string(list, "owner")) ? list.getAsJsonArray("members") : new JsonArray();
        }
        long since = Long.parseLong(params.getOrDefault("since", "0"));
        long until = Long.parseLong(params.getOrDefault("until", String.valueOf(Long.MAX_VALUE)));
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : values("posts")) {
            String author = post.getAsJsonObject("from").get("id").getAsString();
            String wall = post.has("target") ? post.get("target").getAsString() : author;
            long time = seconds(string(post, "created_time"));
            if ((sources.contains(wall) || home && sources.contains(author)) && (listed == null || contains(listed, author))
                    && time >= since && time <= until) {
                posts.add(select(view(post.get("id").getAsString(), viewer), params.get("fields")));
            }
        }
        posts.sort(Comparator.comparingLong((JsonObject p) -> seconds(string(p, "created_time"))).reversed());
        return page(posts, params);
    }

    static long seconds(String isoTime) {
        if (isoTime == null || isoTime.isEmpty()) {
            return 0;
        }
        return java.time.OffsetDateTime.parse(isoTime.replaceFirst("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).toEpochSecond();
    }

    static String iso(long seconds) {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx").format(java.time.Instant.ofEpochSecond(seconds).atOffset(java.time.ZoneOffset.UTC));
    }

    private String post(String kind, String wall, Map<String, String> params, String viewer) {
        String id = viewer + "_" + server.nextId();
        JsonObject post = new JsonObject();
        post.addProperty("id", id);
        post.add("from", select(server.object("users").getAsJsonObject(viewer), "id,name"));
        if (!wall.equals(viewer)) {
            post.addProperty("target", wall);
        }
        post.addProperty("type", "checkins".equals(kind) ? "checkin" : params.containsKey("link") ? "link" : "status");
        for (String field : new String[] {"message", "link", "picture", "caption", "description", "name"}) {
            if (params.containsKey(field)) {
                post.addProperty(field, params.get(field));
            }
        }
        if ("checkins".equals(kind)) {
            JsonObject place = server.object("pages").getAsJsonObject(params.get("place"));
            if (place == null) {
                throw new NoSuchElementException(params.get("place"));
            }
            post.add("place", select(place, "id,name,location"));
        }
        String now = iso(System.currentTimeMillis() / 1000);
        post.addProperty("created_time", now);
        post.addProperty("updated_time", now);
        server.object("posts").add(id, post);
        return id;
    }

    private String album(Map<String, String> params, String viewer) {
        String objectId = server.nextId();
        JsonObject album = new JsonObject();
        album.addProperty("object_id", Long.parseLong(objectId));
        album.addProperty("aid", viewer + "_" + objectId);
        album.addProperty("owner", viewer);
        album.addProperty("name", params.get("name"));
        album.addProperty("description", params.get("description"));
        album.addProperty("location", params.get("location"));
        JsonObject privacy = JsonParser.parseString(params.getOrDefault("privacy", "{}")).getAsJsonObject();
        album.addProperty("visible", privacy.has("value") ? privacy.get("value").getAsString().toLowerCase().replace("all_friends", "friends")
                .replace("friends_of_friends", "friends-of-friends") : "custom");
        long now = System.currentTimeMillis() / 1000;
        album.addProperty("created", now);
        album.addProperty("modified", now);
        album.addProperty("type", "normal");
        album.addProperty("can_upload", true);
        server.object("albums").add(objectId, album);
        return objectId;
    }

    /** An upload: a photo into an album (the viewer's first for "me"), or a video. */
    private Reply upload(String kind, String target, Map<String, String> params, Map<String, byte[]> files, String viewer) {
        byte[] data = files.isEmpty() ? null : files.values().iterator().next();
        if (data == null || data.length == 0) {
            return Reply.error(200, 324, "OAuthException", "(#324) Requires upload file");
        }
        String id = server.nextId();
        long now = System.currentTimeMillis() / 1000;
        JsonObject medium = new JsonObject();
        medium.addProperty("owner", viewer);
        medium.addProperty("size", data.length);
        if ("videos".equals(kind)) {
            medium.addProperty("vid", id);
            medium.addProperty("title", params.get("title"));
            medium.addProperty("description", params.get("description"));
            medium.addProperty("created_time", now);
            medium.addProperty("updated_time", now);
            medium.addProperty("src", "https://video.localhost/" + id + ".mp4");
            server.object("videos").add(id, medium);
        } else {
            JsonObject album = target.equals(viewer) ? null : server.object("albums").getAsJsonObject(target);
            for (JsonObject a : values("albums")) {
                if (album == null && viewer.equals(string(a, "owner"))) {
                    album = a;
                }
            }
            if (album == null) {
                return notFound(target);
            }
            medium.addProperty("object_id", Long.parseLong(id));
            medium.addProperty("pid", viewer + "_" + id);
            medium.add("aid", album.get("aid"));
            medium.add("album_object_id", album.get("object_id"));
            medium.addProperty("caption", params.get("message"));
            medium.addProperty("created", now);
            medium.addProperty("modified", now);
            medium.addProperty("src", "https://photo.localhost/" + id + ".jpg");
            server.object("photos").add(id, medium);
        }
        return Reply.json(idOf(id));
    }

    private Reply edit(String id, Map<String, String> params) {
        JsonObject object = find(id);
        if (object == null) {
            return notFound(id);
        }
        for (String field : new String[] {"name", "description", "location", "visible", "message"}) {
            if (params.get(field) != null) {
                object.addProperty(field, params.get(field));
            }
        }
        if (params.get("name") != null && object.has("pid")) {
            object.addProperty("caption", params.get("name"));
        }
        return Reply.text("true");
    }

    private Reply delete(String id) {
        for (String collection : COLLECTIONS) {
            if (server.object(collection).remove(id) != null) {
                return Reply.text("true");
            }
        }
        return notFound(id);
    }

    /**
     * The batch endpoint: each item in turn, with the {result=name:$.path} references to earlier
     * named items filled in, answered as {code, headers, body} with the body as text.
     */
    JsonArray batch(JsonArray items, FacebookServer.Grant grant) {
        Map<String, JsonElement> results = new HashMap<>();
        JsonArray replies = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            Reply reply;
            String url;
            String body;
            try {
                url = references(item.get("relative_url").getAsString(), results);
                body = item.has("body") ? references(item.get("body").getAsString(), results) : null;
                reply = item(item.get("method").getAsString(), url, body, grant);
            } catch (NoSuchElementException e) {
                reply = Reply.error(400, 100, "GraphMethodException", "No result for the reference " + e.getMessage());
            }
            JsonElement parsed = reply.body.startsWith("{") || reply.body.startsWith("[") ? JsonParser.parseString(reply.body) : new JsonPrimitive(reply.body);
            boolean failed = reply.status >= 400 || parsed.isJsonObject() && parsed.getAsJsonObject().has("error");
            if (item.has("name")) {
                results.put(item.get("name").getAsString(), parsed);
            }
            if (!failed && item.has("omit_response_on_success") && item.get("omit_response_on_success").getAsBoolean()) {
                replies.add(com.google.gson.JsonNull.INSTANCE);
                continue;
            }
            JsonObject answer = new JsonObject();
            // Each answer carries only 200 or 400 and an empty header list, whereas the real batch
            // endpoint passes on each call's own status code and its response headers.
            answer.addProperty("code", failed ? 400 : 200);
            answer.add("headers", new JsonArray());
            answer.addProperty("body", reply.body);
            replies.add(answer);
        }
        return replies;
    }

    private Reply item(String method, String url, String body, FacebookServer.Grant grant) {
        int q = url.indexOf('?');
        String path = q < 0 ? url : url.substring(0, q);
        String query = q < 0 ? "" : url.substring(q + 1);
        if (path.equals("method/fql.query")) {
            return Reply.json(fql(query.substring(query.indexOf("query=") + 6), grant.user, new HashMap<>()));
        }
        if (path.equals("method/fql.multiquery")) {
            JsonObject queries = JsonParser.parseString(query.substring(query.indexOf("queries=") + 8)).getAsJsonObject();
            Map<String, JsonArray> named = new LinkedHashMap<>();
            JsonArray sets = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : queries.entrySet()) {
                JsonArray rows = fql(entry.getValue().getAsString(), grant.user, named);
                named.put(entry.getKey(), rows);
                JsonObject set = new JsonObject();
                set.addProperty("name", entry.getKey());
                set.add("fql_result_set", rows);
                sets.add(set);
            }
            return Reply.json(sets);
        }
        Map<String, String> params = new LinkedHashMap<>();
        Call.parseQuery(query, params);
        Call.parseQuery(body, params);
        return route(method.toUpperCase(), "/" + path.replaceFirst("^/", ""), params, new HashMap<>(), grant);
    }

    private JsonArray fql(String query, String viewer, Map<String, JsonArray> named) {
        return Fql.run(query, new Tables(server, viewer), named);
    }

    private static final Pattern REFERENCE = Pattern.compile("\\{result=([^:}]+):\\$\\.([^}]*)\\}");

    /** Fills in {result=name:$.path} from the named results; several values are joined with commas. */
    static String references(String text, Map<String, JsonElement> results) {
        Matcher m = REFERENCE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            List<JsonElement> found = new ArrayList<>();
            walk(results.get(m.group(1)), m.group(2).split("\\."), 0, found);
            List<String> values = new ArrayList<>();
            for (JsonElement value : found) {
                values.add(value.getAsString());
            }
            if (values.isEmpty() && !m.group(2).contains("*")) {
                throw new NoSuchElementException(m.group());
            }
            m.appendReplacement(out, Matcher.quoteReplacement(String.join(",", values)));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static void walk(JsonElement at, String[] path, int i, List<JsonElement> found) {
        if (at == null || at.isJsonNull()) {
            return;
        }
        if (i == path.length) {
            found.add(at);
        } else if ("*".equals(path[i]) && at.isJsonArray()) {
            for (JsonElement each : at.getAsJsonArray()) {
                walk(each, path, i + 1, found);
            }
        } else if (at.isJsonArray() && path[i].matches("\\d+")) {
            JsonArray array = at.getAsJsonArray();
            int index = Integer.parseInt(path[i]);
            walk(index < array.size() ? array.get(index) : null, path, i + 1, found);
        } else if (at.isJsonObject()) {
            walk(at.getAsJsonObject().get(path[i]), path, i + 1, found);
        }
    }

    static final class NoSuchElementException extends RuntimeException {
        NoSuchElementException(String what) {
            super(what);
        }
    }

    /** The permissions of a token: what it was granted, and what the user declined. */
    private JsonObject permissions(FacebookServer.Grant grant) {
        List<JsonObject> items = new ArrayList<>();
        for (String p : grant.permissions) {
            items.add(permission(p, "granted"));
        }
        for (String p : server.declined()) {
            items.add(permission(p, "declined"));
        }
        return data(items);
    }

    private static JsonObject permission(String name, String status) {
        JsonObject p = new JsonObject();
        p.addProperty("permission", name);
        p.addProperty("status", status);
        return p;
    }

    /** An object as a viewer sees it: a page with its like count, an event with the viewer's answer. */
    JsonObject view(String id, String viewer) {
        JsonObject object = find(id);
        if (object == null) {
            return null;
        }
        object = object.deepCopy();
        if (object.has("fans")) {
            object.addProperty("likes", object.getAsJsonArray("fans").size());
            object.remove("fans");
        }
        if (object.has("rsvp")) {
            JsonObject rsvp = object.getAsJsonObject("rsvp");
            object.remove("rsvp");
            if (viewer != null && rsvp.has(viewer)) {
                object.add("rsvp_status", rsvp.get(viewer));
            }
        }
        if (object.has("likes") && object.has("from")) {
            // A post's likes as the Graph API gives them: who, and a summary for the viewer.
            JsonArray likers = object.getAsJsonArray("likes");
            JsonObject likes = new JsonObject();
            JsonArray data = new JsonArray();
            likers.forEach(u -> data.add(select(server.object("users").getAsJsonObject(u.getAsString()), "id,name")));
            JsonObject summary = new JsonObject();
            summary.addProperty("total_count", likers.size());
            // can_like is fixed to true here; the real API reports whether this viewer may like
            // the post, while has_liked does follow the stored likers.
            summary.addProperty("can_like", true);
            summary.addProperty("has_liked", contains(likers, viewer));
            likes.add("data", data);
            likes.add("summary", summary);
            object.add("likes", likes);
        }
        if (object.has("vid") && !object.has("id")) {
            object.add("id", object.get("vid"));
        }
        if (object.has("object_id") && !object.has("id")) {
            object.addProperty("id", object.get("object_id").getAsString());
        }
        return object;
    }

    /** The object of an id in any of the server's collections. */
    JsonObject find(String id) {
        for (String collection : COLLECTIONS) {
            JsonElement found = server.object(collection).get(id);
            if (found != null) {
                return found.getAsJsonObject();
            }
        }
        return null;
    }

    List<String> friendsOf(String user) {
        List<String> friends = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : server.object("friends").entrySet()) {
            if (entry.getKey().equals(user)) {
                for (JsonElement f : entry.getValue().getAsJsonArray()) {
                    if (!friends.contains(f.getAsString())) {
                        friends.add(f.getAsString());
                    }
                }
            } else if (contains(entry.getValue().getAsJsonArray(), user) && !friends.contains(entry.getKey())) {
                friends.add(entry.getKey());
            }
        }
        return friends;
    }

    String name(String id) {
        JsonObject object = find(id);
        return object == null ? null : string(object, "name");
    }

    List<JsonObject> values(String collection) {
        List<JsonObject> values = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : server.object(collection).entrySet()) {
            values.add(entry.getValue().getAsJsonObject());
        }
        return values;
    }

    static boolean contains(JsonArray array, String value) {
        return array != null && array.contains(new JsonPrimitive(value));
    }

    static JsonArray array(JsonObject object, String name) {
        if (!object.has(name)) {
            object.add(name, new JsonArray());
        }
        return object.getAsJsonArray(name);
    }

    static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /**
     * Only offset and limit are read, and no paging object with cursors or next and previous links
     * is added to the result, unlike the real Graph API's edge responses.
     */
    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> params) {
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(params.getOrDefault("limit", String.valueOf(Integer.MAX_VALUE)));
        return items.subList(Math.min(offset, items.size()), (int) Math.min((long) offset + limit, items.size()));
    }

    private static JsonObject data(List<JsonObject> items) {
        JsonArray data = new JsonArray();
        items.forEach(data::add);
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    private static JsonObject idOf(String id) {
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        return result;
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
            // Field expansion such as likes.summary(true) or comments{message} is cut back to the
            // bare field name, so the whole stored value comes back, whereas the real API applies
            // the nested fields and modifiers.
            String name = field.trim().replaceAll("[.{(].*$", "");
            if (object.has(name)) {
                result.add(name, object.get(name).deepCopy());
            }
        }
        return result;
    }
}
