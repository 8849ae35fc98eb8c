package com.htc.engine.facebook.operation.base;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.socialnetwork.facebook.model.SessionInfo;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Used to request the Facebook REST and Graph APIs.
 */
abstract public class BasicConnection {
    /**
     * Static and overwritten by every constructor, so all connections, including the static
     * execute path, use the timeout of the most recently constructed instance.
     */
    protected static int timeoutMs;
    protected static String graphBaseUrl = "https://api.facebook.com/restserver.php";
    /**
     * Matches the first run of digits. checkError uses it to take a code from an error message
     * when the error object has no positive code.
     */
    public static Pattern errorCodePattern = Pattern.compile("[0-9]+");
    /**
     * Static, so setDebug on any instance switches request and response logging for every
     * connection.
     */
    public static boolean debugEnabled = Log.isLoggable("BasicConnection", Log.DEBUG);

    /**
     * The domain of the social network's hosts. The facebook.domain system property points them at
     * another one.
     */
    public static String domain() {
        return System.getProperty("facebook.domain", "facebook.com");
    }

    public BasicConnection(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * @return the Graph API URL for the given path
     */
    public String graphUrl(String path) {
        // The path is appended as is, so it must begin with "/", e.g. "/me/events".
        return "https://graph." + domain() + "/v2.2" + path;
    }

    public void setDebug(boolean debug) {
        debugEnabled = debug;
    }

    /**
     * Add session and signature into URL
     *
     * @param paramMap The basic URL parameter map
     * @param sessionHolder the SessionHolder
     * @return the new URL
     */
    public static Uri.Builder buildUri(HashMap<String, String> paramMap, StringParams sessionHolder) {
        // Stays null for access-token auth, so no "sig" is added in that case.
        String sig = null;
        Uri.Builder builder = new Uri.Builder();
        // session credentials
        if (sessionHolder != null) {
            SessionInfo sessionInfo = (SessionInfo) sessionHolder;
            if (!TextUtils.isEmpty(sessionInfo.apiKey)) {
                paramMap.put("api_key", sessionInfo.apiKey);
            }
            if (!TextUtils.isEmpty(sessionInfo.accessToken)) {
                paramMap.put("access_token", sessionInfo.accessToken);
            } else if (!TextUtils.isEmpty(sessionInfo.session)) {
                // The session must hold a key and a secret separated by a space. Without a space,
                // sessionTokens[1] throws ArrayIndexOutOfBoundsException.
                String[] sessionTokens = sessionInfo.session.split(" ");
                paramMap.put("session_key", sessionTokens[0]);
                // Signed after session_key is put, so the key is covered by the signature.
                sig = signParams(paramMap, sessionTokens[1]);
            } else {
                sig = signParams(paramMap, sessionInfo.secret);
            }
        }
        // The query follows HashMap iteration order. The signature does not depend on that order
        // because signParams sorts the keys itself.
        final String[] keys = new String[paramMap.size()];
        paramMap.keySet().toArray(keys);
        for (final String key : keys) {
            // Entries with a null value are left out of the query.
            if (paramMap.get(key) != null) {
                builder.appendQueryParameter(key, paramMap.get(key).toString());
            }
        }
        // Appended last and never put in paramMap, so it is not part of the string it signs.
        if (sig != null) {
            builder.appendQueryParameter("sig", sig);
        }
        return builder;
    }

    /**
     * MD5 of the keys in sorted order, each written as key=value with no separator, followed by
     * the secret. Example: {b=2, a=1} with secret "s" hashes "a=1b=2s". A null value is written as
     * "null".
     */
    public static String signParams(HashMap<String, String> paramMap, String secret) {
        StringBuffer sig = new StringBuffer();
        final String[] keys = paramMap.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        for (final String key : keys) {
            final String value = paramMap.get(key);
            sig.append(key);
            sig.append("=");
            sig.append(value);
        }
        sig.append(secret);
        return md5(sig.toString());
    }

    /**
     * Throws for an error response and returns normally otherwise. It reads two shapes: top-level
     * error_code/error_msg, and a nested "error" object with message and code. Codes 3 and 200 map
     * to type 8. Codes 101, 102, 190, 400, 401 and 453 map to type 2 "session expire". Any other
     * code maps to type 1 with a JSON-shaped message.
     */
    protected static void checkError(JsonValue result) throws FacebookException2 {
        // -1 means no error was found. It stays -1 when neither shape is present, and then nothing
        // is thrown.
        int errorId = -1;
        String errorMsg = null;
        if (result instanceof JsonObject) {
            final JsonObject resultObj = (JsonObject) result;
            if (resultObj.getBoolean("error_code")) {
                errorId = resultObj.getInt("error_code");
                errorMsg = resultObj.getString("error_msg");
            } else {
                // error object format, {"error":...}
                JsonObject errorObj = resultObj.getObject("error");
                if (errorObj != null) {
                    errorMsg = errorObj.getString("message");
                    errorId = errorObj.getInt("code");
                    // With no positive code, the first number in the message is used, e.g. "(#10)
                    // denied" gives 10.
                    if (errorId <= 0) {
                        Matcher errorMsgMatcher = errorCodePattern.matcher(errorMsg);
                        if (errorMsgMatcher.find()) {
                            errorId = Integer.parseInt(errorMsgMatcher.group());
                        }
                    }
                    // A message with still no usable code becomes type 1 with the raw message.
                    if (errorId <= 0 && errorMsg != null) {
                        throw new FacebookException2(1, errorMsg);
                    }
                }
            }
            if (errorId >= 0) {
                Log.d("BasicConnection", "error message " + errorMsg + " code " + errorId);
                switch (errorId) {
                case 3:
                    throw new FacebookException2(8, errorMsg);
                case 101:
                case 102:
                case 190:
                case 400:
                case 401:
                case 453:
                    throw new FacebookException2(2, "session expire");
                case 200:
                    throw new FacebookException2(8, errorMsg);
                default:
                    StringBuilder errorMsgBuilder = new StringBuilder();
                    // e.g. code 613 with message "Limit" gives {"code":613,"message":"Limit"}.
                    // Quotes inside the message are not escaped.
                    errorMsgBuilder.append("{\"code\":").append(errorId).append(",\"message\":\"").append(errorMsg).append("\"}");
                    throw new FacebookException2(1, errorMsgBuilder.toString());
                }
            }
        }
    }

    /**
     * Append all elements in params as query to URL
     * 
     * @param strBuilder
     * @param params
     */
    public static void appendQuery(StringBuilder strBuilder, HashMap<String, String> params) {
        // A null map appends nothing. Pairs are joined with "&" in HashMap iteration order, with
        // no leading "?".
        if (params != null) {
            boolean first = true;
            Set<String> keys = params.keySet();
            for (String key : keys) {
                if (first) {
                    first = false;
                } else {
                    strBuilder.append("&");
                }
                // The one-argument URLEncoder.encode uses the platform default charset.
                strBuilder.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(params.get(key)));
            }
        }
    }

