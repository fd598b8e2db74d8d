package com.duowan.lolbox.user;

import android.app.Activity;
import android.widget.Toast;

import com.duowan.lolbox.model.ModelCallback;
import com.duowan.lolbox.model.UserModel;
import com.duowan.lolbox.view.BoxToast;

/**
 * The filled-in profile sent: the registration ends with RESULT_OK, or a failure says so and the
 * screen stays.
 */
class ProfileSubmitCallback implements ModelCallback {
	private final BoxRegistActivity activity;

	ProfileSubmitCallback(BoxRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(UserModel.ModelCallBackState state, Object result) {
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingDialog.dismiss();
		if (state == UserModel.ModelCallBackState.SUCCESS) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			BoxToast.fromText("提交资料失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
}
