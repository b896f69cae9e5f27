/*
 * Null checks that return their argument unchanged, so they can wrap an expression inline.
 */
package com.ralteto.mobile.hhjz.library.utils;

import androidx.annotation.Nullable;

import java.util.Objects;

public class  Preconditions {

    public static <T> T checkNotNull(T obj) {
        return Objects.requireNonNull(obj);
    }

    public static <T> T checkNotNullWithMessage(T obj, @Nullable Object message) {
        if (obj == null) {
            // A null message becomes the text "null".
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }
}
