package com.htc.lib1.dm.bo;

/**
 * The types of requests that the DM Service can perform.
 */
public interface DMRequestType {
    /**
     * Each value is its own constant name spelled as a string.
     */
    String GET_CONFIG = "GET_CONFIG";
    String PUT_PROFILE = "PUT_PROFILE";
}
