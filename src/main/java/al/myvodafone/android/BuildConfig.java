package al.myvodafone.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "al.myvodafone.android";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "7.0.8";
  public static final int VERSION_CODE = 123;
}
