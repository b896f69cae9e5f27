package com.nex3z.flowlayout;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nex3z.flowlayout";
  public static final String BUILD_TYPE = "release";
}
