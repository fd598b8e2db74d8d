package com.duowan.lolbox.gamegroup;

import android.widget.Toast;

import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.view.ToastUtil;

/**
 * Joining the group answered: on success the profile shows the group as the server now has it,
 * with a member's bar; else the failure is told.
 */
class ProfileJoinCallback implements UICallback<BoxGroup> {
    private final GameGroupProfileActivity activity;

    ProfileJoinCallback(GameGroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, BoxGroup group) {
        if (activity.isFinishing()) {
            return;
        }
        activity.hideProgress();
        // joined as GroupModel.joinGroup counts it: code 0 or 1 with the group
        if ((code == 0 || code == 1) && group != null) {
            ToastUtil.makeText("加入圈子成功", Toast.LENGTH_SHORT).show();
            activity.applyGroupInfo(group);
        } else {
            ToastUtil.makeText("加入圈子失败", Toast.LENGTH_SHORT).show();
        }
    }
}
