/* Stand-in for the phone maker's platform check: whether the platform package is installed and new enough. */
package com.htc.lib2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class HspCompatibility {
	public static final String HSP_PACKAGE = "com.htc.sense.hsp";
	/** The lowest version code of the platform package that this library works with. */
	public static final int MIN_HSP_VERSION = 100;

	public enum Result {
		SUCCESS, ERROR_HSP_NOT_SUPPORTED, HSP_UPDATE_REQUIRED
	}

	/** Thrown when the package manager cannot be asked. */
	public static class HspCheckException extends Exception {
		public HspCheckException(String message) {
			super(message);
		}
	}

	@SuppressWarnings("deprecation")
	public static Result check(Context context) throws HspCheckException {
		PackageManager pm = context == null ? null : context.getPackageManager();
		if (pm == null) {
			throw new HspCheckException("No package manager");
		}
		PackageInfo info;
		try {
			info = pm.getPackageInfo(HSP_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return Result.ERROR_HSP_NOT_SUPPORTED;
		}
		return info.versionCode < MIN_HSP_VERSION ? Result.HSP_UPDATE_REQUIRED : Result.SUCCESS;
	}
}
