/*
 * Starts an Alipay payment for a web page call and reports the outcome back to that call. The
 * order string first has its notify_url and sign values URL-encoded, then goes either to PayTask
 * on a background PayThread or to MobileSecurePayer. Both routes end in mHandler, a PayHandler,
 * which turns the raw result into a success reply. The id saved in mPayRequestId tells the handler
 * which page call to answer, so only one payment can be pending at a time.
 */
package com.duowan.webview.plugins;

import android.os.Handler;
import android.text.TextUtils;

import com.alipay.MobileSecurePayHelper;
import com.alipay.MobileSecurePayer;
import com.duowan.webview.KLPlugin;
import com.duowan.webview.KLWebView;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Alipay extends KLPlugin{
    public Alipay(KLWebView view) {
        super(view);
    }

    protected Handler m_handler;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this plugin, so
     * results posted from PayThread run there.
     */
    Handler mHandler = new PayHandler(this);
    int mPayRequestId;

    /**
     * 对orderInfo里面的敏感字符进行编码
     */
    String getEncodeOrderInfo(String orderInfo){
        String[] re = {"&notify_url=\"(.*?)\"", "&sign=\"(.*?)\""};
        String s;
        try {
            s = orderInfo;
            for(String r : re){
                Pattern p = Pattern.compile(r);
                // Patterns run on the untouched input, while replacements build up in s, and
                // replace() swaps every copy of the value.
                Matcher m = p.matcher(orderInfo);
                if(m.find()){
                    String v = m.group(1);
                    // A value that already holds a percent sign counts as encoded and is left
                    // alone, so it is never encoded twice.
                    if(!TextUtils.isEmpty(v) && !v.contains("%"))
                        s = s.replace(v, URLEncoder.encode(v, "utf-8"));
                }
            }
            return s;
        }catch(Exception e){
            e.printStackTrace();
            return orderInfo;
        }
    }

    /**
     * 支付－支付钱包单机支付
     */
    public void aliQianBaoPay(String orderInfo){
        // The id is saved before the asynchronous work starts, because the reply comes later from
        // PayHandler.
        mPayRequestId = mCurRequestId;
        orderInfo = getEncodeOrderInfo(orderInfo);
        // The loading tip lasts 5 seconds and cannot be cancelled; PayHandler hides it when the
        // result arrives.
        mBaseUi.showLoading("正在打开支付页面...", 5 * 1000, false);
        new PayThread(this, orderInfo).start();
    }

    /**
     * 支付 - 手机支付老处理
     */
    public void aliPay(String orderInfo){
        mPayRequestId = mCurRequestId;
        orderInfo = getEncodeOrderInfo(orderInfo);
        try {
            MobileSecurePayer msp = new MobileSecurePayer();
            // Code 1 is the only message code that PayHandler's switch handles.
            msp.pay(orderInfo, mHandler, 1, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付检测安全支付控件是否安装
     */

    public void checkAlipayClient(){
        MobileSecurePayHelper mobileSecurePayHelper=new MobileSecurePayHelper(mActivity);
        success(mobileSecurePayHelper.isMobile_spExist());
    }

    /**
     * 支付检测安全支付控件是否需要更新
     */
    public void detectAlipayClient(){
        MobileSecurePayHelper mobileSecurePayHelper=new MobileSecurePayHelper(mActivity);
        success(mobileSecurePayHelper.detectMobile_sp());
    }

}
