/* Stand-in for the phone maker's renamed theme helper: colours and background from the platform theme, and theme-change callbacks by category. */
package com.htc.lib1.cc.d;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.htc.lib1.cc.util.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class d {
	/** Told the category whose theme changed. */
	public interface b {
		void a(int type);
	}

	private static final SparseArray<List<b>> CALLBACKS = new SparseArray<List<b>>();

	/** Applies the theme of a category to the context. */
	public static void a(Context context, int category) {
		ThemeUtils.initTheme(context, category);
	}

	/** Registers a callback for theme changes of a category. */
	public static synchronized void a(Context context, int category, b callback) {
		List<b> list = CALLBACKS.get(category);
		if (list == null) {
			list = new ArrayList<b>();
			CALLBACKS.put(category, list);
		}
		list.add(callback);
	}

	/** Unregisters a callback of a category. */
	public static synchronized void a(int category, b callback) {
		List<b> list = CALLBACKS.get(category);
		if (list != null) {
			list.remove(callback);
		}
	}

	/** Re-applies the theme after a configuration change. */
	public static void a(Context context) {
		ThemeUtils.initTheme(context, 0);
	}

	public static int c(Context context, int category) {
		return ThemeUtils.getThemeColor(context, category);
	}

	/** The theme's window background, or null. */
	public static Drawable d(Context context, int category) {
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
		try {
			return a.getDrawable(0);
		} finally {
			a.recycle();
		}
	}
}
