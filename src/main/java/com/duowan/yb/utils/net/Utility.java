/*
 * Exposes com.duowan.utils.net.Utility under this package, adding no members.
 */
package com.duowan.yb.utils.net;

public class Utility extends com.duowan.utils.net.Utility {
}
