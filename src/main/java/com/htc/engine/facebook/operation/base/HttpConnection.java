package com.htc.engine.facebook.operation.base;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.socialnetwork.facebook.model.SessionInfo;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

/**
 * Used to request the Facebook REST and Graph APIs over HttpURLConnection.
 */
public class HttpConnection extends BasicConnection {
    
    public HttpConnection(int timeoutMs) {
        super(timeoutMs);
    }

    /**
     * This is a blocking method that handles loading a page with a given URL.
     * It is safe to call this method from a background thread, and unsafe to
     * call it from the UI thread. MAYBE THIS CALL WILL BLOCK.
     * 
     * Connect to server to retrieve JSON data
     * 
     * @param url The url of server
     * @param method The method
     * @param paramMap The parameter map
     * @param sessionHolder the session holder
     * @param writer The writer of body
     * @return the Object
     * @throws FacebookException2 the facebook operation exception
     * @throws IOException Signals that an I/O exception of some sort has occurred.
     */
    public static Object execute(StringBuilder url, String method, HashMap<String, String> paramMap,
            StringParams sessionHolder, BodyWriter writer) throws FacebookException2, IOException {
        // Returns null for "{}", a JsonValue for other valid JSON, and the response text
        // otherwise. GET puts params and auth in the query. Any other method is sent as a
        // multipart POST, with params and auth as form fields.
        if (paramMap == null) {
            paramMap = new HashMap<String, String>(0);
        }
        if ("GET".equals(method)) {
            // url must not already carry a query, since the appended string starts with "?".
            url.append(buildUrl(method, paramMap, sessionHolder).toString());
        }
        if (debugEnabled) {
            Log.d("HttpURL", method + " URL: " + url.toString());
        }
        URL link = new URL(url.toString());
        HttpURLConnection conn = (HttpURLConnection) link.openConnection();
        conn.setRequestProperty("User-Agent", System.getProperties().getProperty("http.agent"));
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        // Sets a process-wide system property, so on these releases keep-alive is off for every
        // later connection too.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
        // Every non-GET method goes out as POST; the caller's method survives only as the "method"
        // field.
        if (!method.equals("GET")) {
            // A "method" already in the map, such as a REST call name, is kept.
            if (!paramMap.containsKey("method")) {
                paramMap.put("method", method);
            }
            if (sessionHolder != null) {
                // Must follow the put of "method" above, since the signature covers every field in
                // the map at that moment.
                applyAuth(paramMap, sessionHolder);
            }
            conn.setRequestMethod("POST");
            String BOUNDARY = "3i2ndDfv2isAboudddsNdArYfOEefj3q2f";
            String MPboundary = "--" + BOUNDARY;
            String endMPboundary = MPboundary + "\r\n";
            String MPboundary2 = "\r\n" + MPboundary;
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Streams the body in 200 KB chunks instead of buffering it whole, so large uploads
            // need no Content-Length.
            conn.setChunkedStreamingMode(1024 * 200);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();
            OutputStream os = conn.getOutputStream();
            // The body opens with a boundary line, and buildMultipartBody ends every part with
            // another one.
            os.write(endMPboundary.getBytes());
            os.write(buildMultipartBody(paramMap, BOUNDARY).getBytes());
            os.write((MPboundary2 + (writer != null ? "\r\n" : "--\r\n")).getBytes());
            // The writer's content follows the form fields and uses the same boundary. Without a
            // writer, the line above is the closing delimiter and nothing more is written.
            if (writer != null) {
                writer.writeBody(os, BOUNDARY);
            } else {
                os.flush();
            }
        }
        try {
            String response = readStream(conn.getInputStream());
            if (debugEnabled) {
                Log.d("HttpURL", "content = " + response);
            }
            JsonValue result = JsonValue.parse(response);
            // Checked after parsing, so an empty object returns null and skips checkError.
            if ("{}".equals(response)) {
                return null;
            }
            // Check for an error object, ex: "{\"error\":{...}"
            if (result != null && result.isValid()) {
                checkError(result);
                return result;
            } else if (response.startsWith("<") && response.endsWith(">")) {
                throw new FacebookException2(4, "Connection error");
            } else if (response.startsWith("\"") && response.endsWith("\"")) {
                // A JSON string is unquoted: "\"ok\"" becomes ok.
                response = response.substring(1, response.length() - 1);
            }
            return response;

        } catch (FileNotFoundException ex1) {
            // getInputStream throws FileNotFoundException for HTTP error statuses, so the body is
            // read from getErrorStream instead.
            String err = null;
            InputStream errStream = conn.getErrorStream();
            try {
                err = readStream(errStream);
            } finally {
                if (errStream != null) {
                    errStream.close();
                }
            }
            if (debugEnabled) {
                Log.d("HttpURL", "error " + err);
            }
            JsonValue result = JsonValue.parse(err);
            // Known error codes are thrown here. Anything else becomes type 1 with the raw error
            // body.
            checkError(result);
            throw new FacebookException2(1, err);
        } finally {
            // Runs on every path, so the connection is released even when checkError throws.
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    /**
     * Reads the whole stream into one string, dropping line breaks, and closes it.
     * 
     * @param stream
     * @return the content of the stream
     */
    private static String readStream(InputStream stream) throws IOException {
        // Line breaks are dropped, so a multi-line body is joined into one line. Decoding uses the
        // default charset.
        StringBuilder strBuilder = new StringBuilder();
        String line = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream), 1000);
        while ((line = reader.readLine()) != null) {
            strBuilder.append(line);
        }
        stream.close();
        return strBuilder.toString();
    }

