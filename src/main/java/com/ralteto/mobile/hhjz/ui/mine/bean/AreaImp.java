/*
 * Contract for any item that can report a display name through getName.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public interface AreaImp {
    String getName();
}
