/*
 * Enumerates playback sources, each holding a fixed integer code from 1 to 5 in its private code
 * field.
 */
package com.letv.android.sdk.play.parser;

public enum PlayRecord$PlayDeviceFrom {
    /** 网页播放 */
    WEB(1),
    /** 移动 */
    MOBILE(2),
    /** PAD */
    PAD(3),
    /** TV */
    TV(4),
    /** pc **/
    PC(5);

    private int code;

    private PlayRecord$PlayDeviceFrom(int code) {
        this.code = code;
    }
}
