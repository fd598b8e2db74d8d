/*
 * Exposes com.duowan.utils.Tool in the plug-in's package, adding nothing.
 */
package com.duowan.gmplugin.utils;

public class Tool extends com.duowan.utils.Tool {
}
