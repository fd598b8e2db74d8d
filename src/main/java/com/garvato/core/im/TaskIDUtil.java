package com.garvato.core.im;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out task ids offset from ImLoginCore.SERVER_SYNC_TIME.
 */
public class TaskIDUtil {
    private AtomicInteger mTaskId;
    /**
     * 单例对象
     */
    private static TaskIDUtil mInstance = null;

    private TaskIDUtil() {
        mTaskId = new AtomicInteger();
    }

    /**
     * Double-checked locking on the class; the field is not volatile.
     */
    public static TaskIDUtil getInstance(){
        if(mInstance == null){
            synchronized (TaskIDUtil.class){
                if(mInstance == null){
                    mInstance = new TaskIDUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * The id is taken from incrementAndGet's own return value, so each caller gets a unique
     * one. Ids go up by one per call: with a base of 1000 the
     * first call gives 1001.
     */
    public long getTaskID(){
        int id = mTaskId.incrementAndGet();
        synchronized (TaskIDUtil.this){
            return ImLoginCore.SERVER_SYNC_TIME + id;
        }
    }
}
