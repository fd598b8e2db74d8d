package com.garvato.core.shenqu;

/**
 * A video that the shenqu player can play (a recorded video or a topic group's member video).
 */
public interface IPlayVideoInfo {
}
