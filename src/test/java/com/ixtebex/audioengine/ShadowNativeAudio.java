package com.ixtebex.audioengine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of the audio engine's native library, which is not here: it loads nothing, and
 * Robolectric turns the class's native methods into ones that do nothing.
 */
@Implements(className = "com.ixtebex.audioengine.NativeAudio")
public class ShadowNativeAudio {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
