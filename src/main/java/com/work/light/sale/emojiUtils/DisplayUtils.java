/*
 * Screen-width helper for the emoji code that returns DensityUtils.getWindowWidth for the given
 * activity.
 */
package com.work.light.sale.emojiUtils;

import android.app.Activity;

import com.work.light.sale.utils.DensityUtils;

public class DisplayUtils {

	/** 屏幕宽度(px) */
	public static int getScreenWidthPixels(Activity activity) {
		return DensityUtils.getWindowWidth(activity);
	}
}
