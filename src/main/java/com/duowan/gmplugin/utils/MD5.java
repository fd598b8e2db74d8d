/*
 * Exposes com.duowan.utils.MD5 in the plug-in's package, adding nothing.
 */
package com.duowan.gmplugin.utils;

public class MD5 extends com.duowan.utils.MD5 {
}
