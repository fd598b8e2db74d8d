/*
 * Receives WeChat's callback intents. onCreate and onNewIntent pass each intent to
 * IWXAPI.handleIntent, which calls onResp with the share result. onResp maps the error code to a
 * ComplateEvent, CancelEvent or ErrorEvent on the default EventBus, then finishes the activity
 * after every response.
 */
package com.duowan.social.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.duowan.social.CancelEvent;
import com.duowan.social.ComplateEvent;
import com.duowan.social.ErrorEvent;
import com.duowan.social.Social;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, Social.WX.APP_KEY, false);
        // The launching intent carries the response, so it is handled as soon as the activity is
        // created.
        api.handleIntent(this.getIntent(), this);

        Log.e("Social", "WXEntryActivity onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives the next response through a new intent, which is handled the
        // same way.
        api.handleIntent(intent, this);

        Log.e("Social", "WXEntryActivity onNewIntent");
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("Social", "WXEntryActivity onResp: " + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only a success event carries an event name; the cancel event carries nothing and
                // the error event carries only errStr.
                ComplateEvent event = new ComplateEvent();
                event.event = Social.WX.EVENT;
                EventBus.getDefault().post(event);
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                CancelEvent cancelEvent = new CancelEvent();
                EventBus.getDefault().post(cancelEvent);
                break;

            case BaseResp.ErrCode.ERR_SENT_FAILED:
                ErrorEvent errorEvent = new ErrorEvent();
                errorEvent.message = resp.errStr;
                EventBus.getDefault().post(errorEvent);
                break;

            // Other codes post no event, but the activity still finishes below.
            default:
                break;
        }
        finish();
    }
}
