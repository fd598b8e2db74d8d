package com.yy.mobile.ui.utils.rest.base;

/**
 * A runnable given its parameters before it runs.
 */
public interface IParamRunnable<T> extends Runnable {
    void setParams(T param);

    T getParam();
}
