package com.yy.mobile.image;

import android.graphics.Bitmap;

/**
 * 图片拦截器，用作图片处理
 */
public interface ImageIntercepter {

    /**
     * @param request 请求
     * @param input   输入图片
     * @return 处理后图片
     */
    public Bitmap onIntercept(ImageRequest request, Bitmap input);
}
