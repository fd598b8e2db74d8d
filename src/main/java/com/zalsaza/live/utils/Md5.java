package com.zalsaza.live.utils;

/**
 * MD5 digests (see the media jobs' Md5).
 */
public class Md5 extends com.duowan.mobile.media.utils.Md5 {
}
