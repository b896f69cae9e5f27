/*
 * Two shared int flags, FLAG_ONE and FLAG_TWO, valued 1 and 2.
 */
package com.ralteto.mobile.hhjz.library.imageloader;

public interface ImageLoaderConstants {
    int FLAG_ONE = 1;
    int FLAG_TWO = 2;
}
