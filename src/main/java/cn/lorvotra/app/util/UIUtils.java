/*
 * Static screen helpers: a tablet check from the layout size bits, and dp-to-px conversions scaled
 * by ScreenInfo density.
 */
package cn.lorvotra.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The Class UIUtils.
 */
public class UIUtils {

	/**
	 * Large and xlarge size classes both pass this check.
	 */
	public static boolean isTablet(final Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int dip2px(Activity context, float dpValue) {
		ScreenInfo si = new ScreenInfo(context);
		final float scale = si.getDensity();
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives
		// 15.5, which casts to 15.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Activity context, float pxValue) {
		ScreenInfo si = new ScreenInfo(context);
		final float scale = si.getDensity();
		return (int) (pxValue / scale + 0.5f);
	}

}
