package com.duowan.evterex.util;

/**
 * The app's PackageUtils under the name the moment and web screens import.
 */
public class PackageUtils extends com.duowan.fanhe.util.PackageUtils {
}
