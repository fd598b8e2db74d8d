package com.duowan.lolbox.quickcamrecord;

import com.duowan.lolbox.heziui.callback.Method;

/**
 * Switches the recording screen to the kind of video picked below it.
 */
class TypeSelectListener implements Method.Func1<Integer, Void> {
    private final QuickcamMediaRecordActivity activity;

    TypeSelectListener(QuickcamMediaRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void invoke(Integer type) {
        activity.setRecordMode(type);
        return null;
    }
}
