package com.garvato.core.logupload;

/**
 * <p>
 * 实现该接口设置上传优先级
 * </p>
 */
public interface IUploadBS2Request extends Comparable<IUploadBS2Request> {
    /**
     * 上传请求的优先级
     */
    public enum Priority {
        /**
         * Declaration order is significant: compareTo uses ordinal(), so reordering these
         * constants inverts or breaks upload ordering.
         */
        LOW, NORMAL, HIGH
    }

    /**
     * 上传监听
     */
    UploadBS2Request.UploadBS2RequestListener getUploadBS2RequestListener();


    /**
     * Set sequence of uploadBS2Request
     */
    void setSequence(int sequence);

    /**
     * Get sequence of uploadBS2Request
     */
    int getSequence();

    /**
     * Set priority of uploadBS2Request
     */
    void setPriority(Priority priority);

    /**
     * Get priority of uploadBS2Request
     */
    Priority getPriority();

    /**
     * start upload to bs2
     */
    void startUpload();

    /**
     * quit upload
     */
    void quitUpload();
}
