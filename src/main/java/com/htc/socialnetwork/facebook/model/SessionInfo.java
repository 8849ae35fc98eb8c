/*
 * Carries session credentials (session, api key, secret, access token and expiry) as plain
 * strings, and converts them to and from a string map through the StringParams toStringMap hook.
 */
package com.htc.socialnetwork.facebook.model;

import com.htc.sphere.operation.StringParams;
import java.util.HashMap;

public class SessionInfo extends StringParams {
    public String session;

    public String apiKey;

    public String secret;

    public String accessToken;

    public String expireTime;

    public SessionInfo() {

    }

    /**
     * Keys missing from the map leave their field null; the secret is stored under "secrete", the
     * same key toStringMap writes, so the two stay symmetric.
     */
    public SessionInfo(HashMap<String, String> map) {
        this.session = map.get("session");
        this.apiKey = map.get("api_key");
        this.accessToken = map.get("access_token");
        this.secret = map.get("secrete");
        this.expireTime = map.get("expire_time");
    }

    @Override
    public HashMap<String, String> toStringMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("session", session);
        map.put("api_key", apiKey);
        map.put("secrete", secret);
        map.put("access_token", accessToken);
        map.put("expire_time", expireTime);
        return map;
    }
}
