/*
 * Switches a Context to a given language code, unless its configuration's first locale already has
 * the Chinese language code. On API 24 and above it builds a new Context with
 * createConfigurationContext and a one-entry LocaleList, which also becomes the process default.
 * Below API 24 it updates the passed Context's Resources and Locale.setDefault in place and
 * returns that same Context. Callers should use the returned Context, because on newer APIs the
 * new language comes through it.
 */
package com.ralteto.mobile.hhjz.library.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.util.Locale;

/**
 * 本地化工具类
 */
public class LocaleUtils {

    /**
     * 设置应用的语言（当前已是中文时不做处理）
     *
     * @param newContext 需要更改语言的Context
     * @param language   语言代码(如："zh"=中文, "en"=英文)
     * @return 处理后的Context
     */
    public static Context setLocale(Context newContext, String language) {
        // On a Chinese device the requested language is ignored, so passing "en" here has no
        // effect.
        if (isChineseLocale(newContext)) {
            return newContext;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocalizedContext(newContext, language);
        } else {
            updateLocaleLegacy(newContext, language);
            return newContext;
        }
    }

    /**
     * 判断是否中文
     */
    private static boolean isChineseLocale(Context context) {
        String language = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24+ exposes a locale list, and only its first, preferred entry is checked.
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }
        // Only the language part is compared, so zh with any region or script counts as Chinese.
        return TextUtils.equals(Locale.CHINESE.getLanguage(), language);
    }

    /**
     * 旧API版本(API < 24)更新配置实现语言切换
     */
    private static void updateLocaleLegacy(Context context, String language) {
        Resources resources = context.getResources();
        // new Locale(language) takes only a language code, so the region is left empty.
        Locale locale = new Locale(language);
        // This changes the JVM-wide default Locale, which affects later default-locale formatting
        // anywhere in the process, not just this Context.
        Locale.setDefault(locale);

        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // updateConfiguration pushes the change into this Resources object, which is why the same
        // Context can be returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Android 7.0+ 创建带新语言环境的Context
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private static Context createLocalizedContext(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = new Locale(language);

        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);

        LocaleList localeList = new LocaleList(locale);
        // Sets the process-wide default locale list as well as this configuration's list.
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);

        // Resource lookups through the returned Context resolve with the new locale.
        return context.createConfigurationContext(configuration);
    }
}
