package com.zalsaza.live.video;

/**
 * Stand-in for the live media SDK's buffer of rendered frames (see the media SDK's
 * RenderFrameBuffer; no renderer fills it).
 */
public class RenderFrameBuffer extends com.duowan.mobile.mediaproxy.RenderFrameBuffer {
}
