package com.duowan.lolbox.event;

//通知关闭个人中心界面
public class BoxComePostActivityEvent {

}
