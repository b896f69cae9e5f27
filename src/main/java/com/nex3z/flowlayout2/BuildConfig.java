package com.nex3z.flowlayout2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralteto.mobile.hhjz";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 43000;
  public static final String VERSION_NAME = "4.3.0.0";
  public static final String API_BASE_URL = "https://api.sample.example";
  public static final boolean FLAG_ENABLED = true;
  public static final boolean FLAG_DISABLED = false;
}
