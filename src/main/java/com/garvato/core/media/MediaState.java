package com.garvato.core.media;

/**
 * Video start and stop states, where Auto_Stop_Video marks a stop that was not requested.
 */
public enum MediaState {
    // 视频开始
    Start_Video,
    // 视频停止
    Stop_Video,
    // 视频自动停止
    Auto_Stop_Video,
}
