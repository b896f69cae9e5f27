package com.ralteto.mobile.hhjz.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：SharedPreferences工具类
 */

@SuppressLint("ApplySharedPref")
public final class SpUtils {

    /**
     * One wrapper per preference file name, kept for the life of the process. Entries are never
     * removed.
     */
    private static final ConcurrentHashMap<String, SpUtils> instances = new ConcurrentHashMap<>();
    private SharedPreferences preferences;

    /**
     * Prevents creation of SpUtils directly.
     */
    private SpUtils(String name) {
        preferences = AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Prevents creation of SpUtils directly.
     */
    @SuppressLint("CommitPrefEdits")
    private SpUtils(String name, int mode) {
        preferences = AppContextHolder.getContext().getSharedPreferences(name, mode);
    }

    public static SpUtils getDefault() {
        return getByNameAndMode("", Context.MODE_PRIVATE);
    }

    public static SpUtils getDefaultMode(int mode) {
        return getByNameAndMode("", mode);
    }

    public static SpUtils getByName(String name) {
        return getByNameAndMode(name, Context.MODE_PRIVATE);
    }

    /** getByName as many callers name it */
    public static SpUtils getInstance(String name) {
        return getByName(name);
    }

    /**
     * Null, empty or whitespace-only names all map to "spUtils", so getDefault and getByName("")
     * share one file. The mode only counts when a name is first created. Later calls get the
     * cached wrapper whatever mode they pass.
     */
    public static SpUtils getByNameAndMode(String name, int mode) {
        if (isBlank(name)) {
            name = "spUtils";
        }
        ConcurrentHashMap<String, SpUtils> instances = SpUtils.instances;
        SpUtils spUtils = instances.get(name);
        if (spUtils == null) {
            spUtils = new SpUtils(name, mode);
            instances.put(name, spUtils);
        }
        return spUtils;
    }

    /**
     * True for null, "" and strings holding only whitespace, e.g. " \t".
     */
    private static boolean isBlank(final CharSequence cs) {
        if (cs == null) {
            return true;
        }

        int strLen = cs.length();
        for (int i = 0; i < strLen; ++i) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks whether the given key exists.
     *
     * @param key key to index the particular value
     * @return true if the key exists
     */
    public boolean contains(@NonNull String key) {
        return preferences.contains(key);
    }

    /**
     * Returns a copy of the current set of entries.
     *
     * @return a copy of the current set of entries
     */
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    /**
     * Lookup the given key and return a boolean.
     *
     * @param key key to index the particular value
     * @return boolean
     */
    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    /**
     * Lookup the given key and return a boolean, using the provided defValue if the lookup fails.
     *
     * @param key      key to index the particular value
     * @param defValue the value to return when the lookup fails
     * @return boolean
     */
    public boolean getBoolean(@NonNull String key, boolean defValue) {
        // Reading a key stored under another type throws ClassCastException instead of returning
        // the default.
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Lookup the given key and return a float.
     *
     * @param key key to index the particular value
     * @return float
     */
    public float getFloat(@NonNull String key) {
        // Missing keys read as -1 here and in getInt and getLong, so a stored -1 looks the same as
        // no value. Use contains when the difference matters.
        return getFloat(key, -1);
    }

    /**
     * Lookup the given key and return a float.
     *
     * @param key      key to index the particular value
     * @param defValue the value to return when the lookup fails
     * @return float
     */
    public float getFloat(@NonNull String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    /**
     * Lookup the given key and return an int.
     *
     * @param key key to index the particular value
     * @return int
     */
    public int getInt(@NonNull String key) {
        return getInt(key, -1);
    }

    /**
     * Lookup the given key and return an int.
     *
     * @param key      key to index the particular value
     * @param defValue the value to return when the lookup fails
     * @return int
     */
    public int getInt(@NonNull String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * Lookup the given key and return a long.
     *
     * @param key key to index the particular value
     * @return long
     */
    public long getLong(@NonNull String key) {
        return getLong(key, -1);
    }

    /**
     * Lookup the given key and return a long.
     *
     * @param key      key to index the particular value
     * @param defValue the value to return when the lookup fails
     * @return long
     */
    public long getLong(@NonNull String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    /**
     * Lookup the given key and return a String.
     *
     * @param key key to index the particular value
     * @return String
     */
    public String getString(@NonNull String key) {
        // A missing key gives "" here. The two-argument form returns whatever default is passed,
        // null included.
        return getString(key, "");
    }

    /**
     * Lookup the given key and return a String.
     *
     * @param key      key to index the particular value
     * @param defValue the value to return when the lookup fails
     * @return String
     */
    public String getString(@NonNull String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Lookup the given key and return a set of string.
     *
     * @param key key to index the particular value
     * @return a set of string
     */
    public Set<String> getStringSet(@NonNull String key) {
        return getStringSet(key, Collections.<String>emptySet());
    }

    /**
     * Lookup the given key and return a set of string.
     *
     * @param key       key to index the particular value
     * @param defValues the value to return when the lookup fails
     * @return a set of string
     */
    public Set<String> getStringSet(@NonNull String key, Set<String> defValues) {
        // The returned set must not be modified. Change a copy and store that copy instead.
        return preferences.getStringSet(key, defValues);
    }

    /**
     * Without the commit flag, writes use apply. The in-memory value changes at once, and the
     * disk write happens later with no result reported.
     */
    public void putFloat(@NonNull String key, float value) {
        putFloat(key, value, false);
    }

    /**
     * The default is recommended to use the asynchronous submission method |=
     *
     * @param commit <p>
     *               true:使用commit方法提交 <br>
     *               false:使用apply方法提交
     */
    public void putFloat(@NonNull String key, float value, boolean commit) {
        if (commit) {
            // commit writes on the calling thread, and its boolean result is dropped. Only
            // commitString returns it.
            preferences.edit().putFloat(key, value).commit();
        } else {
            preferences.edit().putFloat(key, value).apply();
        }
    }

    public void putInt(@NonNull String key, int value) {
        putInt(key, value, false);
    }

    /**
     * The default is recommended to use the asynchronous submission method |=
     *
     * @param commit <p>
     *               true:使用commit方法提交 <br>
     *               false:使用apply方法提交
     */
    public void putInt(@NonNull String key, int value, boolean commit) {
        if (commit) {
            preferences.edit().putInt(key, value).commit();
        } else {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public void putLong(@NonNull String key, long value) {
        putLong(key, value, false);
    }

    /**
     * The default is recommended to use the asynchronous submission method |=
     *
     * @param commit <p>
     *               true:使用commit方法提交 <br>
     *               false:使用apply方法提交
     */
    public void putLong(@NonNull String key, long value, boolean commit) {
        if (commit) {
            preferences.edit().putLong(key, value).commit();
        } else {
            preferences.edit().putLong(key, value).apply();
        }
    }

    public void putString(@NonNull String key, String value) {
        putString(key, value, false);
    }

    /**
     * The default is recommended to use the asynchronous submission method |=
     *
     * @param commit <p>
     *               true:使用commit方法提交 <br>
     *               false:使用apply方法提交
     */
    public void putString(@NonNull String key, String value, boolean commit) {
        if (commit) {
            // A null value removes the key, the same as remove.
            preferences.edit().putString(key, value).commit();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public void putStringSet(@NonNull String key, Set<String> value) {
        putStringSet(key, value, false);
    }

    /**
     * The default is recommended to use the asynchronous submission method |=
     *
     * @param commit <p>
     *               true:使用commit方法提交 <br>
     *               false:使用apply方法提交
     */
    public void putStringSet(@NonNull String key, Set<String> value, boolean commit) {
        if (commit) {
            preferences.edit().putStringSet(key, value).commit();
        } else {
            preferences.edit().putStringSet(key, value).apply();
        }
    }

    public void putBoolean(@NonNull String key, boolean value) {
        putBoolean(key, value, false);
    }

    /**
     * The default is recommended to use the asynchronous submission method |=
     *
     * @param commit <p>
     *               true:使用commit方法提交 <br>
     *               false:使用apply方法提交
     */
    public void putBoolean(@NonNull String key, boolean value, boolean commit) {
        if (commit) {
            preferences.edit().putBoolean(key, value).commit();
        } else {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * 使用commit方式提交String
     * 类似于putString(key, value, true)
     *
     * @return <p>
     * true:commit成功 <br>
     * false:commit失败
     */
    public boolean commitString(@NonNull String key,
                                String value) {
        // Returns commit's result: false means the write did not reach storage.
        return preferences.edit().putString(key, value).commit();
    }

    public void remove(@NonNull String key) {
        remove(key, false);
    }

    /**
     * The default is recommended to use the asynchronous submission method |=
     *
     * @param commit <p>
     *               true:使用commit方法提交 <br>
     *               false:使用apply方法提交
     */
    public void remove(@NonNull String key, boolean commit) {
        if (commit) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    public void clear() {
        clear(false);
    }

    /**
     * The default is recommended to use the asynchronous submission method |=
     *
     * @param commit <p>
     *               true:使用commit方法提交 <br>
     *               false:使用apply方法提交
     */
    public void clear(boolean commit) {
        // Clears every key in this named file only. Other names are separate files.
        if (commit) {
            preferences.edit().clear().commit();
        } else {
            preferences.edit().clear().apply();
        }
    }

    // The names callers use for the asynchronous writes above.

    public void saveString(@NonNull String key, String value) {
        putString(key, value);
    }

    /** stores a String, Integer, Long, Float or Boolean under its own type */
    public void put(@NonNull String key, Object value) {
        if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Float) {
            putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else {
            putString(key, value == null ? null : String.valueOf(value));
        }
    }

    public void clearAll() {
        clear();
    }
}
