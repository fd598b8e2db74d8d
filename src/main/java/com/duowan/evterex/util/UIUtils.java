package com.duowan.evterex.util;

/**
 * The app's UIUtils under the name the moment and web screens import.
 */
public class UIUtils extends com.duowan.fanhe.util.UIUtils {
}
