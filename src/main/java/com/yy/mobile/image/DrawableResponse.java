/*
 * Holds a loaded Drawable together with the DrawableRequest that produced it.
 */
package com.yy.mobile.image;

import android.graphics.drawable.Drawable;

/**
 * @description drawable返回类
 */

public class DrawableResponse {
    public Drawable drawable;
    public DrawableRequest request;
}
