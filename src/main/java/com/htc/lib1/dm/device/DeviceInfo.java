/*
 * Reads device and build details from several sources: Build fields, the telephony service, secure
 * settings, a system config reader, and system properties reached through ReflectionUtils. A
 * single lazily created instance holds the application context and the config reader, and every
 * getter reads its value fresh on each call. Lookups that can be absent return null rather than a
 * sentinel, except the identifier, which is "" when telephony gives no id.
 */
package com.htc.lib1.dm.device;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.htc.config.reader.ConfigReader;
import com.htc.config.reader.ConfigReaderFactory;
import com.htc.lib1.dm.logging.Logger;

import java.util.Locale;

/**
 * This class allows access to various information about the system.
 * 
 */
public class DeviceInfo {
    private static final Logger logger = Logger.getLogger("[DM]", DeviceInfo.class);

    /**
     * Shared by all callers; assigned once, under the class lock in getInstance.
     */
    private static DeviceInfo instance = null;

    private Context context;
    private ConfigReader settings;

    private DeviceInfo(Context context) {
        this.context = context;
        // Fetched once when the singleton is built; the region, sku_id and sense_version lookups
        // all go through this reader.
        this.settings = (new ConfigReaderFactory()).getReader("system", 1, false);
    }

    /**
     * Get an instance of DeviceInfo, to access information about the system.
     * 
     * @param context
     *            The context.
     * @return A reference to the DeviceInfo instance.
     */
    public static DeviceInfo getInstance(Context context) {
        // The null check runs before the lock, so a bad argument fails fast even after the
        // instance exists.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // Locking on the class means concurrent first calls create only one instance; the
        // application context is stored so the long-lived singleton keeps no shorter-lived caller
        // context.
        synchronized (DeviceInfo.class) {
            if (instance == null) {
                instance = new DeviceInfo(context.getApplicationContext());
                logger.debug("Created new instance: ", instance);
            }
        }
        // Later calls with a different context still get the first instance.
        return instance;
    }

    public String getSerial() {
        return Build.SERIAL;
    }

    /**
     * Get the device's identifier (IMEI or MEID). Empty string "" if telephony is not available
     * or no IMEI/MEID.
     * 
     * @return The identifier with a type prefix, or "" if there is none.
     */
    public String getDeviceIdentifier() {
        // Use "X:" prefix to identify types of identifiers.
        final String prefixNone = "NONE:";
        final String prefixImei = "IMEI:";
        final String prefixMeid = "MEID:";

        String identifier = null;
        String id = null;

        TelephonyManager telephony = (TelephonyManager) this.context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Any exception from getDeviceId, including a null service, is caught and treated as no
        // id.
        try {
            id = telephony.getDeviceId();
        } catch (Exception ex) {
            id = null;
            logger.warn("Get Identifier Failure", ex);
        }

        // A null or empty id gives "" with no prefix, and the phone type is never queried.
        if (TextUtils.isEmpty(id)) {
            identifier = "";
        } else {
            int deviceType = telephony.getPhoneType();
            switch (deviceType) {
                // The id is prefixed by phone type, e.g. a GSM phone with id 123 yields "IMEI:123"
                // and a CDMA phone yields "MEID:123".
                case TelephonyManager.PHONE_TYPE_GSM: // GSM/WCDMA devices has IMEI
                    identifier = prefixImei + id;
                    break;
                case TelephonyManager.PHONE_TYPE_CDMA: // CDMA devices have MEID/ESN
                    identifier = prefixMeid + id;
                    break;
                case TelephonyManager.PHONE_TYPE_SIP:
                    identifier = "SIP:" + id;
                    break;
                case TelephonyManager.PHONE_TYPE_NONE:
                    identifier = prefixNone + id;
                    break;
                // An unrecognised phone type leaves identifier null, so this method can return
                // null as well as "".
                default:
                    logger.warn("Unknown phone type=", deviceType);
                    break;
            }
        }
        return identifier;
    }

    public String getAndroidId() {
        ContentResolver contentResolver = context.getContentResolver();
        return Secure.getString(contentResolver, Secure.ANDROID_ID);
    }

    public String getAndroidIdLabel() {
        // String concatenation turns a null Android ID into "ANDID:null".
        return "ANDID:" + getAndroidId();
    }

    public String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public String getIncrementalVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public String getTags() {
        return Build.TAGS;
    }

    public String getBuildType() {
        return Build.TYPE;
    }

    public String getDisplayId() {
        return Build.DISPLAY;
    }

    public String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getLocale() {
        // Uses the JVM default locale at call time, e.g. "en_US".
        return Locale.getDefault()
                .toString();
    }

    public Integer getRegion() {
        // Integer.MIN_VALUE is the not-found default, so a missing key gives null; a stored value
        // equal to MIN_VALUE is also reported as null.
        int region = settings.readInteger("region", Integer.MIN_VALUE);
        return region != Integer.MIN_VALUE ? region : null;
    }

    public Integer getSkuId() {
        int sku = settings.readInteger("sku_id", Integer.MIN_VALUE);
        return sku != Integer.MIN_VALUE ? sku : null;
    }

    public String getSenseVersion() {
        // The explicit null default makes a missing key return null.
        return settings.readString("sense_version", (String) null);
    }

    public String getMid() {
        // Goes through the reflective property reader, so this returns null when the property or
        // the platform method is unavailable.
        return ReflectionUtils.SystemProperties.get("ro.mid", null);
    }

    public String getCid() {
        return ReflectionUtils.SystemProperties.get("ro.cid", null);
    }

    /**
     * The build description.
     */
    public String getBuildDescription() {
        return ReflectionUtils.SystemProperties.get("ro.build.description", null);
    }

    public String getBuildVersionPrefix() {
        // Returns null for a null or empty description; otherwise keeps the leading run of digits
        // and dots after trimming, stopping at the first other character.
        String description = getBuildDescription();
        if (!TextUtils.isEmpty(description)) {
            StringBuffer prefix = new StringBuffer();
            description = description.trim();
            for (int i = 0; i < description.length(); i++) {
                char ch = description.charAt(i);
                if (ch == '.' || Character.isDigit(ch)) {
                    prefix.append(ch);
                } else {
                    break;
                }
            }
            return prefix.toString();
        }
        return null;
    }

    public String getBuildProject() {
        return ReflectionUtils.SystemProperties.get("ro.build.project", null);
    }

    public Float getDensity() {
        // Read from current resources on each call, so values follow configuration changes such as
        // rotation; the primitive is boxed.
        return context.getResources().getDisplayMetrics().density;
    }

    public Integer getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public Integer getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
