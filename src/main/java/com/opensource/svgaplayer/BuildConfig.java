package com.opensource.svgaplayer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.opensource.svgaplayer";
  public static final String BUILD_TYPE = "release";
}
