package com.zalsaza.live.utils;

/**
 * The network the device is on (see the media SDK's NetworkUtils).
 */
public class NetworkUtils extends com.duowan.mobile.media.utils.NetworkUtils {
}