    /**
     * Build the multipart form-data part of a POST body from the params
     * 
     * @param params
     * @param boundary
     * @return the body text
     */
    public static String buildMultipartBody(HashMap<String, String> params, String boundary) {
        // Entries with null values are skipped. Keys and values are written as is, without
        // escaping.
        if (params == null)
            return "";
        StringBuilder strBuilder = new StringBuilder();
        Set<String> stringKeys = params.keySet();
        for (String key : stringKeys) {
            if (params.get(key) != null) {
                strBuilder.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n" + params.get(key));
                strBuilder.append("\r\n--" + boundary + "\r\n");
            }
        }
        if (debugEnabled) {
            Log.d("HttpURL", "post " + strBuilder.toString());
        }
        return strBuilder.toString();
    }

    /**
     * apply Authentication
     * 
     * @param paramMap
     * @param sessionHolder
     */
    private static void applyAuth(HashMap<String, String> paramMap, final StringParams sessionHolder) {
        // Uses the same credential rules as buildUri, but the signature goes into the map and is
        // sent as a form field. It is computed before "sig" is put, so it does not sign itself.
        // sessionHolder must be a SessionInfo.
        String sig = null;
        SessionInfo sessionInfo = (SessionInfo) sessionHolder;
        if (!TextUtils.isEmpty(sessionInfo.apiKey)) {
            paramMap.put("api_key", sessionInfo.apiKey);
        }
        if (!TextUtils.isEmpty(sessionInfo.accessToken)) {
            paramMap.put("access_token", sessionInfo.accessToken);
        } else if (!TextUtils.isEmpty(sessionInfo.session)) {
            // Needs "key secret" separated by a space; otherwise sessionTokens[1] throws.
            String[] sessionTokens = sessionInfo.session.split(" ");
            paramMap.put("session_key", sessionTokens[0]);
            sig = signParams(paramMap, sessionTokens[1]);
        } else {
            sig = signParams(paramMap, sessionInfo.secret);
        }
        if (sig != null) {
            paramMap.put("sig", sig);
        }
    }

    @Override
    public Object requestPath(String method, String path, HashMap<String, String> params, StringParams sessionHolder) throws FacebookException2 {
        StringBuilder strBuilder = new StringBuilder(graphUrl(path));
        if (params == null) {
            params = new HashMap<String, String>(0);
        }
        try {
            // IOExceptions become FacebookException2 type 0.
            return execute(strBuilder, method, params, sessionHolder, null);
        } catch (IOException e) {
            throw new FacebookException2(0, e);
        }
    }

    @Override
    public Object requestRest(String method, HashMap<String, String> params, StringParams sessionHolder) throws FacebookException2 {

        if (params == null) {
            params = new HashMap<String, String>(0);
        }
        try {
            // Written into the caller's map, so the caller sees v and format afterwards, and they
            // are signed along with the rest.
            params.put("v", "1.0");
            params.put("format", "json");
            return execute(new StringBuilder("https://api." + domain() + "/restserver.php"), method, params, sessionHolder, null);
        } catch (IOException e) {
            throw new FacebookException2(0, e);
        }
    }

    @Override
    public Object requestPost(StringBuilder url, HashMap<String, String> params, StringParams sessionHolder, BodyWriter writer)
            throws FacebookException2 {
        if (params == null) {
            params = new HashMap<String, String>(0);
        }
        try {
            // Always POST, so url is used unchanged and params go into the body.
            return execute(url, "POST", params, sessionHolder, writer);
        } catch (IOException e) {
            throw new FacebookException2(0, e);
        }
    }
}
