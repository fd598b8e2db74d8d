package com.garvato.core.im;

/**
 * Declaration order fixes each state's ordinal; add new states at the end.
 */
public enum MsgState {
    Not_Read,//未读
    Readed,//已读
    Not_Send,//未发送
    Sended,//已发送
    Send_Failed//发送失败
}
