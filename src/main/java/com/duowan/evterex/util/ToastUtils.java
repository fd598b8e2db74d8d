package com.duowan.evterex.util;

/**
 * The app's ToastUtils under the name the moment and web screens import.
 */
public class ToastUtils extends com.duowan.fanhe.util.ToastUtils {
}
