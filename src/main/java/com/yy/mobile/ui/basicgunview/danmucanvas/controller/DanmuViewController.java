/*
 * Tracks which horizontal danmaku lanes are free and reports that map on a repeating timer.
 * setTrackStatus records the latest item on each lane, and checkTrackIsAvaliableLine compares it
 * with the view width to write a free flag per lane. Switching the barrage on, or calling
 * startRunDanmu, posts a runnable to the ScheduledTask instance that hands the map to the
 * IDanmuOpenStatus listener every 500 ms.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.controller;

import android.util.SparseArray;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.android.DanmakuContext;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuOpenStatus;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DanmuViewController {

    public static final String TAG = DanmuViewController.class.getSimpleName();

    private AtomicBoolean mIsDanmuStart = new AtomicBoolean(false);
    private DanmakuContext mContent;
    private int mDanmaRightPadding;
    private volatile IDanmuOpenStatus danmuOpenStatus;
    /**
     * Maps each lane index to a free flag; the field is never reassigned, so the listener gets the
     * same map on each tick.
     */
    private volatile HashMap<Integer, Boolean> mTracksAvaliable = new HashMap<>();
    private volatile ScheduledTask scheduledTask;
    /**
     * Prevents scheduRunnable from being posted twice, which would start a second 500 ms loop.
     */
    private volatile boolean scheduledTaskRunStatus = false;
    private int mTrackLines = 3;

    /**
     * The map keeps its entries until resetLineMap runs, so indexes at or above a smaller new
     * count stay in it.
     */
    public void setTrackLines(int mTrackLines) {
        this.mTrackLines = mTrackLines;
    }

    public DanmuViewController() {
        resetLineMap();
    }

    /**
     * Marks lanes 0 to mTrackLines - 1 free and drops every recorded item, so the next check finds
     * each lane empty.
     */
    public void resetLineMap() {
        for (int i = 0; i < mTrackLines; i++) {
            mTracksAvaliable.put(i, true);
        }
        mTracksStatus.clear();
    }

    public void setDanmuContentAndRightPading(DanmakuContext content, int danmuRightPadding) {
        mContent = content;
        mDanmaRightPadding = danmuRightPadding;
    }

    public void setDanmuOpenStatus(IDanmuOpenStatus danmuOpenStatus) {
        MLog.debug(TAG, "WYNOTSHOW DanmuViewController queryDanmuOpenStatus =");
        this.danmuOpenStatus = danmuOpenStatus;
    }

    public void onBarrageSwitch(boolean flag) {
        MLog.debug(TAG, "WYNOTSHOW DanmuViewController onBarrageSwitch Flag = " + flag + " scheduledTaskRunStatus " + scheduledTaskRunStatus + " \n ");
        if (flag) {

            MLog.debug(TAG, "WYNOTSHOW DanmuViewController onBarrageSwitch resume  + scheduledTask =");
            mIsDanmuStart.set(true);
            resetLineMap();
            if (scheduledTask == null) {
                MLog.debug(TAG, "WYNOTSHOW DanmuViewController onBarrageSwitch scheduledTask init");
                scheduledTask = ScheduledTask.getInstance();
            }
            if (!scheduledTaskRunStatus) {
                MLog.debug(TAG, "WYNOTSHOW DanmuViewController onBarrageSwitch scheduledTask scheduledDelayed start");
                scheduledTask.scheduledDelayed(scheduRunnable, 0);
                scheduledTaskRunStatus = true;
            }
        } else {
            mIsDanmuStart.set(false);
            MLog.debug(TAG, "WYSHOW DanmuViewController onBarrageSwitch removeCallbacks");
            if (scheduledTask != null) {
                scheduledTask.removeCallbacks(scheduRunnable);
            }
            scheduledTaskRunStatus = false;
        }
    }

    /**
     * Returns true when the lane is free. setDanmuContentAndRightPading must be called before a
     * lane holds a measured item, because mContent is read at that point.
     */
    public synchronized boolean checkTrackIsAvaliableLine(int gapLine) {

        boolean flag = false;
        if (gapLine <= mTrackLines) {
            BaseDanmaku item = mTracksStatus.get(gapLine);
            if (item == null) {
                setTrackAvaliableStatus(gapLine, true);
                flag = true;
            } else if (item.paintHeight == -1) {
                setTrackAvaliableStatus(gapLine, false);
            } else {
                // For example, a view width of 1000, an item left of 700 and a padding of 20 give
                // x = 320. A paintWidth of 300 frees the lane, while 350 falls through to the
                // timeout and visibility test.
                float x = mContent.getDanmuWidth() - item.getLeft() + mDanmaRightPadding;
                if (x > item.paintWidth) {
                    setTrackAvaliableStatus(gapLine, true);
                    flag = true;
                } else {
                    if (!item.isTimeOut() && item.visibility != 0) {
                        setTrackAvaliableStatus(gapLine, false);
                    } else {
                        setTrackAvaliableStatus(gapLine, true);
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Refreshes the flag of every lane in the map and discards the per-lane results.
     */
    public synchronized void checkAllTrackIsAvaliableLine() {
        for (int i = 0; i < mTrackLines; i++) {
            checkTrackIsAvaliableLine(i);
        }
    }

    /**
     * Indexes at or above mTrackLines are logged and not stored. Calls from the check methods run
     * under the instance lock.
     */
    public void setTrackAvaliableStatus(int line, boolean flag) {
        if (line < mTrackLines) {
            mTracksAvaliable.put(line, flag);
        } else {
            MLog.error(TAG, "getLineStatus is line > gapLine , gapLine " + mTrackLines);
        }
    }

    /**
     * Each tick reports the lane map and then reposts itself after 500 ms while scheduledTask is
     * non-null. removeCallbacks or uninit ends the loop.
     */
    private Runnable scheduRunnable = new Runnable() {
        @Override
        public void run() {
            if (danmuOpenStatus != null) {
                danmuOpenStatus.getGunPower(mTracksAvaliable);
            }
            if (scheduledTask != null) {
                scheduledTask.scheduledDelayed(scheduRunnable, 500);
            }
        }
    };

    /**
     * Unlike switching on, this resets the lanes only when the map is empty, and it leaves
     * mIsDanmuStart unchanged.
     */
    public void startRunDanmu() {
        MLog.debug(TAG, "WYNOTSHOW  DanmuViewController runDanmu scheduledTaskRunStatus = " + scheduledTaskRunStatus);
        if (mTracksAvaliable.size() <= 0) {
            resetLineMap();
        }
        if (scheduledTask == null) {
            MLog.debug(TAG, "WYNOTSHOW DanmuViewController runDanmu scheduledTask init");
            scheduledTask = ScheduledTask.getInstance();
        }

        if (!scheduledTaskRunStatus) {
            MLog.debug(TAG, "WYNOTSHOW  DanmuViewController runDanmu scheduledTask scheduledDelayed start");
            scheduledTask.scheduledDelayed(scheduRunnable, 0);
            scheduledTaskRunStatus = true;
        }
    }

    /**
     * A run that is already queued is not removed. It still reports once, then finds scheduledTask
     * null and stops reposting. Clearing the run flag lets a later start post again.
     */
    public void uninit() {
        MLog.debug(TAG, "WYNOTSHOW DanmuViewController uninit scheduledTask = null");
        scheduledTask = null;
        scheduledTaskRunStatus = false;
        MLog.debug(TAG, "WYNOTSHOW DanmuViewController danmuOpenStatus = null scheduledTaskRunStatus= " + scheduledTaskRunStatus);

    }

    public boolean isDanmuStart() {
        return mIsDanmuStart.get();
    }

    public SparseArray<BaseDanmaku> mTracksStatus = new SparseArray<>();

    /**
     * Records the latest item placed on a lane. checkTrackIsAvaliableLine reads it to decide when
     * that lane frees up.
     */
    public void setTrackStatus(int position, BaseDanmaku mBaseDanmaku) {
        mTracksStatus.put(position, mBaseDanmaku);
    }
}
