/*
 * Handles WeChat SDK callbacks when the activity is launched or relaunched with an intent. The
 * IWXAPI built in onCreate is reused by onNewIntent, and handleIntent routes each intent to onReq
 * or onResp. onResp logs the result, notifies IShortCutPayClient listeners through ICoreManager on
 * success, and then closes the activity.
 */
package com.duowan.mobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.mobile.ui.shortcutRecharge.IShortCutPayClient;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;

/**
 * Receives WeChat pay results and forwards a successful payment to the shortcut pay clients.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created once in onCreate and reused by onNewIntent for later results.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the launching
        // one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        MLog.info(this, "wwd weixinPay onRea:" + req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        MLog.info(this, "wwd weixinPay onPayFinish, errCode = %d type=%d", resp.errCode, resp.getType());

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                MLog.info(this, "wwd weixinPay 发送成功");
                // Only a successful result reaches the clients; cancel and other codes are only
                // logged.
                ICoreManager.notifyClients(IShortCutPayClient.class, "onWXPaySuccess", resp.errCode);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                MLog.info(this, "wwd weixinPay 发送取消");
                break;
            default:
                MLog.info(this, "wwd weixinPay 发送被拒绝|发送返回");
                break;
        }
        // An error code of -1 goes through the default branch above and also shows a failure
        // toast.
        if (resp.errCode == -1) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
        // Runs after every response, so the activity closes once a result is handled.
        finish();
    }

}
