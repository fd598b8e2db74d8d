/*
 * Caches the device's required GL ES version; holdGLVersion must run first, or glVersion stays 0
 * and isGLES20Supported is false.
 */
package com.duowan.mobile.mediaproxy.glutils.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

public class GLVersionUtils {
    static int glVersion = 0;
    public static void holdGLVersion(Context ctx){
        ActivityManager am = (ActivityManager) ctx.getSystemService ( Context.ACTIVITY_SERVICE );
        ConfigurationInfo info = am.getDeviceConfigurationInfo ();
        glVersion = info.reqGlEsVersion;
    }
    public static int getGlVersion(){
        return glVersion;
    }
    public static boolean isGLES20Supported(){
        // The major version sits in the upper 16 bits, so 3.0 also passes.
        return glVersion >= 0x00020000;
    }
}
