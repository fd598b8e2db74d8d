package com.zalsaza.utils;

/**
 * The CPU facts of the media SDK under the package its newer classes import; the members are those
 * of com.zalsaza.common.CPUMemUtils.
 */
public class CPUMemUtils extends com.zalsaza.common.CPUMemUtils {
}
