package com.ralteto.mobile.hhjz.ui.mine.cache;

import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageEntity;

/**
 * Keeps the splash image the user picked (the entity in use) across starts.
 */
public class AdSplashCache {
    private static final String KEY_SPLASH_IMAGE = "ad_splash_image";

    private AdSplashCache() {
    }

    public static void saveSplashImage(AdSplashImageEntity entity) {
        SpUtils.getDefault().putString(KEY_SPLASH_IMAGE, entity == null ? "" : entity.icon_path);
    }

    public static String getSplashImage() {
        return SpUtils.getDefault().getString(KEY_SPLASH_IMAGE, "");
    }

    /**
     * The image shown when none was picked or the network is down: none, so the splash screen's
     * own placeholder shows.
     */
    public static String getDefaultSplashImage() {
        return "";
    }
}
