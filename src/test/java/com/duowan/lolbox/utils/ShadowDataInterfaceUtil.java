package com.duowan.lolbox.utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of the data-interface-util native library, which is not here: it loads nothing,
 * and Robolectric turns the class's native getters into ones that answer null.
 */
@Implements(className = "com.duowan.lolbox.utils.DataInterfaceUtil")
public class ShadowDataInterfaceUtil {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
