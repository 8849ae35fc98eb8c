/*
 * Gets a session key and secret from the REST API in one batch.run call, then builds a signed
 * mobile auth.php link from them. execute sends the batch and passes the two reply values to
 * buildDeepLink. buildDeepLink collects the link parameters, signs them through signParams and md5
 * with the session secret, and URL-encodes them after the host prefix. A FacebookException2 from
 * the call becomes the returned message.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.util.Log;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.GetDeepLink;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.operation.StringParams;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds a signed deep link URL from the session returned by a REST batch call.
 */
public class DeepLinkRequest extends AbstractOperation {

    /**
     * Hashes the default-charset bytes of str and renders the 16-byte digest as 32 lowercase hex
     * characters; if the platform has no MD5, the empty string is returned.
     */
    public static String md5(String str) {
        StringBuffer result = new StringBuffer();
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            result.setLength(0);
            digest.update(str.getBytes());

            byte[] bytes = digest.digest();
            for (byte b : bytes) {
                // Turns the signed byte into 0–255: b = -1 gives 0x7f + 128 = 255, written as
                // "ff".
                int v = (b & 0x7f) + (b < 0 ? 128 : 0);
                // Pads single hex digits so each byte takes two characters, e.g. v = 10 becomes
                // "0a".
                result.append((v < 16) ? "0" : "");
                result.append(Integer.toHexString(v));
            }

        } catch (NoSuchAlgorithmException e) {
            // MD5 unavailable: an empty hash is returned
        }
        return result.toString();
    }

    /**
     * Sorts the keys so the signature does not depend on HashMap order, joins each pair as
     * key=value with no separator, appends the secret and hashes the result. Example: {uid=7,
     * app_id=3} with secret s hashes "app_id=3uid=7s"; a null value is appended as the text null.
     */
    public static String signParams(HashMap<String, String> paramMap, String secret) {
        StringBuffer sig = new StringBuffer();
        final Object[] keys = paramMap.keySet().toArray();
        Arrays.sort(keys);
        for (final Object key : keys) {
            final String value = paramMap.get(key);
            sig.append(key.toString());
            sig.append("=");
            sig.append(value);
        }
        sig.append(secret);
        return md5(sig.toString());
    }

    @Override
    protected Message execute(BasicConnection connection, HashMap<String, Object> params, StringParams session) {
        final GetDeepLink.GetDeepLinkParams deepLinkParams = new GetDeepLink.GetDeepLinkParams(params);
        Message msg;
        HashMap<String, String> requestParams = new HashMap<String, String>();
        // batch.run runs each method named in method_feed within one request; the feed is a JSON
        // array of method strings.
        requestParams.put("method", "batch.run");
        StringBuilder strBuilder = new StringBuilder("[");
        strBuilder.append("\"method=auth.oauthgetsession\",");
        strBuilder.append("\"method=auth.promoteSession\"]");
        
        requestParams.put("method_feed", strBuilder.toString());
        try {
            // The reply is cast to an array: index 0 is read as the session key and index 1 as the
            // session secret, with quote marks stripped.
            JsonArray response = (JsonArray) connection.requestRest("GET", requestParams, session);
            String sessionKey = response.getString(0).replace("\"", "");
            String sessionSecret = response.getString(1).replace("\"", "");
            msg = createResult(buildDeepLink(deepLinkParams, sessionKey, sessionSecret));
        } catch (FacebookException2 e) {
            msg = e.toMessage();
        }
        return msg;
    }
    public String buildDeepLink(GetDeepLink.GetDeepLinkParams params, String sessionKey, String sessionSecret) {
        String deepLink = null;
        HashMap<String, String> deepLinkParam = new HashMap<String, String>();
        deepLinkParam.put("app_id", params.appId);
        // Whole seconds since the epoch.
        deepLinkParam.put("t", String.valueOf(System.currentTimeMillis() / 1000L));
        deepLinkParam.put("uid", params.userId);
        deepLinkParam.put("url", params.deepLinkUrl);
        deepLinkParam.put("session_key", sessionKey);
        // The right side is evaluated before sig is inserted, so the signature covers only the
        // five entries above.
        deepLinkParam.put("sig", signParams(deepLinkParam, sessionSecret));
        ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        
        // Query order follows HashMap iteration, not the sorted order used for signing.
        for (String key : deepLinkParam.keySet()) {
            pairs.add(new BasicNameValuePair(key, deepLinkParam.get(key)));
        }
        UrlEncodedFormEntity formEntity = null;
        try {
            formEntity = new UrlEncodedFormEntity(pairs);
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            // Writes the escaped, &-joined pairs into memory so they can be appended as the query
            // string.
            formEntity.writeTo(arrayOutputStream);
            StringBuffer stringBuffer = new StringBuffer("https://m." + BasicConnection.domain() + "/auth.php?");
            stringBuffer.append(arrayOutputStream.toString("UTF-8"));
            deepLink = stringBuffer.toString();
            // the link carries the session key and signature, so only its creation is logged
            Log.d("Facebook Web Cookie","getDeepLink: deep link built");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when one of the catches above ran.
        return deepLink;

    }
    
}
