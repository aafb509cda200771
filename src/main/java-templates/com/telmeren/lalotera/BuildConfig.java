package com.telmeren.lalotera;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.telmeren.laloteraapp";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "${flavor}";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.05";
}
