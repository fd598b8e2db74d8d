/*
 * Caches one DexClassLoader per dex path in a static map, so repeated requests for the same plugin
 * reuse one loader and its loaded classes.
 */
package com.duowan.plugin.base;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.util.HashMap;

public class DWClassLoader  extends DexClassLoader{
    protected DWClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    private static final HashMap<String,DWClassLoader> pluginLoader = new HashMap<>();

    /**
     * The context and parent are used only on the first call for a path; later calls return the
     * cached loader whatever they pass.
     */
    public static DWClassLoader getClassLoader(String dexPath, Context cxt, ClassLoader parent){
        DWClassLoader dwDexClassLoader = pluginLoader.get(dexPath);
        if(null==dwDexClassLoader){
            String dexOutputPath = cxt.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
            dwDexClassLoader = new DWClassLoader(dexPath, dexOutputPath, null, parent);
            pluginLoader.put(dexPath, dwDexClassLoader);
        }
        return dwDexClassLoader;
    }
}
