package com.duowan.lolbox.videoeditor;

/**
 * The composing run in progress; cancel() asks it to stop at its next step.
 */
class TaskId {
    volatile boolean cancelled;

    void cancel() {
        cancelled = true;
    }
}
