/*
 * Declares the beauty-filter settings for mobile live: a beauty style chosen by class, a filter
 * type, a progress value for the current style, and whether a new beauty filter is used for a
 * given uid. DEFAULT_STYLE_PROGRESS is an interface constant, so it is implicitly public, static
 * and final and shared by every implementer.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.hardwareencoder.beautystyle.IBeautyStyle;
import com.yy.mobile.hardwareencoder.gpuimage.FilterType;
import com.garvato.core.IBaseCore;

public interface IMobileLiveFilterCore extends IBaseCore {
    /** 默认美颜风格设置的滑块值 */
    int DEFAULT_STYLE_PROGRESS = 50;

    /**
     * Takes a Class rather than an instance, so the implementation decides how to produce the
     * IBeautyStyle that getCurrentBeautyStyle later returns.
     */
    void setBeautyStyle(Class<? extends IBeautyStyle> clazz);

    IBeautyStyle getCurrentBeautyStyle();

    /** 设置美颜滤镜类型 */
    void setBeautyFilterType(FilterType type);

    FilterType getCurrentBeautyFilterType();

    int getCurrentBeautyStyleHiidoStatisticId();

    /**
     * Takes a String uid alongside the flag.
     */
    void useNewBeautyFilter(boolean useNew, String uid);

    /**
     * 获取当前美颜风格的美颜度
     */
    int getBeautyStyleProgress();

    /** 设置当前美颜风格的美颜度 */
    void setBeautyStyleProgress(int progress);
}
