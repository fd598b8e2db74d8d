package com.yy.mobile.hardwareencoder.inteligence.dynamictexture;

/**
 * A picture drawn over the live video that may change each frame (a sticker or tag). Its
 * methods are called on the GL thread.
 */
public interface IDynamicTexture {

    /** Called before each frame is drawn. */
    void onDoFrame();

    /** The texture to draw over this frame, or -1 for none. */
    int getDynamicTextureId();

    void onRelease();
}
