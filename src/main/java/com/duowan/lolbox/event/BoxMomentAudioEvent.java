package com.duowan.lolbox.event;

//个人中心相关的几个界面通知语音功能界面消失
public class BoxMomentAudioEvent {

}
