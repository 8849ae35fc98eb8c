/* Stand-in for the phone maker's renamed font-scale helper: applies the system font scale setting to a context. */
package com.htc.lib2.a;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;

public class a_2 {

	private static float systemScale(Context context) {
		return Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
	}

	/** Whether the system font scale differs from the one the caller started with. */
	public static boolean a(Context context, float initialScale) {
		return systemScale(context) != initialScale;
	}

	/** Puts the system font scale into the context's configuration. */
	@SuppressWarnings("deprecation")
	public static void b(Context context) {
		Resources res = context.getResources();
		float scale = systemScale(context);
		if (res.getConfiguration().fontScale != scale) {
			Configuration config = new Configuration(res.getConfiguration());
			config.fontScale = scale;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}
}
