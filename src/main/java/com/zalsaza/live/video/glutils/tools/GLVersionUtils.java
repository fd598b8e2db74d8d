package com.zalsaza.live.video.glutils.tools;

/**
 * The GL version the device offers (see the media SDK's GLVersionUtils).
 */
public class GLVersionUtils extends com.duowan.mobile.mediaproxy.glutils.tools.GLVersionUtils {
}
