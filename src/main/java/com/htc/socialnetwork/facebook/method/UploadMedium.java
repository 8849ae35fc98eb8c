/*
 * Uploads a medium to a target. UploadMediumParams carries the target id, name, mime type, title,
 * message, an InputStream, a File, an Android Handler and a notify tag, all through a HashMap
 * under fixed keys. handleResult stores the returned id string in mediumId. The stream, file and
 * handler go into the map as object references, so whatever reads the map works on the same stream
 * position and the same Handler.
 */
package com.htc.socialnetwork.facebook.method;

import android.os.Handler;

import com.htc.engine.facebook.params.FacebookParams;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public class UploadMedium extends FacebookOperationAdapter {
    public String mediumId;

    public static class UploadMediumParams extends FacebookParams {

      /** id/path indicating where the medium will be posted to */
        public String targetId;
        public String name;
        public String mimeType;
        public String title;
        public String message;
        public InputStream in;
        public File file;
        public Handler handler;
        public String notifyTag;

        public UploadMediumParams() {

        }

        /**
         * Every key is optional. A missing key leaves its field null, and a value of the wrong
         * type fails its cast with ClassCastException.
         */
        public UploadMediumParams(HashMap<String, Object> hashMap) {
            super(hashMap);

            Object name = hashMap.get("name");
            if(name != null) {
                this.name = (String)name;
            }

            Object targetId = hashMap.get("targetId");
            if(targetId != null) {
                this.targetId = (String)targetId;
            }

            Object inputstream = hashMap.get("inputstream");
            if(inputstream != null) {
                this.in = (InputStream)inputstream;
            }

            Object file = hashMap.get("file");
            if(file != null) {
                this.file = (File)file;
            }

            Object title = hashMap.get("title");
            if(title != null) {
                this.title = (String)title;
            }

            Object message = hashMap.get("message");
            if(message != null) {
                this.message = (String)message;
            }

            Object mimeType = hashMap.get("mime_type");
            if(mimeType != null) {
                this.mimeType = (String)mimeType;
            }

            Object handler = hashMap.get("handler");
            if(handler != null) {
                this.handler = (Handler)handler;
            }

            Object notifyTag = hashMap.get("notify_tag");
            if(notifyTag != null) {
                this.notifyTag = (String)notifyTag;
            }
        }

        @Override
        protected void fillMap(HashMap<String, Object> hashMap) {
            hashMap.put("message", message);
            hashMap.put("title", title);
            hashMap.put("targetId", targetId);
            // The stream's key is inputstream while the field is named in, so renaming either side
            // needs the matching change in the map constructor.
            hashMap.put("inputstream", in);
            hashMap.put("file", file);
            hashMap.put("mime_type", mimeType);
            hashMap.put("name", name);
            hashMap.put("handler", handler);
            hashMap.put("notify_tag", notifyTag);
        }
    }

    protected UploadMedium() {
        super(null, null, null);
    }

    @Override
    protected void handleResult(Object r) {
        // A null result leaves mediumId null.
        mediumId = (String)r;
    }
}
