/* Replacement for the maker's display helper: screen metrics the widgets size themselves by. */
package com.dahua.common.utils;

import android.content.Context;

public class DisplayUtil {

	/** Logical density of the screen, 1.0 at 160 dpi. */
	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
