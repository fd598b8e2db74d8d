/*
 * Turns the engine manager's install callbacks into messages with what codes 1 to 4 and passes
 * them to ExternalPlayerManager's sendMessage. A download message carries its byte counts in a
 * Bundle, and the install result also shows a toast.
 */
package com.duowan.lolbox.video;

import android.os.Bundle;
import android.os.Message;

import com.baidu.cyberplayer.sdk.BEngineManager;

/**
 * Turns the engine install's progress into the manager's messages: 1 preparing, 2 downloading
 * ("current" and "total" bytes), 3 installed, 4 failed.
 */
class EngineListener implements BEngineManager.OnEngineListener {
    private final ExternalPlayerManager manager;

    EngineListener(ExternalPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onPrepare() {
        manager.sendMessage(Message.obtain(null, 1));
        return true;
    }

    @Override
    public int onDownload(int total, int current) {
        Message msg = Message.obtain(null, 2);
        Bundle data = new Bundle();
        // The int counts are stored as longs, so readers must use getLong.
        data.putLong("current", current);
        data.putLong("total", total);
        msg.setData(data);
        manager.sendMessage(msg);
        return 0;
    }

    @Override
    public int onPreInstall() {
        return 0;
    }

    @Override
    public void onInstalled(int result) {
        // A result outside mRetInfo's bounds gets a generic text instead of indexing past the
        // array, e.g. result 7 with five entries shows "install result 7".
        manager.showToastMessage(result >= 0 && result < manager.mRetInfo.length ? manager.mRetInfo[result] : "install result " + result);
        // Only result 0 counts as installed (3). Any other result, negative too, sends 4.
        manager.sendMessage(Message.obtain(null, result == 0 ? 3 : 4));
    }
}
