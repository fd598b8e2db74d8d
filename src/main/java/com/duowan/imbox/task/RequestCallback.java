/*
 * Callback that receives a request task's final state and its response, which may be null.
 */
package com.duowan.imbox.task;

public interface RequestCallback<Response> {
    /**
     * 请求结果
     */
    void onRespnse(TaskState state, Response response);
}
