package com.duowan.lolbox.event;

//通知关闭个人中心和添加视频界面
public class BoxComeVideoEditEvent {

}
