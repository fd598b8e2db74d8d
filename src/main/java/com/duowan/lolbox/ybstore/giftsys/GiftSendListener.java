package com.duowan.lolbox.ybstore.giftsys;

import MDW.SendGiftRsp;

import android.app.Activity;
import android.widget.Toast;

import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.view.ToastHelper;
import android.text.TextUtils;

/**
 * Answer to a gift send: the send button comes back either way; a sent gift shows the server's
 * word (or "赠送成功"), takes the new balance and closes the screen with RESULT_OK; a refused one
 * shows the server's reason and leaves the screen open.
 */
class GiftSendListener implements UICallback<SendGiftRsp> {
	private final BoxGiftSendActivity activity;

	GiftSendListener(BoxGiftSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(final int code, final SendGiftRsp rsp) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				BoxGiftSendActivity.onGiftSendFinished(activity);
				String word = rsp != null && !TextUtils.isEmpty(rsp.sMsg) ? rsp.sMsg : null;
				if (code == 0 && rsp != null) {
					activity.yuanbaoBalance = rsp.iAccountBalance;
					activity.availableTicket = rsp.iAvailableTicket;
					activity.balanceText.setText(activity.yuanbaoBalance + "元宝");
					ToastHelper.makeText(word != null ? word : "赠送成功", Toast.LENGTH_SHORT).show();
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				} else {
					ToastHelper.makeText(word != null ? word : "赠送失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
