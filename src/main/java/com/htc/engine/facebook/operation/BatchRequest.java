package com.htc.engine.facebook.operation;

import java.util.HashMap;

/**
 * BatchRequest format.
 */
public class BatchRequest {
    /**
     * The request name.
     */
    public String name;
    /**
     * The request method.
     */
    public String method;
    /**
     * The request relative url.
     */
    public String relativeUrl;
    /**
     * The request body
     */
    public HashMap<String, String> body;
    /**
     * Whether the response should be omitted on success.
     */
    public boolean omitResponseOnSuccess;
}
