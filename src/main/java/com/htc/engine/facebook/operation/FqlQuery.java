/*
 * Builds single-query FQL batch requests and reads the body array of a chosen batch response.
 */
package com.htc.engine.facebook.operation;

import com.htc.sphere.json2.JsonArray;

public class FqlQuery {

    public static BatchRequest buildQuery(String q) {
        BatchRequest req = new BatchRequest();
        // The query text is appended to the URL as given.
        req.relativeUrl = "method/fql.query?query=" + q;
        req.method = "POST";
        return req;
    }

    public static JsonArray getBody(JsonArray batchResults, int index) {
        return batchResults.getObject(index).getArray("body");
    }
}
