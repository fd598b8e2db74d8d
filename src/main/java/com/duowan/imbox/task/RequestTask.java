/*
 * Wraps one outgoing request and its reply. request() sends a PushCommand through ImChannel, then
 * blocks the calling thread on the task's own monitor until response() stores a reply, the shared
 * timeout thread marks the task failed, or the wait expires. State moves from PENDING to
 * REQUESTING, then REQUEST_SUCCESS or REQUEST_FAIL, and finally RESPONSE_SUCCESS or RESPONSE_FAIL.
 * response() and the timeout task change state only while the task is in one of the three request
 * states. callback() afterwards hands the final state and response to the listener.
 */
package com.duowan.imbox.task;

import android.os.Handler;
import android.os.HandlerThread;

import com.duowan.imbox.core.ImChannel;
import com.duowan.imbox.gen.Comm.PushCommand;
import com.duowan.imbox.utils.BoxLog;

/**
 * 网络请求的任务
 *
 * @param <Response>
 */
public class RequestTask<Response> {

    /**
     * 默认的超时时间 1分钟
     */
    public static final int DEFAULT_TIME_OUT = 60 * 1000;
    /**
     * 任务类型
     */
    private TaskType taskType;
    /**
     * 任务id
     */
    private long id;

    /**
     * 组装请求的协议
     */
    private byte[] requestData;

    /**
     * 请求回来的实体
     */
    private Response response;

    /**
     * 请求状态
     */
    private TaskState state = TaskState.PENDING;

    /**
     * 超时时间
     */
    private long timeout = DEFAULT_TIME_OUT;

    /**
     * 请求结果的回调
     */
    private RequestCallback<Response> callback;

    /**
     * 超时线程，用于处理超时任务
     */
    private static Handler timeoutHandler = null;

    static {
        // One handler thread serves the timeouts of every task in the process; it is started once,
        // when the class is loaded.
        HandlerThread timeoutThread = new HandlerThread("timeoutThread");
        timeoutThread.start();
        timeoutHandler = new Handler(timeoutThread.getLooper());
    }

    /**
     * Posted once per request() with the task's timeout and run on the shared timeout thread. It
     * needs the task lock, which request() gives up while in wait(). If a reply already arrived
     * (RESPONSE_SUCCESS), it only wakes the waiter, so a late timeout cannot overwrite a stored
     * result.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            synchronized (RequestTask.this) {
                if (state != TaskState.PENDING && state != TaskState.RESPONSE_FAIL && state != TaskState.RESPONSE_SUCCESS) {
                    timeoutHandler.removeCallbacks(timeoutTask);
                    state = TaskState.RESPONSE_FAIL;
                    response = null;
                    RequestTask.this.notifyAll();
                } else {
                    BoxLog.e(this, "\u8d85\u65f6\u6d41\u7a0b\u68c0\u6d4b\u4e2d\u65ad" + state);
                    RequestTask.this.notifyAll();
                }
            }
        }
    };

    /**
     * timeout is in milliseconds; it both delays the timeout task and bounds the wait inside
     * request().
     */
    public RequestTask(TaskType taskType, long id, byte[] requestData, long timeout, RequestCallback<Response> callback) {
        super();
        this.taskType = taskType;
        this.id = id;
        this.requestData = requestData;
        this.timeout = timeout;
        this.callback = callback;
    }

    /**
     * Uses DEFAULT_TIME_OUT, 60 000 ms.
     */
    public RequestTask(TaskType taskType, long id, byte[] requestData, RequestCallback<Response> callback) {
        this(taskType, id, requestData, DEFAULT_TIME_OUT, callback);
    }

    /**
     * Returns whatever the response field holds when the wait ends. That is null after a failed
     * send or a fired timeout, and otherwise the value response() stored. An interrupt during the
     * wait is logged and the current value is returned.
     */
    final synchronized Response request() {
        state = TaskState.REQUESTING;

        // Removing before posting keeps at most one timeout pending for this task when request()
        // runs again, as the dispatcher's two-attempt loop does.
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.postDelayed(timeoutTask, getTimeout());

        PushCommand command = new PushCommand();
        command.iCmdType = taskType.reqType;
        command.iCompressed = 0;
        if (requestData != null) {
            command.vData = requestData;
        }

        // A false return from sendPacket ends the request at once as REQUEST_FAIL, without
        // waiting.
        boolean res = ImChannel.getInstance().sendPacket(command);

        state = res ? TaskState.REQUEST_SUCCESS : TaskState.REQUEST_FAIL;

        if (state == TaskState.REQUEST_FAIL) {
            timeoutHandler.removeCallbacks(timeoutTask);
            state = TaskState.REQUEST_FAIL;
            response = null;
        } else {
            try {
                state = TaskState.REQUEST_SUCCESS;
                // wait releases this task's lock so response() and the timeout task can enter. It
                // returns on their notifyAll, after timeout ms, or spuriously.
                wait(timeout);
            } catch (InterruptedException e) {
                BoxLog.i(this, "\u8bf7\u6c42\u4efb\u52a1\u88ab\u4e2d\u65ad " + getType() + " " + getId());
            }
        }
        return response;
    }

    /**
     * Called through TaskDispatcher.response on a different thread from the one blocked in
     * request(). A task that is pending, or already answered or timed out, drops the value and
     * only wakes its waiter.
     */
    final synchronized void response(Object response) {
        if (state != TaskState.PENDING && state != TaskState.RESPONSE_FAIL && state != TaskState.RESPONSE_SUCCESS) {
            timeoutHandler.removeCallbacks(timeoutTask);
            Response tmp = (Response) response;

            try {
                state = TaskState.RESPONSE_SUCCESS;
            } catch (Exception e) {
                state = TaskState.RESPONSE_FAIL;
                BoxLog.e(this, "\u54cd\u5e94\u7684\u6570\u636e\u7c7b\u578b\u4e0d\u7b26\u5408");
            }
            this.response = tmp;
            notifyAll();
        } else {
            BoxLog.e(this, "\u6267\u884c\u54cd\u5e94\u4e2d\u65ad" + state);
            RequestTask.this.notifyAll();
        }

    }


    protected long getTimeout() {
        return timeout;
    }

    /**
     * Reads state and response without the lock; the dispatcher calls it only after request() has
     * returned on the same thread.
     */
    public void callback() {
        if (callback != null) {
            callback.onRespnse(state, response);
        }
    }

    public synchronized TaskState getState() {
        return state;
    }

    public TaskType getType() {
        return taskType;
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return getType() + "_" + getId();
    }

    /**
     * Identity that TaskDispatcher uses to match replies and refuse duplicates. For example, LOGIN
     * with id 7 gives "LOGIN_7", the same string TaskDispatcher builds in cancle and response.
     */
    public String getKey() {
        return getType() + "_" + getId();
    }
}