    public static Uri buildUrl(final String baseUrl, final HashMap<String, String> params, final StringParams sessionHolder) {
        // Adds auth and the signature to params. The built Uri has only a query, e.g.
        // "?format=json&v=1.0", which execute appends to its base URL.
        return buildUri(params, sessionHolder).build();
    }

    /**
     * Calculate the MD5 hash number.
     * 
     * @param str
     * @return MD5 hash number.
     */
    public static String md5(String str) {
        // Yields 32 lowercase hex digits, or "" when MD5 is unavailable.
        StringBuffer result = new StringBuffer();
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            result.setLength(0);
            digest.update(str.getBytes());

            byte[] bytes = digest.digest();
            for (byte b : bytes) {
                // Same as b & 0xff: b = -1 gives 127 + 128 = 255, written "ff".
                int v = (b & 0x7f) + (b < 0 ? 128 : 0);
                // Pads single hex digits, so 10 becomes "0a" and every byte takes two characters.
                result.append((v < 16) ? "0" : "");
                result.append(Integer.toHexString(v));
            }

        } catch (NoSuchAlgorithmException e) {
            // MD5 unavailable: an empty hash is returned
        }
        return result.toString();
    }

    /**
     * This is a blocking method that handles loading a page with a given URL.
     * It is safe to call this method from a background thread, and unsafe to
     * call it from the UI thread. THIS CALL WILL BLOCK.
     * 
     * Graph API
     * 
     * @param method
     * @param path
     * @param params
     * @param sessionHolder
     * @return the Object
     */
    public abstract Object requestPath(String method, String path, HashMap<String, String> params, StringParams sessionHolder) throws FacebookException2;

    /***
     * This is a blocking method that handles loading a page with a given URL.
     * It is safe to call this method from a background thread, and unsafe to
     * call it from the UI thread. THIS CALL WILL BLOCK.
     * 
     * REST API
     * 
     * @param method the method
     * @param paramMap the params
     * @param sessionHolder the session holder
     * @return JSON object or String( for exist status)
     * @throws FacebookException2 the facebook operation exception
     */
    public abstract Object requestRest(String method, HashMap<String, String> paramMap, StringParams sessionHolder) throws FacebookException2;

    /**
     * A convenient POST method to upload picture
     * 
     * @param url
     * @param params
     * @param sessionHolder
     * @param writer
     * @return
     * @throws FacebookException2
     */
    public abstract Object requestPost(StringBuilder url, HashMap<String, String> params, StringParams sessionHolder, BodyWriter writer)
            throws FacebookException2;
}
