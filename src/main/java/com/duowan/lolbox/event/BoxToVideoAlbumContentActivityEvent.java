package com.duowan.lolbox.event;

// 认证了视频播主，发布链接视频，要关闭 选择链接页面
public class BoxToVideoAlbumContentActivityEvent {

}
