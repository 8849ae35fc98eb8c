/* Part of the stand-in for the social network's server: an answer, JSON or a redirect. */
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Reply {
    final int status;
    final String body;
    final String location;

    private Reply(int status, String body, String location) {
        this.status = status;
        this.body = body;
        this.location = location;
    }

    static Reply json(JsonElement body) {
        return new Reply(200, body.toString(), null);
    }

    static Reply text(String body) {
        return new Reply(200, body, null);
    }

    static Reply redirect(String location) {
        return new Reply(302, "", location);
    }

    /** The Graph error object, with the status the server answers it with. */
    static Reply error(int status, int code, String type, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", type);
        error.addProperty("code", code);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return new Reply(status, body.toString(), null);
    }
}
