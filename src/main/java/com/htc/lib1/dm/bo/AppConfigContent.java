/*
 * Pairs a configuration map with an AppConfigAuthorization and exposes both through getters; with
 * only a private no-arg constructor and no setters, nothing in this class assigns either field.
 */
package com.htc.lib1.dm.bo;

import java.util.Map;

public class AppConfigContent {
    private AppConfigAuthorization authorization;
    private Map<String, Object> config;

    private AppConfigContent() {
    }

    public AppConfigAuthorization getAuthorization() {
        return authorization;
    }

    public Map<String, Object> getConfig() {
        return config;
    }

    @Override
    public String toString() {
        return String.format("<%s: config=%s, authorization=%s>", getClass().getSimpleName(),
                config, authorization);
    }
}
