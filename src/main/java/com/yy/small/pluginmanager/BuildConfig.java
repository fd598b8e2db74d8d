package com.yy.small.pluginmanager;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yy.small.pluginmanager";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";

  public static final String SERVER_DOWNLOADED_REPORT_URL = "https://plugin-config.example/plugin/android/downloaded_report";

  public static final String SERVER_QUERY_ALL_URL = "https://plugin-config.example/plugin/android/all";

}
