/*
 * Takes a payment result on the handler thread, hides the loading tip and answers the saved
 * payment request.
 */
package com.duowan.webview.plugins;

import android.os.Handler;
import android.os.Message;

import com.duowan.utils.SystemUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PayHandler extends Handler {
	final Alipay alipay;
	PayHandler(Alipay alipay) {
		this.alipay = alipay;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			alipay.mBaseUi.hideLoading();
			String strRet = (String) msg.obj;
			SystemUtils.d("strRet:" + strRet);
			switch (msg.what) {
			case 1: {
				try {
					String resultStatus =null;
					String result=null;
					// Pulls the text between the braces after resultStatus= and after memo=; a
					// missing field leaves null.
					Pattern p = Pattern.compile("resultStatus=\\{([^\\{]*)\\}");
					Matcher m = p.matcher(strRet);
					if (m.find())
						resultStatus=m.group(1);
					Pattern memoPattern = Pattern.compile("memo=\\{([^\\{]*)\\}");
					Matcher memoMatcher = memoPattern.matcher(strRet);
					if (memoMatcher.find())
						result=memoMatcher.group(1);
					// Only a status of exactly "9000" replies true. Any other status, including
					// none, replies false with the memo text.
					if ("9000".equals(resultStatus))
						alipay.success(alipay.mPayRequestId, true);
					else
						alipay.success(alipay.mPayRequestId, false, result);
				} catch (Exception e) {
					e.printStackTrace();
					// If parsing fails, the raw result is shown in a dialog instead, and no reply
					// goes to the page.
					alipay.mBaseUi.showDialog("提示","支付出现异常: " + strRet);
				}
			}
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
