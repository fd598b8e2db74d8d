package com.duowan.mobile.mediaproxy;

/**
 * Stand-in for the media SDK's buffer that receives rendered video frames (no renderer here
 * fills it).
 */
public class RenderFrameBuffer {
}
