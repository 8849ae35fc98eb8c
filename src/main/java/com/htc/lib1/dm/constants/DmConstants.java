/*
 * Shared limits and time spans, all boxed Integer or Long constants; the spans are in seconds or
 * milliseconds as each name states, e.g. tenMinutesMillis is 600000.
 */
package com.htc.lib1.dm.constants;

public interface DmConstants {
    /** 86400s = 1d */
    public static final Long oneDaySeconds = 60 * 60 * 24L;

    public static final Integer maxStoredEntries = 5000;

    public static final Integer maxBufferEntries = 20000;

    /**
     * Both expiry spans alias oneDaySeconds (86400), so changing that one constant moves config
     * expiry and auth expiry together.
     */
    public static final Long configExpirySeconds = oneDaySeconds;

    public static final Long authExpirySeconds = oneDaySeconds;

    public static final Integer retryCount = 2;

    public static final Integer noneValue = 0;

    public static final Integer enabledFlag = 1;

    /** 3600s = 1h */
    public static final Long oneHourSeconds = 60 * 60 * 1L;

    /** 604800s = 1w */
    public static final Long oneWeekSeconds = oneDaySeconds * 7;

    /** 300000ms = 5min */
    public static final Long fiveMinutesMillis = 1000 * 60 * 5L;

    /** 600000ms = 10min */
    public static final Long tenMinutesMillis = fiveMinutesMillis * 2;
}
