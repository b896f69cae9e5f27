/*
 * Wraps one named SharedPreferences file per instance. A static name-to-handle map makes repeated
 * constructions of the same name reuse one handle. The constructor seeds default values for three
 * names the first time they are opened, guarded by an isInit flag stored in that same file. Each
 * put or remove uses its own editor and commit, so the write is done synchronously before
 * returning. initDefaultCaches wipes a fixed set of files.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class PreferenceCache {
    public static final String JIE_DAI_WEI_ZHI = "JieDaiWeiZhi";     //借贷位置显示
    public static final String RESET_STATUS = "ResetStatus";     //重置状态
    public static final String BACKGROUND_BLURING = "BackgroundBluring";     //模糊背景
    public static final String COVER_CONFIG = "CoverConfig";
    public static final String TEST_WEB_VIEW_CACHE = "TestWebViewCache";
    public static final String HOT_FIX_CACHE = "HotFixCache";     //热修复资源缓存
    public static final String GLOBAL_LOCAL_CONFIG = "GlobalLocalConfig";     //全局本地资源配置
    public static final String DB_BACK_UP_MARK = "Db_BackUp_Mark";
    public static final String DATE_FOR_NOTICE = "DateForNotice";
    public static final String APP_ONLINE_PARAM = "AppOnlineParam";
    public static final String XINYONGKA_TITLE = "XinyongkaTitle";
    public static final String DB_UPDATE_RECORD = "DBUpdateRecord";     //数据库升级文件执行表
    public static final String CONFIG_TIME = "config_time";
    public static final String USER_CONFIG = "user_config";
    public static final String ADS_JSON = "ads_json";
    public static final String LOADING_IMG = "loading_img";

    public static final String HUA_ZHUAN = "hua_zhuan";
    public static final String ACCOUNT_ADD_ACTIVITY = "AccountAddActivity";
    public static final String JIYIBI_ACTIVITY = "JiyibiActivity";
    public static final String NOTICE_ADD_ACTIVITY = "NoticeAddActivity";
    /**
     * Lazily created on first construction and shared by all instances, keyed by file name.
     * Entries are replaced but never removed.
     */
    private static HashMap<String, SharedPreferences> preferenceCache;

    //db_file_cache
    public static final String DB_FILE_CACHE = "DbFileCache";

    public static final String NOTICE_CACHE_TAG_KEY = "NOTICE_CACHE_TAG";

    //引导
    public static final String GUIDE_TIP_CACHE = "GuideTipCache";

    //Emial
    public static final String EMAIL_CACHE = "EmailCache";

    //Find
    public static final String FIND_RED_DOT = "FindRedDot";

    public static final String FREE_PLATFORM = "FreePlatform";

    // borrowMoney
    public static final String BORROW_MONEY = "borrowMoney";

    //NEET feed
    public static final String NEET_FEED_CACHE = "NeetFeedCahce";
    //licai
    public static final String LICAI_CACHE = "LicaiCahce";
    //安全设置
    public static final String SAFE_SETTING = "SafeSetting";
    //licai net
    public static final String LICAI_NET_CACHE = "LICAINETCATCH";
    //商城
    public static final String SHOP_CACHE = "SHOPCATCH";
    public static final String TIMELINE_REDBAG = "Timeline_redbag";

    //账户绑定记账信息
    public static final String ACCOUNT_BIND_INFO = "AccountBindInfo";

    public static final String SEARCH_HISTORY = "SearchHistory";
    public static final String RECORD_SEARCH_HISTORY = "RecordSearchHistory";

    //开发环境设置
    public static final String DEV_ENV_SET = "DevEnvSet";

    //主题、二维码
    public static final String THEME_CACHE = "ThemeCache";
    public static final String ERWEIMA = "Erweima";
    /**
     * Used only when opening a handle in getCachedPreferences.
     */
    Context context;
    /**
     * The handle that all getters, putters and clear operate on.
     */
    SharedPreferences preferences;

    /**
     * Reuses the cached handle for this name when one exists.
     */
    public PreferenceCache(Context context, String name) {
        this(context, name, false);
    }

    /**
     * Example: the first new PreferenceCache(ctx, EMAIL_CACHE) misses the map, opens the file and
     * stores it, and the second returns the stored handle. With isMode4 true the file is always
     * reopened and the entry overwritten.
     */
    private SharedPreferences getCachedPreferences(String name, boolean isMode4) {
        if (preferenceCache == null) {
            preferenceCache = new HashMap<>();
        }
        SharedPreferences preferences = preferenceCache.get(name);
        if (isMode4 || preferences == null) {
            preferences = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
            preferenceCache.put(name, preferences);
        }
        return preferences;
    }

    /**
     * Clears twelve files. NOTICE_CACHE_TAG_KEY is opened with isMode4 so a freshly opened handle
     * replaces the cached one before clearing. None of these names is seeded by the constructor,
     * so each ends empty.
     */
    public static void initDefaultCaches(Context context) {
        PreferenceCache preferenceCache;
        preferenceCache = new PreferenceCache(context, DB_FILE_CACHE);
        preferenceCache.clear();

        preferenceCache = new PreferenceCache(context, NOTICE_CACHE_TAG_KEY, true);
        preferenceCache.clear();

        preferenceCache = new PreferenceCache(context, GUIDE_TIP_CACHE);
        preferenceCache.clear();

        preferenceCache = new PreferenceCache(context, EMAIL_CACHE);
        preferenceCache.clear();

        preferenceCache = new PreferenceCache(context, FIND_RED_DOT);
        preferenceCache.clear();

        preferenceCache = new PreferenceCache(context, NEET_FEED_CACHE);
        preferenceCache.clear();

        preferenceCache = new PreferenceCache(context, SHOP_CACHE);
        preferenceCache.clear();

        preferenceCache = new PreferenceCache(context, LICAI_CACHE);
        preferenceCache.clear();

        preferenceCache = new PreferenceCache(context, SAFE_SETTING);
        preferenceCache.clear();

        preferenceCache = new PreferenceCache(context, LICAI_NET_CACHE);
        preferenceCache.clear();


        preferenceCache = new PreferenceCache(context, BORROW_MONEY);
        preferenceCache.clear();

        preferenceCache = new PreferenceCache(context, TIMELINE_REDBAG);
        preferenceCache.clear();

    }

    /**
     * 清空当前缓存文件
     */
    public void clear() {
        // This also removes isInit. A seeded file such as BACKGROUND_BLURING that is cleared gets
        // its defaults written again the next time it is constructed.
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 移除某缓存
     */
    public void remove(String name) {
        // Removes one key, doing the same as removeEntry.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(name);
        editor.commit();
    }

    /**
     * Each getter returns its default (false, 0, 0L or empty) when the key is absent. A key stored
     * with a different type makes SharedPreferences throw ClassCastException.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * The boxed return values are never null, because a default is always supplied.
     */
    public Float getFloat(String key) {
        return preferences.getFloat(key, 0f);
    }

    public Integer getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public Long getLong(String key) {
        return preferences.getLong(key, 0l);
    }

    public String getString(String key) {
        // An absent key and a stored empty string give the same result.
        return preferences.getString(key, "");
    }

    public void removeEntry(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Boxed parameters are unboxed, so passing null here or to putInt or putLong throws
     * NullPointerException.
     */
    public void putFloat(String key, Float value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putInt(String key, Integer value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, Long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        // In SharedPreferences a null value for putString acts as a removal of the key.
        editor.putString(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * An editor is created for every name but committed only inside the seeding branches.
     */
    public PreferenceCache(Context context, String name, boolean isMode4) {
        this.context = context;
        preferences = getCachedPreferences(name, isMode4);
        SharedPreferences.Editor editor = preferences.edit();
        switch (name) {
            case JIE_DAI_WEI_ZHI:
                // Example: the first open of JIE_DAI_WEI_ZHI writes position 0 and isInit true.
                // Later opens see isInit and skip, so values the user has changed are kept.
                if (!preferences.getBoolean("isInit", false)) {
                    editor.putInt("JIE_DAI_POSITION", 0);     //初始位置
                    editor.putBoolean("isInit", true);//初始化完成
                    editor.commit();
                }
                break;
            case BACKGROUND_BLURING:
                if (!preferences.getBoolean("isInit", false)) {
                    editor.putBoolean("BG_GLOBAL_CONFIG_IS_BACKGROUND_BLUR", false);   //是否开启模糊
                    editor.putBoolean("BG_GLOBAL_CONFIG_IS_OPEN_TRIGGER", false);      //模糊时候是否开启自动触发
                    editor.putInt("BG_GLOBAL_CONFIG_BACKGROUND_BLUR_RADIUS", 4);       //模糊半径
                    editor.putBoolean("BG_GLOBAL_CONFIG_IS_DIALOG_ADD_BG", true);      //弹窗是否增加背景
                    editor.putBoolean("isInit", true);                               //初始化完成
                    editor.commit();
                }
                break;
            case COVER_CONFIG:
                if (!preferences.getBoolean("isInit", false)) {
                    editor.putFloat("BG_GLOBAL_CONFIG_COVER_ALPHA", 0.44f);    //透明度
                    editor.putBoolean("BG_GLOBAL_CONFIG_IS_OPEN_DIALOG_COVER", true);  //弹窗遮罩层是否开启
                    editor.putBoolean("BG_GLOBAL_CONFIG_IS_OPEN_OTHERPAGER_COVER", true);  //其他页面遮罩层是否开启
                    editor.putBoolean("isInit", true);                        //初始化完成
                    editor.commit();
                }
                break;
            // Other names get no defaults and read as the getter defaults until written.
            default:
                break;
        }
    }
}
