/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): sign-in and sharing are not available
 * here; it reports that the Weibo app is missing and that the user cancelled.
 */
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
    public String h5Url;
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
    public String defaultText;
}
