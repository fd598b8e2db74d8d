package com.duowan.lolbox;

import android.text.TextUtils;
import android.view.View;

import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.mobile.service.LoginService;

/** Sends the typed image code for the login waiting on it; an empty code is not sent. */
class SubmitCodeClickListener implements View.OnClickListener {

	private final LolBoxIdentifyCodeActivity activity;

	SubmitCodeClickListener(LolBoxIdentifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String code = activity.codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(code) || activity.imageCodeReq == null) {
			DuoWanToast.makeDuoWanErrorToast(activity, "请输入验证码").show();
			return;
		}
		LoginService.getInstance().submitImageCode(activity.imageCodeReq.pid, code, activity.imageCodeReq.context);
	}
}
