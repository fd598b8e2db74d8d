/*
 * Exposes com.duowan.utils.MD5 under this package, adding no members.
 */
package com.duowan.yb.utils;

public class MD5 extends com.duowan.utils.MD5 {
}
