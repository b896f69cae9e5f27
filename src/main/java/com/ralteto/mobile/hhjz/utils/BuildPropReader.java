package com.ralteto.mobile.hhjz.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Reads system properties from /system/build.prop
 */
public class BuildPropReader {

    private Properties props;

    /**
     * Created on the first successful getInstance call. A failed load throws before assignment, so
     * the next call tries again.
     */
    private static BuildPropReader instance;

    private BuildPropReader() throws IOException {
        props = new Properties();
        // getRootDirectory() is the system partition root, so this reads /system/build.prop.
        File prop = new File(Environment.getRootDirectory(), "build.prop");
        // Parsed once; later changes to the file are not seen by this instance.
        try (FileInputStream in = new FileInputStream(prop)) {
            props.load(in);
        }
    }

    public static BuildPropReader getInstance() throws IOException {

        if (instance == null) {
            instance = new BuildPropReader();
        }
        return instance;

    }

    public boolean hasKey(Object key) {
        return props.containsKey(key);
    }

    public boolean hasValue(Object value) {
        return props.containsValue(value);
    }

    /**
     * Hashtable views are backed by the loaded properties rather than being snapshots.
     */
    public Set<Map.Entry<Object, Object>> entries() {
        return props.entrySet();
    }

    /**
     * Get the value for a given key.
     * @return value, or null if key is not found
     */
    public String getProperty(String key) {
        return props.getProperty(key);
    }

    /**
     * Get the value for a given key.
     * @return value, or defaultValue if key is not found
     */
    public String getPropertyOrDefault(String key, String defaultValue) {
        return props.getProperty(key, defaultValue);
    }

    public boolean isEmpty() {
        return props.isEmpty();
    }

    public Set keys() {
        return props.keySet();
    }

    public Enumeration keysEnumeration() {
        return props.keys();
    }

    public int size() {
        return props.size();
    }

    public Collection values() {
        return props.values();
    }
}
