/*
 * Adds two more channel type ids, 3 and 4, to the inherited media video channel types.
 */
package com.garvato.core.media;

import com.norletix.video.MediaVideoMsg;

public class VideoBroadCastType extends MediaVideoMsg.VideoChannelType {
    public static final int STREAM_FORWARD_CHANNEL_FROM_ORI_CHANNEL = 3;   //用于 APP：原画频道 CDN推流
    public static final int STREAM_FORWARD_CHANNEL_FROM_TRANS_CODE_CHANNEL = 4;   //用于 APP：转码频道 CDN推流
}
