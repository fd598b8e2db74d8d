package com.yy.mobile.ui.basicchanneltemplate;

/**
 * 返回键监听：由{@link BackPressedDispatcher}分发。
 */
public interface BackPressedListener {

    /** @return true 表示处理了返回键 */
    boolean onBackPressed();

    /** @return true 表示处理后仍然保留监听 */
    boolean persist();
}
