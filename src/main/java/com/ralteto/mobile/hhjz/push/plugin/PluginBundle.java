/*
 * Holds one loaded plugin's class loader, Resources and AssetManager, which PluginLoader fills
 * through the setters. The fields are also public, so they can be read or replaced directly.
 */
package com.ralteto.mobile.hhjz.push.plugin;

import android.content.res.AssetManager;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

public class PluginBundle {
    public DexClassLoader classLoader;
    public Resources resources;
    public AssetManager assets;

    public AssetManager getAssets() {
        return assets;
    }

    public DexClassLoader getClassLoader() {
        return classLoader;
    }

    public Resources getResources() {
        return resources;
    }

    public void setAssets(AssetManager assets) {
        this.assets = assets;
    }

    public void setClassLoader(DexClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }
}
