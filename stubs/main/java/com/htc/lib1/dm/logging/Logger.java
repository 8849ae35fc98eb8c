/* Stand-in for the phone maker's device-management logger: writes to android.util.Log. */
package com.htc.lib1.dm.logging;

import android.util.Log;

public class Logger {
	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger getLogger(String prefix, Class<?> owner) {
		return new Logger(prefix + owner.getSimpleName());
	}

	private static String join(String message, Object... args) {
		StringBuilder text = new StringBuilder(message);
		for (Object arg : args) {
			text.append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
		}
		return text.toString();
	}

	public void debug(String message, Object... args) {
		Log.d(tag, join(message, args));
	}

	public void warn(String message, Object... args) {
		Log.w(tag, join(message, args));
	}
}
