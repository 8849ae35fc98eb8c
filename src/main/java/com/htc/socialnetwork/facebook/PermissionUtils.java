/*
 * Runtime-permission checks built around the GET_ACCOUNTS set. hasAllPermissions requires every
 * listed permission to be granted. hasAnyPermissionGranted returns true when the system says a
 * rationale should be shown for any listed permission.
 */
package com.htc.socialnetwork.facebook;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {
    /**
     * The permission set that hasAccountPermission checks through hasAllPermissions.
     */
    public static String[] REQUIRED_PERMISSIONS = new String[]{android.Manifest.permission.GET_ACCOUNTS};

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasAnyPermissionGranted(Activity activity, String[] permissions) {
        if (permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                // Stops at the first permission for which a rationale should be shown. A null or
                // empty array gives false.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasAccountPermission(Context c) {
        return hasAllPermissions(c, REQUIRED_PERMISSIONS);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasAllPermissions(Context c, String[] permissions) {
        if (c != null) {
            if (permissions != null) {
                for (int i = 0; i < permissions.length; i++) {
                    // Context.checkSelfPermission exists only from API 23, which is why the method
                    // carries the TargetApi annotation.
                    if (c.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
            // A null or empty permission array counts as all granted, while a null context always
            // gives false.
            return true;
        }
        return false;
    }
}
