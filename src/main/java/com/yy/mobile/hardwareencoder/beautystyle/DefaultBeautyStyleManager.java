/*
 * Keeps one style per concrete class, in registration order, under the instance lock. Registering
 * another style of the same class replaces the stored one, and changeStyle switches only to a
 * class already registered.
 */
package com.yy.mobile.hardwareencoder.beautystyle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The styles by class; the first registered is current until changeStyle picks another.
 */
public class DefaultBeautyStyleManager implements IBeautyStyleManager {

    private final Map<Class<?>, IBeautyStyle> mStyles = new LinkedHashMap<Class<?>, IBeautyStyle>();
    private IBeautyStyle mCurrent;

    @Override
    public synchronized void registerStyle(IBeautyStyle style) {
        if (style == null) {
            return;
        }
        mStyles.put(style.getClass(), style);
        // Only the first non-null registration becomes current, so re-registering that class
        // leaves the older instance current.
        if (mCurrent == null) {
            mCurrent = style;
        }
    }

    @Override
    public synchronized IBeautyStyle changeStyle(Class<? extends IBeautyStyle> styleClass) {
        IBeautyStyle style = mStyles.get(styleClass);
        if (style != null) {
            mCurrent = style;
        }
        return style;
    }

    @Override
    public synchronized IBeautyStyle getCurrentStyle() {
        return mCurrent;
    }
}
