/*
 * Declares a resettable iterator over danmaku items that also supports removal.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.model;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BaseDanmaku;

/**
 * 满足全局的弹幕迭代器
 */
public interface IDanmakuIterator {

    public boolean hasNext();

    public BaseDanmaku next();

    public void remove();

    public void reset();
}
