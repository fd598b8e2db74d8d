/*
 * Base class for prioritized upload requests. The constructor wires a result handler and an
 * UploadBS2Request to the same Handler, and compareTo orders requests by priority, then by
 * sequence, so they can be queued.
 */
package com.garvato.core.logupload;

import android.os.Handler;

public abstract class AbstractUploadBS2Request implements IUploadBS2Request {
    protected UploadBS2Request uploadBS2Request;
    protected UploadResultHandle resultHandle;
    protected Integer mSequence;
    protected Priority mPriority = Priority.NORMAL;

    /**
     * getUploadBS2RequestListener is called here, before any subclass field initializer runs, so
     * its implementation must not rely on subclass fields.
     */
    public AbstractUploadBS2Request(Handler handler) {
        resultHandle = new UploadResultHandle(handler);
        uploadBS2Request = new UploadBS2Request(handler);
        uploadBS2Request.setUploadResultHandle(resultHandle);
        uploadBS2Request.setUploadBS2RequestListener(getUploadBS2RequestListener());
    }

    @Override
    public void setSequence(int seq) {
        mSequence = seq;
    }

    @Override
    public int getSequence() {
        return mSequence.intValue();
    }

    @Override
    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    public int compareTo(IUploadBS2Request another) {
        // With different priorities, HIGH against NORMAL gives 1 - 2 = -1, so HIGH sorts first;
        // equal priorities fall back to sequence, lowest first.
        IUploadBS2Request.Priority left = this.getPriority();
        IUploadBS2Request.Priority right = another.getPriority();

        /**
         * Priority 枚举类 LOW NORMAL HIGH 的顺序依次增高
         */
        return left == right ?
                this.getSequence() - another.getSequence() :
                right.ordinal() - left.ordinal();
    }
}
