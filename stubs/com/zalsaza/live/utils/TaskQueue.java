package com.zalsaza.live.utils;

/**
 * Stand-in for the live media SDK's queue of its native engine's tasks (the engine is not here):
 * it is given no task to run.
 */
public class TaskQueue {

    public void startQueue() {
    }

    public void putToQueue(long id, int task, int immediate, int priority, int when) {
    }

    public void putToExecutor(long id, int task, int immediate, int priority) {
    }

    public void cancelTask(long id) {
    }

    public void release() {
    }
}
