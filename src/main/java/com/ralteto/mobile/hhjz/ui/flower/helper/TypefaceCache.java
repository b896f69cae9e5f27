/*
 * Hands out a Typeface per FontType, building the map on first use. XH, ZH and Normal currently
 * all map to the system default normal style. A null font is treated as Normal, and any other
 * FontType returns null.
 */
package com.ralteto.mobile.hhjz.ui.flower.helper;

import android.graphics.Typeface;

import com.ralteto.mobile.hhjz.ui.flower.bean.FontType;

import java.util.HashMap;

public class TypefaceCache {

    private static HashMap<FontType, Typeface> typefaces;


    public static Typeface getDefaultTypeface() {
        return getTypeface(FontType.XH);
    }

    public static Typeface getTypeface(FontType font) {
        if (font == null) {
            font = FontType.Normal;
        }
        if (typefaces == null) {
            typefaces = new HashMap<>();
            typefaces.put(FontType.XH, Typeface.defaultFromStyle(Typeface.NORMAL));
            typefaces.put(FontType.ZH, Typeface.defaultFromStyle(Typeface.NORMAL));
            typefaces.put(FontType.Normal, Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return typefaces.get(font);
    }
}
