/*
 * Integer codes for the download component: DOWN_TYPE holds a record's state and MSG_TYPE the kind
 * of message sent about it.
 */
package com.duowan.http.net.down;

/**
 * remote Down提供可用的状态数据
 * 
 */
public class DownStatus {
    
    /**
     * These differ from DownloadState's constants of the same names (DL_FINISH is 4 here and 1
     * there), so values from the two sets can't be compared directly.
     */
    public static class DOWN_TYPE {
        public static final int DL_DEFAULT = -1;

        public static final int DL_ING = 0;

        public static final int DL_WAIT = 1;
        // 下载暂停
        public static final int DL_PAUSE = 2;

        public static final int DL_STOP = 3;

        public static final int DL_FINISH = 4;

        public static final int DL_ERROR = 5;
        
        public static final int DL_DELETE = 6;

    }
    
    /**
     * The values don't follow declaration order (progress is 0, finish-single is 2, refresh is 5),
     * so compare against the named constants rather than relying on numeric order.
     */
    public static class MSG_TYPE {
        // 类型1:网络连接状态变更
        public static final int TYPE_NETWORK_CHANGE = 1;
        // 下载进度
        public static final int TYPE_DL_PROGRESS = 0;
        // 下载完成
        public static final int TYPE_DL_FINISH = 3;
        //整个组件有一条下载记录被下载完成
        public static final int TYPE_DL_FINISH_SINGLE = 2;

        /**
         * A separate value from TYPE_DL_STATUS_ERROR (16); code that handles one of them won't
         * match the other.
         */
        public static final int TYPE_DL_FAILED = 4;

        // 下载_开始
        public static final int TYPE_DL_STATUS_START = 6;
        // 下载_停止
        public static final int TYPE_DL_STATUS_STOP = 7;
        // 下载_停止以后需要刷新一下UI
        public static final int TYPE_DL_STATUS_REFRESH = 5;
        // 下载_所有停止
        public static final int TYPE_DL_STATUS_STOP_ALL = 8;
        // 下载_暂停
        public static final int TYPE_DL_STATUS_PAUSE = 9;
        // 下载_所有暂停
        public static final int TYPE_DL_STATUS_PAUSE_ALL = 10;
        // 下载_删除
        public static final int TYPE_DL_STATUS_DELETE = 11;
        // 下载_删除全部
        public static final int TYPE_DL_STATUS_DELETE_ALL = 12;
        // 下载_等待
        public static final int TYPE_DL_STATUS_WAIT = 13;
        // 下载_完成
        public static final int TYPE_DL_STATUS_FINISH = 14;
        //下载_下载前的准备
        public static final int TYPE_DL_STATUS_PREPARE = 15;
        /**
         * These status-group codes are distinct from TYPE_DL_FAILED (4) and TYPE_DL_PROGRESS (0),
         * so a switch needs a case for each value it should handle.
         */
        public static final int TYPE_DL_STATUS_ERROR = 16;
        public static final int TYPE_DL_STATUS_PROGRESS = 17;
	
    }
}
