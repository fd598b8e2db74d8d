package com.zalsaza.live.video;

/**
 * Stand-in for the live media SDK's play notifier (see the media SDK's PlayNotify).
 */
public class PlayNotify extends com.duowan.mobile.mediaproxy.PlayNotify {
}
