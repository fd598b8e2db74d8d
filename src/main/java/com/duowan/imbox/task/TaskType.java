/*
 * Kinds of request task. RequestTask writes reqType into PushCommand.iCmdType when sending;
 * rspType is the paired response protocol type.
 */
package com.duowan.imbox.task;

/**
 * 任务类型定义
 */
public enum TaskType {

    /**
     * 登入任务
     */
    LOGIN(2, 3),


    /**
     * 登出
     */
    LOGOUT(4, 5),


    /**
     * 心跳
     */
    HEARTBEAT(6, 14),

    /**
     * wup请求
     */
    WUP(10, 11),
    /**
     * im 消息
     */
    MESSAGE(12, 13);

    /**
     * 请求协议类型
     */
    public int reqType;
    /**
     * 响应协议类型
     */
    public int rspType;

    TaskType(int reqType, int rspType) {
        this.reqType = reqType;
        this.rspType = rspType;
    }
}
