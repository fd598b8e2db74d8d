package com.duowan.bbs.widget;

/** Told when ImageViewTouch shows another bitmap. */
public interface ImageChangeListener {
}
