/*
 * Handles the confirming button of the quit dialog. It closes the dialog, shows progress and asks
 * the group model to quit activity.groupId. The nested callback then hides progress and either
 * finishes the profile or shows a failure toast.
 */
package com.duowan.lolbox.gamegroup;

import android.content.DialogInterface;
import android.widget.Toast;

import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.view.ToastUtil;

/**
 * Quitting the group confirmed: the user leaves it and the profile closes; a failure is told.
 */
class ProfileQuitClickListener implements DialogInterface.OnClickListener {
    private final GameGroupProfileActivity activity;

    ProfileQuitClickListener(GameGroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Once the dialog is dismissed it cannot be pressed again while the request is waiting.
        dialog.dismiss();
        activity.showProgress("正在退出圈子");
        AccountManager.getInstance().getGroupModel().quitGroup(activity.groupId, new UICallback<Boolean>() {
            @Override
            public void onResponse(int code, Boolean quit) {
                // The answer may come after the profile has closed, and then nothing is touched.
                // Only code 0 counts as quitting; the Boolean is not read.
                if (activity.isFinishing()) {
                    return;
                }
                activity.hideProgress();
                if (code == 0) {
                    activity.finish();
                } else {
                    ToastUtil.makeText("退出圈子失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
