package com.lorlator.mobile.mediasdk;

/**
 * Loads the media SDK's native libraries for YYMediaService.
 */
class NativeLoader {
    static void load() {
        System.loadLibrary("yycommonlib");
        System.loadLibrary("medialibrary");
    }
}
