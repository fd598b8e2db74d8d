/*
 * Runs the blocking PayTask.pay call on its own thread, then posts the result string with code 1
 * to Alipay's mHandler.
 */
package com.duowan.webview.plugins;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayThread extends Thread {
	final Alipay alipay;
	final String orderInfo;

	PayThread(Alipay alipay, String orderInfo) {
		this.alipay = alipay;
		this.orderInfo = orderInfo;
	}


	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(this.alipay.mActivity);
		// 调用支付接口
		String result = alipay.pay(orderInfo);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		// The local variable named alipay hides the field, so this.alipay is needed to reach the
		// plugin's handler.
		this.alipay.mHandler.sendMessage(msg);
	}

}
