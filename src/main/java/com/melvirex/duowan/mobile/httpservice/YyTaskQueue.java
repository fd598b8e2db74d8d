/*
 * Pairs a request priority with a mutable list of tasks. Tasks add and remove themselves through
 * getTaskList, which returns the live list, not a copy.
 */
package com.melvirex.duowan.mobile.httpservice;

import java.util.ArrayList;

public class YyTaskQueue {

    private YyHttpRequestWrapper.YyHttpRequestPriority mPriority;
    private ArrayList<YyHttpTaskBase> mTaskList;

    public YyTaskQueue(YyHttpRequestWrapper.YyHttpRequestPriority priority) {
        mPriority = priority;
        mTaskList = new ArrayList<YyHttpTaskBase>(8);
    }

    YyHttpRequestWrapper.YyHttpRequestPriority getPriority() {
        return mPriority;
    }

    ArrayList<YyHttpTaskBase> getTaskList() {
        return mTaskList;
    }
}
