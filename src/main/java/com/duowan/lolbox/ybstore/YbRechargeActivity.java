/*
 * Recharge runs in a fixed order: the pay-method screen sets chargeChannel and payMethod, confirm
 * posts an order whose reply sets appOrderId, and pay sends that order to the union screen or to
 * the Alipay SDK. Both routes end in checkOrder or cancelOrder, which read the shared appOrderId,
 * while a pending union payment ends in neither. The two request codes tell onActivityResult which
 * screen answered.
 */
package com.duowan.lolbox.ybstore;

import MDW.ChargeYbRsp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProCancelChargeOrder;
import com.duowan.lolbox.protocolwrapper.ProChargeYb;
import com.duowan.lolbox.protocolwrapper.ProGetYBOrderStatus;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;

import java.util.Set;

/**
 * 元宝充值：填写元宝数，选择支付渠道(PayMethodSelectActivity)，向服务器下单(chargeYb)，再按渠道支付：
 * 网银在 PayMethodUnionActivity 中打开订单的支付页，支付宝交给支付宝 SDK。只有服务器确认订单已支付
 * (getYBOrderStatus 成功) 才以 RESULT_OK 返回；未支付的订单撤销(cancelChargeOrder)。
 */
public class YbRechargeActivity extends BoxBaseActivity implements View.OnClickListener {
    static final int REQUEST_PAY_METHOD = 1;
    static final int REQUEST_UNION_PAY = 2;

    private TitleView titleView;
    private EditText amountEt;
    private TextView payMethodTv;
    private View confirmBtn;

