package com.zalsaza.live;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of the live media SDK's native library, which is not here: it loads nothing, and
 * Robolectric turns the class's native methods into ones that do nothing.
 */
@Implements(className = "com.zalsaza.live.MediaInterface")
public class ShadowMediaInterface {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
