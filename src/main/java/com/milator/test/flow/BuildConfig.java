package com.milator.test.flow;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.milator.test.flow";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 211008;
  public static final String VERSION_NAME = "21.10.08";
}
