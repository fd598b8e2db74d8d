/*
 * Registry of back-key listeners; each registration gets an id used to cancel it.
 */
package com.yy.mobile.ui.basicchanneltemplate;

/**
 * 返回键分发：组件通过它登记自己的返回键处理。
 */
public interface BackPressedDispatcher {

    /** @return 登记的id，用于{@link #cancel(int)}；listener为null时返回-1 */
    int careBackPressed(BackPressedListener listener);

    void cancel(int id);
}
