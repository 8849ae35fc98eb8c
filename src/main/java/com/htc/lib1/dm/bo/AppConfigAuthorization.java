/*
 * Holds an integer code and a string-keyed data map with getters only and no setters;
 * createForTest is the only public way to build one, and toString prints both fields, e.g.
 * <AppConfigAuthorization: code=1, data={}>.
 */
package com.htc.lib1.dm.bo;

import java.util.Map;

public class AppConfigAuthorization {
    private int code;
    private Map<String, Object> data;

    private AppConfigAuthorization() {
    }

    private AppConfigAuthorization(int code, Map<String, Object> data) {
        this.code = code;
        this.data = data;
    }

    public static AppConfigAuthorization createForTest(int code, Map<String, Object> data) {
        return new AppConfigAuthorization(code, data);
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
