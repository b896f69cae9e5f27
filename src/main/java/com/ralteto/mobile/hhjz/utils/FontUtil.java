/*
 * Loads four bundled OTF typefaces from the application's assets, reached through the
 * QnApplication instance.
 */
package com.ralteto.mobile.hhjz.utils;

import android.graphics.Typeface;

import com.nex3z.flowlayout2.QnApplication;

public class FontUtil {

    public static Typeface getCangerLianaiTypeface(){
        // Nothing is cached in this class, so each call asks Typeface for a new instance from the
        // asset path.
        return Typeface.createFromAsset(QnApplication.getInstance().getAssets(), "fonts/cangerlianai.otf");
    }

    public static Typeface getZhankuLogoTypeface(){
        return Typeface.createFromAsset(QnApplication.getInstance().getAssets(), "fonts/zhankuxiaoweilogo.otf");
    }

    public static Typeface getDaodaoBoldTypeface(){
        return Typeface.createFromAsset(QnApplication.getInstance().getAssets(), "fonts/daodaonumber-bold.otf");
    }

    public static Typeface getDaodaoMediumTypeface(){
        return Typeface.createFromAsset(QnApplication.getInstance().getAssets(), "fonts/daodaonumber-medium.otf");
    }
}
