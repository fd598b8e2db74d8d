package com.zalsaza.playersdk.model;

/**
 * One CDN entry of the CDN test config: its name, host, app id, the share of plays (percentage)
 * that go to it, and its on/off switch.
 */
public class VideoUrl {
    public String name;
    public String host;
    public String appid;
    public int percentage;
    public String _switch;
}
