/* Stand-in for the phone maker's Common Controls theme helper: colours and background come from the context's platform theme; theme-change callbacks by category. */
package com.htc.lib1.cc.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class ThemeUtils {
	/** Told the category whose theme changed. */
	public interface ThemeChangeObserver {
		void onThemeChange(int type);
	}

	private static final SparseArray<List<ThemeChangeObserver>> OBSERVERS = new SparseArray<List<ThemeChangeObserver>>();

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

	/** Registers an observer of theme changes of a category. */
	public static synchronized void registerThemeChangeObserver(Context context, int category, ThemeChangeObserver observer) {
		List<ThemeChangeObserver> list = OBSERVERS.get(category);
		if (list == null) {
			list = new ArrayList<ThemeChangeObserver>();
			OBSERVERS.put(category, list);
		}
		list.add(observer);
	}

	/** Unregisters an observer of a category. */
	public static synchronized void unregisterThemeChangeObserver(int category, ThemeChangeObserver observer) {
		List<ThemeChangeObserver> list = OBSERVERS.get(category);
		if (list != null) {
			list.remove(observer);
		}
	}

	/** Re-applies the theme after a configuration change. */
	public static void reloadTheme(Context context) {
		initTheme(context, 0);
	}

	/** The theme's window background, or null. */
	public static Drawable getThemeBackground(Context context, int category) {
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
		try {
			return a.getDrawable(0);
		} finally {
			a.recycle();
		}
	}
}
