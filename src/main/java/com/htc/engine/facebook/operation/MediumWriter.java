/*
 * Writes the file part of a multipart upload body. It first sends the part headers with the
 * medium's name. It then copies the bytes through the owning UploadMediumOperation's copyStream,
 * which handles progress and cancellation. The bytes come from the supplied InputStream or, when
 * that is null, from the medium's file, and the stream is closed afterwards. IOExceptions are
 * logged and rethrown as FacebookException2.
 */
package com.htc.engine.facebook.operation;

import android.util.Log;

import com.htc.engine.facebook.operation.base.BodyWriter;
import com.htc.socialnetwork.facebook.method.UploadMedium;
import com.htc.socialnetwork.facebook.model.FacebookException2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class MediumWriter implements BodyWriter {
    final UploadMediumOperation owner;
    final UploadMedium.UploadMediumParams medium;

    MediumWriter(UploadMediumOperation owner, UploadMedium.UploadMediumParams param) {
        this.owner = owner;
        this.medium = param;
    }

    @Override
    public void writeBody(OutputStream out, String boundary) throws FacebookException2 {
        try {
            out.write(("Content-Disposition: form-data; filename=\"" + medium.name + "\"\r\n")
                    .getBytes());
            out.write("Content-Type: content/unknown\r\n\r\n".getBytes());

            InputStream is = medium.in;
            try {
                if (is == null) {
                    is = new FileInputStream(medium.file);
                }

                // copy the stream to output
                if (owner.copyStream(out, is)) {
                    // copyStream returns false only when the upload was cancelled, so the closing
                    // boundary is written only after a complete copy.
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes());
                }

                out.flush();

            } finally {
                if (is != null)
                    is.close();
            }

        } catch (IOException e) {
            Log.e("UploadMedium", "error", e);
            throw new FacebookException2(e);
        }
    }
}
