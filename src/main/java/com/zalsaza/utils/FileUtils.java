package com.zalsaza.utils;

/**
 * The file helpers of the media SDK under the package its newer classes import; the members are
 * those of com.zalsaza.common.FileUtils.
 */
public class FileUtils extends com.zalsaza.common.FileUtils {
}
