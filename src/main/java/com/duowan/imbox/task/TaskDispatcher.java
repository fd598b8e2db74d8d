/*
 * Singleton that runs RequestTasks and matches replies to them by their type_id key. dispatch()
 * queues a task and hands executeInside() to the proxy thread. While the login model reports
 * ONLINE, that thread drains the queue into pool threads, each of which calls request() up to
 * twice and then the task's callback. dispatchNow() instead runs a single request on the caller's
 * thread. runingTasks lets response() find the waiting task and refuses duplicate keys;
 * taskFutures lets cancle() and cancleAll() cancel pool work. All three collections are touched
 * only under the dispatcher lock.
 */
package com.duowan.imbox.task;

import com.duowan.imbox.core.ConnectManager;
import com.duowan.imbox.core.ImChannel;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.lorlator.SimpleLoginModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * 请求任务的分派
 */
public class TaskDispatcher {


    /**
     * Created lazily by getInstance.
     */
    private static TaskDispatcher instance;

    /**
     * 执行中的任务
     */
    private Map<String, RequestTask<?>> runingTasks = new HashMap<String, RequestTask<?>>();

    /**
     * 正在执行任务的future
     */
    private Map<String, TaskExecutor.TaskFuture> taskFutures = new HashMap<String, TaskExecutor.TaskFuture>();

    /**
     * 等待中的任务
     */
    private LinkedList<RequestTask<?>> waitTasks = new LinkedList<RequestTask<?>>();

    /**
     * Looked up from ModelManager on the first isOnline() call and cached after that.
     */
    private SimpleLoginModel loginModel;

    /**
     * Registering with EventBus is what routes LoginStateEvent to onEvent.
     */
    private TaskDispatcher() {
        EventBus.getDefault().register(this);
    }

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 异步分配请求任务
     */
    public synchronized <V> void dispatch(RequestTask<V> task) {
        // The task only waits in the queue here; execute() posts the draining to the proxy thread,
        // so dispatch returns before anything is sent.
        waitTasks.add(task);
        execute();
    }

    /**
     * 同步立即发送消耗一个任务
     */
    public <V> V dispatchNow(RequestTask<V> task) {
        // Returns null without sending when a task with the same key is already running. Otherwise
        // the task is registered first, so response() can reach it, and request() runs on the
        // caller's thread, which may block for the task's full timeout. The entry is removed in
        // finally even if request throws. There is no retry and no callback on this path.
        String key = task.getKey();

        // The check and the map writes take the dispatcher lock; the request itself runs outside
        // it.
        RequestTask<?> tmpTask;
        synchronized (this) {
            tmpTask = runingTasks.get(key);
            if (tmpTask == null) {
                runingTasks.put(key, task);
            }
        }
        if (tmpTask != null) {
            BoxLog.i(this, "\u4efb\u52a1\u5df2\u5b58\u5728,\u4e0d\u53d7\u7406" + tmpTask);
            return null;
        } else {
            try {
                return task.request();
            } finally {
                synchronized (this) {
                    runingTasks.remove(key);
                }
            }
        }
    }


    //===================以下是异步分派任务的流程=====================================

    public void execute() {
        // Moves the draining off the caller's thread, so onEvent and dispatch never block on the
        // queue.
        TaskExecutor.runInProxyThread(new Runnable() {
            @Override
            public void run() {
                executeInside();
            }
        });
    }

