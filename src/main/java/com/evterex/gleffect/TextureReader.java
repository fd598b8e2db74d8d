/*
 * Reads pixel data out of a GL texture through native code. The constructor throws on API levels
 * below 11 or when nativeInit returns false, so an instance exists only after native setup
 * succeeded. readData passes the texture through buffer.draw and hands the id it returns to
 * nativeReadData.
 */
package com.evterex.gleffect;

import android.os.Build;

import com.evterex.gleffect.sprite.HeartSprite;

public class TextureReader {
    private HeartSprite buffer;
    private static int mode = 0;// readout mode; only mode==2 takes the EGLImageKHR path

    public TextureReader(int memory, int memoryHeight) throws Exception {
        if (Build.VERSION.SDK_INT < 11 || !nativeInit(memory, memoryHeight)) {
            throw new Exception("Reader not supported");
        }
        buffer = new HeartSprite(memory, memoryHeight);
    }

    public native boolean nativeInit(int memory, int memoryHeight);

    public byte[] readData(int textureID) {
        if (mode == 2) {// EGLImageKHR path
            // Creation is deferred to the first read rather than done in the constructor.
            if (!buffer.isCreated()) {
                buffer.create();
            }
            nativeImageKHRSetTexture(buffer.getTextureId());
        }
        return nativeReadData(buffer.draw(textureID));
    }

    public native byte[] nativeReadData(int textureID);

    public native void nativeImageKHRSetTexture(int bufferHandle);
}
