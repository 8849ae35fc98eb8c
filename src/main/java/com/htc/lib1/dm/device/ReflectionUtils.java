/*
 * Calls the platform SystemProperties.get through reflection and falls back to the caller's
 * default when the class or method cannot be found or the call fails. DEBUG is fixed once at class
 * load from the build type, so stack traces are printed only on userdebug or eng builds.
 */
package com.htc.lib1.dm.device;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
    private static final boolean DEBUG = "userdebug".equals(Build.TYPE) || "eng".equals(Build.TYPE);

    private static void logException(Throwable e) {
        if (DEBUG) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T invokeStatic(String className, String method, T defaultValue,
            Class<?>[] paramTypes, Object[] paramValues) {
        // A null class or method name returns the default without any reflection.
        if (className == null || method == null) {
            return defaultValue;
        }

        T result = defaultValue;
        Method m = null;

        try {
            Class<?> clazz = Class.forName(className);
            m = clazz.getMethod(method, paramTypes);
            // Static method, so the receiver is null; the cast is unchecked, and a null return
            // from the call replaces the default. Exceptions not caught below reach the caller.
            result = (T) m.invoke(null, paramValues);
        } catch (ClassNotFoundException e) {
            logException(e);
        } catch (NoSuchMethodException e) {
            logException(e);
        } catch (IllegalArgumentException e) {
            logException(e);
        } catch (IllegalAccessException e) {
            logException(e);
        } catch (InvocationTargetException e) {
            logException(e);
        }

        return result;
    }

    public static class SystemProperties {
        public static String get(String prop, String defaultValue) {
            // defaultValue is both the fallback on reflection failure and the argument passed to
            // the platform call, so the caller gets it in either case.
            return invokeStatic("android.os.SystemProperties", "get", defaultValue,
                    new Class[] { String.class, String.class },
                    new Object[] { prop, defaultValue });
        }
    }
}
