/*
 * Handles converting tickets into money. As shown, onCreate ends with finish() in both branches:
 * it forwards the GetHeziTicketRsp extra to ExchangeMoneyActivity_ when that extra is present. The
 * other methods carry the withdrawal flow itself. A text watcher checks the typed amount against
 * the minimum and the available count and shows its money value. The exchange button opens a
 * confirmation dialog, and withDraw posts the request. On success, withDraw notifies other screens
 * of the new ticket count and shows a result dialog that closes the activity. Failures show an
 * error dialog or a toast.
 */
package com.duowan.lolbox.ybstore;

import MDW.GetHeziTicketRsp;
import MDW.WithdrawRMBRsp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.user.ExchangeMoneyActivity_;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.EBUpdateEvterexTicketEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProWithdrawRMB;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.ybstore.dialog.YbStoreDialog;
import com.duowan.mobile.service.EventNotifyCenter;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.Set;

public class HeziTicketExchangeMoneyActivity extends BoxBaseActivity implements View.OnClickListener {
    TitleView titleView;
    EditText heziTicketInput;
    TextView exchangeTips;
    TextView inputTips;
    View btnExchange;
    GetHeziTicketRsp getHeziTicketRsp;
    /**
     * Holds the last amount parsed from the input. The confirmation dialog reads it and it is
     * passed to withDraw; it starts at 0.
     */
    int inputAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getHeziTicketRsp = (GetHeziTicketRsp) getIntent().getSerializableExtra("hezi_ticket_rsp");
        if (getHeziTicketRsp == null) {
            finish();
        } else {
            // Whenever the extra is present, the response is handed to ExchangeMoneyActivity_ and
            // this activity closes itself.
            Intent intent = new Intent(HeziTicketExchangeMoneyActivity.this, ExchangeMoneyActivity_.class);
            intent.putExtra("hezi_ticket_rsp", getHeziTicketRsp);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_tv);
        inputTips = (TextView) findView(R.id.hezi_ticket_input_tips);
        btnExchange = findView(R.id.btn_exchange);
        exchangeTips = (TextView) findView(R.id.hezi_ticket_exchange_tips);
        heziTicketInput = (EditText) findView(R.id.hezi_ticket_input_et);
        // The loading overlay stays hidden until a withdrawal request is sent.
        loadingView = new LoadingView(getApplicationContext(), null);
        loadingView.setVisibility(View.GONE);
        loadingView.attachToRoot(this);
    }

    @Override
    protected void initData() {
        String evterexTicket = getResources().getString(R.string.box_evterex_ticket_name);
        titleView.setTitle(evterexTicket + "提现");
        // Reads the same extra again; without it the activity finishes before any text uses the
        // response.
        getHeziTicketRsp = (GetHeziTicketRsp) getIntent().getSerializableExtra("hezi_ticket_rsp");
        if (getHeziTicketRsp == null) {
            finish();
        } else {
            exchangeTips.setText("本次可提取" + getHeziTicketRsp.iAvailableTicket + "张" + evterexTicket);
            heziTicketInput.clearFocus();
            heziTicketInput.setHint("请输入" + evterexTicket + "数量，" + getHeziTicketRsp.iMinWithdraw + "张起提");
        }

    }

    @Override
    protected void initListener() {
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
        titleView.addRightView("提现说明", this);
        btnExchange.setOnClickListener(this);
        heziTicketInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Empty input turns off the button and hides the tip without clearing its text.
                if (TextUtils.isEmpty(value)) {
                    btnExchange.setEnabled(false);
                    inputTips.setVisibility(View.INVISIBLE);
                } else {
                    inputTips.setVisibility(View.VISIBLE);
                    try {
                        // Integer.valueOf throws on non-numeric text or on numbers above
                        // 2147483647. In that case the amount falls back to the available count,
                        // which then passes through the same checks.
                        inputAmount = Integer.valueOf(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        inputAmount = getHeziTicketRsp.iAvailableTicket;
                    }
                    // For example, with a minimum of 10, 50 available and a rate of 0.1: typing 30
                    // turns the button on and shows 3.0元. Typing 80 replaces the text with 50,
                    // which runs this watcher again and shows 5.0元. Typing 5 turns the button off
                    // and blanks the tip.
                    if (inputAmount >= getHeziTicketRsp.iMinWithdraw) {
                        btnExchange.setEnabled(true);
                        if (inputAmount > getHeziTicketRsp.iAvailableTicket) {
                            heziTicketInput.setText("" + getHeziTicketRsp.iAvailableTicket);
                            // Moves the cursor to the end of the replaced text so the user can
                            // keep typing after the clamped value.
                            heziTicketInput.setSelection(heziTicketInput.getText().length());
                        } else {
                            // The money value is formatted with one decimal place; the
                            // confirmation dialog uses the same format.
                            DecimalFormat df = new DecimalFormat("0.0");
                            inputTips.setText(Html.fromHtml("可提现<font color='#ff8c00'>"
                                    + df.format(inputAmount * getHeziTicketRsp.dWithdrawRate) + "</font>元"));
                        }
                    } else {
                        inputTips.setText("");
                        btnExchange.setEnabled(false);
                    }
                }
            }
        });
    }

    private void withDraw(int amount) {
        loadingView.setVisibility(View.VISIBLE);
        final ProWithdrawRMB proWithdrawRMB = new ProWithdrawRMB(amount);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                // The overlay is hidden first, for every response code. Codes other than SUCCESS
                // and NETWORK_ERROR give no feedback.
                loadingView.setVisibility(View.GONE);
                if (code == ResponseCode.SUCCESS) {
                    WithdrawRMBRsp withdrawRMBRsp = proWithdrawRMB.getHandleResult(dataFrom);
                    if (withdrawRMBRsp != null) {
                        // Success needs both a packet code of 0 and a non-negative iRetCode. Any
                        // other combination shows the server's sMsg and sDetailResult in the error
                        // dialog.
                        if (proWithdrawRMB.getResponsePacketCode(dataFrom).intValue() == 0 && withdrawRMBRsp.iRetCode >= 0) {
                            
                            // Notifies UserWalletAndYbStoreActivity listeners with value 2 and
                            // posts the new available count on EventBus. This happens even if the
                            // activity is already gone.
                            EventNotifyCenter.notifyEvent(UserWalletAndYbStoreActivity.class, 2);
                            EventBus.getDefault().post(new EBUpdateEvterexTicketEvent(withdrawRMBRsp.iAvailableTicket));
                            // The success dialog appears only while the activity is alive; its
                            // confirm button also closes the activity.
                            if (!hasActivityDestroy && getApplicationContext() != null) {
                                final YbStoreDialog dialog = new YbStoreDialog(HeziTicketExchangeMoneyActivity.this);
                                dialog.setTitle(withdrawRMBRsp.sMsg);
                                dialog.setIcon(R.drawable.icon_ybstore_success);
                                dialog.setMessage(withdrawRMBRsp.sDetailResult);
                                dialog.setBtnOrientation(LinearLayout.HORIZONTAL);
                                dialog.addButton("确认", -12088577, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                dialog.show();
                            }

                        } else {
                            showErrorDialog(withdrawRMBRsp.sMsg, withdrawRMBRsp.sDetailResult);
                        }

                    } else {
                        // A success code whose result cannot be parsed falls back to a generic
                        // retry toast.
                        DuoWanToast.makeDuoWanErrorToast(HeziTicketExchangeMoneyActivity.this, "提现失败，请重试！",
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                }
            }

        }, CachePolicy.ONLY_NET, proWithdrawRMB);
    }

    @Override
    public void onClick(View v) {
        if (v == titleView.getLeftView()) {
            finish();
        } else if (v == titleView.getRightView()) {
            // 提现说明
            Intent intent = new Intent();
            intent.putExtra("title", "提现说明");
            intent.putExtra("url", "http://guide.example/1411/m_281015677950.html");
            intent.setClass(getApplicationContext(), YbStoreHelperActivity.class);
            startActivity(intent);
        } else if (v == btnExchange) {
            // The confirmation text uses inputAmount from the last text change and the same rate
            // calculation as the tip. For example, 30 tickets at 0.1 gives 3.0元.
            final YbStoreDialog dialog = new YbStoreDialog(this);
            dialog.setTitle("确认提现？");
            DecimalFormat df = new DecimalFormat("0.0");
            dialog.setMessage("本次提现" + inputAmount + getResources().getString(R.string.box_evterex_ticket_name) + "，佣金将增加"
                    + df.format(inputAmount * getHeziTicketRsp.dWithdrawRate) + "元，是否确认提现？");
            dialog.setBtnOrientation(LinearLayout.HORIZONTAL);
            dialog.addButton("取消", -13421773, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.addButton("确认提现", -12088577, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The request is sent only after the user confirms; cancelling leaves the
                    // input as it is.
                    withDraw(inputAmount);
                }
            });
            dialog.show();
        }

    }

    /**
     * 提现错误
     */
    public void showErrorDialog(String title, String msg) {
        // Uses the same lifecycle guard as the success dialog. The error dialog only dismisses
        // itself, so the screen stays open for another try.
        if (!hasActivityDestroy && getApplicationContext() != null) {
            final YbStoreDialog dialog = new YbStoreDialog(HeziTicketExchangeMoneyActivity.this);
            dialog.setIcon(R.drawable.icon_ybstore_error);
            dialog.setTitle(title);
            dialog.setMessage(msg);
            dialog.setBtnOrientation(LinearLayout.HORIZONTAL);
            dialog.addButton("确定", -12088577, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
