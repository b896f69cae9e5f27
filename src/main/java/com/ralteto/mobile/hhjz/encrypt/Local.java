/*
 * Declares a native code method, loaded from native-lib, returning bytes for Sign lists.
 */
package com.ralteto.mobile.hhjz.encrypt;

import com.ralteto.mobile.hhjz.bean.Sign;

import java.util.ArrayList;

public class Local {
    public native byte[] code(ArrayList<Sign> objList, int j) throws IndexOutOfBoundsException;

    static {
        System.loadLibrary("native-lib");
    }
}
