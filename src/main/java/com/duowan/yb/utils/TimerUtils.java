/*
 * Runs repeating TimerTasks keyed by an int id on one shared daemon Timer made on demand; a
 * repeated id only runs its task once on the caller's thread until cancelAll stops the timer and
 * forgets every id.
 */
package com.duowan.yb.utils;

import android.util.SparseArray;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器工具
 *
 */
public class TimerUtils
{
    private static Timer mTimer = null;

    private static SparseArray mTaskMap = new SparseArray();

    private static Timer getTimer()
    {
        if (mTimer == null)
        {
            mTimer = new Timer(true);
        }

        return mTimer;
    }

    public static void schedule(int id, TimerTask task, long timeDelay)
    {
        if (mTaskMap.get(id) == null)
        {
            mTimer = getTimer();
            mTaskMap.put(id, task);

            // Zero initial delay with timeDelay as the period: the task runs at once, then every
            // timeDelay milliseconds.
            mTimer.schedule(task, 0, timeDelay);
        }
        else
        {
            SystemUtils.d("mTaskMap has contain the same TimerTask.");

            // 执行一次防止卡主用户
            task.run();
        }
    }

    public static void cancelAll()
    {
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }

        mTaskMap.clear();
    }
}
