/*
 * Wraps one Guidance object in a public field and has an empty no-argument constructor.
 */
package com.ralteto.mobile.hhjz.ui.home.bean;

import com.ralteto.mobile.hhjz.bean.Guidance;

public class BeginnerWrapper {
    public Guidance item;

    public BeginnerWrapper() {
    }
}
