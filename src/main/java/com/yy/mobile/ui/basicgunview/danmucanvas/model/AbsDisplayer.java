package com.yy.mobile.ui.basicgunview.danmucanvas.model;

/**
 * Displayer drawing on a T (a Canvas for the Android one), set before each frame.
 */
public abstract class AbsDisplayer<T> implements IDisplayer {

    public abstract T getExtraData();

    public abstract void setExtraData(T data);

    public abstract void clearCanvas();
}
