package com.zalsaza.live.utils;

/**
 * The live media SDK's background thread pool: the media jobs' one.
 */
public class ThreadPool extends com.duowan.mobile.media.utils.ThreadPool {
}
