package com.duowan.mobile.mediaproxy;

import java.util.Map;

/**
 * Data handed to the media SDK: the meta data of a live channel by key, and what a render view
 * reports.
 */
public class MediaInvoke {

    public static class ChannelMetaData {
        public Map<Byte, Integer> channelMetaData;
    }

    public static class VideoRenderNotify {
    }
}
