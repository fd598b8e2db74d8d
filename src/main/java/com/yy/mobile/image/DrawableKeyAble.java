/*
 * Lets an object carry a settable key that tells drawables apart.
 */
package com.yy.mobile.image;

/**
 * 判别用的key
 */
public interface DrawableKeyAble {
    Object getKey();

    void setKey(Object key);
}
