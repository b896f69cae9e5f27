/*
 * Compile-time flags for the library: a release build with debug off.
 */
package com.ralteto.mobile.hhjz.library;

public final class LibraryConfig {

    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE = "com.ralteto.mobile.hhjz.library";

    public static final String BUILD_TYPE = "release";

}
