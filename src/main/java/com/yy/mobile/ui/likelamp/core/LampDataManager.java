/*
 * A lazily created singleton holding two FIFO queues for the lamp component (lamp image views and
 * other-lamp strings) and a month-pay flag. onDestory drops the instance and its queues, and the
 * next getInstance starts fresh.
 */
package com.yy.mobile.ui.likelamp.core;

import com.yy.mobile.image.RecycleImageView;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 点灯数据管理者
 */

public class LampDataManager {
    private static LampDataManager lampDataManager;

    //点灯组件本身的lampView Queue
    public Queue<RecycleImageView> mLampViewQueue = new LinkedList<RecycleImageView>();
    //点灯组件Other数据的Queue；
    public Queue<String> mOtherLampQueue = new LinkedList<String>();

    //月付费是否在下载开通提示 默认false
    public boolean lampMonthDownLoadIcon = false;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized LampDataManager getInstance() {
        if (null == lampDataManager) {
            lampDataManager = new LampDataManager();
        }
        return lampDataManager;
    }

    /**
     * After this, any held reference to the old instance sees null queues, while getInstance
     * builds a new instance with empty queues.
     */
    public void onDestory() {
        if (null != lampDataManager) {
            lampDataManager = null;
        }
        if (mLampViewQueue != null) {
            mLampViewQueue = null;
        }

        if (mOtherLampQueue != null) {
            mOtherLampQueue = null;
        }
    }
}
