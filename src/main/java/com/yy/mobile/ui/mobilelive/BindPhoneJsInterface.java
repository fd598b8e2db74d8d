package com.yy.mobile.ui.mobilelive;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.yy.mobile.util.log.MLog;

public class BindPhoneJsInterface
{
    private Activity mAcitivty;

    BindPhoneJsInterface(Activity mActivity)
    {
        mAcitivty = mActivity;
    }

    /*绑定成功后对外部传进来的命令进行处理*/
    @JavascriptInterface
    public void sendCommand(String ticket) {
        mAcitivty.setResult(1);
        MLog.info("bindsuccess", "bind  success = bind success");
        mAcitivty.finish();
    }
}
