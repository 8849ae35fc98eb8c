package com.htc.lib1.dm.device;

import android.content.Context;

import com.htc.lib1.dm.logging.Logger;

/**
 * Contains information about the DM library itself.
 * 
 */
public class ClientVersion {
    private static final Logger logger = Logger.getLogger("[DM]", ClientVersion.class);

    private static ClientVersion instance = null;

    /**
     * The context is accepted but not kept, so the instance has no state.
     */
    private ClientVersion(Context context) {
    }

    /**
     * Get an instance to the DM client version.
     * 
     * @param context
     *            The context.
     * @return A reference to the ClientVersion instance.
     */
    public static ClientVersion getInstance(Context context) {
        // A null context is still rejected, although the constructor does not use it.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        synchronized (ClientVersion.class) {
            if (instance == null) {
                instance = new ClientVersion(context.getApplicationContext());
                logger.debug("Created new instance: ", instance);
            }
        }
        return instance;
    }

    /**
     * Get a string representation of the DM client version. Format: {package_name}/{version_name}
     * (build variant)
     * 
     * @return The string.
     */
    public String getVersionString() {
        // The version is fixed in code, not read from package metadata. It gives
        // "com.htc.lib1.dm/3.0.25 (release)" and must be edited by hand on a version change.
        return String.format("%s/%s (%s)", "com.htc.lib1.dm", "3.0.25", "release");
    }
}
