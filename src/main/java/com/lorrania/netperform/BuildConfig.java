package com.lorrania.netperform;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorrania.netperform";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "3.6.0";
  public static final String COMPONENT_VERSION_NETPERFORM = "3.6.0";
  public static final boolean USE_STUB = false;
}
