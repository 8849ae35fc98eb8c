/*
 * Holds an integer code plus a string-keyed data map, read through getters and built publicly only
 * through createForTest; toString prints both, e.g. <RequestStatus: code=0, data={}>.
 */
package com.htc.lib1.dm.bo;

import java.util.Map;

public class RequestStatus {
    private int code;
    private Map<String, Object> data;

    private RequestStatus() {
    }

    private RequestStatus(int code, Map<String, Object> data) {
        this.code = code;
        this.data = data;
    }

    public static RequestStatus createForTest(int code, Map<String, Object> data) {
        return new RequestStatus(code, data);
    }

    public int getCode() {
        return code;
    }

    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public String toString() {
        return String.format("<%s: code=%s, data=%s>", getClass().getSimpleName(), code, data);
    }
}
