/*
 * Script-facing bridge whose unionPayCallback maps a payment code to a "union_pay_state" result
 * extra and finishes the given activity.
 */
package com.duowan.lolbox.ybstore;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.duowan.lolbox.utils.DWLogPrint;

public class JsUnionPayCallback {
	Activity activity;
	
	public JsUnionPayCallback(Activity act){
		activity = act;
	}
	
	@JavascriptInterface
    public void unionPayCallback(int cCallbackCode){
		DWLogPrint.debug("js传过来的值: " + cCallbackCode);
		Intent resultData = new Intent();
		// Code 0 means success and 2 means failed. Any other value is reported as pending.
		if(cCallbackCode == 0){
			resultData.putExtra("union_pay_state", PayMethodUnionActivity.UNION_PAY_STATE_SUCCESS);
		} else if(cCallbackCode == 2){
			resultData.putExtra("union_pay_state", PayMethodUnionActivity.UNION_PAY_STATE_FAILED);
		} else {
			resultData.putExtra("union_pay_state", PayMethodUnionActivity.UNION_PAY_STATE_PENDING);
		}
		
		// RESULT_OK is returned for every code, so the caller must read the state extra.
		activity.setResult(Activity.RESULT_OK, resultData);
    	activity.finish();
    }
}
