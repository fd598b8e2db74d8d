package com.duowan.lolbox.entity;

public class Video {
    public String videoAmountPlay;// 播放量，总播放次数
    public String videoRecommd;// 推荐指数
    public String videoDuration;// 时长
    public String videoSize;// 大小
    /**
     * Defaults to "duowan" when no source is set.
     */
    public String videoFrom = "duowan";// 来源
    public String videoImageSrc;// 视频海报
    public String videoDesc;// 视频描述
    public String channelId;// 频道中当前视频的id
    public String videoUploadedDate;// 上传日期
    public String videoTitle;// 标题
    public String videoId;// 视频ID
    public String videoTopLeftFlag;// 视频左上角标志
    public String videoSrc;// 视频源
    public VideoListCategory videoListCategory;// 视频分类
    public String totalPage;
    public String tags;
    public String editorId;
    public String letvVideoId;// 乐视视频id
    public String letvVideoUnique;
    public String udb;
}
