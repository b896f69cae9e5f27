/*
 * Four constants that carry no data; ordinal() follows declaration order, so reordering the
 * constants changes it.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public enum FontType {

    Normal(),

    Icon(),

    XH(),

    ZH(),
}
