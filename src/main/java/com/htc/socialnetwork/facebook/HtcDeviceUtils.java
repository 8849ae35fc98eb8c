/*
 * Detects the device brand and reads the demo flag from secure settings. isHtcDemo reads the
 * setting only on devices whose brand contains htc. It returns false elsewhere, for a null
 * context, or when the read throws.
 */
package com.htc.socialnetwork.facebook;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

public class HtcDeviceUtils {
	private static final String TAG = HtcDeviceUtils.class.getSimpleName();
	
    public static final boolean isHtcDevice() {
        String brand = Build.BRAND;
        // Lowercases with the default locale and matches any brand that contains htc, not just an
        // exact match. An empty or null brand gives false.
        return (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("htc")) ;
    }
    
    public static boolean getSecureSettingBoolean(ContentResolver cr, String name, boolean def) {
        String value = Settings.Secure.getString(cr, name);
        // Any stored value other than "0" counts as true, e.g. "1" or "yes". A missing setting
        // returns def.
        return (value == null) ? def : !"0".equals(value);
    }
    
    public static boolean isHtcDemo(Context context) {
        boolean ret = false;
        if (context != null && isHtcDevice()) {
            try {
                ret = getSecureSettingBoolean(context.getContentResolver(), "htc_is_demo", false);
            } catch (Exception e) {
                Log.d(TAG, "get htcisdemo error");
            }
            Log.d(TAG, "get htcisdemo: " + ret);
        }
        return ret;
    }
}
