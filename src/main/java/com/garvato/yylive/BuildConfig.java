package com.garvato.yylive;

/**
 * Build settings of the live module: a release build.
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
}
