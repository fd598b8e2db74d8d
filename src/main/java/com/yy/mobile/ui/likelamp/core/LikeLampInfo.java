package com.yy.mobile.ui.likelamp.core;

/**
 * Lamps a fan lit in the room, as the lamp broadcast lists them.
 */
public class LikeLampInfo {
    public long fansUid;
    public String fansNick;
    /** how many lamps */
    public int times;
    /** 1 on the fan's first lamp of the day */
    public int isFirst;
    /** "1" for a paid (month) lamp */
    public String isMonthPayLamp;
    /** the paid lamp's source id, the key of its image */
    public String sourceStr;
    /** 1 when the lamp is announced on the screen */
    public int isShowOnScreen;
    /** the fan's noble and true-love info, json */
    public String extInfo;
    /** version of the lamp config the lamp was lit under; a new one means the config changed */
    public String lampConfVer = "";
}
