/*
 * Relative cache directory names for the app, built by joining segments with the platform file
 * separator, so the image and voice folders sit inside the im folder under the garvato folder.
 */
package com.garvato.core;

import java.io.File;

/**
 * 应用(公共库也包含在里面)的常量
 * 
 * 
 */
public final class AppConstants {

    /**
     * 禁止实例化该类
     * */
    private AppConstants() {
        throw new RuntimeException("Should not create instance of AppConstants");
    }

    /** 公共库存放cache文件夹，默认sd卡存储的路径名 */
    public static final String GARVATO_DIR_NAME = "garvato";

    /** IM 缓存目录*/
    public static final String IM_CACHE_DIR = GARVATO_DIR_NAME + File.separator + "im";

    /** 图片*/
    public static final String IM_IMG_CACHE_DIR = IM_CACHE_DIR + File.separator + "image";

    /** 语音*/
    public static final String IM_VOICE_CACHE_DIR = IM_CACHE_DIR + File.separator + "voice";

}
