/* Part of the stand-in for the social network's server: the FQL tables, made from its state as a viewer sees them. */
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Tables implements Fql.Views {
    private final FacebookServer server;
    private final String viewer;

    Tables(FacebookServer server, String viewer) {
        this.server = server;
        this.viewer = viewer;
    }

    @Override
    public JsonArray table(String name) {
        JsonArray rows = new JsonArray();
        switch (name) {
            case "photo":
                for (JsonObject photo : each("photos")) {
                    JsonObject row = photo.deepCopy();
                    JsonArray likes = Graph.array(photo, "likes");
                    JsonObject likeInfo = new JsonObject();
                    // Every photo is marked as likeable by the viewer in this stub, whoever the
                    // viewer is, while the real FQL photo table gives like_info.can_like for each
                    // photo and viewer, so there it can be false.
                    likeInfo.addProperty("can_like", true);
                    likeInfo.addProperty("like_count", likes.size());
                    likeInfo.addProperty("user_likes", Graph.contains(likes, viewer));
                    row.add("like_info", likeInfo);
                    rows.add(row);
                }
                break;
            case "album":
                for (JsonObject album : each("albums")) {
                    JsonObject row = album.deepCopy();
                    int photos = 0;
                    for (JsonObject photo : each("photos")) {
                        if (Fql.text(album.get("object_id")).equals(Fql.text(photo.get("album_object_id")))) {
                            photos++;
                            if (!row.has("cover_pid")) {
                                row.add("cover_pid", photo.get("pid"));
                                row.addProperty("cover_object_id", Fql.text(photo.get("object_id")));
                            }
                        }
                    }
                    row.addProperty("photo_count", photos);
                    row.addProperty("size", photos);
                    // Every album reports no videos here, whatever the server holds, while the
                    // real FQL album table's video_count gives the number of videos in the album.
                    row.addProperty("video_count", 0);
                    rows.add(row);
                }
                break;
            case "profile":
                for (String collection : new String[] {"users", "pages", "groups"}) {
                    for (JsonObject object : each(collection)) {
                        JsonObject row = new JsonObject();
                        String id = object.get("id").getAsString();
                        row.addProperty("id", id);
                        row.add("name", object.get("name"));
                        // The username column repeats the display name in this stub, while the
                        // real FQL profile table gives the profile's own username, a separate
                        // handle that can differ from the name or be absent.
                        row.add("username", object.get("name"));
                        row.addProperty("pic_square", picture(id, "square"));
                        row.addProperty("pic_big", picture(id, "large"));
                        row.addProperty("type", collection.substring(0, collection.length() - 1));
                        rows.add(row);
                    }
                }
                break;
            case "profile_pic":
                for (JsonObject user : each("users")) {
                    JsonObject row = new JsonObject();
                    row.add("id", user.get("id"));
                    row.addProperty("url", picture(user.get("id").getAsString(), "720"));
                    row.addProperty("width", 720);
                    row.addProperty("height", 720);
                    rows.add(row);
                }
                break;
            case "privacy_setting":
                JsonElement settings = server.object("privacy").get(viewer);
                if (settings != null) {
                    for (Map.Entry<String, JsonElement> setting : settings.getAsJsonObject().entrySet()) {
                        JsonObject row = setting.getValue().getAsJsonObject().deepCopy();
                        row.addProperty("name", setting.getKey());
                        rows.add(row);
                    }
                }
                break;
            case "video":
                each("videos").forEach(video -> rows.add(video.deepCopy()));
                break;
            case "video_tag":
                for (JsonObject video : each("videos")) {
                    for (JsonElement subject : Graph.array(video, "tags")) {
                        JsonObject row = new JsonObject();
                        row.add("vid", video.get("vid"));
                        row.add("subject", subject);
                        rows.add(row);
                    }
                }
                break;
            case "notification":
                each("notifications").forEach(n -> rows.add(n.deepCopy()));
                break;
            case "photo_src":
                for (JsonObject photo : each("photos")) {
                    for (JsonElement image : Graph.array(photo, "images")) {
                        JsonObject row = new JsonObject();
                        row.addProperty("photo_id", Fql.text(photo.get("object_id")));
                        row.add("src", image.getAsJsonObject().get("source"));
                        row.add("width", image.getAsJsonObject().get("width"));
                        row.add("height", image.getAsJsonObject().get("height"));
                        rows.add(row);
                    }
                }
                break;
            case "photo_tag":
                for (JsonObject photo : each("photos")) {
                    for (JsonElement tag : Graph.array(photo, "tags")) {
                        JsonObject row = new JsonObject();
                        row.add("pid", photo.get("pid"));
                        row.add("object_id", photo.get("object_id"));
                        row.add("subject", tag.getAsJsonObject().get("subject"));
                        row.add("xcoord", tag.getAsJsonObject().get("x"));
                        row.add("ycoord", tag.getAsJsonObject().get("y"));
                        row.add("created", tag.getAsJsonObject().get("created"));
                        rows.add(row);
                    }
                }
                break;
            default:
                return null;
        }
        return rows;
    }

    private Iterable<JsonObject> each(String collection) {
        java.util.List<JsonObject> values = new java.util.ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : server.object(collection).entrySet()) {
            values.add(entry.getValue().getAsJsonObject());
        }
        return values;
    }

    private String picture(String id, String type) {
        return "https://graph." + server.domain() + "/" + id + "/picture?type=" + type;
    }
}
