package com.duowan.lolbox.event;

//接口返回相关信息后，通知视频编辑界面关闭
public class BoxVideoEditFinishEvent {

}