    /**
     * 在任务代理线程当中，挨个执行异步的任务
     */
    public synchronized void executeInside() {
        // Stops when the queue is empty or the user is offline. Tasks left in the queue wait for
        // the next ONLINE event or dispatch call.
        while (isOnline()) {
            RequestTask<?> task = waitTasks.poll();

            if (task == null) {
                break;
            }
            final String key = task.getKey();
            RequestTask<?> tmpTask = runingTasks.get(key);

            // A queued task whose key is already running is dropped, not requeued.
            if (tmpTask != null) {
                BoxLog.i(this, "\u4efb\u52a1\u5df2\u5b58\u5728,\u4e0d\u53d7\u7406" + tmpTask);
                continue;
            }

            final RequestTask<?> current = task;

            // Registered before the pool thread starts, so a reply that arrives quickly already
            // finds the task.
            runingTasks.put(key, current);
            TaskExecutor.TaskFuture future = TaskExecutor.runInPoolThread(new Runnable() {
                @Override
                public void run() {
                    //执行请求，并当成功时，不再执行
                    for (int i = 0; i < 2; i++) {
                        // At most two attempts, with a 2000 ms sleep after each failed one. For
                        // example, a first attempt that times out (RESPONSE_FAIL) sleeps 2 s and
                        // retries; if the retry also fails, the loop sleeps again and then falls
                        // through to cleanup and a callback carrying the failed state.
                        current.request();
                        TaskState state = current.getState();
                        if (state == TaskState.RESPONSE_SUCCESS) {
                            break;
                        }
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            // An interrupt during the sleep restores the flag and leaves without
                            // cleanup or callback. cancle and cancleAll remove the map entries
                            // themselves before cancelling.
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }

                    //在threadpool当中remove对应的key
                    synchronized (TaskDispatcher.this) {
                        // Removed before callback(), so the listener can dispatch a new task with
                        // the same key without it being refused as a duplicate.
                        runingTasks.remove(key);
                        taskFutures.remove(key);
                    }

                    current.callback();
                }
            });
            // executeInside holds the dispatcher lock throughout, so the pool thread's removal of
            // this key cannot run before this put.
            taskFutures.put(key, future);
        }
        // Runs after every drain, even when nothing was sent, and asks ConnectManager to connect
        // when the channel is down.
        if (!ImChannel.getInstance().isActive()) {
            ConnectManager.getInstance().connect();
        }
    }

    /**
     * 检测当前的登陆状态
     */
    private boolean isOnline() {
        if (loginModel == null) {
            loginModel = ModelManager.getInstance().get(SimpleLoginModel.class);
        }
        // Any login state other than ONLINE counts as offline and pauses draining.
        return loginModel.getLoginState() == LoginModel.LoginState.ONLINE;
    }
    //===================以上是异步分派任务的流程=====================================

    /**
     * 取消请求任务
     */
    public synchronized void cancle(TaskType type, long taskId) {
        // Built the same way as RequestTask.getKey, so it matches running and queued tasks.
        String key = type + "_" + taskId;

        // Once the entry is gone, response() drops later replies for this key.
        runingTasks.remove(key);
        TaskExecutor.TaskFuture future = taskFutures.remove(key);
        if (future != null) {
            // 取消线程池的任务
            future.cancel(true);
        }

        // Only the first queued task with this key is removed.
        for (Iterator<RequestTask<?>> it = waitTasks.iterator(); it.hasNext(); ) {
            RequestTask<?> task = it.next();
            if (key.equals(task.getKey())) {
                it.remove();
                break;
            }
        }
    }


    /**
     * 取消所有发送中的任务
     */
    public synchronized void cancleAll() {
        // Clears the running map first, so replies arriving after this call are dropped.
        runingTasks.clear();
        Set<String> keys = taskFutures.keySet();
        for (String key : keys) {
            TaskExecutor.TaskFuture future = taskFutures.get(key);
            if (future != null) {
                // 取消线程池的任务
                future.cancel(true);
            }
        }
        taskFutures.clear();
        waitTasks.clear();
    }


    /**
     * A change to ONLINE drains whatever was queued while offline; other states are ignored.
     */
    public void onEvent(LoginStateEvent event) {
        if (event.getState() == LoginModel.LoginState.ONLINE) {
            execute();
        }
    }


    /**
     * Delivers a reply to the running task with the matching key, which wakes its request(). A
     * reply with no running task is logged and discarded.
     */
    public synchronized void response(TaskType type, long taskId, Object response) {
        String key = type + "_" + taskId;

        RequestTask<?> task = runingTasks.get(key);

        if (task == null) {
            BoxLog.i(this, "\u627e\u4e0d\u5230\u8be5\u8bf7\u6c42\u4efb\u52a1\uff0c\u54cd\u5e94\u4e0d\u5904\u7406");
        } else {
            task.response(response);
        }
    }


}
