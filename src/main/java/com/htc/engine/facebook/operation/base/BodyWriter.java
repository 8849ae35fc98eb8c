package com.htc.engine.facebook.operation.base;

import com.htc.socialnetwork.facebook.model.FacebookException2;

import java.io.OutputStream;

/**
 * Writes extra content into the body of a multipart POST request.
 */
public interface BodyWriter {
	/**
	 * Write body.
	 *
	 * @param out
	 *            the OutputStream
	 * @param boundary
	 *            the multipart boundary
	 * @throws FacebookException2
	 *             if the body cannot be written
	 */
	void writeBody(OutputStream out, String boundary) throws FacebookException2;
}
