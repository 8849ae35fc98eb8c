/*
 * Lazily builds one process-wide wrapper around a ConfigManager and offers typed config lookups
 * that fall back to the caller's default. getInstance creates the instance under a class lock from
 * the application context and then calls initDM once, so lookups always run against an initialised
 * manager. The constructor stores the manager in a static field that every caller shares.
 */
package com.htc.socialnetwork.facebook;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.htc.lib1.dm.exception.DMException;
import com.htc.lib1.dm.exception.DMThreadException;
import com.htc.lib1.dm.exception.DMWrongVersionKeyException;
import com.htc.lib1.dm.solo.ConfigManager;

public class DMHelper {
    private static final String TAG = DMHelper.class.getSimpleName();
    
    private static DMHelper instance = null;
    private static ConfigManager configManager;
    
    /**
     * getInstance casts the application context to Application before calling here, so a context
     * whose application context is not an Application fails with a ClassCastException before this
     * runs.
     */
    private DMHelper(Application app) throws DMWrongVersionKeyException {
        configManager = ConfigManager.getInstance(app, "YOUR_DM_VERSION_KEY");
    }
    
    public static DMHelper getInstance(Context ctx) throws DMException {
        if (ctx == null) {
            throw new DMException("Context cannot be null");
        }
        // The null check, construction and initDM all run under the class lock, so concurrent
        // first calls build and initialise only one instance.
        synchronized (DMHelper.class) {
            if (instance == null) {
                Log.d(TAG, "getDMHelper with package name: " + ctx.getApplicationContext().getPackageName());
                instance = new DMHelper((Application) ctx.getApplicationContext());
                Log.d(TAG, "Created new instance");
                instance.initDM();
            }
            return instance;
        }
    }
    
    private void initDM() { 
        Log.d(TAG, "Initial DM 3.");
        configManager.init();
    }

    /**
     * Only DMThreadException is caught; in that case defaultValue comes back unchanged. Any other
     * exception from the manager reaches the caller.
     */
    public Boolean getConfigBoolean(String key, Boolean defaultValue) {
        Boolean returnValue = defaultValue;
        try {
            returnValue = configManager.getBoolean(key, defaultValue);
        } catch (DMThreadException e) {
            Log.w(TAG, "getConfigBoolean: DMThreadException");
        }
        return returnValue;
    }

    /**
     * Same fallback rule as getConfigBoolean: a DMThreadException yields defaultValue, and other
     * exceptions propagate.
     */
    public String getConfigString(String key, String defaultValue) {
        String returnValue = defaultValue;
        try {
            returnValue = configManager.getString(key, defaultValue);
        } catch (DMThreadException e) {
            Log.w(TAG, "getConfigString: DMThreadException");
        }
        return returnValue;
    }


}
