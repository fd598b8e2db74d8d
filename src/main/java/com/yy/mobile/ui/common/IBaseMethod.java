package com.yy.mobile.ui.common;

/**
 * A screen's set-up steps: find its views, fill them, then wire their listeners.
 */
public interface IBaseMethod {
    void injectView();

    void init();

    void setListener();
}
