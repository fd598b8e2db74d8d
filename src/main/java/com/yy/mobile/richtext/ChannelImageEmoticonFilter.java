package com.yy.mobile.richtext;

public class ChannelImageEmoticonFilter {
}
