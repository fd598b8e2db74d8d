package com.garvato.core.im;

/**
 * Ordinals are sent through parcels by MineMessageInfo; new values go at the end so existing
 * ordinals stay the same.
 */
public enum MineMsgType {
    FriendMsg,//好友消息
    GroupMsg,//群消息
    SysMsg,//系统消息
    AddFriend,//添加好友的接受
    AddGroup,//添加群组的接受
    YYNotice,//YY提醒
    AddReceiveGroup,//添加群组的接受
    None,//错误类型
    PrivateMsg, // 私信
    Stranger, //陌生人
    SayHello // 陌生人打招呼消息
}
