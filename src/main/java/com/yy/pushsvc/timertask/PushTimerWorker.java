/*
 * Runs a table of PushTimerTask objects off a java.util.Timer that ticks every second. The timer
 * thread only posts a message to mHandler, so onTimer and every task.run execute on the thread
 * whose Looper the handler was bound to when this worker was constructed. On each tick, onTimer
 * runs every task whose interval has mostly elapsed, drops one-shot tasks that fired, and then
 * merges tasks queued through addTaskInTask. mTaskList is the shared state, and its monitor guards
 * the work done by onTimer, addTask, removeThisKindOfTask and the has* queries. start can be
 * called only once, since scheduling the same TimerTask again throws IllegalStateException.
 */
package com.yy.pushsvc.timertask;

import android.app.AlarmManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.yy.pushsvc.PushService;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushTimeCalculator;
import com.yy.pushsvc.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/*********************************************************
 * 自定义定时器: 由每秒触发的Timer驱动任务表, 回调在Handler线程执行
 **********************************************************/

public class PushTimerWorker
{
    private static final String ALARM_BROADCAST_ACTION = "com.yy.push.timer.alarm";
    
    /**
     * Tags tick messages so that onTimer ignores any other message delivered to mHandler.
     */
    private static final int HANDLER_FLAG = 123454321;
    
    /**
     * Used as both the first delay and the tick period, so a task fires at the first one-second
     * tick after 98% of its interval has passed.
     */
    private static final long TIMER_INTERVAL = 1000; //ms
    
    private PushService mPushService = null;
    
    private AlarmManager mAlarmManager = null;
    
    // 任务表
    private ArrayList<PushTimerTask> mTaskList = new ArrayList<PushTimerTask>();
    /**
     * Holds tasks queued by addTaskInTask until the end of the current tick, when onTimer appends
     * them to mTaskList.
     */
    private ArrayList<PushTimerTask> mTaskToAddList = new ArrayList<PushTimerTask>();
    /**
     * Scratch list reused on each tick to collect fired one-shot tasks, so they can be removed
     * after the iteration ends.
     */
    private ArrayList<PushTimerTask> mTaskToRemovedList = new ArrayList<PushTimerTask>();

    /**
     * Created without a Looper argument, so it delivers on the Looper of the constructing thread,
     * and that thread must have one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg != null) {
                PushTimerWorker.this.onTimer(msg.what);
            }
        }
    };

    private Timer mTimer = new Timer();

    /**
     * Runs on the Timer's own thread and does no task work itself; it only hands the tick over to
     * mHandler.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            Message m = mHandler.obtainMessage();
            m.what = HANDLER_FLAG;
            mHandler.sendMessage(m);
        }
    };
    
    public PushTimerWorker(PushService ps) {
        this.mPushService = ps;
    }

    public void start() {
        PushLog.inst().log("PushTimerWorker.start enter, sdk ver=" + Build.VERSION.SDK);

        // The first tick comes one interval after start, then one every TIMER_INTERVAL ms with
        // fixed delay.
        mTimer.schedule(mTimerTask, TIMER_INTERVAL, TIMER_INTERVAL);
    }
    
    public void stop() {
        PushLog.inst().log("PushTimerWorker.stop enter");
    }
    
    /**********************
     * 时钟回调 
     *********************/
    private void onTimer(int flag) {
        if(flag != HANDLER_FLAG || mTaskList == null) {
            return;
        }

        // The lock is reentrant, so a task's run calling addTask or removeThisKindOfTask on this
        // thread is not blocked. That call would change mTaskList while the loop below iterates
        // it, and the loop would end in a ConcurrentModificationException caught below;
        // addTaskInTask exists for that case.
        synchronized(mTaskList) {
            try {
                if (mTaskList != null) {
                    int size = mTaskList.size();
                    if (size > 0) {
                        long currentTime = PushTimeCalculator.getCurrentTimeMillis();
                        if (mTaskToRemovedList == null) {
                            mTaskToRemovedList = new ArrayList<PushTimerTask>();
                        } else {
                            mTaskToRemovedList.clear();
                        }
                        for (PushTimerTask task : mTaskList) {
                            if (task != null) {
                                // 允许有2%的误差
                                if (currentTime - task.getLastActiveTime() >= 0.98 * task.getInterval()) {
                                    // Fires once at least 98% of the interval has elapsed. With a
                                    // 60000 ms interval the task runs once 58800 ms have passed,
                                    // at the first tick after that point. The last active time
                                    // becomes the tick time, not the due time, so missed periods
                                    // are not caught up.
                                    task.run(mPushService);
                                    task.setLastActiveTime(currentTime);
                                    if (!task.getRepeat()) {
                                        mTaskToRemovedList.add(task);
                                    }
                                } else if (currentTime < task.getLastActiveTime()) {
                                    PushLog.inst().log("PushTimerWorker.onTimer, "
                                            + task.getClass().getName() + " current time < last active time");
                                    // The clock went backwards, so the task's countdown restarts
                                    // from now instead of waiting for the clock to pass the old
                                    // timestamp.
                                    task.setLastActiveTime(currentTime);
                                }
                            }
                        }
                        // Removal waits until after the for-each because removing inside it would
                        // break its iterator. remove(Object) uses equals and drops only the first
                        // matching entry.
                        for (PushTimerTask task : mTaskToRemovedList) {
                            boolean res = mTaskList.remove(task);
                            if (!res) {
                                PushLog.inst().log("PushTimerWorker.onTimer, remove task="
                                        + task.getClass().getName() + " failed");
                            }
                        }
                        mTaskToRemovedList.clear();

                        // do add task in task
                        for (PushTimerTask task : mTaskToAddList) {
                            // This merge sits inside the size > 0 branch, so queued tasks wait
                            // until mTaskList holds at least one task. Their countdown runs from
                            // the time they were queued.
                            boolean res = mTaskList.add(task);
                            if (!res) {
                                PushLog.inst().log("PushTimerWorker.onTimer, add task="
                                        + task.getClass().getName() + " failed");
                            }
                        }
                        mTaskToAddList.clear();
                    }
                }
            } catch (Exception e) {
                // An exception from any task ends this tick early; it is logged and the Timer
                // keeps ticking.
                PushLog.inst().log("PushTimerWorker.onTimer, error: "
                        + StringUtil.exception2String(e));
            }
        }
    }
    
