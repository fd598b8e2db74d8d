package com.duowan.lolbox.gamegroup;

import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.view.ToastUtil;

/**
 * Joining the group answered: on success the profile shows the group as the server now has it;
 * else the failure is told.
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
        if (code == 0) {
            ToastUtil.makeText("加入圈子成功", 0).show();
            activity.applyGroupInfo(group);
        } else {
            ToastUtil.makeText("加入圈子失败", 0).show();
        }
    }
}