    /**
     * Null until a pay method comes back, and confirm refuses to order while it is empty.
     */
    private String chargeChannel;
    private String payMethod;
    /**
     * Set only from a successful order reply, and cleared by cancelOrder once its cancel request
     * is posted.
     */
    private String appOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_ybstore_recharge_activity);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_tv);
        amountEt = (EditText) findView(R.id.ybstore_recharge_amount_et);
        payMethodTv = (TextView) findView(R.id.ybstore_recharge_pay_method_tv);
        confirmBtn = findView(R.id.ybstore_recharge_confirm_btn);
        // loadingView is inherited; it stays hidden until a request is in flight.
        loadingView = new LoadingView(this, null);
        loadingView.attachToRoot(this);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
        titleView.setTitle(getString(R.string.str_recharge));
    }

    @Override
    protected void initListener() {
        payMethodTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == titleView.getLeftView()) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (v == payMethodTv) {
            startActivityForResult(new Intent(this, PayMethodSelectActivity.class), REQUEST_PAY_METHOD);
        } else if (v == confirmBtn) {
            // readAmount gives 0 for empty or non-numeric text, so "", "abc", "-5" and "0" all get
            // the amount error, while "12" goes on to the channel check.
            int amount = readAmount();
            if (amount <= 0) {
                BoxToast.error(R.string.string_pls_input_correct_recharge_amount);
            } else if (TextUtils.isEmpty(chargeChannel)) {
                BoxToast.error(R.string.string_choose_recharge_way);
            } else {
                charge(amount);
            }
        }
    }

    /**
     * Trims first, so " 12 " parses as 12; text beyond int range such as "99999999999" throws and
     * yields 0.
     */
    private int readAmount() {
        try {
            return Integer.parseInt(amountEt.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * ONLY_NET keeps a cached reply from standing in for a fresh order.
     */
    private void charge(int amount) {
        loadingView.setVisibility(View.VISIBLE);
        final ProChargeYb proChargeYb = new ProChargeYb(chargeChannel, payMethod, amount);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (isActivityDestroyed()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                ChargeYbRsp rsp = proChargeYb.getHandleResult(dataFrom);
                // All four conditions must hold. The order id is stored before pay because
                // checkOrder and cancelOrder read it later.
                if (code == ResponseCode.SUCCESS && rsp != null && rsp.iRetCode == 0 && !TextUtils.isEmpty(rsp.sPayUrl)) {
                    appOrderId = rsp.sAppOrderId;
                    pay(rsp.sPayUrl);
                } else if (code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                } else {
                    // Prefers the server's message; a failure without one shows the fixed fallback
                    // text.
                    BoxToast.error(rsp != null && !TextUtils.isEmpty(rsp.sMsg) ? rsp.sMsg : "下单失败，请重试！");
                }
            }
        }, CachePolicy.ONLY_NET, proChargeYb);
    }

    private void pay(final String payUrl) {
        // Only the union channel opens the web pay screen; every other channel value goes to
        // PayTask.
        if (PayMethodSelectActivity.CHARGE_CHANNEL_UNION.equals(chargeChannel)) {
            Intent intent = new Intent(this, PayMethodUnionActivity.class);
            intent.putExtra("pay_url", payUrl);
            startActivityForResult(intent, REQUEST_UNION_PAY);
            return;
        }
        // PayTask.pay blocks until payment ends, so it runs on a worker thread, and its result is
        // handled back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(YbRechargeActivity.this).pay(payUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a result starting with that exact prefix leads to the server check;
                        // null or any other string cancels the order.
                        if (result != null && result.startsWith("resultStatus={9000}")) {
                            checkOrder();
                        } else {
                            cancelOrder();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty answer leaves the earlier choice, if any, in place.
        if (requestCode == REQUEST_PAY_METHOD && resultCode == Activity.RESULT_OK && data != null) {
            chargeChannel = data.getStringExtra("recharge_channel");
            payMethod = data.getStringExtra("pay_method");
            // Any channel other than union is labelled as Alipay.
            payMethodTv.setText(PayMethodSelectActivity.CHARGE_CHANNEL_UNION.equals(chargeChannel) ? "网银支付" : "支付宝");
        } else if (requestCode == REQUEST_UNION_PAY) {
            // A missing result Intent counts as a failed union payment.
            int state = data == null ? PayMethodUnionActivity.UNION_PAY_STATE_FAILED
                    : data.getIntExtra("union_pay_state", PayMethodUnionActivity.UNION_PAY_STATE_FAILED);
            if (resultCode == Activity.RESULT_OK && state == PayMethodUnionActivity.UNION_PAY_STATE_SUCCESS) {
                checkOrder();
            } else if (resultCode == Activity.RESULT_OK && state == PayMethodUnionActivity.UNION_PAY_STATE_PENDING) {
                BoxToast.text("订单处理中，请稍后查看元宝余额");
            } else {
                // Everything else, RESULT_CANCELED included, cancels the order.
                cancelOrder();
            }
        }
    }

    /** The order counts as paid only when the server says so. */
    private void checkOrder() {
        loadingView.setVisibility(View.VISIBLE);
        final ProGetYBOrderStatus proGetYBOrderStatus = new ProGetYBOrderStatus(appOrderId);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (isActivityDestroyed()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // Paid means SUCCESS plus a packet code of 0; a null or other code shows the
                // unpaid message and leaves the screen and appOrderId as they are.
                Integer packetCode = proGetYBOrderStatus.getResponsePacketCode(dataFrom);
                if (code == ResponseCode.SUCCESS && packetCode != null && packetCode == 0) {
                    BoxToast.success("充值成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    BoxToast.error("订单未支付");
                }
            }
        }, CachePolicy.ONLY_NET, proGetYBOrderStatus);
    }

    /**
     * Always shows the failure message, but posts a cancel only while an order id is held; the
     * reply is ignored.
     */
    private void cancelOrder() {
        BoxToast.error("充值未完成");
        if (!TextUtils.isEmpty(appOrderId)) {
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                }
            }, CachePolicy.ONLY_NET, new ProCancelChargeOrder(appOrderId));
            // Clearing the id makes a repeated call only show the message, with no second cancel.
            appOrderId = null;
        }
    }
}
