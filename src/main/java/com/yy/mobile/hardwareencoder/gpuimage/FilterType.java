package com.yy.mobile.hardwareencoder.gpuimage;

/**
 * The filters the camera preview can apply.
 */
public enum FilterType {
    Normal,
    BeautyFace,
    STBeauty
}
