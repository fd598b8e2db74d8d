package com.duowan.lolbox.event;

/**
 * u89w://box/msg/id/userinfovisitnotify 或者 u89w://box/msg/id/newfriends，打开接收打招呼页面
 *
 */
public class GreetMessageChangeEvent {

}
