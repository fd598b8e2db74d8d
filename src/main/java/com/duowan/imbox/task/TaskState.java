package com.duowan.imbox.task;

/**
 * Order of a task: PENDING, REQUESTING, then REQUEST_FAIL or REQUEST_SUCCESS, then a RESPONSE_*
 * state or a timeout.
 */
public enum TaskState {
    /**
     * pending 准备状态 如果预处理预 设置为此状态用以检测当前任务请求过程是否失败
     */
    PENDING,
    /**
     * 请求中
     */
    REQUESTING,
    /**
     * 请求失败
     */
    REQUEST_FAIL,
    /**
     * 请求成功
     */
    REQUEST_SUCCESS,
    /**
     * 响应失败
     */
    RESPONSE_FAIL,
    /**
     * 响应成功
     */
    RESPONSE_SUCCESS;
}
