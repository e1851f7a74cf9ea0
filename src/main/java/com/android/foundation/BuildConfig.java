package com.android.foundation;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.android.foundation";
  public static final String BUILD_TYPE = "release";
  /**
   * Timestamp in milliseconds of the time at which this APK was compiled.
   */
  public static final long BUILD_TIMESTAMP = 1674837697362L;
}
