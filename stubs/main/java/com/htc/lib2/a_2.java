/* Stand-in for the phone maker's renamed platform check: whether the platform package is installed and new enough. */
package com.htc.lib2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class a_2 {
	public static final String HSP_PACKAGE = "com.htc.sense.hsp";
	/** The lowest version code of the platform package that this library works with. */
	public static final int MIN_HSP_VERSION = 100;

	public enum b {
		SUCCESS, ERROR_HSP_NOT_SUPPORTED, HSP_UPDATE_REQUIRED
	}

	/** Thrown when the package manager cannot be asked. */
	public static class a_3 extends Exception {
		public a_3(String message) {
			super(message);
		}
	}

	@SuppressWarnings("deprecation")
	public static b a(Context context) throws a_3 {
		PackageManager pm = context == null ? null : context.getPackageManager();
		if (pm == null) {
			throw new a_3("No package manager");
		}
		PackageInfo info;
		try {
			info = pm.getPackageInfo(HSP_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return b.ERROR_HSP_NOT_SUPPORTED;
		}
		return info.versionCode < MIN_HSP_VERSION ? b.HSP_UPDATE_REQUIRED : b.SUCCESS;
	}
}
