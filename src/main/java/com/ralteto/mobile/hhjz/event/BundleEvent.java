/*
 * Pairs a string tag with an Android Bundle and an optional timestamp.
 */
package com.ralteto.mobile.hhjz.event;

import android.os.Bundle;

/**
 * 捆绑事件
 */
public class BundleEvent {

    public String tag;

    public Bundle bundle;

    public long timestamp;

    /**
     * This constructor leaves timestamp at its default of 0.
     */
    public BundleEvent(String tag, Bundle bundle) {
        this.tag = tag;
        this.bundle = bundle;
    }

    public BundleEvent(String tag, Bundle bundle, long timestamp) {
        this.tag = tag;
        this.bundle = bundle;
        this.timestamp = timestamp;
    }

}
