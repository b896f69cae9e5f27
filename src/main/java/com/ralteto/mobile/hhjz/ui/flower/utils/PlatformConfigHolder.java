/*
 * Caches the platform config parsed from the "platform_config" entry of the "global" preferences.
 * It copies the config's Taobao and JD fields into static PreferenceKeys fields, which
 * TaobaoTradeUtils.buildTaokeParams later reads. setConfig has to run before those keys are used,
 * because getConfig alone only parses and never applies them.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import com.ralteto.mobile.hhjz.library.constant.PreferenceKeys;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.ui.flower.bean.PlatformConfig;

public class PlatformConfigHolder {

    public static PlatformConfig config;

    public static PlatformConfig getConfig() {
        // Parses lazily on first call; if parsing yields null, config stays null and the next call
        // parses again.
        if (config == null) {
            config = JsonUtils.fromJson(SpUtils.getByName("global").getString("platform_config"), PlatformConfig.class);
        }
        return config;
    }

    private static void applyJdConfig(PlatformConfig config) {
        if (config != null && config.jd != null) {
            PreferenceKeys.thirdPartyAppKey = config.jd.tag_id;
        }
    }

    public static void setConfig(PlatformConfig config) {
        PlatformConfigHolder.config = config;
        // Reading back through getConfig means that passing null reloads the stored JSON and
        // applies that instead.
        applyTbConfig(getConfig());
        applyJdConfig(getConfig());
    }

    private static void applyTbConfig(PlatformConfig config) {
        if (config != null && config.tb != null) {
            PreferenceKeys.sdkPlacementId = config.tb.adzone_id;
            PreferenceKeys.sdkAppId = config.tb.union_id;
            PreferenceKeys.sdkAdSlotId = config.tb.pid;
            PreferenceKeys.sdkAdSlotIdAlt = config.tb.sub_pid;
            PreferenceKeys.sdkAccountId = config.tb.app_key;
        }
    }
}
