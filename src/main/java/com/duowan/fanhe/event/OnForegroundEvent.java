package com.duowan.fanhe.event;

/**
 * App重新切回前台事件
 */
public class OnForegroundEvent {
}
