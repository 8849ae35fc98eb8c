/* Stand-in for the phone maker's font-scale helper: applies the system font scale setting to a context. */
package com.htc.lib2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;

public class FontScaleUtils {

	private static float systemScale(Context context) {
		return Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
	}

	/** Whether the system font scale differs from the one the caller started with. */
	public static boolean isFontScaleChanged(Context context, float initialScale) {
		return systemScale(context) != initialScale;
	}

	/** Puts the system font scale into the context's configuration. */
	@SuppressWarnings("deprecation")
	public static void applyFontScale(Context context) {
		Resources res = context.getResources();
		float scale = systemScale(context);
		if (res.getConfiguration().fontScale != scale) {
			Configuration config = new Configuration(res.getConfiguration());
			config.fontScale = scale;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}
}
