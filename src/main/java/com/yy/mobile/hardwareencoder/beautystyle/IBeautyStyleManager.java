package com.yy.mobile.hardwareencoder.beautystyle;

/**
 * Keeps the registered beauty styles and which one is in use.
 */
public interface IBeautyStyleManager {

    void registerStyle(IBeautyStyle style);

    /** Makes the registered style of that class the current one; null when none is registered. */
    IBeautyStyle changeStyle(Class<? extends IBeautyStyle> styleClass);

    IBeautyStyle getCurrentStyle();
}
