package com.im.outlet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's side of the IM SDK's native library ("imSDK"), which is not here, at every test's start
 * (robolectric.properties): the library counts as loaded, and with com.im.jni instrumented its
 * native methods do nothing.
 */
@Implements(className = "com.im.outlet.IImProtoMgr")
public class ShadowIImProtoMgr {

    private static IImProtoMgr instance;

    @Implementation
    protected static synchronized IImProtoMgr instance() {
        if (instance == null) {
            instance = ReflectionHelpers.callConstructor(IImProtoMgr.class);
        }
        return instance;
    }
}
