/*
 * Holds the return codes of the drain methods: 0 none, 1 retry, 2 consumed.
 */
package com.zalsaza.mediaedit.mediacodec;

public class MediacodecConstants {

    // 解码或编码器未返回空缓冲区，需要重试
    public static final int DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY = 1;
    // 编码器输出缓冲区或产生输入缓冲区不可用
    public static final int DRAIN_STATE_NONE = 0;
    // 已经成功向解码或编码器提供数据
    public static final int DRAIN_STATE_CONSUMED = 2;

}
