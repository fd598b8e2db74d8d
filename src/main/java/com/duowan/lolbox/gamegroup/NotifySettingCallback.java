package com.duowan.lolbox.gamegroup;

import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The group's stored notice setting loaded: the switch shows it and can be used.
 */
class NotifySettingCallback implements UICallback<Boolean> {
    private final GameGroupSettingActivity activity;

    NotifySettingCallback(GameGroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, Boolean enabled) {
        if (activity.isFinishing()) {
            return;
        }
        if (code == 0 && enabled != null) {
            activity.notifySwitch.setOn(enabled);
        }
        activity.notifySwitch.setEnabled(true);
    }
}
