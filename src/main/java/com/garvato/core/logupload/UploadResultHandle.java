/*
 * Decides what follows a failed upload step and hands upload results back to a listener.
 * errorHandleStrategy counts retries per method name in mRetryCounts and reschedules the given
 * runnable up to five times, six seconds apart. After that it reports a state code through the
 * YYHandler given to setYYHandler. handleUploadResult posts each result to the Android Handler
 * passed to the constructor, where the stored IUploadHandle is cast to the BS2 request listener.
 * setYYHandler must be called before any notification, because mUploadHandler is used without a
 * null check.
 */
package com.garvato.core.logupload;

import android.os.Handler;
import android.os.Message;

import com.duowan.mobile.YYApp;
import com.yy.mobile.YYHandler;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;

import java.util.HashMap;
import java.util.Map;

public class UploadResultHandle implements IUploadResultHandle {

    private final static String TAG = UploadResultHandle.class.getSimpleName();

    /**
     * Null until setYYHandler is called.
     */
    private YYHandler mUploadHandler;
    // <方法名, 重试次数>
    private Map<String, Integer> mRetryCounts = new HashMap<String, Integer>();
    private final int RETRY_TIMES = 5;// 最多尝试5次、每次间隔6秒
    private final int RETRY_INTERVALS = 6 * 1000;

    private IUploadHandle uploadHandle;

    private Handler mHandler;

    public UploadResultHandle(Handler handler) {
        this.mHandler = handler;

    }

    public void setYYHandler(YYHandler handler) {
        this.mUploadHandler = handler;
    }

    public void setUploadHandle(IUploadHandle uploadHandle) {
        this.uploadHandle = uploadHandle;
    }

    /**
     * Returns the map itself rather than a copy, so callers can read or clear counts; nothing in
     * this class removes an entry.
     */
    public Map<String, Integer> getRetryCounts() {
        return mRetryCounts;
    }

    /**
     * The args array becomes msg.obj. When the handler cannot handle the identifier, nothing is
     * sent and the method returns false.
     */
    public boolean notifyStateChange(int identifier, Object... args) {
        if (mUploadHandler.canHandleMessage(identifier)) {
            Message msg = mUploadHandler.obtainMessage();
            msg.what = identifier;
            msg.obj = args;
            mUploadHandler.sendMessage(msg);
            return true;
        }
        return false;
    }

    @Override
    public void errorHandleStrategy(final int requestCode,
                                    int code, String message, boolean success, String methodname, Runnable retryRunable) {
        // A method name with no entry counts as 0 retries. For example, the first failure of "x"
        // stores 1 and schedules a retry, the fifth stores 5, and the sixth falls through to the
        // reporting branches below.
        int retries = mRetryCounts.get(methodname) == null ? 0 : mRetryCounts.get(methodname);

        // retry
        if (retries < RETRY_TIMES) {
            retries++;
            mRetryCounts.put(methodname, retries);
            ScheduledTask.getInstance().scheduledDelayed(retryRunable, RETRY_INTERVALS);
            return;
        }

        // With no network the reported code is -12 in place of the given code, whatever the
        // request was.
        if (false == NetworkUtils.isNetworkStrictlyAvailable(YYApp.gContext)) {
            notifyStateChange(-6, requestCode, -12, message, success);
            return;
        }

        // For request 12, both 400 and 507 send state 6 with no arguments; for request 10, only
        // 400 does. Every other case sends -6 with the full details.
        if (requestCode == 12) {
            if (code == 400 || code == 507) {
                notifyStateChange(6);
            } else {
                notifyStateChange(-6, requestCode, code, message, success);
            }
        } else if (requestCode == 10) {
            if (code == 400) {
                notifyStateChange(6);
            } else {
                notifyStateChange(-6, requestCode, code, message, success);
            }
        } else {
            notifyStateChange(-6, requestCode, code, message, success);
        }
    }

    /**
     * 处理上传回调的结果
     * @param result
     */
    @Override
    public void handleUploadResult(final UploadResponseResult result) {
        // With no upload handle set, the result is dropped. The cast inside run throws
        // ClassCastException if the handle is not an UploadBS2RequestListener.
        if (this.uploadHandle != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((UploadBS2Request.UploadBS2RequestListener) uploadHandle).onUploadStateResult(result);
                }
            });
        }
    }

}
