package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.library.utils.SpUtils;

/**
 * Keeps the share id the app was opened with ("" once it has been handled).
 */
public class SharedValueHelper {

    private static final String KEY = "shared_value";

    public void save(String value) {
        SpUtils.getByName("global").putString(KEY, value);
    }
}
