/* Stand-in for the phone maker's Common Controls theme helper: colours come from the context's platform theme. */
package com.htc.lib1.cc.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;

public class ThemeUtils {

	/** Applies a theme category to the context; the platform theme it already has is the device's. */
	public static void initTheme(Context context, int category) {
		context.getTheme();
	}

	/** The theme's primary colour, or its background colour where it has none. */
	public static int getThemeColor(Context context, int category) {
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.colorPrimary, android.R.attr.colorBackground});
		try {
			return a.getColor(0, a.getColor(1, 0xff3b5998));
		} finally {
			a.recycle();
		}
	}

	/** Re-applies the theme before the activity is recreated. */
	public static void applyThemeChange(Activity activity, int category) {
		initTheme(activity, category);
	}
}
