/*
 * Plain holder of one chat message's fields; strings start empty rather than null, and numbers and
 * the flag start at 0 and false.
 */
package com.yy.mobile.richtext;

/**
 * blogXmlText标签内部text数据
 */
public class XmlChannelMessage {
    public String text = "";
    public String trueloveMedal = "";
    public String likelampId = "";
    public int trueLoveLevel = 0;
    public String actMedalLevel = "";
    public String actMedalUrl = "";
    public boolean isCBA;
    public int nobleLevel;
    public int knightLevel;
    public String avatarUrl = "";
}
