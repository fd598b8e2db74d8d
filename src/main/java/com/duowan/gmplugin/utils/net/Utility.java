/*
 * Exposes com.duowan.utils.net.Utility in the plug-in's package, adding nothing.
 */
package com.duowan.gmplugin.utils.net;

public class Utility extends com.duowan.utils.net.Utility {
}
