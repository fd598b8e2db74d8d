package com.duowan.lolbox.entity;

public class VideoListCategory {
    /**
     * -1 stands for a UID that has not been set.
     */
    public long yyuid = -1;// 用户数字UID
    public String tag; // 用户标签
    public String des; // 一句话描述
    public String title; // 标题
    public String videoCount; // 总视频计数
    public String dailyUpdate; // 日更新数
    public String name;// 栏目名
    public String src;// 图片地址src
    public String pic;// 图片地址pic
    public String icon;// 图片地址icon
    public String playCount;// 播放量
}
