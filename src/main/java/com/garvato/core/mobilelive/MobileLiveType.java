/*
 * Lists the live broadcast modes, with NOT_LIVING marking that no broadcast is running.
 */
package com.garvato.core.mobilelive;

public enum MobileLiveType {
    /**
     * 普通开播
     */
    MOBILE_LIVE_TYPE_NORMAL,
    /**
     * 连麦开播
     */
    MOBILE_LIVE_TYPE_LIAN_MAI,
    /**
     * 轮麦开播
     */
    MOBILE_LIVE_TYPE_LUN_MAI,
    NOT_LIVING;
}
