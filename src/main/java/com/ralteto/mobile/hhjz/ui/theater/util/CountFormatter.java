/*
 * Turns a count into short display text by passing large counts through NumberUtils.formatDivided.
 * A count is divided by 10000 with suffix w, or by 1000 with suffix k. Smaller positive counts
 * print as plain digits, and zero or negative counts give an empty string or the caller's default.
 * The four methods differ only in their thresholds and in that fallback.
 */
package com.ralteto.mobile.hhjz.ui.theater.util;

import com.ralteto.mobile.hhjz.library.utils.NumberUtils;

public class CountFormatter {
    public static String formatCount(int discussCount) {
        String discussCountText;
        // The w branch starts at 9500 rather than 10000, so 9499 takes the k branch, while 9500 is
        // already divided by 10000.
        if(discussCount>=9500){
            discussCountText = NumberUtils.formatDivided(discussCount, 10000.0, 1) +"w";
        }else if(discussCount>=1000){
            discussCountText = NumberUtils.formatDivided(discussCount, 1000.0, 1) +"k";
        }else if(discussCount >0){
            discussCountText = String.valueOf(discussCount);
        }else{
            discussCountText = "";
        }
        return discussCountText;
    }

    public static String formatCountOrDefault(int discussCount, String defaultText) {
        String discussCountText;
        if(discussCount>=9500){
            discussCountText = NumberUtils.formatDivided(discussCount, 10000.0, 1) +"w";
        }else if(discussCount>=1000){
            discussCountText = NumberUtils.formatDivided(discussCount, 1000.0, 1) +"k";
        }else if(discussCount >0){
            discussCountText = String.valueOf(discussCount);
        }else{
            discussCountText = defaultText;
        }
        return discussCountText;
    }

    public static String formatCountNoThousands(int discussCount, String defaultText) {
        String discussCountText;
        if (discussCount >= 9500) {
            discussCountText = NumberUtils.formatDivided(discussCount, 10000.0, 1) + "w";
        } else if (discussCount > 0) {
            discussCountText = String.valueOf(discussCount);
        } else {
            discussCountText = defaultText;
        }
        return discussCountText;
    }

	public static String formatCountWan(int discussCount, String defaultText) {
		String discussCountText;
		// Here the w branch starts at exactly 10000, so 9500 prints as "9500".
		if (discussCount >= 10000) {
			discussCountText = NumberUtils.formatDivided(discussCount, 10000.0, 1) + "w";
		} else if (discussCount > 0) {
			discussCountText = String.valueOf(discussCount);
		} else {
			discussCountText = defaultText;
		}
		return discussCountText;
	}
}
