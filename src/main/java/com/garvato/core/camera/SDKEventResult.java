/*
 * Carries one SDK callback outcome: the constructor fills all five public fields, and the success
 * and finish flags together decide which of the three state predicates holds.
 */
package com.garvato.core.camera;

/**
 *用于回调封装的类
 *
 */
public class SDKEventResult {
    /**
     * 该回调结果是否成功
     */
    public boolean success;
    /**
     * 该回调结果是否结束[和success一起配合使用，提供比较明确的状态]
     */
    public boolean finish;
    /**
     * 回调进度，float形式。用于展示给用户
     */
    public float progress;
    /**
     * 针对一些错误的提示
     */
    public String message;
    /**
     * SDK返回的视频ID[用于统一接口，该结果请设置的时候注意]
     */
    public String videoId;

    public SDKEventResult(boolean success, boolean finish, float progress, String message, String videoId) {
        this.success = success;
        this.finish = finish;
        this.progress = progress;
        this.message = message;
        this.videoId = videoId;
    }

    /**
     * 标示完成并且成功
     *
     * @return
     */
    public boolean isSuccess() {
        // Only the two flags decide the predicates; progress and message never affect them.
        return finish && success;
    }

    /**
     * 标示完成并且失败
     *
     * @return
     */
    public boolean isError() {
        return finish && !success;
    }

    /**
     * 标示进行中，一般用于回调进度更新
     *
     * @return
     */
    public boolean isProgress() {
        // Only success false with finish false counts as in progress; success true with finish
        // false matches none of the three predicates.
        return !finish && !success;
    }

    @Override
    public String toString() {
        return "SDKEventResult{" +
                "success=" + success +
                ", finish=" + finish +
                ", progress=" + progress +
                ", message='" + message + '\'' +
                ", videoId='" + videoId + '\'' +
                '}';
    }
}