    // add task, 调用本次并不立即执行, setLastActiveTime为当前时间. 
    public void addTask(PushTimerTask task) {
        if(task == null || mTaskList == null) {
            return;
        }

        PushLog.inst().log("PushTimerWorker.addTask enter, task=" + task.getClass().getName()
                + ", interval=" + task.getInterval() + ", repeat=" + task.getRepeat());
        
        synchronized(mTaskList) {
            if(mTaskList != null) {
                // Starts the countdown now, so the first run comes about one interval later
                // instead of on the next tick.
                task.setLastActiveTime(PushTimeCalculator.getCurrentTimeMillis());
                mTaskList.add(task);
            }
        }
    }

    // Note: 此函数只能在task.run()中添加新task, 其它地方勿用.
    public void addTaskInTask(PushTimerTask task) {
        if(task == null || mTaskToAddList == null) {
            return;
        }

        PushLog.inst().log("PushTimerWorker.addTaskInTask enter, task=" + task.getClass().getName()
                + ", interval=" + task.getInterval() + ", repeat=" + task.getRepeat());

        // Touches only mTaskToAddList, so calling it from task.run leaves the list that onTimer is
        // iterating unchanged.
        synchronized(mTaskToAddList) {
            if(mTaskToAddList != null) {
                task.setLastActiveTime(PushTimeCalculator.getCurrentTimeMillis());
                mTaskToAddList.add(task);
            }
        }
    }
    
    // 移除这一类的任务
    public void removeThisKindOfTask(String className) {
        PushLog.inst().log("PushTimerWorker.removeThisKindOfTask enter, task=" + className);
        
        if(className == null) {
            return;
        }

        if(mTaskList != null) {
            synchronized (mTaskList) {
                if (mTaskList != null) {
                    Iterator<PushTimerTask> iter = mTaskList.iterator();
                    while (iter.hasNext()) {
                        PushTimerTask task = iter.next();
                        if (task != null) {
                            // Matches on the fully qualified runtime class name, so every instance
                            // of that exact class is removed, but subclasses are not.
                            if (task.getClass().getName().equals(className)) {
                            	PushLog.inst().log("PushTimerWorker.removeThisKindOfTask do remove");
                                iter.remove();
                            }
                        }
                    }
                }
            }
        }
    }
    
    // 判断这一类任务, 是否存在
    public boolean hasThisKindOfTask(String className) {
        if(className == null) return false;
        boolean res = false;
        
        synchronized(mTaskList) {
            Iterator<PushTimerTask> iter = mTaskList.iterator();
            while (iter.hasNext()) {
                PushTimerTask task = iter.next();
                // Uses the same exact class-name match as removeThisKindOfTask and stops at the
                // first hit.
                if (task.getClass().getName().equals(className)) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    // 判断这一类任务, 是否存在(不是它自身)
    public boolean hasThisKindOfTaskNotMyself(PushTimerTask myTask) {
        if (myTask == null) {
            return false;
        }
        boolean res = false;

        synchronized (mTaskList) {
            Iterator<PushTimerTask> iter = mTaskList.iterator();
            while (iter.hasNext()) {
                PushTimerTask task = iter.next();
                if (task.getClass().getName().equals(myTask.getClass().getName())) {
                    // Reference comparison, so another instance of the same class counts even if
                    // it equals myTask.
                    if (task != myTask) {
                        res = true;
                        break;
                    }
                }
            }
        }
        return res;
    }
}
