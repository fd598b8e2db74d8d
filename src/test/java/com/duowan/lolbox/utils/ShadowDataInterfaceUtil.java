package com.duowan.lolbox.utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of the native library holding the app's hidden values, which is not here: it
 * loads nothing, and Robolectric turns the class's native getters into ones that answer nothing.
 */
@Implements(className = "com.duowan.lolbox.utils.DataInterfaceUtil")
public class ShadowDataInterfaceUtil {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
