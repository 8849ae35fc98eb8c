/*
 * Uploads a photo or video to a feed and returns the id of the created object. execute picks the
 * endpoint and form fields from the MIME type. It stores the caller's handler and notify tag in
 * fields, then passes a MediumWriter to requestPost so the body is streamed. The writer calls back
 * into copyStream, which reads the medium in 4096-byte chunks, sends progress through the handler,
 * and stops early if the operation is cancelled. Because copyStream reads the handler and tag
 * fields, execute must set them before the writer runs.
 */
package com.htc.engine.facebook.operation;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.engine.facebook.operation.base.BodyWriter;
import com.htc.socialnetwork.facebook.method.UploadMedium;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.socialnetwork.facebook.model.SessionInfo;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.operation.StringParams;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * A operation to upload photo or video to facebook.
 */
public class UploadMediumOperation extends AbstractOperation {
    String targetId = "targetId";
    /**
     * Sent as the obj of each progress message; execute overwrites it on every call.
     */
    String notifyTag;
    /**
     * Receives progress messages from copyStream; when null, no progress is reported.
     */
    Handler handler;

    /**
     * Execute operation of upload medium to Wall
     * 
     * @param connection
     *            the connection to do query
     * @param optionMap
     *            arguments to do the request method
     * @param session
     *            needed credentials in the connection
     * @return The result of the method
     */
    @Override
    public Message execute(BasicConnection connection, HashMap<String, Object> optionMap,
            StringParams session) {
        Log.d("UploadMedium", "startOperation");
        UploadMedium.UploadMediumParams params = new UploadMedium.UploadMediumParams(optionMap);

        // A null target uploads to the session user's own "me" edge.
        String fbid = (params.targetId == null) ? "me" : params.targetId;
        handler = params.handler;
        notifyTag = params.notifyTag;

        // The session must be a SessionInfo, because its access token goes into the form fields.
        String token = ((SessionInfo) session).accessToken;
        String url;
        HashMap<String, String> map = new HashMap<String, String>();
        String message = params.message;

        map.put("access_token", token);
        // MIME types starting with "image" go to the photos edge with a message. All other types
        // are treated as video and sent to the graph-video host with a title and a description.
        if (params.mimeType.startsWith("image")) {
            map.put("message", message);
            url = connection.graphUrl("/" + fbid + "/photos");
        } else {
            url = "https://graph-video." + BasicConnection.domain() + "/" + fbid + "/videos";
            map.put("title", params.title);
            map.put("description", params.message);
        }
        Log.d("UploadMedium", "url " + url);

        Message result;
        try {
            // The form fields go in the URL-encoded part, while the writer streams the medium
            // itself; the reply is read as an object holding the new id.
            JsonObject ret = (JsonObject) connection.requestPost(new StringBuilder(url), map,
                    session, createWriter(params));
            result = createResult(getId(ret));
        } catch (FacebookException2 e) {
            result = e.toMessage();
        }

        return result;
    }

    /**
     * Creates the writer that streams the medium into the request body.
     */
    public BodyWriter createWriter(UploadMedium.UploadMediumParams params) {
        return new MediumWriter(this, params);
    }

    public String getId(JsonObject ret) {
        return ret.getString("id");
    }

    /*
     * (non-Javadoc) Read data from file path (or from the inputStream) and
     * write to the DataOutputStream.
     */
    public boolean copyStream(OutputStream out, InputStream is)
            throws FacebookException2, IOException {
        byte[] buffer = new byte[4096];
        boolean result = false;

        // The count from available() is used both to pace progress reports and for the final
        // completeness check.
        long contentLength = is.available();
        int chunkSize = buffer.length;
        final int reportPercentage = 100;
        // Chunks between progress reports, aiming at about 100 reports. For example, 4,096,000
        // bytes gives 4,096,000/4096/100 = 10, so every eleventh chunk sends one. Below 409,600
        // bytes the value is 0, and every chunk reports.
        long reportPoint = contentLength / chunkSize / reportPercentage;
        long reportCurser = 0;
        long byteSoFar = 0;
        try {

            int size = -1;
            while (true) {
                try {
                    size = is.read(buffer);
                } catch (IOException e) {
                    Log.e("UploadMedium", "readData error", e);
                    throw e;
                }
                // A zero-byte read writes nothing and loops again; only -1 ends the copy.
                if (size > 0) {
                    Log.d("UploadMedium", "write " + size);
                    // Make 10 times retry if connection time out
                    for (int i = 0; i < 10; i++) {
                        try {
                            // Only ConnectTimeoutException is retried here, and only nine times; any
                            // other IOException, or a tenth timeout, ends the copy.
                            out.write(buffer, 0, size);
                            break;
                        } catch (ConnectTimeoutException e) {
                            if (i == 9) {
                                throw e;
                            }
                            continue;
                        }
                    }
                    byteSoFar += size;
                    // Cancellation is checked after each written chunk, and false tells
                    // MediumWriter to omit the closing boundary.
                    if (isCancelled())
                        return false;

                    if (handler != null && reportCurser >= reportPoint) {
                        reportCurser = 0;

                        Log.d("UploadMedium", "notify " + notifyTag);
                        // Progress message: what is 1, arg1 is the bytes written so far cast to
                        // int, and obj is the notify tag.
                        handler.obtainMessage(1, (int) byteSoFar, 0,
                                notifyTag).sendToTarget();
                    } else
                        reportCurser++;
                } else if (size == -1) {
                    break;
                }
            }

            Log.d("UploadMedium", //$NON-NLS-1$
                    " contentLength " + contentLength + " byteSoFar " + byteSoFar);
            // The copy succeeds only when the bytes written equal the size from available(); any
            // mismatch raises an "Invalid upload" error.
            if (contentLength == byteSoFar) {
                result = true;
            } else {
                throw new FacebookException2(-1, "Invalid upload");
            }
            return result;

        } catch (FileNotFoundException e) {
            throw new FacebookException2(e);
        } finally {
            // The input stream is closed on every exit, including a cancel and a thrown error.
            if (is != null) {
                is.close();
            }
        }
    }

}
