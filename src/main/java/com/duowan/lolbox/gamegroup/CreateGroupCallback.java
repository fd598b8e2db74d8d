/*
 * Shows the server's answer to a group-creation request on the creation screen, whether it
 * succeeded or failed.
 */
package com.duowan.lolbox.gamegroup;

import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.view.ToastUtil;

/**
 * The new group created: the creation screen closes; a failure is told and the form stays.
 */
class CreateGroupCallback implements UICallback<BoxGroup> {
    private final CreateGameGroupActivity activity;

    CreateGroupCallback(CreateGameGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, BoxGroup group) {
        // A finishing activity gets no view changes or toasts.
        if (activity.isFinishing()) {
            return;
        }
        // The loading view is hidden for both outcomes. Only code 0 closes the screen; any other
        // code keeps the form open for another try.
        activity.loadingView.setVisibility(View.GONE);
        if (code == 0) {
            ToastUtil.makeText("创建圈子成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            ToastUtil.makeText("创建圈子失败", Toast.LENGTH_SHORT).show();
        }
    }
}
