/*
 * Loads classes and resources from a plugin file path and keeps one bundle per path. getInstance
 * must run before loadPlugin, because the constructor sets the static context, optimized-dex
 * directory and cache map that loadPlugin reads. loadPlugin returns a cached bundle when one
 * exists; otherwise it builds a DexClassLoader, an AssetManager pointed at the path by reflection,
 * and Resources using the host's display metrics and configuration. If the assets or resources
 * cannot be built it returns null and caches nothing, so the next call tries again.
 */
package com.ralteto.mobile.hhjz.push.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PluginLoader {
    private volatile static PluginLoader instance;
    private static Context context;
    //已加载的插件，以dex路径为key
    private static Map<String, PluginBundle> pluginCache;
    //dex优化输出目录
    private static File optDir;

    /**
     * The static fields are assigned here, so only the first context passed to getInstance is kept
     * and later contexts are ignored.
     */
    private PluginLoader(Context context) {
        this.context = context;
        this.optDir = context.getDir("opt", Context.MODE_PRIVATE);
        this.pluginCache = new HashMap<String, PluginBundle>();
    }

    /**
     * 通过反射调用addAssetPath创建加载插件资源的AssetManager，失败时返回null
     */
    private static AssetManager createAssetManager(String dexPath) {
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, dexPath);
            return assetManager;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With a null parent, classes not found in the plugin resolve from the boot class path, not
     * from the host app. No native library path is given.
     */
    private static DexClassLoader createClassLoader(String dexPath) {
        return new DexClassLoader(dexPath,
                optDir.getAbsolutePath(),
                null,
                null);
    }

    /**
     * 用插件的AssetManager和宿主的显示参数、配置创建Resources
     */
    private static Resources createResources(String dexPath) {
        AssetManager assetManager = createAssetManager(dexPath);
        if (assetManager == null) {
            return null;
        }
        return new Resources(assetManager,
                context.getResources().getDisplayMetrics(),
                context.getResources().getConfiguration());
    }

    public static PluginLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginLoader.class) {
                if (instance == null) {
                    instance = new PluginLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * 加载插件，已加载过的直接从缓存返回
     */
    public static PluginBundle loadPlugin(String dexPath) {
        if (pluginCache.get(dexPath) != null) {
            return pluginCache.get(dexPath);
        }
        PluginBundle bundle = new PluginBundle();

        DexClassLoader dexClassLoader = createClassLoader(dexPath);
        // createResources builds its own AssetManager, so the bundle's assets and the AssetManager
        // behind its resources are separate instances for the same path.
        AssetManager assets = createAssetManager(dexPath);
        Resources resource = createResources(dexPath);
        if (assets == null || resource == null) {
            return null;
        }
        bundle.setClassLoader(dexClassLoader);
        bundle.setAssets(assets);
        bundle.setResources(resource);
        pluginCache.put(dexPath, bundle);
        return bundle;
    }
}
