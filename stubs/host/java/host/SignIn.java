/*
 * Stand-in for the social network's sign-in service: answers the SDK's login dialog as the service
 * does, by redirecting to the SDK's return address with a new token for the seed's user and the
 * permissions asked, less those the user declines.
 */
package host;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

final class SignIn {
    private final FacebookServer server;

    SignIn(FacebookServer server) {
        this.server = server;
    }

    Reply handle(Call call) {
        String path = call.path.replaceFirst("^/v2\\.\\d+", "");
        if ("/dialog/oauth".equals(path)) {
            return oauth(call);
        }
        if ("/dialog/feed".equals(path)) {
            return feed(call);
        }
        return Reply.error(404, 100, "OAuthException", "No dialog at " + path);
    }

    private Reply oauth(Call call) {
        Set<String> asked = new LinkedHashSet<>();
        String scope = call.params.get("scope");
        if (scope != null && !scope.isEmpty()) {
            for (String p : scope.split(",")) {
                asked.add(p.trim());
            }
        }
        Set<String> granted = new LinkedHashSet<>(asked);
        granted.removeAll(server.declined());
        Set<String> denied = new LinkedHashSet<>(asked);
        denied.removeAll(granted);
        String token = server.issue(server.me(), granted);
        long expiresIn = (server.tokens.get(token).expires - System.currentTimeMillis()) / 1000;
        return Reply.redirect(call.params.get("redirect_uri") + "#access_token=" + token + "&expires_in=" + expiresIn
                + "&granted_scopes=" + encode(String.join(",", granted)) + "&denied_scopes=" + encode(String.join(",", denied)));
    }

    /**
     * The feed dialog's page, posted by the person with a message: the post goes on the target's
     * wall (the user's own without one), and the page returns to the SDK with its id, or with the
     * error the network gives.
     */
    private Reply feed(Call call) {
        String redirect = call.params.get("redirect_uri");
        FacebookServer.Grant grant = server.tokens.get(call.params.get("access_token"));
        if (grant == null) {
            return Reply.redirect(redirect + "?error_code=190&error_message=" + encode("Invalid OAuth access token."));
        }
        String to = call.params.getOrDefault("to", grant.user);
        if (!to.equals(grant.user) && !server.graph().friendsOf(grant.user).contains(to)) {
            return Reply.redirect(redirect + "?error_code=200&error_message=" + encode("(#200) Feed story publishing to other users is disabled"));
        }
        java.util.Map<String, String> post = new java.util.HashMap<>(call.params);
        Reply reply = server.graph().route("POST", "/" + to + "/feed", post, new java.util.HashMap<>(), grant);
        String id = com.google.gson.JsonParser.parseString(reply.body).getAsJsonObject().get("id").getAsString();
        return Reply.redirect(redirect + "?post_id=" + encode(id));
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
