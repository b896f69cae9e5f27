/*
 * Detects phone ROM traits. MIUI is found by looking for any of three MIUI keys in the system
 * build.prop file, with a brand check as fallback; Meizu by brand name; and a Smart Bar by
 * reflecting on Build. BuildProp loads the properties file afresh on each open, so every isMiui
 * call rereads it.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import android.os.Build;
import android.os.Environment;

import com.ralteto.mobile.hhjz.utils.DeviceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class RomUtils {

    /**
     * Keys looked up in build.prop; finding any one of the three MIUI keys makes isMiui true.
     */
    private static final String MIUI_STORAGE_KEY = "ro.miui.internal.storage";
    private static final String MIUI_VERSION_CODE_KEY = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";
    private static final String EMUI_VERSION_KEY = "ro.build.version.emui";

    /**
     * True only when Build declares a public method named hasSmartBar; the lookup's
     * NoSuchMethodException, or any other exception, yields false.
     */
    public static boolean hasSmartBar(){
        boolean flag = false;
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            if(method != null){
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static boolean isMiui() {
        return hasBuildProp(MIUI_VERSION_CODE_KEY, MIUI_VERSION_NAME_KEY, MIUI_STORAGE_KEY);
    }

    private static boolean isXiaomi() {
        // Exact, case-sensitive comparison with whatever DeviceUtil.getBrand returns.
        return "xiaomi".equals(DeviceUtil.getBrand());
    }

    public static boolean isMeizu() {
        return "meizu".equals(DeviceUtil.getBrand());
    }

    /**
     * Returns true as soon as any key is present in build.prop, even with an empty value, because
     * getProperty returns null only for an absent key. No keys means false without touching the
     * file. If the file can't be read, the answer falls back to the Xiaomi brand check.
     */
    private static boolean hasBuildProp(String... keys) {
        if (keys == null || keys.length == 0) {
            return false;
        }
        try {
            RomUtils.BuildProp prop = RomUtils.BuildProp.open();
            for (String key : keys) {
               Object obj =  prop.getProperty(key);
               if(obj != null){
                   return true;
               }
            }
            return false;
        } catch (IOException e) {
            return isXiaomi();
        }
    }

    /**
     * Read-only wrapper around the Properties loaded from build.prop under the system root
     * directory; the other accessors delegate straight to Properties.
     */
    private final static class BuildProp {

        private final Properties properties;

        private BuildProp() throws IOException {
            properties = new Properties();
            // Try-with-resources closes the stream even if load throws, and the IOException
            // propagates out of open to the caller.
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                properties.load(in);
            }
        }

        public static RomUtils.BuildProp open() throws IOException {
            return new RomUtils.BuildProp();
        }

        public boolean hasKey(Object key) {
            return this.properties.containsKey(key);
        }

        public boolean hasValue(Object value) {
            return this.properties.containsValue(value);
        }

        public Set<Map.Entry<Object, Object>> entries() {
            return this.properties.entrySet();
        }

        public String getProperty(String key) {
            return this.properties.getProperty(key);
        }

        public String getPropertyOrDefault(String key, String defauleValue) {
            return this.properties.getProperty(key, defauleValue);
        }

        public boolean isEmpty() {
            return this.properties.isEmpty();
        }

        public Set<Object> keys() {
            return this.properties.keySet();
        }

        public Enumeration<Object> keyEnumeration() {
            return this.properties.keys();
        }

        public int size() {
            return this.properties.size();
        }

        public Collection<Object> values() {
            return this.properties.values();
        }

    }
}
