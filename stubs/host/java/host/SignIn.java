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

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
